/*
 * Shows the lines of an order in progress. For each line it shows the item name and quantity as
 * given, and formats the unit price and subtotal with CollectionMethodBungkus.convertToRupiah. Row
 * taps reach a registered listener as a position in the list passed to the constructor. That list
 * is stored as the same object, not copied, so changes to it need the adapter's notify methods.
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
import nortabex.id.pasarmerchant.Bungkus.ModelBungkus.DetailPesananDalamProsesModelBungkus;
import nortabex.id.pasarmerchant.R;

import java.util.ArrayList;

public class DetailPesananDalamProsesAdapterBungkus extends RecyclerView.Adapter<DetailPesananDalamProsesAdapterBungkus.ViewHolder>{
    private Context mContext;
    private ArrayList<DetailPesananDalamProsesModelBungkus> dataModel;
    private OnItemClickListener mListener;
    /**
     * Receives the adapter position of a tapped row, which is an index into the constructor's
     * list.
     */
    public interface OnItemClickListener{
        void onItemClick(int position);
    }

    public void setOnItemClickListener(DetailPesananDalamProsesAdapterBungkus.OnItemClickListener listener){
        mListener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private TextView tv_nama_pesanan_item, tv_harga_item, tv_quantity, tv_sub_total;

        public ViewHolder(View itemView){
            super(itemView);

            tv_nama_pesanan_item = itemView.findViewById(R.id.tv_nama_pesanan_item);
            tv_harga_item = itemView.findViewById(R.id.tv_harga_item);
            tv_quantity = itemView.findViewById(R.id.tv_quantity);
            tv_sub_total = itemView.findViewById(R.id.tv_sub_total);

            // Taps are ignored while no listener is set, or while the row has no valid adapter
            // position, for example during removal.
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

    public DetailPesananDalamProsesAdapterBungkus(Context context, ArrayList<DetailPesananDalamProsesModelBungkus> data){
        this.mContext = context;
        this.dataModel = data;
    }

    @NonNull
    @Override
    public DetailPesananDalamProsesAdapterBungkus.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches each row itself.
        View view = inflater.inflate(R.layout.adapter_detail_pesanan_bungkus,parent,false);
        return new DetailPesananDalamProsesAdapterBungkus.ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull DetailPesananDalamProsesAdapterBungkus.ViewHolder holder, int position) {
        // Price and subtotal both come from the model as strings. The subtotal is shown as stored
        // and is not computed here from price and quantity.
        String harga_item=dataModel.get(position).getPrice();
        String subtotal_item=dataModel.get(position).getSubtotal();


        holder.tv_nama_pesanan_item.setText(dataModel.get(position).getItem_name());
        holder.tv_harga_item.setText(CollectionMethodBungkus.convertToRupiah(harga_item));
        // Quantity is shown without formatting, unlike the two amounts, which go through
        // convertToRupiah.
        holder.tv_quantity.setText(dataModel.get(position).getQuantity());
        holder.tv_sub_total.setText(CollectionMethodBungkus.convertToRupiah(subtotal_item));

    }

    @Override
    public int getItemCount()
    {
        // The size of the shared list decides how many rows are shown.
        return dataModel.size();
    }



}
