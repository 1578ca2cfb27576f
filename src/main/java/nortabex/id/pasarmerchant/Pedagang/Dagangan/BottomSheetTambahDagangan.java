/*
 * Confirmation bottom sheet for saving a new item. It reuses the logout sheet layout with its own
 * title, message and button labels, and on confirm dismisses itself and calls
 * DaganganTambah.actionTambahDagangan. Both buttons dismiss through the static
 * DaganganTambah.bottomSheetTambahDagangan field, so that field must hold the sheet being shown.
 */
package nortabex.id.pasarmerchant.Pedagang.Dagangan;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import nortabex.id.pasarmerchant.R;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class BottomSheetTambahDagangan extends BottomSheetDialogFragment {

    Button btn_batal, btn_keluar;
    TextView tv_notif, tv_sub_notif;

    SharedPreferences sharedpreferences;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.bottom_sheet_logout, container, false);
        btn_batal = rootView.findViewById(R.id.btn_batal);
        btn_keluar = rootView.findViewById(R.id.btn_keluar);
        tv_notif = rootView.findViewById(R.id.tv_notif);
        tv_sub_notif = rootView.findViewById(R.id.tv_sub_notif);

        tv_notif.setText("Simpan Dagangan");
        // The subtitle is forced visible, so the message shows whatever visibility the shared
        // layout gives it by default.
        tv_sub_notif.setVisibility(View.VISIBLE);
        tv_sub_notif.setText("Semua informasi dagangan yang kamu buat akan disimpan.");
        btn_batal.setText("Batal");
        btn_keluar.setText("Ya, Simpan");

        btn_batal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DaganganTambah.bottomSheetTambahDagangan.dismiss();
            }
        });

        btn_keluar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is dismissed before the static save action runs, so it closes even if
                // that action fails.
                DaganganTambah.bottomSheetTambahDagangan.dismiss();
                DaganganTambah.actionTambahDagangan();
            }
        });

        return rootView;
    }
}
