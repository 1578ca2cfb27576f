/*
 * Shows ModelCalonDriver entries in a RecyclerView, with one adapter_driver_baru row per entry
 * showing the name and phone, and reports row taps by position. The listener is kept in mListener
 * by the OnItemClickListener method and read by each ViewHolder's click handler at tap time.
 * Because of that, it can be set after rows already exist. Taps made before a listener is set are
 * ignored.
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

import com.example.nusakitabaru.Model.ModelCalonDriver

class AdapterSearchDriver (
    private val mContext: Context,
    dataModelSearchDriver: List<ModelCalonDriver>
) : RecyclerView.Adapter<AdapterSearchDriver.ViewHolder>() {
    private val dataModelSearchDriver: List<ModelCalonDriver> = dataModelSearchDriver
    var mListener: OnItemClickListener? = null

    /**
     * This method shares its name with the interface. Calling it again replaces the earlier
     * listener.
     */
    fun OnItemClickListener(listener: OnItemClickListener) {
        mListener = listener
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var tv_nama: TextView
        lateinit var tv_phone: TextView

        init {
            tv_nama = itemView.findViewById(R.id.tv_nama)
            tv_phone = itemView.findViewById(R.id.tv_no_telp)
            itemView.setOnClickListener {
                if (mListener != null) {
                    // adapterPosition is NO_POSITION while a row is being removed or has not been
                    // laid out yet, so such taps are dropped instead of being passed on as -1.
                    val position = adapterPosition
                    if (position != RecyclerView.NO_POSITION) {
                        mListener!!.onItemClick(position)
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // This switches vector drawables from resources on for the whole app, and it runs again
        // for every new row.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        val v: View = LayoutInflater.from(mContext).inflate(R.layout.adapter_driver_baru, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val modelDriver: ModelCalonDriver = dataModelSearchDriver[position]
        val driver_name = modelDriver.driver_name
        val phone_num = modelDriver.phone_num

        holder.tv_nama?.text = driver_name
        // A literal 0 is put in front of the stored number, so a phone_num of 81234 shows as
        // "081234".
        holder.tv_phone?.text = "0$phone_num"
    }

    override fun getItemCount(): Int {
        return dataModelSearchDriver.size
    }
}
