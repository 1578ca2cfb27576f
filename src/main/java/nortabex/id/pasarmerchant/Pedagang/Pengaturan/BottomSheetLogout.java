/*
 * Shows a bottom sheet with two buttons: one closes the sheet, and the other ends the merchant
 * session by overwriting the stored login values in the SharedPreferences that LoginPedagang holds
 * statically, then opens LoginPedagang and finishes the host activity. The preferences object is
 * borrowed, not created, so LoginPedagang.sharedpreferences must already be set before the logout
 * button is pressed.
 */
package nortabex.id.pasarmerchant.Pedagang.Pengaturan;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import nortabex.id.pasarmerchant.Pedagang.LoginPedagang;
import nortabex.id.pasarmerchant.R;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Logout confirmation sheet. Cancelling dismisses this instance, also when it is restored after a
 * configuration change.
 */
public class BottomSheetLogout extends BottomSheetDialogFragment {

    Button btn_batal, btn_keluar;

    SharedPreferences sharedpreferences;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_logout, container, false);

        btn_batal = view.findViewById(R.id.btn_batal);
        btn_keluar = view.findViewById(R.id.btn_keluar);

        // SHARED PREFERENCES INISIALISASI
        sharedpreferences = LoginPedagang.sharedpreferences;
        btn_batal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        btn_keluar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // session_status is switched to false and each stored profile key is overwritten
                // with null rather than removed; commit writes before returning, so the values are
                // already saved when LoginPedagang starts.
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putBoolean("session_status", false);
                editor.putString("user_id", null);
                editor.putString("no_telp", null);
                editor.putString("nama", null);
                editor.putString("email", null);
                editor.putString("pasar_id", null);
                editor.putString("merchant_id", null);
                editor.commit();
                Intent intent = new Intent(getActivity(), LoginPedagang.class);
                startActivity(intent);
                // Finishing the host activity drops it from the back stack, so Back from the login
                // screen cannot return to it.
                getActivity().finish();
            }
        });
        return view;
    }
}
