/* Replacement for the rebus permission-utils library (not on Maven Central): asks Android for the
 * permissions for real and reports the answer to the callbacks. */
package rebus.permissionutils;

public interface AskAgainCallback {
	interface UserResponse {
		void result(boolean askAgain);
	}

	void showRequestPermission(UserResponse response);
}
