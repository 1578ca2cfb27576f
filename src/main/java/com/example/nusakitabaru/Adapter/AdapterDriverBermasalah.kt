/*
 * Binds a list of ModelCalonDriver entries to RecyclerView rows from the adapter_driver_baru
 * layout, with each row showing a driver name and a phone number prefixed with "0". Tapping a row
 * reports the holder's current adapter position to the listener, which is set by passing a
 * DriverBermasalahFragment to setOnItemClickListener. Reported positions index the same list that
 * onBindViewHolder reads.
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
import nortabex.id.pasarmerchant.nusakitabaru.Korkot.DriverBermasalahFragment

import com.example.nusakitabaru.Model.ModelCalonDriver

class AdapterDriverBermasalah(
    private val mContext: Context,

    private val mExampleList: List<ModelCalonDriver>
) : RecyclerView.Adapter<AdapterDriverBermasalah.ExampleViewHolder>() {

    val VIEW_ITEM_TYPE = 0
    private lateinit var mListener: OnItemClickListener
    internal var lastVisibleItem: Int = 0
    internal var totalItemCount: Int = 0
    internal var visibleTreshold: Int = 5
    internal var isLoading: Boolean = false

    internal var loadMore: ModelCalonDriver? = null

    val VIEW_LOADING_TYPE = 1

    /**
     * The fragment is cast to OnItemClickListener, so it must implement that interface or a
     * ClassCastException is thrown. This must be called before any row is tapped, because
     * mListener is lateinit and private, and this method is its only setter.
     */
    fun setOnItemClickListener(listener: DriverBermasalahFragment) {
        mListener = listener as OnItemClickListener
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    /**
     * viewType is not read, so all rows share one layout and holder type; the AppCompat vector
     * flag is process-wide and is set again for each holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExampleViewHolder {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        val l =
            LayoutInflater.from(mContext).inflate(R.layout.adapter_driver_baru, parent, false)
        return ExampleViewHolder(l)
    }

    inner class ExampleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var activity: DetailDriverActivity
        /**
         * Both views are found once per holder at construction and then reused on each bind.
         */
        var tv_name: TextView = itemView.findViewById(R.id.tv_nama)
        var tv_no_telp: TextView = itemView.findViewById(R.id.tv_no_telp)

        init {
            itemView.setOnClickListener {
                if (mListener != null) {
                    val position = adapterPosition
                    // Holders without a current adapter position, such as a row in the middle of
                    // removal, do not report a click, so the listener never receives -1.
                    if (position != RecyclerView.NO_POSITION) {
                        mListener.onItemClick(position)
                    }
                }
            }

        }
    }

    override fun getItemCount(): Int {
        return mExampleList.size
    }

    override fun onBindViewHolder(holder: ExampleViewHolder, position: Int) {
        val data = mExampleList[position]
        val driver_name = data.driver_name
        val no_telp = data.phone_num
        val a = "0"
        holder.tv_name.text = driver_name
        // The phone number is displayed with a leading "0", e.g. phone_num "8123" shows as
        // "08123".
        holder.tv_no_telp.text = a + no_telp
    }

}
