package nortabex.id.pasarmerchant.Pedagang.AdapterPedagang;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import nortabex.id.pasarmerchant.R;

import java.util.ArrayList;

/**
 * Order-summary rows shared by the in-process and finished tabs: buyer, order date, number of
 * items, total and status. A row click reports its position.
 */
public abstract class PesananRowAdapter<T> extends RecyclerView.Adapter<PesananRowAdapter<T>.ViewHolder> {
    private final ArrayList<T> dataModel;
    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    PesananRowAdapter(ArrayList<T> data) {
        this.dataModel = data;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /** The buyer, date, item count, total and status of one order, in that order. */
    abstract String[] row(T item);

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_nama, tv_tgl, tv_jml, tv_total, tv_status;

        ViewHolder(View itemView) {
            super(itemView);
            tv_nama = itemView.findViewById(R.id.tv_nama_pembeli);
            tv_tgl = itemView.findViewById(R.id.tv_tgl_pesan);
            tv_jml = itemView.findViewById(R.id.tv_jml_pesanan);
            tv_total = itemView.findViewById(R.id.tv_total);
            tv_status = itemView.findViewById(R.id.tv_status);
            itemView.setOnClickListener(view -> {
                int position = getAdapterPosition();
                if (mListener != null && position != RecyclerView.NO_POSITION) {
                    mListener.onItemClick(position);
                }
            });
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_pesanan, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String[] row = row(dataModel.get(position));
        holder.tv_nama.setText(row[0]);
        holder.tv_tgl.setText(row[1]);
        holder.tv_jml.setText(row[2] + " Pesanan");
        holder.tv_total.setText("Rp. " + row[3]);
        holder.tv_status.setText(row[4]);
    }

    @Override
    public int getItemCount() {
        return dataModel.size();
    }
}
