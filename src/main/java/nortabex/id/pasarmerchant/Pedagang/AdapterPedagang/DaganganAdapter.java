/*
 * Fills one adapter_dagangan row per merchant item. RowAdapter does the inflating, counting and
 * click reporting, so this class only maps an item's fields onto the row's views.
 */
package nortabex.id.pasarmerchant.Pedagang.AdapterPedagang;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import nortabex.id.pasarmerchant.Pedagang.ModelPedagang.ModelJsonArray.DaganganModelArray;
import nortabex.id.pasarmerchant.R;

import java.util.ArrayList;

/**
 * The merchant's items: photo, name, price, category and whether it is shown.
 */
public class DaganganAdapter extends RowAdapter<DaganganModelArray> {
    /**
     * Kept only for Picasso, which needs a Context to load each row's photo; RowAdapter itself
     * holds none.
     */
    private final Context mContext;

    public DaganganAdapter(Context context, ArrayList<DaganganModelArray> data) {
        super(R.layout.adapter_dagangan, data);
        this.mContext = context;
    }

    @Override
    void bind(View row, DaganganModelArray item) {
        // Price and status are shown as the text the item carries, behind a fixed prefix, so a
        // price "15000" reads "Rp. 15000" with no digit grouping.
        Picasso.with(mContext).load(item.getImage()).into((ImageView) row.findViewById(R.id.iv_foto));
        ((TextView) row.findViewById(R.id.tv_nama)).setText(item.getName());
        ((TextView) row.findViewById(R.id.tv_harga)).setText("Rp. " + item.getPrice());
        ((TextView) row.findViewById(R.id.tv_kategori)).setText(item.getCategory());
        ((TextView) row.findViewById(R.id.tv_status)).setText("Tampil: " + item.getStatus());
    }
}
