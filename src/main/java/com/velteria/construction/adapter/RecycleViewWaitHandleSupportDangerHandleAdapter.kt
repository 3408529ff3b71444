/*
 * Binds a list of DangerData records into RecyclerView cards, one card per element, all inflated
 * from item_wait_handle_citizen_proposal. NormalHolder passes each card's click to an optional
 * IKotlinItemClickListener, which callers set through setOnKotlinItemClickListener.
 * onBindViewHolder fills the picture, the text fields, a row of street tags and a colored status
 * label. mList is read on every bind, so changes to it appear only after the caller notifies the
 * adapter through the usual RecyclerView calls.
 */
package com.velteria.construction.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.velteria.construction.R
import com.velteria.construction.bean.DangerData
import com.velteria.construction.others.RoundedCornersTransform

class RecycleViewWaitHandleSupportDangerHandleAdapter(private var mContext: Context?, private var mList: ArrayList<DangerData>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The one view type in use; getItemViewType returns it for every position.
     */
    private val NORMAL_TYPE = 1
    /**
     * Stays null until setOnKotlinItemClickListener runs; clicks before that are ignored through
     * the safe call.
     */
    private var itemClickListener: IKotlinItemClickListener? = null

    inner class NormalHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!), View.OnClickListener {
        override fun onClick(v: View?) {
            // adapterPosition is RecyclerView.NO_POSITION (-1) when the item was removed before
            // the click is handled, so a listener that indexes the list needs to check it first.
            itemClickListener?.onItemClickListener(itemView, adapterPosition, this)
        }

        init {
            // Registering in init gives every holder its listener once at creation, and recycled
            // holders keep it.
            this.itemView.setOnClickListener(this)
        }
    }

    fun setOnKotlinItemClickListener(itemClickListener: IKotlinItemClickListener) {
        this.itemClickListener = itemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // Both branches inflate the same layout, so viewType never changes how a card looks.
            NORMAL_TYPE -> NormalHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.item_wait_handle_citizen_proposal, parent, false)
            )
            else -> NormalHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.item_wait_handle_citizen_proposal, parent, false)
            )
        }
    }

    override fun getItemCount(): Int = mList.size


    override fun getItemViewType(position: Int): Int {
        return when (position) {
            else -> NORMAL_TYPE
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemView.apply {
            // A fresh transform and options object are built on each bind; the four corner flags
            // go to RoundedCornersTransform exactly as written.
            val roundedCorners = RoundedCornersTransform(context, 12F)
            roundedCorners.setNeedCorner(true, false, true, false)
            val options = RequestOptions().transform(roundedCorners)
            // Glide ties the request to the card's context and replaces any earlier load into this
            // ImageView, so a recycled card does not later show the previous item's picture.
            Glide.with(context).load(mList[position].imageUrl).apply(options).into(findViewById<ImageView>(R.id.iv_proposal_bg))
            findViewById<TextView>(R.id.tv_project_name).text = mList[position].licence
            findViewById<TextView>(R.id.tv_company).text = mList[position].companyName
            // createTime is shown exactly as stored, with no reformatting.
            findViewById<TextView>(R.id.tv_time).text = mList[position].createTime
            // Clears tags added by an earlier bind of this recycled view; without it tags from
            // different items would pile up in one row.
            findViewById<LinearLayout>(R.id.ll_street).removeAllViews()
            val streetNames = mList[position].streetName.split(",")
            // Caps the row at four tags (indices 0..3). For "A,B,C,D,E" the size is 5, so
            // lastIndex is 3 and E is dropped. For "A,B" lastIndex is 1 and both show. A value
            // with no comma gives one tag.
            var lastIndex = if (streetNames.size > 3) 3 else streetNames.size - 1
            for (i in 0..lastIndex) {
                val textView = TextView(context)
                val myGrad = GradientDrawable()
                myGrad.cornerRadius = 8F
                myGrad.setStroke(1, Color.parseColor("#84878c"))
                textView.background = myGrad
                textView.text = streetNames[i]
                textView.textSize = 22F
                textView.setTextColor(Color.parseColor("#84878c"))
                textView.setPadding(12, 6, 12, 6)
                val layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT)
                if (i != 0) {
                    // Only tags after the first get the 22-pixel left margin, so the row starts
                    // flush and the gaps fall between tags.
                    layoutParams.setMargins(22, 0, 0, 0)
                }
                textView.layoutParams = layoutParams
                findViewById<LinearLayout>(R.id.ll_street).addView(textView)
            }
            // Each matched status sets both text and background. Any other status sets neither, so
            // the label keeps what the layout or an earlier bind left. mContext must be non-null
            // here, since !! throws otherwise.
            when (mList[position].dangerStatus) {
                "RECTIFIED" -> {//已整改
                    findViewById<TextView>(R.id.tv_danger_state).apply {
                        text = "已整改,待核销"
                        background = ContextCompat.getDrawable(mContext!!, R.drawable.shape_danger_info_item_state_green)
                    }
                }
                "REJECTED" -> {//驳回
                    findViewById<TextView>(R.id.tv_danger_state).apply {
                        text = "驳回"
                        background = ContextCompat.getDrawable(mContext!!, R.drawable.shape_danger_info_item_state_gary)
                    }
                }
                "PROVING" -> {//待核实
                    findViewById<TextView>(R.id.tv_danger_state).apply {
                        text = "待核实"
                        background = ContextCompat.getDrawable(mContext!!, R.drawable.shape_integral_info_item_state)
                    }
                }
                "COMPLETED" -> {//完结
                    findViewById<TextView>(R.id.tv_danger_state).apply {
                        text = "完结"
                        background = ContextCompat.getDrawable(mContext!!, R.drawable.shape_danger_info_item_state_gary)
                    }
                }
                "WAIT_REORGANIZE" -> {//待整改
                    findViewById<TextView>(R.id.tv_danger_state).apply {
                        text = "待整改"
                        background = ContextCompat.getDrawable(mContext!!, R.drawable.shape_danger_info_item_state_orange)
                    }
                }
            }

        }
    }
}
