/*
 * Feeds the dashboard image slider a fixed set of four guide pages. The slider asks getCount for
 * the page total, creates holders through onCreateViewHolder, then fills each one in
 * onBindViewHolder with a caption holding its index and one drawable loaded through Glide. The
 * holder looks up the image and text views once, so binding does no view lookups.
 */
package nortabex.id.pasarmerchant;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.smarteist.autoimageslider.SliderViewAdapter;

public class AdapterSliderDashboard extends SliderViewAdapter<AdapterSliderDashboard.SliderAdapterVH> {
    private Context context;

    public AdapterSliderDashboard(Context context) {
        this.context = context;
    }

    @Override
    public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
        // With a null root, the layout root gets no layout params from the parent at inflate time.
        return new SliderAdapterVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_dashboard, null));
    }

    @Override
    public void onBindViewHolder(SliderAdapterVH viewHolder, int position) {
        viewHolder.textViewDescription.setText("This is slider item " + position);
        // Positions 0 to 2 each pick their own drawable. Any other position goes to the default,
        // which with a count of 4 is only position 3.
        switch (position) {
            case 0:
                Glide.with(viewHolder.itemView).load(R.drawable.img_panduan_pasar).into(viewHolder.imageViewBackground);
                return;
            case 1:
                Glide.with(viewHolder.itemView).load(R.drawable.img_panduan_bungkus).into(viewHolder.imageViewBackground);
                return;
            case 2:
                Glide.with(viewHolder.itemView).load(R.drawable.img_panduan_bingkis).into(viewHolder.imageViewBackground);
                return;
            default:
                Glide.with(viewHolder.itemView).load(R.drawable.img_panduan_nusakita).into(viewHolder.imageViewBackground);
                return;
        }
    }

    @Override
    public int getCount() {
        // Fixed page count. It must stay in step with the cases in onBindViewHolder.
        return 4;
    }

    class SliderAdapterVH extends SliderViewAdapter.ViewHolder {
        ImageView imageViewBackground;
        TextView textViewDescription;
        View itemView;

        public SliderAdapterVH(View itemView) {
            super(itemView);
            this.imageViewBackground = itemView.findViewById(R.id.iv_image);
            this.textViewDescription = itemView.findViewById(R.id.tv_auto);
            this.itemView = itemView;
        }
    }
}
