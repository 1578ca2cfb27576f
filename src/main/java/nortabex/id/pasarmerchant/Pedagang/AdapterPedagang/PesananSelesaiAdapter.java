/*
 * Maps each finished order onto the same five texts, so both order tabs share one row layout and
 * one bind.
 */
package nortabex.id.pasarmerchant.Pedagang.AdapterPedagang;

import nortabex.id.pasarmerchant.Pedagang.ModelPedagang.ModelJsonArray.PesananSelesaiModelArray;

import java.util.ArrayList;

/** Rows of the "Selesai" orders tab. */
public class PesananSelesaiAdapter extends PesananRowAdapter<PesananSelesaiModelArray> {
    public PesananSelesaiAdapter(ArrayList<PesananSelesaiModelArray> data) {
        super(data);
    }

    @Override
    String[] row(PesananSelesaiModelArray item) {
        // Same field order as the in-process tab; swapping two entries would put, for example, the
        // total under the date.
        return new String[]{item.getCustomer_name(), item.getTgl_pesan(), item.getJml_pesanan(), item.getTotal(), item.getOrder_status_name()};
    }
}
