/*
 * Lists gift records in the same item_integral_info rows used for exchanges, filled from
 * createTime, giftName, areaName and status instead. Rows are bound straight from the
 * constructor's list by position, so changes to it need an adapter notify call before they show. A
 * tap on a row reaches the listener set by setOnKotlinItemClickListener through the holder, which
 * registers itself when created.
 */
package com.velteria.construction.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.velteria.construction.R
import com.velteria.construction.bean.GiftListData
import com.velteria.construction.utils.CommonUtil
import kotlinx.android.synthetic.main.item_integral_info.view.*

import java.util.ArrayList

class RecycleViewIntegralInfoAdapter(
        private var mContext: Context?,
        private var mList: ArrayList<GiftListData>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Stays null until setOnKotlinItemClickListener is called, and taps made before then are
     * ignored.
     */
    private var itemClickListener: IKotlinItemClickListener? = null

    private val NORMAL_TYPE = 1
    override fun getItemCount(): Int {
        return mList.size
    }

    override fun getItemViewType(position: Int): Int {
        return NORMAL_TYPE
    }


    inner class NormalHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        override fun onClick(v: View?) {
            if (itemClickListener != null) {
                // Passes the row view, its current adapter position and the holder itself.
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
            // createTime must match the full date-time pattern to be reformatted into month and
            // day.
            tv_date.text = CommonUtil.getFormatDate("yyyy-MM-dd HH:mm:ss", "MM月dd日", mList[position].createTime)
            // The AM or PM choice depends only on whether the parsed hour is at least 12: hour 11
            // gives AM, hour 12 gives PM.
            tv_time.text = if (CommonUtil.getHour(CommonUtil.getHourMinute(mList[position].createTime)) >= 12) {
                "PM " + CommonUtil.getHourMinute(mList[position].createTime)
            } else {
                "AM " + CommonUtil.getHourMinute(mList[position].createTime)
            }
            tv_gift_name.text = mList[position].giftName
            tv_gift_location.text = mList[position].areaName
            // Unknown or null status codes fall through to empty text rather than a label.
            tv_gift_status.text = when (mList[position].status) {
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
