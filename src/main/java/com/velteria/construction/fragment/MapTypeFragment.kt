/*
 * Lets the user mark construction locations on an AMap map as a single point, a polyline or a
 * polygon, keeps the saved ones in a list shown by a RecyclerView, and hands them to
 * RegisterRecordDetailActivity. While a selection mode is active, map taps collect pending markers
 * in markerList. tv_save turns those markers into a MapTypeBean in list and clears them, and
 * tapping a list row redraws that saved shape. In edit mode, list is first filled from the
 * activity's project detail areas, and tv_next serialises the editable entries and asks the
 * activity to move on. The MapView is driven through onCreate, onResume, onPause,
 * onSaveInstanceState and onDestroy by the matching fragment callbacks.
 */
package com.velteria.construction.fragment

import android.animation.ValueAnimator
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.amap.api.maps.AMap
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.maps.model.PolygonOptions
import com.amap.api.maps.model.PolylineOptions
import com.google.gson.Gson
import com.velteria.construction.R
import com.velteria.construction.activity.RegisterRecordDetailActivity
import com.velteria.construction.adapter.IKotlinItemClickListener
import com.velteria.construction.adapter.RecycleViewMapLocationAdapter
import com.velteria.construction.bean.AddWorkProjectLocationBean
import com.velteria.construction.bean.LatLngPointData
import com.velteria.construction.bean.MapTypeBean
import com.velteria.construction.databinding.FragmentMapTypeBinding
import com.velteria.construction.utils.CommonUtil
import com.velteria.construction.utils.HeightUtil
import com.velteria.construction.utils.ToastUtil
import kotlinx.android.synthetic.main.fragment_map_type.*

class MapTypeFragment : Fragment() {

    private lateinit var binding: FragmentMapTypeBinding
    // Assigned from map.map in onActivityCreated; lateinit means any listener or lifecycle call
    // that reads it before then throws UninitializedPropertyAccessException.
    private lateinit var aMap: AMap
    // Gates the map click listener: taps do nothing until iv_map_choose_mode turns this on, and
    // that button is the only place it is flipped.
    var isMapChoose = false
    // Flipped only in the rotation animation's onAnimationEnd, not on click, so the startup
    // rotation in onActivityCreated leaves it true about 300 ms after the view is created.
    var isShowMore = false
    // Holds "point", "line" or "face". It decides how a tap is drawn and how many pending markers
    // tv_save requires (1, 2 or 3).
    var mapChooseMode = "point"

    // Saved locations, both new and loaded in edit mode; it is given to recycleAdapter, and every
    // add below is followed by notifyDataSetChanged.
    private val list = ArrayList<MapTypeBean>()
    private lateinit var recycleAdapter: RecycleViewMapLocationAdapter
    // Pending, unsaved taps in tap order; its first entry supplies the latitude and longitude
    // stored on the saved bean.
    private val markerList = ArrayList<MarkerOptions>()
    // Lazily created on first read, which happens in onResume; context!! throws if the fragment is
    // not attached at that moment.
    private val settingSp: SharedPreferences by lazy { context!!.getSharedPreferences("setting", Context.MODE_PRIVATE) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_map_type, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The MapView has to receive onCreate before map.map is read just below, and before any
        // overlay is added.
        map.onCreate(savedInstanceState)
        binding.setFragment(this)

        // 初始化地图
        aMap = map.map
        val myLocationStyle = MyLocationStyle()
        myLocationStyle.showMyLocation(true) // 设置是否显示定位小蓝点，用于满足只想使用定位，不想使用定位小蓝点的场景，设置false以后图面上不再有定位蓝点的概念，但是会持续回调位置信息
        myLocationStyle.strokeColor(Color.TRANSPARENT) //设置定位蓝点精度圆圈的边框颜色
        myLocationStyle.radiusFillColor(Color.TRANSPARENT) //设置定位蓝点精度圆圈的填充颜色
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE) //定位一次，且将视角移动到地图中心点

        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.map_mine_point)) // 设置小蓝点的图标
        // Level 17 is the same zoom used when a saved row is tapped.
        aMap.moveCamera(com.amap.api.maps.CameraUpdateFactory.zoomTo(17f))
        aMap.myLocationStyle = myLocationStyle
        aMap.isMyLocationEnabled = true // 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位


        //设置recyclerView
        recyclerView.layoutManager = LinearLayoutManager(context)
        recycleAdapter = RecycleViewMapLocationAdapter(context, list)
        recyclerView.adapter = recycleAdapter

        // A row tap clears every overlay but not markerList, so a later line or face tap redraws
        // any still-pending markers together with the new one.
        recycleAdapter.setOnKotlinItemClickListener(object : IKotlinItemClickListener {
            override fun onItemClickListener(view: View, position: Int, holder: Any) {
                aMap.clear()
                val latLng = LatLng(
                    list[position].latitude.toDouble(),
                    list[position].longitude.toDouble()
                )
                // CameraPosition arguments are target, zoom 17, tilt 0 and bearing 0, so the view
                // is also reset to flat and north-up.
                val cameraUpdate = com.amap.api.maps.CameraUpdateFactory.newCameraPosition(
                    CameraPosition(
                        latLng, 17F, 0f, 0f
                    )
                )
                aMap.moveCamera(cameraUpdate)
                // A type other than the three handled ones only moves the camera and draws
                // nothing.
                when (list[position].type) {
                    "point" -> {
                        val markerOptions = MarkerOptions()
                        markerOptions.anchor(0.5f, 0.5f)
                        markerOptions.position(LatLng(list[position].pointList[0].longitude.toDouble(), list[position].pointList[0].latitude.toDouble()))
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.marker_blue))
                        aMap.addMarker(markerOptions)
                    }
                    "line" -> {
                        val polylineOptions = PolylineOptions()
                        val latLngList = ArrayList<LatLng>()
                        // Each vertex gets a marker and is added to the polyline; the saved line
                        // is drawn 20 px wide, narrower than the 25 px preview drawn while
                        // tapping.
                        for (i in list[position].pointList) {
                            val markerOptions = MarkerOptions()
                            markerOptions.anchor(0.5f, 0.5f)
                            markerOptions.position(LatLng(i.longitude.toDouble(), i.latitude.toDouble()))
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.marker_blue))
                            aMap.addMarker(markerOptions)
                          latLngList.add(LatLng(i.longitude.toDouble(), i.latitude.toDouble()))
                        }
                        polylineOptions.setPoints(latLngList)
                        polylineOptions.width(20F)
                        polylineOptions.color(activity!!.resources.getColor(R.color.main))
                        aMap.addPolyline(polylineOptions)
                    }
                    "face" -> {
                        // The polygon closes itself, so unlike the dotted preview drawn while
                        // tapping, the first vertex is not repeated here.
                        val polygonOptions = PolygonOptions()
                        for (i in list[position].pointList) {
                            val markerOptions = MarkerOptions()
                            markerOptions.anchor(0.5f, 0.5f)
                            markerOptions.position(LatLng(i.longitude.toDouble(), i.latitude.toDouble()))
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.marker_blue))
                            aMap.addMarker(markerOptions)
                            polygonOptions.add(LatLng(i.longitude.toDouble(), i.latitude.toDouble()))
                        }
                        // An alpha of 50 out of 255 gives a blue fill that is about 20% opaque,
                        // the same fill used by the tapping preview.
                        polygonOptions.fillColor(Color.argb(50, 38, 168, 249))
                        polygonOptions.strokeColor(Color.rgb(38, 168, 249))
                        polygonOptions.strokeWidth(10F)
                        aMap.addPolygon(polygonOptions)
                    }
                }
            }
        })


        //初始化动画
        doRotateAnim(0f, 180f)

        //下一步按钮点击事件
        tv_next.setOnClickListener {
            // Only an empty list is blocked. A list that holds only entries with canEdit false
            // still passes, and an empty location list is sent.
            if (list.size == 0) {
                ToastUtil.showToast(activity, "请至少选择一个施工坐标后再继续")
            } else {
                val locationList = ArrayList<AddWorkProjectLocationBean>()
                for (data in list) {
                    // Entries with canEdit false, such as loaded areas the server marks read-only,
                    // are skipped, so only new or editable areas go to the activity.
                    if (!data.canEdit) continue
                    // Inverse of the edit-mode mapping further down (POLYGON→face, LINE→line, else
                    // point); any type other than face or line is sent as POINT.
                    val areaType = when (data.type) {
                        "face" -> {
                            "POLYGON"
                        }
                        "line" -> {
                            "LINE"
                        }
                        else -> {
                            "POINT"
                        }
                    }
                    // The point list is passed as its toString() text, and locationList is passed the
                    // same way below.
                    locationList.add(AddWorkProjectLocationBean(areaType, data.latitude, data.longitude, data.pointList.toString()))
                }

                (activity as RegisterRecordDetailActivity).setMapPointsParms(locationList.toString())
                (activity as RegisterRecordDetailActivity).toUploadEnclosureFragment()
            }
        }

        // The branch is chosen by isShowMore, which flips when the arrow rotation ends. Starting
        // from true, the first tap runs the else branch: arrow 180→360, recyclerView height
        // 0→690dp, ll_expanded bottom margin −71dp→0. The next tap reverses this: arrow 0→180,
        // height 690dp→0, margin 0→−71dp.
        ll_expanded_title.setOnClickListener {
            if (!isShowMore) {
                doRotateAnim(0f, 180f)
                // The two animators run at the same time, and doTranslateAnim decides which view
                // each one moves from its endpoints.
                doTranslateAnim(HeightUtil.dp2px(activity, 690f), 0, 300)
                doTranslateAnim(0, HeightUtil.dp2px(activity, -71f), 300)
            } else {
                doRotateAnim(180f, 360f)
                doTranslateAnim(0, HeightUtil.dp2px(activity, 690f), 300)
                doTranslateAnim(HeightUtil.dp2px(activity, -71f), 0, 300)
            }
        }

        iv_map_choose_mode.setOnClickListener {
            // Toggling selection also resets the mode to point and discards pending markers and
            // all overlays, including a shape shown from a row tap.
            isMapChoose = !isMapChoose
            mapChooseMode = "point"
            // Setting the binding variable again schedules a rebind, so binding expressions that
            // read this fragment pick up the changed mode.
            binding.setFragment(this)
            markerList.clear()
            aMap.clear()
        }

        // Each mode button discards unsaved taps, so markers collected in one mode never carry
        // over into another.
        iv_point_choose.setOnClickListener {
            mapChooseMode = "point"
            binding.setFragment(this)
            markerList.clear()
            aMap.clear()
        }

        iv_line_choose.setOnClickListener {
            mapChooseMode = "line"
            binding.setFragment(this)
            markerList.clear()
            aMap.clear()
        }

        iv_face_choose.setOnClickListener {
            mapChooseMode = "face"
            binding.setFragment(this)
            markerList.clear()
            aMap.clear()
        }

        tv_save.setOnClickListener {
            when (mapChooseMode) {
                "point" -> {
                    if (markerList.size == 0) {
                        ToastUtil.showToast(activity, "请至少选择一个点后保存")
                    } else {
                        // The point bean's pointList holds one LatLngPointData built with
                        // longitude first and latitude second, the same argument order as in the
                        // line and face branches; each value is first passed through
                        // CommonUtil.getFormatDouble with 6.
                        list.add(
                            MapTypeBean(
                                mapChooseMode,
                                true,
                                CommonUtil.getFormatDouble(6, markerList[0].position.latitude).toString(),
                                CommonUtil.getFormatDouble(6, markerList[0].position.longitude).toString(),
                                arrayListOf(
                                    LatLngPointData(
                                        CommonUtil.getFormatDouble(6, markerList[0].position.longitude)
                                            .toString(),
                                        CommonUtil.getFormatDouble(6, markerList[0].position.latitude)
                                            .toString()
                                    )
                                )
                            )
                        )
                        recycleAdapter.notifyDataSetChanged()
                        // Clearing the overlays and markerList after a save means the next tap
                        // starts a new shape, while the mode and isMapChoose stay as they were.
                        aMap.clear()
                        markerList.clear()
                        ToastUtil.showToast(activity, "位置保存成功")
                    }
                }
                "line" -> {
                    if (markerList.size <= 1) {
                        ToastUtil.showToast(activity, "请至少选择两个点后保存")
                    } else {
                        // Every pending marker becomes a vertex in tap order; the bean's own
                        // latitude and longitude are those of markerList[0].
                        val latLngList = ArrayList<LatLngPointData>()
                        for (i in markerList) {
                            latLngList.add(
                                LatLngPointData(
                                    CommonUtil.getFormatDouble(6, i.position.longitude).toString(),
                                    CommonUtil.getFormatDouble(6, i.position.latitude).toString()
                                )
                            )
                        }

                        list.add(
                            MapTypeBean(
                                mapChooseMode,
                                true,
                                CommonUtil.getFormatDouble(6, markerList[0].position.latitude).toString(),
                                CommonUtil.getFormatDouble(6, markerList[0].position.longitude).toString(),
                                latLngList
                            )
                        )
                        recycleAdapter.notifyDataSetChanged()
                        aMap.clear()
                        markerList.clear()
                        ToastUtil.showToast(activity, "位置保存成功")
                    }
                }
                "face" -> {
                    // A face needs at least three vertices; with two or fewer taps, the toast is
                    // shown and the markers stay pending.
                    if (markerList.size <= 2) {
                        ToastUtil.showToast(activity, "请至少选择三个点后保存")
                    } else {
                        val latLngList = ArrayList<LatLngPointData>()
                        for (i in markerList) {
                            latLngList.add(
                                LatLngPointData(
                                    CommonUtil.getFormatDouble(6, i.position.longitude).toString(),
                                    CommonUtil.getFormatDouble(6, i.position.latitude).toString()
                                )
                            )
                        }

                        list.add(
                            MapTypeBean(
                                mapChooseMode,
                                true,
                                CommonUtil.getFormatDouble(6, markerList[0].position.latitude).toString(),
                                CommonUtil.getFormatDouble(6, markerList[0].position.longitude).toString(),
                                latLngList
                            )
                        )
                        recycleAdapter.notifyDataSetChanged()
                        aMap.clear()
                        markerList.clear()
                        ToastUtil.showToast(activity, "位置保存成功")
                    }
                }
            }
        }

        // The lambda parameter is the tapped LatLng; taps are ignored entirely unless isMapChoose
        // is on.
        aMap.setOnMapClickListener {
            if (isMapChoose) {
                when (mapChooseMode) {
                    "point" -> {
                        // Point mode replaces the previous pending marker, so markerList never
                        // holds more than one entry here.
                        aMap.clear()
                        markerList.clear()
                        val markerOptions = MarkerOptions()
                        markerOptions.position(it)
                        markerOptions.anchor(0.5f, 0.5f)
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.marker_blue))
                        aMap.addMarker(markerOptions)
                        markerList.add(markerOptions)
                    }
                    "line" -> {
                        // Line mode clears the map and redraws every pending marker on each tap,
                        // so the overlays always mirror markerList; the polyline appears from the
                        // second tap on.
                        aMap.clear()
                        val markerOptions = MarkerOptions()
                        markerOptions.position(it)
                        markerOptions.anchor(0.5f, 0.5f)
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.marker_blue))
                        markerList.add(markerOptions)
                        for (i in markerList) {
                            aMap.addMarker(i)
                        }
                        if (markerList.size > 1) {
                            val polylineOptions = PolylineOptions()
                            val latLngList = ArrayList<LatLng>()
                            for (i in markerList) {
                                latLngList.add(i.position)
                            }
                            polylineOptions.setPoints(latLngList)
                            polylineOptions.width(25F)
                            polylineOptions.color(activity!!.resources.getColor(R.color.main))
                            aMap.addPolyline(polylineOptions)
                        }
                    }
                    "face" -> {
                        aMap.clear()
                        val markerOptions = MarkerOptions()
                        markerOptions.position(it)
                        markerOptions.anchor(0.5f, 0.5f)
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.marker_blue))
                        markerList.add(markerOptions)
                        for (i in markerList) {
                            aMap.addMarker(i)
                        }
                        // From the third tap on, a dotted outline is drawn with the first point
                        // appended again to close it (taps A, B, C give A, B, C, A), plus a filled
                        // polygon with a transparent stroke so the dotted line is the only visible
                        // edge.
                        if (markerList.size > 2) {
                            val polylineOptions = PolylineOptions()
                            val latLngList = ArrayList<LatLng>()
                            for (i in markerList) {
                                latLngList.add(i.position)
                            }
                            latLngList.add(markerList[0].position)
                            polylineOptions.setPoints(latLngList)
                            polylineOptions.width(10F)
                            polylineOptions.isDottedLine = true
                            polylineOptions.color(activity!!.resources.getColor(R.color.main))
                            aMap.addPolyline(polylineOptions)

                            val polygonOptions = PolygonOptions()
                            for (i in markerList) {
                                polygonOptions.add(i.position)
                            }
                            polygonOptions.fillColor(Color.argb(50, 38, 168, 249))
                            polygonOptions.strokeColor(Color.TRANSPARENT)
                            polygonOptions.strokeWidth(10F)
                            aMap.addPolygon(polygonOptions)
                        }
                    }
                }
            }
        }

        // Casting the activity throws ClassCastException if this fragment is hosted elsewhere, and
        // projectDetailData!! throws if the activity has not set it.
        val isEdit = (activity as RegisterRecordDetailActivity).isEditMode
        if (isEdit) {
            list.addAll(
                ArrayList(
                    (activity as RegisterRecordDetailActivity).projectDetailData!!.areaList
                    .map {
                        // route is a JSON array of two-element arrays. Parsed untyped, Gson turns
                        // the numbers into Double, so "[[116.39,39.9]]" gives
                        // LatLngPointData("116.39", "39.9") and a whole number like 116 becomes
                        // "116.0". A node with fewer than two elements throws
                        // IndexOutOfBoundsException.
                        val route = Gson().fromJson(it.route, java.util.ArrayList::class.java)
                        val points = ArrayList<LatLngPointData>()
                        val nodes = route as ArrayList<java.util.ArrayList<Any>>

                        for (node in nodes) {
                            points.add(LatLngPointData("${node[0]}", "${node[1]}"))
                        }

                        // canEdit comes from the loaded area, so read-only areas are listed and
                        // can be shown on the map, but tv_next does not send them again.
                        MapTypeBean(
                            type = when (it.areaType) {
                                "POLYGON" -> {
                                    "face"
                                }
                                "LINE" -> {
                                    "line"
                                }
                                else -> {
                                    "point"
                                }
                            }, canEdit = it.canEdit, latitude = it.latitude, longitude = it.longitude, pointList = points
                        )
                    })
            )
            // A single notify after the bulk addAll refreshes the list of loaded areas.
            recycleAdapter.notifyDataSetChanged()
        }

    }

    /**
     * 第一层view的动画
     */
    private fun doRotateAnim(fromDegrees: Float, toDegrees: Float) {
        //RELATIVE_TO_SELF表示相对于自己转动
        val animation = RotateAnimation(
            fromDegrees,
            toDegrees,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )
        // 300 ms matches the duration passed to doTranslateAnim in the title click handler, so the
        // arrow and panel finish together.
        animation.duration = 300//动画时间
        // Keeping the final angle matters because the next rotation starts from that angle; 360°
        // looks the same as 0°, so the following 0→180 starts without a jump.
        animation.fillAfter = true //动画执行完后是否停留在执行完的状态
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {

            }

            override fun onAnimationRepeat(animation: Animation?) {
            }

            // Because the flag flips here and not on click, a second tap within the 300 ms still
            // sees the old value.
            override fun onAnimationEnd(animation: Animation?) {
                isShowMore = !isShowMore
            }
        })
        iv_arrow.startAnimation(animation)
    }

    /**
     * 第一层view的位移动画
     */
    private fun doTranslateAnim(fromDegrees: Int, toDegrees: Int, duration: Long) {
        // Despite the parameter names, the endpoints are pixel values from HeightUtil.dp2px, and
        // the animator interpolates integers between them.
        val animator = ValueAnimator.ofInt(fromDegrees, toDegrees)
        animator.duration = duration
        animator.addUpdateListener {
            val value = it.animatedValue as Int
            // A call with either endpoint equal to −71dp in pixels moves ll_expanded's bottom
            // margin; any other call sets recyclerView's height. For example, (690dp, 0) shrinks
            // the list, and (0, −71dp) pushes the panel 71dp below the parent's bottom edge.
            if (fromDegrees == HeightUtil.dp2px(activity, -71f) || toDegrees == HeightUtil.dp2px(activity, -71f)) {
                // New params are built on every frame, so any other layout rules ll_expanded had
                // are replaced, leaving only ALIGN_PARENT_BOTTOM and the animated margin.
                val laps = RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                laps.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                laps.setMargins(0, 0, 0, value)
                ll_expanded.layoutParams = laps
            } else {
                // The width stays MATCH_PARENT, and the animated value becomes the height in
                // pixels, down to 0 when collapsed.
                val laps = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, value
                )
                recyclerView.layoutParams = laps
            }
        }
        animator.start()
    }

    override fun onResume() {
        super.onResume()
        // The traffic flag is read again on every resume, so a change to the setting made while
        // this fragment was paused takes effect when it returns.
        map.onResume()
        // Traffic follows the road-event choice saved by DIYMapActivity; off until it is saved.
        aMap.isTrafficEnabled = settingSp.getBoolean("isUseRoadEvent", false)
    }

    override fun onPause() {
        super.onPause()
        // Pairs with map.onResume above, so the MapView pauses whenever the fragment does.
        map.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        //销毁地图（onDestroy 时 view 已为 null）
        if (map != null)
            map.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        //保存地图当前的状态
        map.onSaveInstanceState(outState)
    }
}
