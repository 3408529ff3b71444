/*
 * Shows each DepartmentData name as a single text row and holds the constructor's list by
 * reference. Row taps go to the listener set through setOnKotlinItemClickListener, along with the
 * row view, position and holder.
 */
package com.velteria.construction.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.velteria.construction.R
import com.velteria.construction.bean.DepartmentData

class RecycleViewPopupDepartmentAdapter(
    context: Context?,
    list: ArrayList<DepartmentData>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Replaced in init by the caller's list, not a copy, so the caller must notify this adapter
     * after changing it.
     */
    private var mList: ArrayList<DepartmentData> = arrayListOf()
    private var mContext: Context? = null
    private val NORMAL_TYPE = 1
    init {
        mList = list
        mContext = context
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return NormalHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_department, parent, false))
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun getItemViewType(position: Int): Int {
        return NORMAL_TYPE
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holderView = holder.itemView
        // Only the name is bound, and nothing else in the row changes between items.
        holderView.findViewById<TextView>(R.id.tv_department_name).text = mList[position].name
    }

    private var itemClickListener: IKotlinItemClickListener? = null
    fun setOnKotlinItemClickListener(itemClickListener: IKotlinItemClickListener) {
        this.itemClickListener = itemClickListener
    }

    inner class NormalHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        /**
         * Nothing happens on a tap until a listener has been set.
         */
        override fun onClick(v: View?) {
            itemClickListener?.onItemClickListener(itemView, adapterPosition, this)
        }

        init {
            itemView.setOnClickListener(this)
        }
    }
}
