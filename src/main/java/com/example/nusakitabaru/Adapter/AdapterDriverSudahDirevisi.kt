/*
 * Lists ModelCalonDriver records in a RecyclerView, each row inflated from adapter_driver_baru and
 * showing only the driver name and a phone number with a leading "0". The holder finds its two
 * TextViews once in init, and onBindViewHolder refills them for each position. Taps are forwarded
 * to the OnItemClickListener held in mListener, using the row's position at the moment of the tap.
 */
package com.example.nusakitabaru.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AppCompatDelegate
import androidx.recyclerview.widget.RecyclerView

import nortabex.id.pasarmerchant.R
import nortabex.id.pasarmerchant.nusakitabaru.Korkot.DetailDriverActivity

import com.example.nusakitabaru.Model.ModelCalonDriver

class AdapterDriverSudahDirevisi(private val mContext: Context, private val mExampleList: List<ModelCalonDriver>) : RecyclerView.Adapter<AdapterDriverSudahDirevisi.ExampleViewHolder>(){
    val VIEW_ITEM_TYPE = 0
    val VIEW_LOADING_TYPE = 1
    internal var lastVisibleItem: Int = 0
    internal var totalItemCount: Int = 0
    internal var visibleTreshold = 5
    internal var loadMore: ModelCalonDriver? = null
    internal var isLoading: Boolean = false
    /**
     * Stays null until a listener is set, and null can be passed again later; while it is null,
     * the click handler returns without doing anything.
     */
    private var mListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        mListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExampleViewHolder {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        // This adapter inflates the same row layout as AdapterPasukanKorkot, so the view ids
        // tv_nama and tv_no_telp must exist in adapter_driver_baru.
        val v = LayoutInflater.from(mContext).inflate(R.layout.adapter_driver_baru, parent, false)
        return ExampleViewHolder(v)
    }

    override fun getItemCount(): Int {
        return mExampleList.size
    }

    override fun onBindViewHolder(holder: ExampleViewHolder, position: Int) {
        val data = mExampleList[position]
        data.id
        val nama_korkot: String? = data.driver_name
        // A zero is prepended for display, so a stored phone_num of 81234 appears as "081234"; no
        // payment status is bound in this list.
        val no_telp: String? = "0" + data.phone_num
        holder.tv_name.setText(nama_korkot)
        holder.tv_no_telp.setText(no_telp)


    }

    inner class ExampleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv_name: TextView
        lateinit var activity: DetailDriverActivity
        var tv_no_telp: TextView

        init {
            tv_name = itemView.findViewById(R.id.tv_nama)
            tv_no_telp = itemView.findViewById(R.id.tv_no_telp)

            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (mListener != null) {
                        // This is the holder's live adapter position, so inserts or removals after
                        // binding are accounted for, and a row in the middle of removal
                        // (NO_POSITION) is not reported.
                        val position = adapterPosition
                        if (position != RecyclerView.NO_POSITION) {
                            mListener!!.onItemClick(position)
                        }
                    }
                }
            })
        }
    }

}
