/*
 * Works from the permission list PermissionInterface supplies and filters out those the activity
 * already holds. The system's answer to the request arrives in the activity's
 * onRequestPermissionsResult under getPermissionsRequestCode(), not here. requestPermissionsFail
 * is never called by this class.
 */
package reminder.com.reminder.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {
    private Activity activity;
    private PermissionInterface permissionInterface;

    public PermissionHelper(Activity activity, PermissionInterface permissionInterface) {
        this.activity = activity;
        this.permissionInterface = permissionInterface;
    }

    /**
     * Asks the system only for the permissions not granted yet; with all granted it reports
     * success at once.
     */
    public void requestPermissions() {
        List<String> denied = new ArrayList<>();
        for (String permission : permissionInterface.getPermissions()) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            permissionInterface.requestPermissionsSuccess();
        } else {
            // Only the missing permissions are requested; toArray with an empty array sizes the
            // result to fit.
            ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]),
                    permissionInterface.getPermissionsRequestCode());
        }
    }
}
