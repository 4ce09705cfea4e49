/* Replacement for the rebus permission-utils library (not on Maven Central): asks Android for the
 * permissions for real and reports the answer to the callbacks. */
package rebus.permissionutils;

import android.Manifest;

public enum PermissionEnum {
	/**
	 * Only one constant here; the library lists many permissions.
	 */
	WRITE_EXTERNAL_STORAGE(Manifest.permission.WRITE_EXTERNAL_STORAGE);

	private final String permission;

	PermissionEnum(String permission) {
		this.permission = permission;
	}

	public String toString() {
		return permission;
	}
}
