/*
 * Shows a list of items, each with its name, its price formatted by
 * CollectionMethodBungkus.convertToRupiah and an availability badge, and passes row taps to a
 * registered listener as an adapter position. The list passed to the constructor is stored as the
 * same object, not copied, so the screen that owns it must call the adapter's notify methods after
 * changing it.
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
import nortabex.id.pasarmerchant.Bungkus.ModelBungkus.ModelKetersediaanItemBungkus;
import nortabex.id.pasarmerchant.R;

import java.util.ArrayList;

public class AdapterPengaturanKetersediaanItem extends RecyclerView.Adapter<AdapterPengaturanKetersediaanItem.ViewHolder> {
    private Context mContext;
    private ArrayList<ModelKetersediaanItemBungkus> dataModel;
    public static String[] kategori;
    private OnItemClickListener mListener;
    /**
     * Callback for row taps. The position is an index into the list given to the constructor, so
     * the caller reads the tapped item from that list.
     */
    public interface OnItemClickListener{
        void onItemClick(int position);
    }

    /**
     * May be called at any time, because each tap reads the field. While no listener is set, taps
     * do nothing.
     */
    public void setOnItemClickListener(AdapterPengaturanKetersediaanItem.OnItemClickListener listener){
        mListener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private TextView tv_nama, tv_harga, tv_is_available;

        public ViewHolder(View itemView){
            super(itemView);

            tv_nama = itemView.findViewById(R.id.tv_nama);
            tv_harga = itemView.findViewById(R.id.tv_harga);
            tv_is_available = itemView.findViewById(R.id.tv_is_available);

            // getAdapterPosition returns NO_POSITION while a row is being removed or an update is
            // waiting for layout, so such taps are dropped instead of passing -1 to the listener.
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

    public AdapterPengaturanKetersediaanItem(Context context, ArrayList<ModelKetersediaanItemBungkus> data){
        this.mContext = context;
        this.dataModel = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the row itself. The parent is still
        // passed so the layout params from the row XML take effect.
        View view = inflater.inflate(R.layout.adapter_pengaturan_ketersediaan_barang,parent,false);
        return new AdapterPengaturanKetersediaanItem.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Each row reads three strings from its item. is_available must not be null, because
        // equals is called on it below.
        String nama = dataModel.get(position).getItem_name();
        String harga = dataModel.get(position).getPrice();
        String is_avail = dataModel.get(position).getIs_available();

        holder.tv_nama.setText(nama);
        holder.tv_harga.setText(CollectionMethodBungkus.convertToRupiah(harga));
        // is_available "2" shows Tersedia and "1" shows Habis, as the edit screen reads and saves it.
        if (is_avail.equals("2")){
            holder.tv_is_available.setText("Tersedia");
            holder.tv_is_available.setBackgroundResource(R.drawable.status_sudah);
        }else if (is_avail.equals("1")){
            holder.tv_is_available.setText("Habis");
            holder.tv_is_available.setBackgroundResource(R.drawable.status_belum);
        }


    }

    @Override
    public int getItemCount() {
        // The row count follows the current size of the shared list.
        return dataModel.size();
    }
}
