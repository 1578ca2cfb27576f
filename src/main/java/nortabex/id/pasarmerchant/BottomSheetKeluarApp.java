/*
 * Bottom sheet that asks the user to confirm leaving the app. One button closes the sheet and the
 * other finishes the host activity. It dismisses itself through the static field Dashboard sets
 * just before showing it, so it depends on being shown from Dashboard.onBackPressed.
 */
package nortabex.id.pasarmerchant;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class BottomSheetKeluarApp extends BottomSheetDialogFragment {
    Button btn_batal;
    Button btn_keluar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.bottom_sheet_logout, container, false);
        this.btn_batal = v.findViewById(R.id.btn_batal);
        this.btn_keluar = v.findViewById(R.id.btn_keluar);
        this.btn_batal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through Dashboard's static field, which holds the sheet most recently shown
                // from there.
                Dashboard.bottomSheetKeluarApp.dismiss();
            }
        });
        this.btn_keluar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishes the whole host activity, not only this sheet.
                BottomSheetKeluarApp.this.getActivity().finish();
            }
        });
        return v;
    }
}
