/*
 * Shows a map centred on the user's location and, each time the camera stops moving, asks the
 * server for construction sites around the new centre and draws them as markers coloured by
 * status. Tapping a marker fills the bottom info panel from the matching entry of the last fetched
 * list and slides the panel in; touching the map slides it out, and two flags keep these
 * animations from overlapping. The action button's label comes from the role action, and pressing
 * it hands the selected site to the hosting DispatchHomeRoleActionActivity. The MapView's
 * lifecycle is forwarded from the fragment's callbacks, and its onCreate must run before aMap is
 * read.
 */
package com.velteria.construction.fragment

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import androidx.fragment.app.Fragment
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.base.Request
import com.velteria.construction.R
import com.velteria.construction.activity.DispatchHomeRoleActionActivity
import com.velteria.construction.bean.HomeWorkInfoBean
import com.velteria.construction.bean.HomeWorkInfoData
import com.velteria.construction.global.HomeRoleAction
import com.velteria.construction.others.JsonCallback
import com.velteria.construction.others.RequestErrorBuilder
import com.velteria.construction.utils.CommonUtil
import com.velteria.construction.utils.ToastUtil
import kotlinx.android.synthetic.main.fragment_role_action_map.view.*

/**
 * 角色地图Fragment
 * 负责获取角色首页地图数据，管理地图状态,实现可见化
 */
class RoleActionMapFragment() : Fragment() {
    // The action rides in the arguments: the system re-creates a fragment through its empty constructor.
    constructor(action: HomeRoleAction) : this() {
        // The key "HomeRoleAction" must match the one the lazy action property reads back.
        arguments = Bundle().apply { putSerializable("HomeRoleAction", action) }
    }

    // Read only on first use; it requires arguments set through the secondary constructor,
    // otherwise the !! throws.
    private val action by lazy { arguments!!.getSerializable("HomeRoleAction") as HomeRoleAction }
    private lateinit var aMap: AMap
    // True from the end of a slide-in to the end of the next slide-out; the touch and marker
    // handlers use it to decide which animation to run.
    private var isShowWorkInfoPanel = false
    // Set from an animation's start to its end, so taps during a running slide are ignored instead
    // of starting a second one.
    private var isAnimationProgress = false
    // Assigned just before markers are drawn in the same response callback, so whenever a marker
    // exists this list holds its site and can be searched safely.
    private lateinit var homeWorkInfoDataList: ArrayList<HomeWorkInfoData>
    // Stays uninitialised until a marker is tapped; the action button checks this with
    // isInitialized before using it.
    private lateinit var projectData: HomeWorkInfoData

    // Lazy, so the context is first read in onResume, when the fragment is attached.
    private val settingSp by lazy {
        context!!.getSharedPreferences("setting", Context.MODE_PRIVATE)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_role_action_map, container, false)
    }

    @Suppress("LocalVariableName")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The MapView must receive onCreate with the saved state before its map object is fetched
        // on the next line.
        view!!.map.onCreate(savedInstanceState)
        aMap = view!!.map.map
        //初始化定位蓝点样式类
        val myLocationStyle = MyLocationStyle()
        //显示定位蓝点
        myLocationStyle.showMyLocation(true)
        //设置定位蓝点精度圆圈的边框颜色的方法。
        myLocationStyle.strokeColor(Color.TRANSPARENT)
        //设置定位蓝点精度圆圈的填充颜色的方法。
        myLocationStyle.radiusFillColor(Color.TRANSPARENT)
        //定位一次，且将视角移动到地图中心点
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE)
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.map_mine_point)) //设置定位蓝点的图标样式
        // LOCATION_TYPE_LOCATE locates once and moves the camera to the fix, keeping this zoom
        // level.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(17f))
        aMap.myLocationStyle = myLocationStyle //将上面的设置好的类传进去
        aMap.isMyLocationEnabled = true// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        //地图变化监听器
        aMap.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
            // Every finished move, including the one to the first location fix, starts a new query
            // for the new centre, so the markers follow the view.
            override fun onCameraChangeFinish(cameraPosition: CameraPosition?) {
                val target = cameraPosition?.target!!
                getMapData(target.longitude.toString(), target.latitude.toString())
            }

            override fun onCameraChange(cameraPosition: CameraPosition?) {

            }
        })
        //地图触摸监听器——隐藏工作信息面板
        aMap.setOnMapTouchListener {
            // Touches during any running slide are dropped, so a slide-out never starts over a
            // slide-in.
            if (isAnimationProgress) return@setOnMapTouchListener
            if (isShowWorkInfoPanel) {
                doAnimFadeOut(500f, view!!.ll_work_info)
            }
        }
        // Each marker's snippet holds its site's constrId as a string (set in getMapData), and the
        // loop finds the cached entry with the same id; returning true marks the click as handled.
        aMap.setOnMarkerClickListener {
            for (data in homeWorkInfoDataList) {
                if (data.constrId.toString() == it.snippet) {
                    projectData = data
                    view!!.tv_work_name.text = "施工许可:${data.licence}"
                    view!!.tv_work_type.text = "施工类型:${data.constrTypeName}"
                    view!!.tv_work_company.text = "施工单位:${data.companyName}"
                    view!!.tv_work_time.text =
                        "施工期限:${CommonUtil.getYearMothDayWithHY(
                            data.startTime
                        )}-${CommonUtil.getYearMothDayWithHY(data.endTime)}"
                    // Known codes get a "状态:" label, for example "CARRY_OUT" gives "状态:施工开展期"; any
                    // other code shows "已结束" without that prefix.
                    view!!.tv_work_state.text =
                        when (data.status) {
                            "PREPARE" -> "状态:施工准备期"
                            "START" -> "状态:施工开始期"
                            "CARRY_OUT" -> "状态:施工开展期"
                            "FINISH" -> "状态:施工结束期"
                            "PUBLICITY" -> "状态:施工公示期"
                            "DELAY" -> "状态:施工延续期"
                            else -> "已结束"
                        }
                    view!!.tv_boss.text = "责任人:${data.liabler}"
                    //实现可视化
                    if (isAnimationProgress) return@setOnMarkerClickListener true
                    // If the panel is already showing, only its texts change.
                    if (!isShowWorkInfoPanel)
                        doAnimFadeIn(500f, view!!.ll_work_info)
                    break
                }
            }

            return@setOnMarkerClickListener true
        }
        //--------------tv_action---------------//
        when (action) {
            // Other actions keep the label from the layout.
            HomeRoleAction.ADD_DANGER -> view!!.tv_action.text = "新增\n隐患"
            HomeRoleAction.CLOCK_IN -> view!!.tv_action.text = "施工\n打卡"
            HomeRoleAction.WORK_DELAY -> view!!.tv_action.text = "延期\n备案"
            else -> {
            }
        }
        view!!.tv_action.setOnClickListener {
            // With no marker tapped yet there is no site to pass on, so the user is asked to
            // choose one first.
            if (!::projectData.isInitialized) {
                ToastUtil.showToast(activity, "请先选择施工点")
                return@setOnClickListener
            }
            (activity as DispatchHomeRoleActionActivity).dispatchFragment(projectData)
        }
    }

    /**
     * 做从下方进入的动画效果
     */
    private fun doAnimFadeIn(translateYValue: Float, view: View) {
        // Slides from translateYValue pixels below its place up to its place over 500 ms, while a
        // separate ObjectAnimator fades alpha from 0 to 1 alongside.
        val inAnimation = TranslateAnimation(0f, 0f, translateYValue, 0f)
        val objectAnimator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)
        objectAnimator.duration = 500L
        inAnimation.interpolator = AccelerateDecelerateInterpolator()
        inAnimation.duration = 500
        inAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                // Made visible at the start because doAnimFadeOut leaves the panel INVISIBLE.
                view.visibility = View.VISIBLE
                isAnimationProgress = true
                objectAnimator.start()
            }

            override fun onAnimationEnd(animation: Animation?) {
                // The flags change only at the end, so for the whole 500 ms both handlers are
                // blocked by isAnimationProgress.
                isShowWorkInfoPanel = true
                isAnimationProgress = false
                // end() sets the alpha animator to its final value if it has not finished with the
                // translation.
                objectAnimator.end()
            }

            override fun onAnimationRepeat(animation: Animation?) {

            }
        })
        view.startAnimation(inAnimation)
    }

    /**
     * 做到下方滑出的动画效果
     */
    private fun doAnimFadeOut(translateYValue: Float, view: View) {
        // The reverse slide: from its place to translateYValue pixels below, for example 500 from
        // the touch handler, with alpha going 1 to 0.
        val inAnimation = TranslateAnimation(0f, 0f, 0f, translateYValue)
        val objectAnimator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f)
        objectAnimator.duration = 500L
        inAnimation.interpolator = AccelerateDecelerateInterpolator()
        inAnimation.duration = 500
        inAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                isAnimationProgress = true
                objectAnimator.start()
            }

            override fun onAnimationEnd(animation: Animation?) {
                isShowWorkInfoPanel = false
                isAnimationProgress = false
                // Without fillAfter the view snaps back to its layout position when the
                // translation ends, so hiding it is what keeps the panel out of sight.
                view.visibility = View.INVISIBLE
                objectAnimator.end()
            }

            override fun onAnimationRepeat(animation: Animation?) {

            }
        })
        view.startAnimation(inAnimation)
    }

    /**
     * 根据地图位置查询数据
     */
    private fun getMapData(longitude: String, latitude: String) {
        // CLOCK_IN queries the clock-in map; every other action uses the index map.
        val URL = if (action == HomeRoleAction.CLOCK_IN) "https://roc.example:6080/roc/api/index/queryConstrClockMap"
        else "https://roc.example:6080/roc/api/index/queryConstrIndexMap"
        // The coordinates arrive as strings from the camera target, and the user token is sent
        // with each query.
        val params = HttpParams()
        params.put("latitude", latitude)
        params.put("longitude", longitude)
        params.put("range", 10000)
        params.put("token", CommonUtil.getUserToken(context))
        // The client comes from RequestErrorBuilder for the host activity, so the fragment must be
        // attached when the camera settles.
        OkGo.get<HomeWorkInfoBean>(URL)
            .tag(this)
            .params(params)
            .client(
                RequestErrorBuilder().getBuilder(activity!!)
                    .build()
            )
            .execute(object : JsonCallback<HomeWorkInfoBean>(activity) {
                override fun onSuccess(response: Response<HomeWorkInfoBean>) {
                    val workInfoData = response.body()
                    // Body and result must be present; a false result skips everything below.
                    val result = workInfoData?.result!!
                    if (result) {
                        val data = workInfoData.toString()
                        println(data)
                        // An empty list leaves the previous markers and cached list unchanged, so
                        // the map keeps showing the last non-empty result.
                        if (workInfoData.data.isNotEmpty()) {
                            //填充数据
                            homeWorkInfoDataList = workInfoData.data
                            // Removes the previous markers before redrawing, so the map shows only
                            // the sites of this response.
                            aMap.clear()
                            //初始化地图点
                            for (homeWorkInfoData in workInfoData.data) {
                                val markerOptions = MarkerOptions()
                                markerOptions.position(
                                    LatLng(
                                        CommonUtil.getFormatDouble(
                                            6,
                                            homeWorkInfoData.latitude.toDouble()
                                        ),
                                        CommonUtil.getFormatDouble(
                                            6,
                                            homeWorkInfoData.longitude.toDouble()
                                        )
                                    )
                                )
                                // This id is what the marker click handler compares against
                                // constrId.
                                markerOptions.snippet(homeWorkInfoData.constrId.toString())//此出绑定数据
                                // Active statuses are black, FINISH is grey, PUBLICITY is red; any
                                // other status sets no icon, so the marker keeps the default from
                                // MarkerOptions.
                                when (homeWorkInfoData.status) {
                                    "PREPARE", "START", "DELAY", "CARRY_OUT" ->
                                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.marker_black))
                                    "FINISH" ->
                                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.marker_gary))
                                    "PUBLICITY" ->
                                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.marker_red))
                                }
                                aMap.addMarker(markerOptions)
                            }
                        }
                    }
                }

                override fun onStart(request: Request<HomeWorkInfoBean, out Request<Any, Request<*, *>>>?) {

                }

                override fun onFinish() {

                }
            })
    }

    /**
     * 当可见时
     */
    override fun onResume() {
        super.onResume()
        // The traffic setting is read again on each resume, so a change made elsewhere applies
        // when the user returns.
        view!!.map.onResume()
        //设置路况显示
        aMap.isTrafficEnabled = settingSp.getBoolean("isUseRoadEvent", false)
    }

    /**
     * 当不可见时
     */
    override fun onPause() {
        super.onPause()
        view!!.map.onPause()
    }

    /**
     * 当销毁时
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Called with ?. so nothing happens when the view is already gone.
        view?.map?.onDestroy()
    }

    /**
     * 保存状态
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The MapView stores its state in the same Bundle that onActivityCreated later passes to
        // map.onCreate.
        view!!.map.onSaveInstanceState(outState)
    }
}
