/*
 * Shows gift exchange records as clickable rows of the item_integral_info layout. Every bind reads
 * the list given at construction by position, and getItemCount reports its size, so the caller
 * must notify the adapter after changing that list. Each row's holder is its own click handler and
 * passes taps to the listener set through setOnKotlinItemClickListener, or does nothing when none
 * is set.
 */
package com.velteria.construction.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.velteria.construction.R
import com.velteria.construction.bean.WaitHandleCitizenGiftExchangeData
import com.velteria.construction.utils.CommonUtil
import kotlinx.android.synthetic.main.item_integral_info.view.*

import java.util.ArrayList

class RecycleViewGiftExchangeListAdapter(
        private var mContext: Context?,
        private var mList: ArrayList<WaitHandleCitizenGiftExchangeData>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var itemClickListener: IKotlinItemClickListener? = null

    private val NORMAL_TYPE = 1
    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * There is one view type, so onCreateViewHolder never looks at viewType.
     */
    override fun getItemViewType(position: Int): Int {
        return NORMAL_TYPE
    }


    inner class NormalHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        override fun onClick(v: View?) {
            if (itemClickListener != null) {
                // adapterPosition is read at click time, so it follows moves made after binding
                // and may be RecyclerView.NO_POSITION while the row is being removed.
                itemClickListener!!.onItemClickListener(itemView, adapterPosition, this)
            }
        }

        init {
            itemView.setOnClickListener(this)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return NormalHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_integral_info, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemView.run {
            // Parses exchangeDate with the full timestamp pattern and re-renders it as month and
            // day only, dropping year and time.
            tv_date.text = CommonUtil.getFormatDate("yyyy-MM-dd HH:mm:ss", "MM月dd日", mList[position].exchangeDate)
            // If getHour gives 12 or more the prefix is PM, otherwise AM; the hour-minute text
            // follows unchanged, so an hour of 15 still shows as 15 after PM.
            tv_time.text = if (CommonUtil.getHour(CommonUtil.getHourMinute(mList[position].exchangeDate)) >= 12) {
                "PM " + CommonUtil.getHourMinute(mList[position].exchangeDate)
            } else {
                "AM " + CommonUtil.getHourMinute(mList[position].exchangeDate)
            }
            tv_gift_name.text = mList[position].name
            tv_gift_location.text = mList[position].receiveArea
            // Known status codes map to fixed labels; any other value, null included, leaves the
            // status text empty.
            tv_gift_status.text = when (mList[position].exchangeStatus) {
                "ACCEPT" -> "同意"
                "REJECT" -> "驳回"
                "APPROVAL" -> "待确认"
                else -> ""
            }
        }
    }


    fun setOnKotlinItemClickListener(itemClickListener: IKotlinItemClickListener) {
        this.itemClickListener = itemClickListener
    }

}
