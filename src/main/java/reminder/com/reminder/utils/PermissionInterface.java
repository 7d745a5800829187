/*
 * The request code tags the system request, so the activity can match the answer it later
 * receives.
 */
package reminder.com.reminder.utils;

/**
 * Supplies the permissions PermissionHelper asks for and hears whether they were granted.
 */
public interface PermissionInterface {

    void requestPermissionsSuccess();

    void requestPermissionsFail();

    String[] getPermissions();

    int getPermissionsRequestCode();
}
