/*
 * Maps each in-process order onto the five texts that PesananRowAdapter writes into the shared
 * order row.
 */
package nortabex.id.pasarmerchant.Pedagang.AdapterPedagang;

import nortabex.id.pasarmerchant.Pedagang.ModelPedagang.ModelJsonArray.PesananDalamProsesModelArray;

import java.util.ArrayList;

/** Rows of the "Dalam proses" orders tab. */
public class PesananDalamProsesAdapter extends PesananRowAdapter<PesananDalamProsesModelArray> {
    public PesananDalamProsesAdapter(ArrayList<PesananDalamProsesModelArray> data) {
        super(data);
    }

    @Override
    String[] row(PesananDalamProsesModelArray item) {
        // The order of the array must match PesananRowAdapter.bind, which reads index 0 as the
        // buyer through index 4 as the status.
        return new String[]{item.getCustomer_name(), item.getTgl_pesan(), item.getJml_pesanan(), item.getTotal(), item.getOrder_status_name()};
    }
}
