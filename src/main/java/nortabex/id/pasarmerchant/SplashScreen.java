/*
 * Splash screen that tints the status bar, runs the permission check through HelperPermission and
 * opens Dashboard once the helper reports that the check is done. The listener is registered
 * before the check starts, and permission results from the system are forwarded back to the helper
 * so it can continue its flow.
 */
package nortabex.id.pasarmerchant;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

public class SplashScreen extends AppCompatActivity {

    Intent intent;
    HelperPermission permissionHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_splash_screen);

        // setStatusBarColor exists only from API 21, hence the version guard.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){ //dari lolli ke atas
            //allow drawing the system bar background
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //change color of status bar
            getWindow().setStatusBarColor(ContextCompat.getColor(this,R.color.colorUI));
        }

        // Created before the check because checkAndRequestPermissions uses it right away.
        permissionHelper = new HelperPermission(this);
        checkAndRequestPermissions();
    }


    //check if permissions granted
    private boolean checkAndRequestPermissions() {
        //melakukan pengecekan permission dari class helper
        permissionHelper.permissionListener(new HelperPermission.PermissionListener(){
            @Override
            public void onPermissionCheckDone() {
                // A background thread waits 2000 ms so the splash stays visible; the finally block
                // opens Dashboard and finishes even if the sleep is interrupted.
                Thread thread = new Thread(){
                    @Override
                    public void run() {
                        try {
                            sleep(2000);

                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }finally {
                            //activity baru
                            startActivity(new Intent(SplashScreen.this,Dashboard.class));

                            //close activity
                            finish();
                        }
                    }
                };
                thread.start();
            }
        });
        permissionHelper.checkAndRequestPermissions();
        // Always returns true, and onCreate ignores the result.
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //panggil helper lagi, lanjutkan proses di helper
        permissionHelper.onRequestCallBack(requestCode, permissions, grantResults);
    }
}
