/*
 * Binds a list of ModelCalonDriver entries to RecyclerView rows from the adapter_driver_baru
 * layout, showing each driver's name and phone number with a leading "0". A row tap passes the
 * holder's current adapter position to the listener that a CalonDriverFragment provides through
 * setOnItemClickListener. The list is read by index in onBindViewHolder, so positions reported to
 * the listener index the same list.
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
import nortabex.id.pasarmerchant.nusakitabaru.Korkot.CalonDriverFragment
import nortabex.id.pasarmerchant.nusakitabaru.Korkot.DetailDriverActivity

import com.example.nusakitabaru.Model.ModelCalonDriver

class AdapterDriverBaru(
    private val mContext: Context,
    private val mExampleList: List<ModelCalonDriver>
) : RecyclerView.Adapter<AdapterDriverBaru.ExampleViewHolder>() {

    val VIEW_ITEM_TYPE = 0
    lateinit var mListener: OnItemClickListener
    internal var lastVisibleItem: Int = 0
    internal var totalItemCount: Int = 0
    internal var visibleTreshold: Int = 5
    internal var isLoading: Boolean = false

    internal var loadMore: ModelCalonDriver? = null

    val VIEW_LOADING_TYPE = 1

    /**
     * Only a CalonDriverFragment is accepted, and it is cast to OnItemClickListener, so that
     * fragment must implement the interface or a ClassCastException is thrown. It must run before
     * the first click, because mListener is lateinit.
     */
    fun setOnItemClickListener(listener: CalonDriverFragment) {
        mListener = listener as OnItemClickListener
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    /**
     * viewType is not read, so every row gets the same layout and holder type; the vector flag is
     * set globally on each call.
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
         * The views are looked up once when the holder is built and reused on every rebind.
         */
        var tv_name: TextView = itemView.findViewById(R.id.tv_nama)
        var tv_no_telp: TextView = itemView.findViewById(R.id.tv_no_telp)

        init {
            itemView.setOnClickListener {
                if (mListener != null) {
                    val position = adapterPosition
                    // Taps on a holder with no current adapter position, such as one being
                    // removed, are ignored rather than reported as -1.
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
        val id = data.id
        val driver_name = data.driver_name
        val no_telp = data.phone_num
        val a = "0"
        holder.tv_name.text = driver_name
        // The number is displayed with "0" in front, e.g. phone_num "8123" becomes "08123".
        holder.tv_no_telp.text = a + no_telp
    }

}
