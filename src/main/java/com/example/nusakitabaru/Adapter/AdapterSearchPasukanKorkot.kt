/*
 * Lists ModelSearchPasukan entries in a RecyclerView. Each row is inflated from adapter_pasukan,
 * and onBindViewHolder copies the entry at the row's position into the name and phone views.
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

import com.example.nusakitabaru.Model.ModelSearchPasukan

class AdapterSearchPasukanKorkot (
    private val mContext: Context,
    dataSearchPasukan: List<ModelSearchPasukan>
) : RecyclerView.Adapter<AdapterSearchPasukanKorkot.ViewHolder>(){

    private val dataSearchPasukan: List<ModelSearchPasukan>
    private var mListener: OnItemClickListener? = null
    fun setOnItemClickListener(listener: OnItemClickListener) {
        mListener = listener
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    init {
        // The list is stored as the same reference. getItemCount and onBindViewHolder both read
        // it, so its size bounds every position that gets bound.
        this.dataSearchPasukan = dataSearchPasukan
    }

    inner class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        var tv_nama: TextView
        var tv_phone: TextView

        init {
            // The views are looked up once per holder using the pangkalan ids from
            // adapter_pasukan, and they are reused on every bind.
            tv_nama = itemView.findViewById(R.id.tv_nama_pangkalan)
            tv_phone = itemView.findViewById(R.id.tv_no_telp_pangkalan)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        val v: View = LayoutInflater.from(mContext).inflate(R.layout.adapter_pasukan, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val modelSearchPasukan: ModelSearchPasukan = dataSearchPasukan[position]
        val first_name = modelSearchPasukan.first_name
        val phone = modelSearchPasukan.phone

        holder.tv_nama?.text = first_name
        // The phone is shown exactly as received, with no leading 0 added as the driver adapter
        // does.
        holder.tv_phone?.text = phone
    }

    override fun getItemCount(): Int {
        return dataSearchPasukan.size
    }

}
