/*
 * Shows a list of ModelCalonDriver records in a RecyclerView, one row per list entry, with the
 * driver's name, a phone number prefixed with "0" and a payment status badge chosen from the
 * ispaid flag. onCreateViewHolder inflates adapter_driver_disetujui, and each holder looks up its
 * four views once. onBindViewHolder then refills those views for every position it is given. Row
 * taps go from the holder to whichever OnItemClickListener was last passed to
 * setOnItemClickListener.
 */
package com.example.nusakitabaru.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatDelegate
import androidx.recyclerview.widget.RecyclerView

import nortabex.id.pasarmerchant.R
import nortabex.id.pasarmerchant.nusakitabaru.Korkot.DetailDriverActivity

import com.example.nusakitabaru.Model.ModelCalonDriver

class AdapterDriverDisetujui(private val mContext: Context, private val mExampleList: List<ModelCalonDriver>) : RecyclerView.Adapter<AdapterDriverDisetujui.ExampleViewHolder>(){
    val VIEW_ITEM_TYPE = 0
    val VIEW_LOADING_TYPE = 1
    internal var lastVisibleItem: Int = 0
    internal var totalItemCount: Int = 0
    internal var visibleTreshold = 5
    internal var loadMore: ModelCalonDriver? = null
    internal var isLoading: Boolean = false
    /**
     * Null until setOnItemClickListener is called, and it can be set back to null; while it is
     * null, row taps do nothing.
     */
    private var mListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        mListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExampleViewHolder {
        // This is a process-wide AppCompat switch for loading vector drawables from resources, so
        // setting it on every holder creation only repeats the same true value.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        val v = LayoutInflater.from(mContext).inflate(R.layout.adapter_driver_disetujui, parent, false)
        return ExampleViewHolder(v)
    }

    override fun getItemCount(): Int {
        return mExampleList.size
    }

    override fun onBindViewHolder(holder: ExampleViewHolder, position: Int) {
        val data = mExampleList[position]
        data.id
        val nama_korkot: String? = data.driver_name
        // The stored number gets a leading zero for display, so a phone_num of 81234 is shown as
        // "081234".
        val no_telp: String? = "0" + data.phone_num
        val paid: String? = data.ispaid
        holder.tv_name.setText(nama_korkot)
        holder.tv_no_telp.setText(no_telp)

        // Matching is exact string equality, so "2" gives the status_sudah badge, "1" gives
        // status_belum, and null, "02" or " 2" all fall to the last branch.
        if (paid == "2" ){
            holder.rl_status_pembayaran.setBackgroundResource(R.drawable.status_sudah)
            holder.tv_status_pembayaran.setText("Sudah Lunas")
        } else if (paid == "1") {
            holder.rl_status_pembayaran.setBackgroundResource(R.drawable.status_belum)
            holder.tv_status_pembayaran.setText("Belum Lunas")
        } else {
            // An unknown flag shows no status text, also in a recycled row.
            holder.rl_status_pembayaran.setBackgroundResource(R.drawable.code)
            holder.tv_status_pembayaran.setText("")
        }
    }

    inner class ExampleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv_name: TextView
        lateinit var activity: DetailDriverActivity
        var tv_no_telp: TextView
        lateinit var rl_status_pembayaran: RelativeLayout
        lateinit var tv_status_pembayaran: TextView

        init {
            tv_name = itemView.findViewById(R.id.tv_nama)
            tv_no_telp = itemView.findViewById(R.id.tv_no_telp)
            rl_status_pembayaran = itemView.findViewById(R.id.bg_status)
            tv_status_pembayaran = itemView.findViewById(R.id.tv_status)

            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (mListener != null) {
                        // The position is read when the tap happens, not captured at bind time, so
                        // rows that moved after binding still report their current index;
                        // NO_POSITION, seen while a row is being removed or a layout is pending,
                        // is skipped.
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
