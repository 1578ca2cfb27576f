package nortabex.id.pasarmerchant.Pedagang.AdapterPedagang;

import android.view.View;
import android.widget.TextView;

import nortabex.id.pasarmerchant.R;

import java.util.ArrayList;

/**
 * Order-summary rows shared by the in-process and finished tabs: buyer, order date, number of
 * items, total and status.
 */
public abstract class PesananRowAdapter<T> extends RowAdapter<T> {
    PesananRowAdapter(ArrayList<T> data) {
        super(R.layout.adapter_pesanan, data);
    }

    /** The buyer, date, item count, total and status of one order, in that order. */
    abstract String[] row(T item);

    @Override
    void bind(View view, T item) {
        String[] row = row(item);
        ((TextView) view.findViewById(R.id.tv_nama_pembeli)).setText(row[0]);
        ((TextView) view.findViewById(R.id.tv_tgl_pesan)).setText(row[1]);
        ((TextView) view.findViewById(R.id.tv_jml_pesanan)).setText(row[2] + " Pesanan");
        ((TextView) view.findViewById(R.id.tv_total)).setText("Rp. " + row[3]);
        ((TextView) view.findViewById(R.id.tv_status)).setText(row[4]);
    }
}
