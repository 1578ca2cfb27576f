package nortabex.id.pasarmerchant.Pedagang.AdapterPedagang;

import android.content.Context;

import nortabex.id.pasarmerchant.Pedagang.ModelPedagang.ModelJsonArray.DetailPesananDalamProsesModelArray;

import java.util.ArrayList;

/** The lines of a finished order; they read as those of an order in process. */
public class DetailPesananSelesaiAdapter extends DetailPesananDalamProsesAdapter {
    public DetailPesananSelesaiAdapter(Context context, ArrayList<DetailPesananDalamProsesModelArray> data) {
        super(context, data);
    }
}
