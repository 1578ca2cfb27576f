/*
 * Binds ModelCalonDriver records to adapter_driver_baru rows in a RecyclerView, showing the driver
 * name and the phone number exactly as stored, without the "0" prefix the other adapters add. The
 * listener is a lateinit field filled through setOnItemClickListener. Each holder's click handler
 * checks that field before forwarding the tapped row's adapter position.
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

class AdapterPasukanKorkot (private val mContext: Context, private val dataSearchPasukan: List<ModelCalonDriver>) : RecyclerView.Adapter<AdapterPasukanKorkot.ViewHolder>(){
    /**
     * Being lateinit rather than nullable means it cannot be cleared once set, and reading it
     * before setOnItemClickListener would throw, which the click handler guards against.
     */
    private lateinit var mListener: OnItemClickListener

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        mListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        val v = LayoutInflater.from(mContext).inflate(R.layout.adapter_driver_baru, parent, false)
        return ViewHolder(v);
    }

    override fun getItemCount(): Int {
        return dataSearchPasukan.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = dataSearchPasukan[position]
        val nama_pasukan = data.driver_name
        // Unlike the other adapters, the number is bound without a leading zero, so a phone_num of
        // 81234 shows as "81234".
        val no_telp = data.phone_num

        holder.tv_nama.setText(nama_pasukan)
        holder.tv_phone.setText(no_telp)
    }


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv_nama : TextView
        lateinit var activity: DetailDriverActivity
        var tv_phone : TextView

        init {
            tv_nama = itemView.findViewById(R.id.tv_nama)
            tv_phone = itemView.findViewById(R.id.tv_no_telp)

            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Clicks are ignored until a listener has been set
                    if (this@AdapterPasukanKorkot::mListener.isInitialized) {
                        // The position is taken at tap time from the holder, so it stays correct
                        // after the list shifts, and NO_POSITION during a removal or pending
                        // layout is dropped.
                        val position = adapterPosition
                        if (position != RecyclerView.NO_POSITION) {
                            mListener.onItemClick(position)
                        }
                    }
                }
            })
        }

    }


}
