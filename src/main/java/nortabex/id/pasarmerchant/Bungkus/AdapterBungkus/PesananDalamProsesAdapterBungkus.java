/*
 * Lists orders that are still in progress. Each row shows the customer name, a time text that
 * CollectionMethodBungkus.getDifferenceBetweenTwoDateTime derives from created_at, and the order
 * total formatted by convertToRupiah. Row taps reach a registered listener as a position in the
 * list passed to the constructor, which is stored as the same object and is not copied. The row
 * layout adapter_pesanan_bungkus is also used by the finished-orders adapter.
 */
package nortabex.id.pasarmerchant.Bungkus.AdapterBungkus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import nortabex.id.pasarmerchant.Bungkus.CollectionMethodBungkus;
import nortabex.id.pasarmerchant.Bungkus.ModelBungkus.TabPesananDalamProsesModelBungkus;
import nortabex.id.pasarmerchant.R;

import java.util.ArrayList;

public class PesananDalamProsesAdapterBungkus extends RecyclerView.Adapter<PesananDalamProsesAdapterBungkus.ViewHolder>{
    private Context mContext;
    private ArrayList<TabPesananDalamProsesModelBungkus> dataModel;
    private OnItemClickListener mListener;
    /**
     * Receives the position of the tapped order, an index into the constructor's list.
     */
    public interface OnItemClickListener{
        void onItemClick(int position);
    }

    public void setOnItemClickListener(PesananDalamProsesAdapterBungkus.OnItemClickListener listener){
        mListener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        /**
         * Only three of these views are looked up. tv_jmlh_pesanan is never assigned in this
         * holder.
         */
        private TextView tv_nama,tv_waktu,tv_harga,tv_jmlh_pesanan;
        public ViewHolder(View itemView){
            super(itemView);
            tv_nama = itemView.findViewById(R.id.tv_nama_pemesan);
            tv_waktu = itemView.findViewById(R.id.tv_waktu_pemesanan);
            tv_harga = itemView.findViewById(R.id.tv_harga_pesanan);

            // A tap is passed on only when a listener is set and the row still has a valid adapter
            // position.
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
    public PesananDalamProsesAdapterBungkus(Context context, ArrayList<TabPesananDalamProsesModelBungkus> data){
        this.mContext = context;
        this.dataModel = data;
    }
    @NonNull
    @Override
    public PesananDalamProsesAdapterBungkus.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflated with attachToRoot false, so RecyclerView adds the row.
        View view = inflater.inflate(R.layout.adapter_pesanan_bungkus,parent,false);
        return new PesananDalamProsesAdapterBungkus.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PesananDalamProsesAdapterBungkus.ViewHolder holder, int position) {
        // The total and the creation time are read as strings and both go through
        // CollectionMethodBungkus helpers before display. The raw created_at is never shown.
        String tot=dataModel.get(position).getTotal();
        String created_at=dataModel.get(position).getCreated_at();

        holder.tv_nama.setText(dataModel.get(position).getCustomer_name());
        holder.tv_waktu.setText(CollectionMethodBungkus.getDifferenceBetweenTwoDateTime(created_at));
        holder.tv_harga.setText(CollectionMethodBungkus.convertToRupiah(tot));



    }



    @Override
    public int getItemCount()
    {
        // The size of the shared list sets the number of rows.
        return dataModel.size();
    }
}
