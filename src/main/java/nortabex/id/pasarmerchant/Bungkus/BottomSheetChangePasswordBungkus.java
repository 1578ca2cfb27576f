/*
 * Shows the forgot-password bottom sheet over the login screen. The email typed here is trimmed
 * and handed to LoginBungkus.kirimEmailForgotPassword, which sends the request and reports the
 * result on the login screen. The sheet closes itself through the static
 * LoginBungkus.bottomSheetChangePasswordBungkus, which LoginBungkus assigns before showing it.
 */
package nortabex.id.pasarmerchant.Bungkus;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import nortabex.id.pasarmerchant.R;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class BottomSheetChangePasswordBungkus extends BottomSheetDialogFragment {

    ImageView iv_close;
    Button btn_kirim;
    EditText et_email;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //view
        View v = inflater.inflate(R.layout.layout_lupa_password_bungkus,container,false);
        btn_kirim = v.findViewById(R.id.btn_submit_lupa_password);
        et_email = v.findViewById(R.id.et_email);

        iv_close = v.findViewById(R.id.iv_close);

        btn_kirim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginBungkus.kirimEmailForgotPassword(et_email.getText().toString().trim());
                // The sheet is dismissed right after the request is enqueued, not after the reply,
                // so the result snackbar appears on the login layout underneath.
                LoginBungkus.bottomSheetChangePasswordBungkus.dismiss();
            }
        });

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginBungkus.bottomSheetChangePasswordBungkus.dismiss();
            }
        });

        return v;
    }
}
