/*
 * Lists points history entries in item_integral_record rows. Each row shows the raw createTime
 * text, a label for the entry type and a signed score. Rows are bound straight from the list by
 * position. Taps go through each holder to the listener set by setOnKotlinItemClickListener, if
 * there is one.
 */
package com.velteria.construction.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.velteria.construction.R
import com.velteria.construction.bean.IntegralInfoData
import kotlinx.android.synthetic.main.item_integral_record.view.*

import java.util.ArrayList

class RecycleViewIntegralRecoreAdapter(
        private var mContext: Context?,
        private var mList: ArrayList<IntegralInfoData>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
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
                // The listener is optional, and without one the click is dropped.
                itemClickListener!!.onItemClickListener(itemView, adapterPosition, this)
            }
        }

        init {
            itemView.setOnClickListener(this)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return NormalHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_integral_record, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemView.run {
            // Shown as received, with no date reformatting, unlike the gift lists.
            tv_date.text = mList[position].createTime
            // The same three type codes drive both this label and the sign below, so a new type
            // must be added to both chains or it shows the fallback label and 0.
            tv_type.text = if (mList[position].type == "EXCHANGE_GIFT") {
                "兑换物品"
            } else if (mList[position].type == "DANGER_AWARD") {
                "隐患奖励"
            } else if (mList[position].type == "EXCHANGE_BACK") {
                "兑换物品退回"
            } else {
                "其他"
            }
            // Exchanging a gift deducts points and the other two known types add them: an
            // EXCHANGE_GIFT entry with score 50 shows -50, and a DANGER_AWARD one shows +50.
            // Unknown types show 0 whatever their score.
            tv_integral.text = if (mList[position].type == "EXCHANGE_GIFT") {
                "-" + mList[position].score
            } else if (mList[position].type == "DANGER_AWARD") {
                "+" + mList[position].score
            } else if (mList[position].type == "EXCHANGE_BACK") {
                "+" + mList[position].score
            } else {
                "0"
            }
        }
    }

    fun setOnKotlinItemClickListener(itemClickListener: IKotlinItemClickListener) {
        this.itemClickListener = itemClickListener
    }

}
