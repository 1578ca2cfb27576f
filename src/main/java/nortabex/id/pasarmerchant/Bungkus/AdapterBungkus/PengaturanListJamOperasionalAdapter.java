/*
 * Lists the operating hours for each day, built from the day name and the open and close strings
 * of each schedule entry. Two if chains, one for the open value and one for the close value, map
 * these strings to the open and close texts and a middle label. Tapping a row sends its position
 * to a registered listener, then selects the row layout for 50 milliseconds as visual feedback.
 * The list passed to the constructor is stored as the same object and is not copied.
 */
package nortabex.id.pasarmerchant.Bungkus.AdapterBungkus;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import nortabex.id.pasarmerchant.Bungkus.ModelBungkus.ModelListJadwalOperasionalBungkus;
import nortabex.id.pasarmerchant.R;

import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

public class PengaturanListJamOperasionalAdapter extends RecyclerView.Adapter<PengaturanListJamOperasionalAdapter.ViewHolder> {
    private Context mContext;
    private ArrayList<ModelListJadwalOperasionalBungkus> dataModel;
    public static String[] kategori;
    private OnItemClickListener mListener;
    public interface OnItemClickListener{
        void onItemClick(int position);
    }

    public void setOnItemClickListener(PengaturanListJamOperasionalAdapter.OnItemClickListener listener){
        mListener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private TextView  tv_nama, tv_open, tv_close, tv_strip;
        /**
         * This image view is declared but never looked up, so no row uses it.
         */
        private RoundedImageView iv_foto_dagangan;
        private RelativeLayout rl_layout_adapter;

        public ViewHolder(View itemView){
            super(itemView);
            // This row layout gets the selected state that briefly highlights a tapped row.
            rl_layout_adapter=itemView.findViewById(R.id.rl_adapter_pengaturan_list_jadwal_operasional);
            tv_nama = itemView.findViewById(R.id.tv_nama);
            tv_open = itemView.findViewById(R.id.tv_open);
            tv_close = itemView.findViewById(R.id.tv_close);
            tv_strip = itemView.findViewById(R.id.tv_strip);

            // The listener runs before the highlight. No highlight happens when no listener is set
            // or when the position is NO_POSITION.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(mListener != null){
                        int position = getAdapterPosition();
                        if(position !=RecyclerView.NO_POSITION){
                            mListener.onItemClick(position);

                            // briefly highlight the clicked row
                            rl_layout_adapter.setSelected(true);
                            // new Handler() binds to the looper of the current thread, which is
                            // the main thread for click callbacks. The selected state is cleared
                            // 50 ms later on that thread.
                            final Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    rl_layout_adapter.setSelected(false);
                                }
                            }, 50);
                        }
                    }
                }
            });
        }
    }

    public PengaturanListJamOperasionalAdapter(Context context, ArrayList<ModelListJadwalOperasionalBungkus> data){
        this.mContext = context;
        this.dataModel = data;
    }

    @NonNull
    @Override
    public PengaturanListJamOperasionalAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.adapter_pengaturan_list_jadwal_operasional,parent,false);
        return new PengaturanListJamOperasionalAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PengaturanListJamOperasionalAdapter.ViewHolder holder, int position) {
        // day fills tv_nama. open and close must not be null, because equals is called on both.
        // The string "null" is handled as a value of its own below.
        String nama = dataModel.get(position).getDay();
        String open = dataModel.get(position).getOpen();
        String close = dataModel.get(position).getClose();

        holder.tv_nama.setText(nama);

        // Open time rules, where the first match wins: "Belum diatur" means not set, empty means
        // closed (Tutup), "00:00" with "23:59" means open 24 hours, "null" in both means not set,
        // and anything else is shown as the time, with the dash between the times.
        if ((open.equals("Belum diatur"))){
            holder.tv_open.setText("");
            holder.tv_strip.setText("Belum diatur");
        }else if (open.isEmpty()){
            holder.tv_strip.setText("Tutup");
            holder.tv_open.setText("");
        }else if (open.equals("00:00") && close.equals("23:59")){
            holder.tv_strip.setText("Buka 24 Jam");
            holder.tv_open.setText("");
        }else if (open.equals("null") && close.equals("null")){
            holder.tv_strip.setText("Belum diatur");
            holder.tv_open.setText("");
        }else {
            holder.tv_strip.setText(" - ");
            holder.tv_open.setText(open);
        }

        // Runs after the open chain. In every branch except the last it sets tv_strip again, so
        // its label replaces the one set above. For example, open "08:00" with close "17:00" goes
        // to both else branches and shows "08:00", " - ", "17:00". Open "00:00" with close "23:59"
        // clears both times and shows "Buka 24 Jam".
        if ((close.equals("Belum diatur"))){
            holder.tv_close.setText("");
            holder.tv_strip.setText("Belum diatur");
        }else if (close.isEmpty()){
            holder.tv_strip.setText("Tutup");
            holder.tv_close.setText("");
        }else if (open.equals("00:00") && close.equals("23:59")){
            holder.tv_strip.setText("Buka 24 Jam");
            holder.tv_close.setText("");
        }else if (open.equals("null") && close.equals("null")){
            holder.tv_strip.setText("Belum diatur");
            holder.tv_close.setText("");
        }else {
            holder.tv_close.setText(close);
        }

    }

    @Override
    public int getItemCount() {
        // The row count follows the current size of the shared list.
        return dataModel.size();
    }


}
