/*
 * Shows each MapTypeBean as a numbered row with a type icon, latitude, longitude and its points
 * run together as text, and lets rows marked canEdit be removed through their delete icon. The
 * list handed to the constructor is kept by reference, so removals here change the caller's list,
 * and changes made there need a notify call. Row taps go to the listener set through
 * setOnKotlinItemClickListener. Binding needs a non-null context for Glide.
 */
package com.velteria.construction.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.velteria.construction.R
import com.velteria.construction.bean.MapTypeBean

class RecycleViewMapLocationAdapter(
    context: Context?,
    list: ArrayList<MapTypeBean>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Starts empty but is replaced in init by the constructor's list itself, not a copy.
     */
    private var mList: ArrayList<MapTypeBean> = arrayListOf()
    private var mContext: Context? = null
    private val NORMAL_TYPE = 1
    init {
        mList = list
        mContext = context
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return NormalHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_map_type, parent, false))

    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun getItemViewType(position: Int): Int {
        return NORMAL_TYPE
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holderView = holder.itemView
        val iv_delete = holderView.findViewById<ImageView>(R.id.iv_delete)
        // INVISIBLE rather than GONE keeps the icon's space, so editable and fixed rows line up
        // the same way.
        iv_delete.visibility = if(mList.get(position).canEdit) View.VISIBLE else View.INVISIBLE
        val tv_index = holderView.findViewById<TextView>(R.id.tv_index)
        // The shown index is one-based: position 0 reads "1".
        tv_index.text = (position + 1).toString()
        val type = mList.get(position).type
        // Any type other than line or face, including an unknown one, gets the same icon as point.
        Glide.with(mContext!!).load(when(type) {
            "point" -> {R.mipmap.chart_checked}
            "line" -> {R.mipmap.line}
            "face" -> {R.mipmap.face}
            else -> {R.mipmap.chart_checked}
        }).into(holderView.findViewById<ImageView>(R.id.iv_type))
        val tv_latitude = holderView.findViewById<TextView>(R.id.tv_latitude)
        tv_latitude.text = mList.get(position).latitude
        val tv_longitude = holderView.findViewById<TextView>(R.id.tv_longitude)
        tv_longitude.text = mList.get(position).longitude
        var latlng = ""
        // Points are joined with no separator, and an empty pointList leaves the field blank.
        mList.get(position).pointList.forEach {
            latlng = latlng + it.toString()
        }
        val tv_points = holderView.findViewById<TextView>(R.id.tv_points)
        tv_points.text = latlng
    }

    private var itemClickListener: IKotlinItemClickListener? = null
    fun setOnKotlinItemClickListener(itemClickListener: IKotlinItemClickListener) {
        this.itemClickListener = itemClickListener
    }

    inner class NormalHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        override fun onClick(v: View?) {
            // The listener receives the row view, the current adapter position and this holder.
            itemClickListener?.onItemClickListener(itemView, adapterPosition, this)
        }

        init {
            itemView.setOnClickListener(this)
            itemView.findViewById<ImageView>(R.id.iv_delete)?.setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(v: View?) {
                    // Removal comes before the notify so the count RecyclerView reads afterwards
                    // already matches. A second tap on a row already being removed has no position.
                    val position = adapterPosition
                    if (position == RecyclerView.NO_POSITION) return
                    mList.removeAt(position)
                    notifyItemRemoved(position)
                }
            })
        }
    }
}
