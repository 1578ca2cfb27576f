package nortabex.id.pasarmerchant.Pedagang.AdapterPedagang;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import nortabex.id.pasarmerchant.Pedagang.ModelPedagang.ModelJsonArray.DaganganModelArray;
import nortabex.id.pasarmerchant.R;

import java.util.ArrayList;

/**
 * The merchant's items: photo, name, price, category and whether it is shown. A row click reports
 * its position.
 */
public class DaganganAdapter extends RecyclerView.Adapter<DaganganAdapter.ViewHolder> {
    private final Context mContext;
    private final ArrayList<DaganganModelArray> dataModel;
    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public DaganganAdapter(Context context, ArrayList<DaganganModelArray> data) {
        this.mContext = context;
        this.dataModel = data;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iv_foto;
        private final TextView tv_nama, tv_harga, tv_kategori, tv_status;

        ViewHolder(View itemView) {
            super(itemView);
            iv_foto = itemView.findViewById(R.id.iv_foto);
            tv_nama = itemView.findViewById(R.id.tv_nama);
            tv_harga = itemView.findViewById(R.id.tv_harga);
            tv_kategori = itemView.findViewById(R.id.tv_kategori);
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
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_dagangan, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DaganganModelArray item = dataModel.get(position);
        Picasso.with(mContext).load(item.getImage()).into(holder.iv_foto);
        holder.tv_nama.setText(item.getName());
        holder.tv_harga.setText("Rp. " + item.getPrice());
        holder.tv_kategori.setText(item.getCategory());
        holder.tv_status.setText("Tampil: " + item.getStatus());
    }

    @Override
    public int getItemCount() {
        return dataModel.size();
    }
}
