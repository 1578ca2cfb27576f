/*
 * Shows a list of ModelAtribut entries as RecyclerView rows built from the adapter_driver_baru
 * layout, with each row showing a name and a phone number prefixed with "0". Tapping a row sends
 * its current adapter position to the listener registered through OnItemClickListener(listener).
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

import com.example.nusakitabaru.Model.ModelAtribut

class AdapterAtribut(private val mContext: Context, private val dataModelSearchDriver: List<ModelAtribut>) :
        RecyclerView.Adapter<AdapterAtribut.ViewHolder>() {

    lateinit var mListener: OnItemClickListener

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    /**
     * Must be called before the first row click, because mListener is lateinit and reading it
     * unset throws UninitializedPropertyAccessException.
     */
    fun OnItemClickListener(listener: OnItemClickListener) {
        mListener = listener
    }

        /**
         * Each new holder switches on AppCompat's process-wide vector-from-resources flag before
         * inflating; attachToRoot is false because RecyclerView attaches the row itself.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
            val l = LayoutInflater.from(mContext).inflate(R.layout.adapter_driver_baru, parent, false)
            return ViewHolder(l)
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            lateinit var tv_nama: TextView
            lateinit var tv_phone: TextView

            init {
                tv_nama = itemView.findViewById(R.id.tv_nama)
                tv_phone = itemView.findViewById(R.id.tv_no_telp)

                itemView.setOnClickListener {
                    if (mListener != null) {
                        val position = adapterPosition
                        // adapterPosition is NO_POSITION while the holder is being removed or its
                        // data change is not yet laid out, so such taps are dropped instead of
                        // reporting -1.
                        if (position != RecyclerView.NO_POSITION) {
                            mListener.onItemClick(position)
                        }
                    }
                }
            }
        }

    override fun getItemCount(): Int {
        return dataModelSearchDriver.size

    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val modelSearchDriver = dataModelSearchDriver[position]
        val driver_name = modelSearchDriver.driver_name
        val phone_num = modelSearchDriver.phone_num
        holder.tv_nama.text = driver_name
        // The stored number is shown with a "0" prefix, e.g. phone_num "8123" displays as "08123".
        holder.tv_phone.text = "0"+phone_num
    }

    }
