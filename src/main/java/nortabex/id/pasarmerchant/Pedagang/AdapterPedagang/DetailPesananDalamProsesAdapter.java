package nortabex.id.pasarmerchant.Pedagang.AdapterPedagang;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import nortabex.id.pasarmerchant.Pedagang.ModelPedagang.ModelJsonArray.DetailPesananDalamProsesModelArray;
import nortabex.id.pasarmerchant.R;

import java.util.ArrayList;

/**
 * The lines of one order: item name, quantity with its unit, and subtotal.
 */
public class DetailPesananDalamProsesAdapter extends RecyclerView.Adapter<DetailPesananDalamProsesAdapter.ViewHolder> {
    private final Context mContext;
    private final ArrayList<DetailPesananDalamProsesModelArray> dataModel;

    public DetailPesananDalamProsesAdapter(Context context, ArrayList<DetailPesananDalamProsesModelArray> data) {
        this.mContext = context;
        this.dataModel = data;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_nama_item, tv_quantity, tv_sub_total;

        ViewHolder(View itemView) {
            super(itemView);
            tv_nama_item = itemView.findViewById(R.id.tv_nama_item);
            tv_quantity = itemView.findViewById(R.id.tv_quantity);
            tv_sub_total = itemView.findViewById(R.id.tv_sub_total);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_detail_pesanan, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DetailPesananDalamProsesModelArray item = dataModel.get(position);
        holder.tv_nama_item.setText(item.getItem_name());
        holder.tv_quantity.setText(item.getQuantity() + " " + item.getUnit());
        holder.tv_sub_total.setText("Rp. " + item.getSubtotal());
    }

    @Override
    public int getItemCount() {
        return dataModel.size();
    }
}
