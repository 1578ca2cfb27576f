/*
 * Lists TabKategoriMenuModelBungkus categories in a RecyclerView, and each row shows the category
 * name and a status badge. The constructor keeps the caller's list by reference, and getItemCount
 * reads its size on every call. Binding picks the badge text and background from the status
 * string. Taps go through the row's ViewHolder to an optional OnItemClickListener as an adapter
 * position.
 */
package nortabex.id.pasarmerchant.Bungkus.AdapterBungkus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import nortabex.id.pasarmerchant.Bungkus.ModelBungkus.TabKategoriMenuModelBungkus;
import nortabex.id.pasarmerchant.R;

import java.util.ArrayList;

public class TabKategoriMenuAdapterBungkus extends RecyclerView.Adapter<TabKategoriMenuAdapterBungkus.ViewHolder> {
    private ArrayList<TabKategoriMenuModelBungkus> dataModel;
    private Context mContext;
    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        mListener = listener;
    }

    public TabKategoriMenuAdapterBungkus(Context context, ArrayList<TabKategoriMenuModelBungkus> result) {
        mContext = context;
        dataModel = result;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.
                from(viewGroup.getContext()).
                inflate(R.layout.adapter_kategori_menu_bungkus, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder( ViewHolder viewHolder, int i) {
        // Only the exact, case-sensitive value "publish" gives the active text and the
        // status_sudah background. Any other value, including an empty string, gets the other text
        // and status_belum, and a null status throws here. Both branches set text and background,
        // so a recycled row never keeps the previous item's badge.
        if (dataModel.get(i).getStatus().equals("publish")){
            viewHolder.tv_status.setText("AKTIF");
            viewHolder.tv_status.setBackgroundResource(R.drawable.status_sudah);
        }else {
            viewHolder.tv_status.setBackgroundResource(R.drawable.status_belum);
            viewHolder.tv_status.setText("TIDAK AKTIF");
        }
        viewHolder.tv_nama_category.setText(dataModel.get(i).getCategory_name());
    }

    @Override
    public int getItemCount() {
        return dataModel.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_nama_category, tv_status;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_nama_category = itemView.findViewById(R.id.tv_nama_category);
            tv_status = itemView.findViewById(R.id.tv_status_kategory);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener != null){
                        // The position is read at click time. NO_POSITION means the item is gone
                        // or waiting for layout, so the tap is ignored.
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
