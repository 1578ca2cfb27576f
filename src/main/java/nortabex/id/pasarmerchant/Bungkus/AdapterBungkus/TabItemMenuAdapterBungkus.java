/*
 * Shows a list of TabItemMenuModelBungkus entries in a RecyclerView. Each entry gets one inflated
 * row with its name, its price formatted by CollectionMethodBungkus.convertToRupiah and a photo
 * loaded by Picasso. The constructor keeps the caller's list by reference, so the caller edits
 * that list and then notifies the adapter. Row taps go from each ViewHolder to the optional
 * OnItemClickListener as an adapter position, which the caller maps back into its own list.
 */
package nortabex.id.pasarmerchant.Bungkus.AdapterBungkus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import nortabex.id.pasarmerchant.Bungkus.CollectionMethodBungkus;
import nortabex.id.pasarmerchant.Bungkus.ModelBungkus.TabItemMenuModelBungkus;
import nortabex.id.pasarmerchant.R;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class TabItemMenuAdapterBungkus extends RecyclerView.Adapter<TabItemMenuAdapterBungkus.ViewHolder> {
    private ArrayList<TabItemMenuModelBungkus> dataModel;
    private Context mContext;
    /**
     * Null until setOnItemClickListener is called, and taps are dropped while it is null. The
     * ViewHolder reads it at click time, so a listener set after rows already exist still receives
     * taps.
     */
    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        mListener = listener;
    }

    public TabItemMenuAdapterBungkus(Context context, ArrayList<TabItemMenuModelBungkus> result) {
        mContext = context;
        dataModel = result;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The row is inflated with the parent so it gets the parent's layout params, but it is not
        // attached, because RecyclerView attaches the row itself.
        View v = LayoutInflater.
                from(viewGroup.getContext()).
                inflate(R.layout.adapter_item_menu_bungkus, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        String price = dataModel.get(i).getPrice();
        viewHolder.tv_nama_item_bungkus.setText(dataModel.get(i).getItem_name());
        viewHolder.tv_harga_dagangan.setText(CollectionMethodBungkus.convertToRupiah(price));
        // Picasso cancels any earlier request on the same ImageView before starting this one, so a
        // recycled row does not end up with the previous item's photo.
        Picasso.with(mContext).load(dataModel.get(i).getPhoto()).into(viewHolder.iv_foto_dagangan, new Callback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError() {

            }
        });


    }

    @Override
    public int getItemCount() {
        return dataModel.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_nama_item_bungkus, tv_harga_dagangan;
        private RoundedImageView iv_foto_dagangan;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_nama_item_bungkus = itemView.findViewById(R.id.tv_nama_item_bungkus);
            tv_harga_dagangan = itemView.findViewById(R.id.tv_harga_item_bungkus);
            iv_foto_dagangan = itemView.findViewById(R.id.foto_dagangan);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener != null){
                        // getAdapterPosition returns NO_POSITION when the row's item was removed
                        // or the data changed before the next layout. The check keeps -1 from
                        // reaching the listener.
                        int position = getAdapterPosition();
                        if(position != RecyclerView.NO_POSITION){
                            mListener.onItemClick(position);
                        }
                    }
                }
            });
        }
    }

    public static String[] kategori;
}
