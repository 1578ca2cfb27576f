/*
 * Fills one adapter_detail_pesanan row per line of an order: name, quantity with unit, and
 * subtotal. Inflation, counting and click reporting come from RowAdapter.
 */
package nortabex.id.pasarmerchant.Pedagang.AdapterPedagang;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import nortabex.id.pasarmerchant.Pedagang.ModelPedagang.ModelJsonArray.DetailPesananDalamProsesModelArray;
import nortabex.id.pasarmerchant.R;

import java.util.ArrayList;

/**
 * The lines of one order: item name, quantity with its unit, and subtotal.
 */
public class DetailPesananDalamProsesAdapter extends RowAdapter<DetailPesananDalamProsesModelArray> {
    /**
     * The context is accepted but not kept, because these rows load no images; only the layout and
     * the list reach RowAdapter.
     */
    public DetailPesananDalamProsesAdapter(Context context, ArrayList<DetailPesananDalamProsesModelArray> data) {
        super(R.layout.adapter_detail_pesanan, data);
    }

    /**
     * Quantity and unit are joined by one space, so 2 and "kg" read "2 kg"; the subtotal is shown
     * as sent, after "Rp. ".
     */
    @Override
    void bind(View row, DetailPesananDalamProsesModelArray item) {
        ((TextView) row.findViewById(R.id.tv_nama_item)).setText(item.getItem_name());
        ((TextView) row.findViewById(R.id.tv_quantity)).setText(item.getQuantity() + " " + item.getUnit());
        ((TextView) row.findViewById(R.id.tv_sub_total)).setText("Rp. " + item.getSubtotal());
    }
}
