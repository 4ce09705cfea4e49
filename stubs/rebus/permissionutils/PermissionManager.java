/* Replacement for the rebus permission-utils library (not on Maven Central): asks Android for the
 * permissions for real and reports the answer to the callbacks. */
package rebus.permissionutils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import java.util.ArrayList;

/**
 * Checks the permissions and asks Android only for those not yet granted; the one pending request
 * sits in a static field until handleResult gets its request code. A refusal not marked permanent
 * can, if askAgain is set, be asked again through askAgainCallback.
 */
public class PermissionManager {
	private static PermissionManager pending;

	private final Activity activity;
	private int key;
	private String[] permissions = new String[0];
	private boolean askAgain;
	private AskAgainCallback askAgainCallback;
	private SmartCallback callback;

	private PermissionManager(Activity activity) {
		this.activity = activity;
	}

	public static PermissionManager with(Activity activity) {
		return new PermissionManager(activity);
	}

	public PermissionManager key(int key) {
		this.key = key;
		return this;
	}

	public PermissionManager permission(PermissionEnum... permissions) {
		this.permissions = new String[permissions.length];
		for (int i = 0; i < permissions.length; i++) {
			this.permissions[i] = permissions[i].toString();
		}
		return this;
	}

	public PermissionManager askAgain(boolean askAgain) {
		this.askAgain = askAgain;
		return this;
	}

	public PermissionManager askAgainCallback(AskAgainCallback askAgainCallback) {
		this.askAgainCallback = askAgainCallback;
		return this;
	}

	public PermissionManager callback(SmartCallback callback) {
		this.callback = callback;
		return this;
	}

	public void ask() {
		ArrayList<String> missing = new ArrayList<String>();
		for (String permission : permissions) {
			if (activity.checkPermission(permission, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
				missing.add(permission);
			}
		}
		if (missing.isEmpty() || Build.VERSION.SDK_INT < 23) {
			report(missing.isEmpty(), false);
			return;
		}
		pending = this;
		activity.requestPermissions(missing.toArray(new String[0]), key);
	}

	public static void handleResult(int requestCode, String[] permissions, int[] grantResults) {
		final PermissionManager manager = pending;
		if (manager == null || manager.key != requestCode) {
			return;
		}
		pending = null;
		boolean granted = grantResults.length > 0;
		boolean deniedForever = false;
		for (int i = 0; i < grantResults.length; i++) {
			if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
				granted = false;
				deniedForever |= !manager.activity.shouldShowRequestPermissionRationale(permissions[i]);
			}
		}
		if (!granted && !deniedForever && manager.askAgain && manager.askAgainCallback != null) {
			manager.askAgainCallback.showRequestPermission(new AskAgainCallback.UserResponse() {
				@Override
				public void result(boolean askAgain) {
					if (askAgain) {
						manager.ask();
					} else {
						manager.report(false, false);
					}
				}
			});
			return;
		}
		manager.report(granted, deniedForever);
	}

	private void report(boolean granted, boolean deniedForever) {
		if (callback != null) {
			callback.result(granted, deniedForever);
		}
	}
}
