/*
 * Binds Clock records into rows that show the date, an AM or PM prefixed time, the licence, a
 * label for the clock node and the user name, reading from the data list kept by the
 * RecyclerAdapter base class. Tapping a row opens WaitHandleAdminClockInRecordActivity with the
 * record's clockId and isFromMine set to true.
 */
package com.velteria.construction.adapter

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import cn.lemon.view.adapter.BaseViewHolder
import cn.lemon.view.adapter.RecyclerAdapter

import com.velteria.construction.R
import com.velteria.construction.activity.WaitHandleAdminClockInRecordActivity
import com.velteria.construction.bean.Clock
import com.velteria.construction.utils.CommonUtil

class RecycleViewMineClockInAdapter constructor(context: Context) :
    RecyclerAdapter<Clock>(context) {

    override fun onCreateBaseViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<Clock> {
        // Every row uses the same layout, and parent must not be null.
        return Holder(parent!!)
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder<Clock>,
        position: Int
    ) {
        // The base class binds first. The fields below are then set only when the holder is this
        // adapter's Holder.
        super.onBindViewHolder(holder, position)
        if (holder is Holder) {
            val holderView = holder.itemView
            Log.e("TAG", ">>2>>>" + data[position].licence)
            val tv_month_day = holderView.findViewById<TextView>(R.id.tv_month_day)
            tv_month_day.text = CommonUtil.getYearMothDay(data[position].createTime)

            val tv_time = holderView.findViewById<TextView>(R.id.tv_time)
            // Only the prefix depends on the hour: getHour of the formatted time at 12 or more
            // gives "PM ", anything lower gives "AM ", and the time text is appended unchanged.
            tv_time.text = if (CommonUtil.getHour(CommonUtil.getHourMinute(data[position].createTime)) >= 12
            ) "PM" + " " + CommonUtil.getHourMinute(data[position].createTime) else "AM" + " " + CommonUtil.getHourMinute(
                data[position].createTime
            )

            val tv_project_name = holderView.findViewById<TextView>(R.id.tv_project_name)
            tv_project_name.text = data[position].licence

            val tv_project_type = holderView.findViewById<TextView>(R.id.tv_project_type)
            // Six known node values map to fixed labels, and any other value clears the text.
            tv_project_type.text =  when(data[position].clockNode) {
                "PREPARE" -> {
                    "施工准备期"
                }
                "START" -> {
                    "施工开始期"
                }
                "CARRY_OUT" -> {
                    "施工开展期"
                }
                "PUBLICITY" -> {
                    "施工公示期"
                }
                "DELAY" -> {
                    "施工延续期"
                }
                "FINISH" -> {
                    "施工结束期"
                }
                else -> {
                    ""
                }
            }

            holderView.findViewById<TextView>(R.id.tv_name).text = data[position].userName
            // Visibility is set on each bind, so a recycled row always shows the name.
            holderView.findViewById<TextView>(R.id.tv_name).visibility = View.VISIBLE

        }
    }

    inner class Holder constructor(viewGroup: ViewGroup) :
        BaseViewHolder<Clock>(
            viewGroup,
            R.layout.item_wait_handle_admin_clock_in
        ) {

        /**
         * When data is null, the clockId extra is null too. The activity is started from the
         * holder's context.
         */
        override fun onItemViewClick(data: Clock?) {
            super.onItemViewClick(data)
            val intent = Intent(context, WaitHandleAdminClockInRecordActivity::class.java)
            intent.putExtra("clockID", data?.clockId)
            intent.putExtra("isFromMine", true)
            context.startActivity(intent)
        }
    }
}
