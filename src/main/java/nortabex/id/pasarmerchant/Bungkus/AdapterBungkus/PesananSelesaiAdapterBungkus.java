/*
 * Lists finished orders using the same row layout as the in-progress list. Each row shows the
 * customer name, the order date as stored, the total with a plain "Rp. " prefix and the order
 * count followed by " Pesanan". No helper formatting is applied to any of these values. Row taps
 * reach a registered listener as a position in the constructor's list, which is stored as the same
 * object and is not copied.
 */
package nortabex.id.pasarmerchant.Bungkus.AdapterBungkus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import nortabex.id.pasarmerchant.Bungkus.ModelBungkus.TabPesananSelesaiModelBungkus;
import nortabex.id.pasarmerchant.R;

import java.util.ArrayList;

public class PesananSelesaiAdapterBungkus extends RecyclerView.Adapter<PesananSelesaiAdapterBungkus.ViewHolder>{
    private Context mContext;
    private ArrayList<TabPesananSelesaiModelBungkus> dataModel;
    private OnItemClickListener mListener;
    public interface OnItemClickListener{
        /**
         * The position given is an index into the list passed to the constructor.
         */
        void onItemClick(int position);
    }

    public void setOnItemClickListener(PesananSelesaiAdapterBungkus.OnItemClickListener listener){
        mListener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private TextView tv_nama,tv_waktu,tv_harga, tv_jmlh_pesanan;
        public ViewHolder(View itemView){
            super(itemView);
            tv_nama = itemView.findViewById(R.id.tv_nama_pemesan);
            tv_waktu = itemView.findViewById(R.id.tv_waktu_pemesanan);
            tv_harga = itemView.findViewById(R.id.tv_harga_pesanan);
            // This adapter also fills the order-count view, which the in-progress adapter leaves
            // untouched.
            tv_jmlh_pesanan=itemView.findViewById(R.id.tv_jumlah_pesanan);

            // Taps are ignored without a listener or while the adapter position is NO_POSITION.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(mListener != null){
                        int position = getAdapterPosition();
                        if(position !=RecyclerView.NO_POSITION){
                            mListener.onItemClick(position);
                        }
                    }
                }
            });
        }
    }
    public PesananSelesaiAdapterBungkus(Context context, ArrayList<TabPesananSelesaiModelBungkus> data){
        this.mContext = context;
        this.dataModel = data;
    }
    @NonNull
    @Override
    public PesananSelesaiAdapterBungkus.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Same row layout as PesananDalamProsesAdapterBungkus, inflated with attachToRoot false.
        View view = inflater.inflate(R.layout.adapter_pesanan_bungkus,parent,false);
        return new PesananSelesaiAdapterBungkus.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PesananSelesaiAdapterBungkus.ViewHolder holder, int position) {
        holder.tv_nama.setText(dataModel.get(position).getCustomer_name());
        holder.tv_waktu.setText(dataModel.get(position).getTgl_pesan());
        // The total is joined as text and not passed to convertToRupiah. For example, a total of
        // "15000" shows as "Rp. 15000", and a count of 3 shows as "3 Pesanan".
        holder.tv_harga.setText("Rp. "+dataModel.get(position).getTotal());
        holder.tv_jmlh_pesanan.setText(dataModel.get(position).getJml_pesanan()+" Pesanan");
    }

    @Override
    public int getItemCount()
    {
        // The row count follows the shared list's size.
        return dataModel.size();
    }
}
