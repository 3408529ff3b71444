/*
 * Shows map shapes in numbered item_map_type rows, each with a type icon, a latitude and longitude
 * pair and the shape's points joined as text. The list can be swapped later through setData, and
 * each holder forwards row taps to the listener set by setOnKotlinItemClickListener. Binding loads
 * icons through Glide with the Activity given at construction, so that Activity must be non-null
 * whenever rows are shown, or the non-null assertion throws.
 */
package com.velteria.construction.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.velteria.construction.R
import com.velteria.construction.bean.MapTypeBean
import kotlinx.android.synthetic.main.item_map_type.view.*

import java.util.ArrayList

class RecycleViewMapLocation2Adapter(
    private var mActivity: Activity?,
    private var mList: ArrayList<MapTypeBean>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var itemClickListener: IKotlinItemClickListener? = null

    private val NORMAL_TYPE = 1

    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * Only the reference is replaced and no notify call is made here, so the caller decides when
     * rows are redrawn.
     */
    fun setData(lis: ArrayList<MapTypeBean>) {
        this.mList = lis
    }

    override fun getItemViewType(position: Int): Int {
        return NORMAL_TYPE
    }


    inner class NormalHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        override fun onClick(v: View?) {
            if (itemClickListener != null) {
                itemClickListener!!.onItemClickListener(itemView, adapterPosition, this)
            }
        }

        init {
            itemView.setOnClickListener(this)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return NormalHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_map_type, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemView.run {
            // The delete area of the shared layout is always hidden in this list.
            ll_delete.visibility = View.GONE
            // Row numbers are one-based, so position 0 shows 1.
            tv_index.text = (position + 1).toString()
            // The icon is picked by shape type, and anything other than point, line or face falls
            // back to the point icon. Glide.with on the Activity ties the load to that Activity's
            // lifecycle.
            Glide.with(mActivity!!).load(
                when (mList[position].type) {
                    "point" -> R.mipmap.chart_checked
                    "line" -> R.mipmap.line
                    "face" -> R.mipmap.face
                    else -> R.mipmap.chart_checked
                }
            ).into(iv_type)
            tv_latitude.text = mList[position].latitude
            tv_longitude.text = mList[position].longitude
            // Points are appended with no separator, so a list holding a and b shows ab, and an
            // empty list leaves the text blank.
            var latlng = ""
            mList[position].pointList.forEach {
                latlng += it
            }
            tv_points.text = latlng
        }
    }

    fun setOnKotlinItemClickListener(itemClickListener: IKotlinItemClickListener) {
        this.itemClickListener = itemClickListener
    }

}
