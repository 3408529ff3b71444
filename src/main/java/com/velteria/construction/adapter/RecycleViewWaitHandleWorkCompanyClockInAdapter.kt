/*
 * Lists Clock entries through cn.lemon's RecyclerAdapter, whose data list supplies each row.
 * Tapping a row opens WaitHandleAdminClockInRecordActivity for that clock. Holder inflates
 * item_wait_handle_admin_clock_in and handles the tap. onBindViewHolder first lets the base class
 * bind, then fills the date, the AM/PM time, the licence, the construction-phase badge and the
 * user name.
 */
package com.velteria.construction.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.lemon.view.adapter.BaseViewHolder
import cn.lemon.view.adapter.RecyclerAdapter
import com.velteria.construction.R
import com.velteria.construction.activity.WaitHandleAdminClockInRecordActivity
import com.velteria.construction.bean.Clock
import com.velteria.construction.utils.CommonUtil
import com.tencent.mm.opensdk.utils.Log

class RecycleViewWaitHandleWorkCompanyClockInAdapter(context: Context) : RecyclerAdapter<Clock>(context) {
     inner class Holder(viewGroup: ViewGroup) : BaseViewHolder<Clock>(viewGroup, R.layout.item_wait_handle_admin_clock_in) {
        override fun onItemViewClick(data: Clock?) {
            super.onItemViewClick(data)
            // Starts the record screen from the adapter's context and passes clockId under the key
            // "clockID". data must be non-null, or !! throws.
            this@RecycleViewWaitHandleWorkCompanyClockInAdapter.context.startActivity(Intent(this@RecycleViewWaitHandleWorkCompanyClockInAdapter.context, WaitHandleAdminClockInRecordActivity::class.java).apply {
                putExtra("clockID", data!!.clockId)
            })
        }
    }

    /**
     * parent must be non-null; every view type gets the same Holder.
     */
    override fun onCreateBaseViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<Clock> = Holder(parent!!)

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: BaseViewHolder<Clock>, position: Int) {
        super.onBindViewHolder(holder, position)
        // Only Holder instances are filled here; any other holder keeps just what super bound.
        if (holder is Holder) {
            holder.itemView.apply {
                findViewById<TextView>(R.id.tv_month_day).text = CommonUtil.getYearMothDay(data[position].createTime)

                // The prefix comes from comparing CommonUtil's hour value with 12. For example, 13
                // gives "PM" while 12 or less gives "AM". The hour-minute text is appended after
                // the prefix unchanged.
                findViewById<TextView>(R.id.tv_time).text = if (CommonUtil.getHour(CommonUtil.getHourMinute(data[position].createTime)) > 12)
                "PM ${CommonUtil.getHourMinute(data[position].createTime)}"
            else
                "AM ${CommonUtil.getHourMinute(data[position].createTime)}"

            findViewById<TextView>(R.id.tv_project_name).text = data[position].licence

            // Maps each clockNode code to a construction-phase label. An unknown code sets an
            // empty label, so a recycled row never keeps the previous entry's phase.
            findViewById<TextView>(R.id.tv_project_type).text =
                            when (data[position].clockNode) {
                                "PREPARE" -> "施工准备期"
                                "START" -> "施工开始期"
                                "CARRY_OUT" -> "施工开展期"
                                "DELAY" -> "施工延续期"
                                "PUBLICITY" -> "施工公示期"
                                "FINISH" -> "施工结束期"
                                else -> ""
                            }
                Log.e("TAG", ">>1>>>${data[position].licence}")
                // Both branches set text color and background, so a recycled row cannot carry the
                // grey FINISH style onto another phase, or the orange style onto FINISH.
                if (data[position].clockNode == "FINISH") {
                    findViewById<TextView>(R.id.tv_project_type).apply {
                        findViewById<TextView>(R.id.tv_project_type).setTextColor(ContextCompat.getColor(context, R.color.main_grey))
                        findViewById<TextView>(R.id.tv_project_type).setBackgroundResource(R.drawable.shape_admin_wait_handle_bg)
                    }
                } else {
                    findViewById<TextView>(R.id.tv_project_type).apply {
                        setBackgroundResource(R.drawable.shape_admin_wait_handle_clock_in_project_type)
                        findViewById<TextView>(R.id.tv_project_type).setTextColor(ContextCompat.getColor(context, R.color.main_orange))
                    }
                }
                findViewById<TextView>(R.id.tv_name).text = data[position].userName
                findViewById<TextView>(R.id.tv_name).visibility = if (position == 0) View.VISIBLE else View.VISIBLE
            }
        }
    }

}
