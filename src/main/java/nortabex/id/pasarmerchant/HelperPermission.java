package nortabex.id.pasarmerchant;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the runtime permissions the photo picker needs (camera and storage). The listener hears
 * once the check is done: at once when all are granted, otherwise after the user has answered.
 */
public class HelperPermission {
    private static final int REQUEST_CODE = 100;
    private static final String[] PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private final Activity activity;
    private PermissionListener listener;

    public interface PermissionListener {
        void onPermissionCheckDone();
    }

    public HelperPermission(Activity activity) {
        this.activity = activity;
    }

    public void permissionListener(PermissionListener listener) {
        this.listener = listener;
    }

    public void checkAndRequestPermissions() {
        List<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            listener.onPermissionCheckDone();
        } else {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
        }
    }

    public void onRequestCallBack(int requestCode, String[] permissions, int[] grantResults) {
        // The app goes on whatever the answer; a denied permission only stops the photo picker.
        if (requestCode == REQUEST_CODE) {
            listener.onPermissionCheckDone();
        }
    }
}
