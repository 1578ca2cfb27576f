/*
 * Confirmation sheet for saving an item's availability: cancel only dismisses it, while confirm
 * dismisses it and calls the static
 * ActionEditPengaturanKetersediaanBarangBungkus.simpanPerubahanKetersediaaItem, which uses the
 * availability code set when the save button opened this sheet.
 */
package nortabex.id.pasarmerchant.Bungkus.MenuBottomBungkus.PengaturanBungkus;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import nortabex.id.pasarmerchant.R;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class BottomSheetSimpanKetersediaanItem extends BottomSheetDialogFragment {

    Button btn_batal, btn_simpan;
    TextView tv_notif, tv_sub_notif;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built on the logout sheet's layout and relabelled here; btn_keluar acts as the save
        // button, and tv_sub_notif is made visible for the extra line.
        View v = inflater.inflate(R.layout.bottom_sheet_logout, container, false);
        tv_notif = v.findViewById(R.id.tv_notif);
        tv_sub_notif = v.findViewById(R.id.tv_sub_notif);
        btn_batal = v.findViewById(R.id.btn_batal);
        btn_simpan = v.findViewById(R.id.btn_keluar);

        btn_batal.setText("BATAL");
        btn_simpan.setText("YA, SIMPAN");
        tv_notif.setText("Simpan perubahan ketersediaan item?");
        tv_sub_notif.setText("Semua perubahan pada ketersediaan item Anda akan ditampilkan di Nortabex Bungkus.");
        tv_sub_notif.setVisibility(View.VISIBLE);

        btn_batal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        btn_simpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismiss before starting the request; the request then runs with the edit
                // screen's own spinner.
                dismiss();
                ActionEditPengaturanKetersediaanBarangBungkus.simpanPerubahanKetersediaaItem();
            }
        });

        return v;
    }
}
