/*
 * Shows a project's areas on an AMap map beside a collapsible list, and draws the area the user
 * taps. onActivityCreated sets up the map with a one-shot location fix, binds the shared list to
 * the adapter, and starts a background thread that waits for the host activity's detail data,
 * turns each area's JSON route into a MapTypeBean and appends it on the UI thread. Tapping a list
 * item clears the map and draws that item as markers plus a polyline, as a single marker, or as a
 * polygon. A tap on the header runs one of two animation sets, chosen by isShowMore, which only
 * the end of the arrow's rotation toggles. The lifecycle overrides forward each call to the
 * MapView, which needs onCreate before its map is read.
 */
package com.velteria.construction.fragment

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.maps.model.PolygonOptions
import com.amap.api.maps.model.PolylineOptions
import com.google.gson.Gson
import com.velteria.construction.R
import com.velteria.construction.activity.WorkProjectInfoDetailActivity
import com.velteria.construction.adapter.IKotlinItemClickListener
import com.velteria.construction.adapter.RecycleViewMapLocation2Adapter
import com.velteria.construction.bean.LatLngPointData
import com.velteria.construction.bean.MapTypeBean
import com.velteria.construction.utils.HeightUtil

import me.jessyan.autosize.AutoSize

class WorkProjectLocationFragment : Fragment() {
    /**
     * Assigned in onActivityCreated and read by onResume, so it relies on onActivityCreated
     * running first, as the fragment lifecycle orders.
     */
    private lateinit var aMap: AMap
    /**
     * Starts false, but the zero-length rotation started in onActivityCreated flips it to true
     * when it ends, so the first header tap takes the true branch. Only doRotateAnim's end
     * listener changes it.
     */
    var isShowMore = false
    private lateinit var recycleAdapter: RecycleViewMapLocation2Adapter
    /**
     * Shared with the adapter by reference. It is filled only on the UI thread by the loader's
     * posted runnables, and the item click handler reads it by position.
     */
    val list: ArrayList<MapTypeBean> = arrayListOf()
    /**
     * Lazy, so the preferences are first read through context!! in onResume, while the fragment is
     * attached.
     */
    private val settingSp by lazy {
        context!!.getSharedPreferences("setting", Context.MODE_PRIVATE)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_map_type, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The MapView must get onCreate, with any saved state, before the next line reads its map.
        requireView().findViewById<MapView>(R.id.map).onCreate(savedInstanceState)
        aMap = requireView().findViewById<MapView>(R.id.map).map
        val myLocationStyle: MyLocationStyle = MyLocationStyle()//初始化定位蓝点样式类
        myLocationStyle.showMyLocation(true) //设置是否显示定位小蓝点，用于满足只想使用定位，不想使用定位小蓝点的场景，设置false以后图面上不再有定位蓝点的概念，但是会持续回调位置信息。
        // Fully transparent colours, so the accuracy circle is not drawn.
        myLocationStyle.strokeColor(Color.TRANSPARENT) //设置定位蓝点精度圆圈的边框颜色的方法。
        myLocationStyle.radiusFillColor(Color.TRANSPARENT) //设置定位蓝点精度圆圈的填充颜色的方法。
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE) //定位一次，且将视角移动到地图中心点。
        myLocationStyle.myLocationIcon(
            BitmapDescriptorFactory.fromResource(
                R.mipmap.map_mine_point
            )
        )
        // Sets the starting zoom of 17, the same level the item click handler uses.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(17f))
        aMap.myLocationStyle = myLocationStyle //设置定位蓝点的Style
        aMap.isMyLocationEnabled = true
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(context)
        recycleAdapter = RecycleViewMapLocation2Adapter(
            activity,
            list
        )
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = recycleAdapter
        // A zero-duration turn to 180 degrees sets the arrow's starting angle, and fillAfter keeps
        // it there. When this turn ends, it toggles isShowMore to true.
        doRotateAnim(0f, 180f, 0)
        recycleAdapter.setOnKotlinItemClickListener(object :
            IKotlinItemClickListener {
            override fun onItemClickListener(view: View, position: Int, holder: Any) {
                // Removes whatever the previous tap drew, so only the tapped area is shown.
                aMap.clear()
                val element = list[position]
                val latLng = LatLng(
                    element.latitude.toDouble(),
                    element.longitude.toDouble()
                )
                // Centres on the area's own latitude and longitude, not on its points, at zoom 17
                // with no tilt and no bearing.
                val cameraUpdate = CameraUpdateFactory.newCameraPosition(CameraPosition(latLng,17f,0f,0f))
                aMap.moveCamera(cameraUpdate)
                // Types come from the loader's mapping, which only produces these three. Any other
                // value would clear and move the map but draw nothing.
                when (element.type) {
                    "line" -> {
                        val polylineOptions = PolylineOptions()
                        val latList = ArrayList<LatLng>()
                        // Each point gets a centred marker. The same points, in route order, make
                        // up the polyline, so the line joins the markers.
                        for (item in element.pointList) {
                            val markerOption = MarkerOptions()
                            markerOption.anchor(0.5f, 0.5f)
                            val pointLatLng = LatLng(
                                item.latitude.toDouble(),
                                item.longitude.toDouble()
                            )
                            markerOption.position(pointLatLng)
                            markerOption.icon(
                                BitmapDescriptorFactory.fromResource(
                                    R.mipmap.marker_blue
                                )
                            )
                            aMap.addMarker(markerOption)
                            latList.add(pointLatLng)
                        }

                        polylineOptions.points = latList
                        // The width is 20 pixels, and the colour comes from the app's main colour
                        // resource.
                        polylineOptions.width(20F)
                        polylineOptions.color(activity!!.resources.getColor(R.color.main))
                        aMap.addPolyline(polylineOptions)
                    }
                    "point" -> {
                        val markerOption = MarkerOptions()
                        markerOption.anchor(0.5f, 0.5f)
                        // Only the first point is drawn, so a point area needs at least one entry
                        // in pointList or the indexing throws.
                        val latLng = LatLng(
                            element.pointList[0].latitude.toDouble(),
                            element.pointList[0].longitude.toDouble()
                        )
                        markerOption.position(latLng)
                        markerOption.icon(
                            BitmapDescriptorFactory.fromResource(
                                R.mipmap.marker_blue
                            )
                        )
                        aMap.addMarker(markerOption)
                    }
                    "face" -> {
                        val polygonOptions = PolygonOptions()
                        // Points are added in route order, and the polygon's outline closes from
                        // the last point back to the first.
                        for (item in element.pointList) {
                            val markerOption = MarkerOptions()
                            markerOption.anchor(0.5f, 0.5f)
                            val pointLatLng = LatLng(
                                item.latitude.toDouble(),
                                item.longitude.toDouble()
                            )
                            markerOption.position(pointLatLng)
                            markerOption.icon(
                                BitmapDescriptorFactory.fromResource(
                                    R.mipmap.marker_blue
                                )
                            )
                            aMap.addMarker(markerOption)
                            polygonOptions.add(pointLatLng)
                        }
                        // The fill uses the stroke's RGB at alpha 50 of 255, so the map stays
                        // visible under the area.
                        polygonOptions.fillColor(Color.argb(50, 38, 168, 249))
                        polygonOptions.strokeColor(Color.rgb(38, 168, 249))
                        polygonOptions.strokeWidth(10f)
                        aMap.addPolygon(polygonOptions)
                    }
                }
            }
        })



        // These layout controls are hidden here; this screen only lists the areas and draws the
        // selected one.
        requireView().findViewById<ImageView>(R.id.iv_map_choose_mode).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tv_delete).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tv_save).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tv_next).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.ll_expanded_title)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // When true, the arrow turns from 180 to 360, the list height grows from 0 to
                    // 690 dp, and the bottom panel's margin moves from -71 dp to 0. When false,
                    // the reverse set runs. Both sets last 300 ms, and the flag changes only after
                    // the rotation ends.
                    if (isShowMore) {
                        doRotateAnim(180f, 360f, 300)
                        doTranslateAnim(
                            0,
                            HeightUtil.dp2px(activity, 690f),
                            300
                        )
                        doTranslateAnim(
                            HeightUtil.dp2px(activity, -71f),
                            0,
                            300
                        )

                    } else {
                        doRotateAnim(0f, 180f, 300)
                        doTranslateAnim(
                            HeightUtil.dp2px(activity, 690f),
                            0,
                            300
                        )
                        doTranslateAnim(
                            0,
                            HeightUtil.dp2px(activity, -71f),
                            300
                        )
                    }
                }

            })
        // Shadows the fragment's activity property. The cast throws unless the host is
        // WorkProjectInfoDetailActivity.
        val activity = activity as WorkProjectInfoDetailActivity
        val loadAreas = object : Runnable {
            override fun run() {
                //等待详情数据加载完成（页面销毁则不再等待）
                while (activity.projectDetailData == null && !activity.isDestroyed) {
                }
                // If the activity was destroyed before the data arrived, nothing is loaded.
                val detailZone = activity.projectDetailData ?: return
                for (item in detailZone.areaList) {
                    // Unknown area types fall back to point.
                    val type = when (item.areaType) {
                        "POLYGON" -> "face"
                        "LINE" -> "line"
                        "POINT" -> "point"
                        else -> "point"
                    }
                    // route is parsed as a list of coordinate pairs. Gson gives the numbers as
                    // Double, so toString yields text such as "39.9", which the click handler
                    // turns back into a Double.
                    val route =
                        Gson().fromJson(item.route, ArrayList::class.java) as ArrayList<ArrayList<Any>>
                    val arrayListLatLngPointData: ArrayList<LatLngPointData> = ArrayList()
                    // Index 1 of each pair is passed first and index 0 second, so for a route
                    // "[[116.4,39.9]]" that is "39.9" then "116.4". A pair with fewer than two
                    // values throws.
                    for (latlng in route) {
                        arrayListLatLngPointData.add(
                            LatLngPointData(
                                latlng.get(1).toString(),
                                latlng.get(0).toString()
                            )
                        )
                    }
                    val mapTypeBean = MapTypeBean(
                        type,
                        false, item.latitude,
                        item.longitude, arrayListLatLngPointData
                    )
                    // Each area is added and the adapter refreshed on the UI thread, where the
                    // adapter reads the list, so the list fills in one area at a time.
                    activity.runOnUiThread(object : Runnable {
                        override fun run() {
                            list.add(mapTypeBean)
                            recycleAdapter.setData(list)
                            recycleAdapter.notifyDataSetChanged()
                        }
                    })
                }
            }
        }
        // Starts the loader on a plain thread, which keeps the activity reference until its loop
        // ends.
        Thread(loadAreas).start()
    }

    /**
     * 重新显示时按设计宽度重新适配屏幕密度
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) //重新显示时执行
        {
            // Hide and show transactions do not call onResume, so this callback is where the
            // density is set again when the fragment is shown.
            AutoSize.autoConvertDensity(
                activity,
                800f,
                true
            )
        }
    }

    /**
     * Rotates iv_arrow around its centre, and fillAfter keeps the final angle. Each completed
     * rotation toggles isShowMore once.
     */
    private fun doRotateAnim(startAngle: Float, endAngle: Float, duration: Long) {
        val rotateAnimation = RotateAnimation(
            startAngle,
            endAngle,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )
        rotateAnimation.duration = duration
        rotateAnimation.fillAfter = true
        rotateAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation?) {
                isShowMore = !isShowMore
            }

            override fun onAnimationRepeat(animation: Animation?) {

            }

            override fun onAnimationStart(animation: Animation?) {

            }

        })
        requireView().findViewById<ImageView>(R.id.iv_arrow).startAnimation(rotateAnimation)
    }


    /**
     * Animates one integer and applies it to one of two views, chosen by whether either bound
     * equals -71 dp in pixels.
     */
    private fun doTranslateAnim(startValue: Int, endValue: Int, duration: Long) {
        val valueAnimator = ValueAnimator.ofInt(startValue, endValue)
        valueAnimator.duration = duration
        valueAnimator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animator: ValueAnimator) {
                val value = animator.animatedValue as Int
                // For example, doTranslateAnim(0, 690 dp, 300) matches neither bound, so the
                // RecyclerView height runs from 0 to 690 dp. doTranslateAnim(-71 dp, 0, 300)
                // matches, so the bottom margin of ll_expanded moves from -71 dp to 0.
                if (startValue == HeightUtil.dp2px(
                        activity,
                        -71f
                    ) || endValue == HeightUtil.dp2px(
                        activity,
                        -71f
                    )
                ) {
                    // New params are built on each frame: ll_expanded stays pinned to the parent's
                    // bottom, with the animated value as its bottom margin.
                    val params =
                        RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                    params.setMargins(0, 0, 0, value)
                    requireView().findViewById<LinearLayout>(R.id.ll_expanded).layoutParams = params
                } else {
                    // The RecyclerView gets LinearLayout params with full width and the animated
                    // value as its height.
                    val params = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        value
                    )
                    requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutParams = params
                }

            }

        })
        valueAnimator.start()
    }

    override fun onResume() {
        super.onResume()
        // The MapView needs each lifecycle call forwarded to it.
        requireView().findViewById<MapView>(R.id.map).onResume()
        // Traffic follows the road-event choice saved by DIYMapActivity; off until it is saved.
        aMap.isTrafficEnabled =  settingSp.getBoolean("isUseRoadEvent", false)
    }

    override fun onPause() {
        super.onPause()
        // Pauses map rendering while the fragment is not in the foreground.
        requireView().findViewById<MapView>(R.id.map).onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Here, not in onDestroy: the view is already null by then.
        view?.findViewById<MapView>(R.id.map)?.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The saved map state comes back as the savedInstanceState that onActivityCreated passes
        // to MapView.onCreate.
        requireView().findViewById<MapView>(R.id.map).onSaveInstanceState(outState)
    }
}
