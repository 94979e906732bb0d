package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Runtime-permission helper. The result of {@link #requestPermission} arrives in the activity's
 * onRequestPermissionsResult, which hands it to {@link #handleRequestResult}.
 */
public class PermissionUtil {

    public static final PermissionUtil helper = new PermissionUtil();

    public boolean hasPermission(Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermission(Activity activity, String permission, int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    /**
     * All granted: {@code onPermissionSuccess}. A denial the system still lets the app ask about
     * (or an interrupted request): {@code againRequestPermission}. A permanent denial: opens the
     * app's details page in system settings, then {@code openSettingUI}.
     */
    public void handleRequestResult(Activity activity, String[] permissions, int[] grantResults,
                                    PermissionCallback callback) {
        if (grantResults.length == 0) {
            callback.againRequestPermission();
            return;
        }
        boolean permanentlyDenied = false;
        boolean denied = false;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied = true;
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                    permanentlyDenied = true;
                }
            }
        }
        if (!denied) {
            callback.onPermissionSuccess();
        } else if (permanentlyDenied) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivity(intent);
            callback.openSettingUI();
        } else {
            callback.againRequestPermission();
        }
    }
}
