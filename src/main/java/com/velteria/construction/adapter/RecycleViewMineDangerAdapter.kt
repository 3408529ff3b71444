/*
 * Lists DangerData entries as cards: a rounded image loaded by Glide, the licence, company and
 * creation time, a row of up to four street tags built from the comma-separated streetName, and a
 * status label whose text and background follow dangerStatus. The constructor's list is held by
 * reference and read by position on each bind. Row taps are forwarded to the listener given to
 * setOnKotlinItemClickListener. Binding a status needs a non-null context.
 */
package com.velteria.construction.adapter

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

class RecycleViewMineDangerAdapter(
    context: Context?,
    list: ArrayList<DangerData>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Replaced in init by the caller's list itself, so the caller's later changes show here once
     * the adapter is notified.
     */
    private var mList: ArrayList<DangerData> = arrayListOf()
    private var mContext: Context? = null
    private val NORMAL_TYPE = 1
    init {
        mList = list
        mContext = context
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflates item_wait_handle_citizen_proposal for every row, since getItemViewType always
        // returns one type.
        return NormalHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_wait_handle_citizen_proposal, parent, false))
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun getItemViewType(position: Int): Int {
        return NORMAL_TYPE
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holderView = holder.itemView
        val roundedTransform =
            RoundedCornersTransform(
                holderView.context,
                12f
            )
        // Only the first and third corner flags are on, so just those corners are rounded. The
        // transform is rebuilt on every bind.
        roundedTransform.setNeedCorner(true, false, true, false)
        val requestOption =
            RequestOptions().transform(roundedTransform)
        Glide.with(holderView.context).load(mList[position].imageUrl).apply(requestOption).into(holderView.findViewById<ImageView>(R.id.iv_proposal_bg))

        holderView.findViewById<TextView>(R.id.tv_project_name).text = mList[position].licence
        holderView.findViewById<TextView>(R.id.tv_company).text = mList[position].companyName
        holderView.findViewById<TextView>(R.id.tv_time).text = mList.get(position).createTime

        val llStreet = holderView.findViewById<LinearLayout>(R.id.ll_street)
        // Tags are added fresh on each bind, so a recycled row must drop the previous item's tags
        // first or they would pile up.
        llStreet.removeAllViews()
        // An empty streetName still splits into one empty string, which gives one blank tag.
        val streetList = mList[position].streetName.split(",")
        // The upper bound is the last index when there are three names or fewer, and 3 otherwise,
        // so at most four tags appear: five names show indices 0 to 3, and two names show 0 and 1.
        for (j in 0..(if(streetList.size <= 3) streetList.size - 1 else 3)) {
            val textView = TextView(holderView.context)
            val gradientDrawable = GradientDrawable()
            // Border and text use one color. Sizes here are in pixels, except the text size, which
            // setTextSize reads as scaled pixels.
            gradientDrawable.cornerRadius = 8f
            //空心矩形边框
            gradientDrawable.setStroke(1, Color.parseColor("#84878c"))
            textView.background = gradientDrawable
            textView.text = streetList[j]
            textView.setTextSize(22f)
            textView.setTextColor(Color.parseColor("#84878c"))
            textView.setPadding(12, 6, 12, 6)
            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // Only tags after the first get a left margin, so the row starts flush at its edge.
            if (j != 0) {
                layoutParams.setMargins(22, 0, 0, 0)
            }
            textView.layoutParams = layoutParams
            llStreet.addView(textView)
        }

        // A status not listed below leaves the label as the recycled view last showed it.
        when (mList[position].dangerStatus) {
            "WAIT_RECTIFY" -> {
                // WAIT_RECTIFY and PROVING show the same text but use different background
                // drawables.
                holderView.findViewById<TextView>(R.id.tv_danger_state).text =
                    "待核实"
                holderView.findViewById<TextView>(R.id.tv_danger_state).background =
                    ContextCompat.getDrawable(
                        mContext!!,
                        R.drawable.shape_danger_info_item_state_orange
                    )
            }
            "PROVING" -> {
                holderView.findViewById<TextView>(R.id.tv_danger_state).text =
                    "待核实"
                holderView.findViewById<TextView>(R.id.tv_danger_state).background =
                    ContextCompat.getDrawable(
                        mContext!!,
                        R.drawable.shape_integral_info_item_state
                    )
            }
            "REORGANIZE" -> {
                holderView.findViewById<TextView>(R.id.tv_danger_state).text =
                    "整改中"
                holderView.findViewById<TextView>(R.id.tv_danger_state).background =
                    ContextCompat.getDrawable(
                        mContext!!,
                        R.drawable.shape_danger_info_item_state_green
                    )
            }
            "WAIT_REORGANIZE" -> {
                // WAIT_REORGANIZE shares WAIT_RECTIFY's drawable but has its own label.
                holderView.findViewById<TextView>(R.id.tv_danger_state).text =
                    "待整改"
                holderView.findViewById<TextView>(R.id.tv_danger_state).background =
                    ContextCompat.getDrawable(
                        mContext!!,
                        R.drawable.shape_danger_info_item_state_orange
                    )
            }
            "REJECTED" -> {
                // REJECTED and COMPLETED share one drawable and differ only in text.
                holderView.findViewById<TextView>(R.id.tv_danger_state).text =
                    "驳回"
                holderView.findViewById<TextView>(R.id.tv_danger_state).background =
                    ContextCompat.getDrawable(
                        mContext!!,
                        R.drawable.shape_danger_info_item_state_gary
                    )
            }
            "COMPLETED" -> {
                holderView.findViewById<TextView>(R.id.tv_danger_state).text =
                    "完结"
                holderView.findViewById<TextView>(R.id.tv_danger_state).background =
                    ContextCompat.getDrawable(
                        mContext!!,
                        R.drawable.shape_danger_info_item_state_gary
                    )
            }
            "RECTIFIED" -> {
                // RECTIFIED uses the same drawable as REORGANIZE.
                holderView.findViewById<TextView>(R.id.tv_danger_state).text =
                    "已整改,待核销"
                holderView.findViewById<TextView>(R.id.tv_danger_state).background =
                    ContextCompat.getDrawable(
                        mContext!!,
                        R.drawable.shape_danger_info_item_state_green
                    )
            }
        }
    }

    /**
     * Null until set, and taps before that are ignored.
     */
    private var itemClickListener: IKotlinItemClickListener? = null
    fun setOnKotlinItemClickListener(itemClickListener: IKotlinItemClickListener) {
        this.itemClickListener = itemClickListener
    }

    inner class NormalHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        override fun onClick(v: View?) {
            // Reports the row view, its current adapter position and this holder.
            itemClickListener?.onItemClickListener(itemView, adapterPosition, this)
        }

        init {
            itemView.setOnClickListener(this)
        }
    }
}
