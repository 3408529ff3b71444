/*
 * Shows the user's points record: a header filled from intent extras and stored user data, plus a
 * paged list of point-flow entries fetched over HTTP. Refresh and load-more both drive getData
 * through the shared page counter. getData mutates the list the adapter was built on, then
 * notifies the adapter. The totalPage value from each successful response decides when later loads
 * stop. A scroll listener fades in the title bar over the first 255 pixels of scroll.
 */
package com.velteria.construction.activity

import android.graphics.Color
import android.os.Bundle
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.jaeger.library.StatusBarUtil
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.velteria.construction.R
import com.velteria.construction.adapter.NestedScrollChangeListener
import com.velteria.construction.adapter.RecycleViewIntegralRecoreAdapter
import com.velteria.construction.bean.IntegralInfoBean
import com.velteria.construction.bean.IntegralInfoData
import com.velteria.construction.others.JsonCallback
import com.velteria.construction.others.RequestErrorBuilder
import com.velteria.construction.others.RoundedCornersTransform
import com.velteria.construction.utils.ActivityStack
import com.velteria.construction.utils.CommonUtil
import com.velteria.construction.utils.HeightUtil
import com.velteria.construction.utils.StatusBarTool
import com.velteria.construction.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_integral_record.*

class IntegralRecordActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setLightMode(this)
        StatusBarTool.setTranslucent(this)
        ActivityStack.getInstance().pushActivity(this)
        // The layout must be set before initView, because the synthetic view properties it uses
        // resolve against this inflated layout.
        setContentView(R.layout.activity_integral_record)
        initView()
    }

    // The adapter holds this same list instance, so getData's in-place clear and addAll, followed
    // by notifyDataSetChanged, are what update the screen.
    private val list = ArrayList<IntegralInfoData>()
    private lateinit var recycleAdapter: RecycleViewIntegralRecoreAdapter

    private fun initView() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        recycleAdapter = RecycleViewIntegralRecoreAdapter(this, list)
        recyclerView.adapter = recycleAdapter

        val layoutParams: LinearLayout.LayoutParams =
            status_bar.layoutParams as LinearLayout.LayoutParams
        // The activity is translucent, so this spacer view is sized to the status bar height to
        // push the content below it.
        layoutParams.height = HeightUtil.dp2px(this, HeightUtil.getStatusBarHeight(this))
        status_bar.layoutParams = layoutParams

        val transformation = RoundedCornersTransform(this, 180f)
        transformation.setNeedCorner(true, true, true, true)
        val options = RequestOptions().transform(transformation)
        Glide.with(this)
            .load(CommonUtil.getUserHeadImg(this))
            .apply(options)
            .into(iv_head)
        tv_user_name.text = CommonUtil.getUserName(this)

        tv_integral.text = "我的积分 " + intent.getStringExtra("CAN_USE_INTEGRAL")
        tv_danger_count.text = intent.getStringExtra("ADD_DANGER_COUNT")
        tv_integral_can_use.text = intent.getStringExtra("CAN_USE_INTEGRAL")
        tv_all_integral.text = intent.getStringExtra("ALL_INTEGRAL")

        ib_back.setOnClickListener {
            ActivityStack.getInstance().popCurrentActivity(this)
        }
        // Fade the title bar in and darken the title text as the page scrolls
        scrollview.addOnScrollChangeListener(object : NestedScrollChangeListener {
            override fun onScrollChange(l: Int, t: Int, oldl: Int, oldt: Int) {
                // The scroll offset t is used directly as the alpha, which is why maxOffSet is
                // 255. For example, t = 100 gives a white bar at alpha 100 and title text
                // rgb(155,155,155). Once t reaches 255 only the arrow changes, and the colours
                // stay as last set.
                if (t < maxOffSet) {
                    val argb = Color.argb(t, 255, 255, 255)
                    rl_titlebar.setBackgroundColor(argb)
                    status_bar.setBackgroundColor(argb)
                    val rgb = 255 - t
                    println(rgb)
                    tv_title.setTextColor(Color.rgb(rgb,rgb,rgb))
                    iv_arrow.background = resources.getDrawable(R.mipmap.arrow_back_white)
                } else {
                    iv_arrow.background = resources.getDrawable(R.mipmap.arrow_back)
                }
            }

        })
        refreshLayout.setOnRefreshListener {
            // Resetting to page 1 makes onSuccess replace the list instead of appending to it.
            page = 1
            getData()
        }
        refreshLayout.setOnLoadMoreListener {
            // The page is advanced before the fetch, and getData's guard stops the request once
            // the page passes totalPage.
            page++
            getData()
        }
        getData()
    }

    private val maxOffSet = 255

    private var page = 1

    // The large starting value lets the first requests through before any response has reported
    // the real page count.
    private var totalPage: Int = 999

    private fun getData() {
        // When the pages are exhausted, a toast is shown and both spinners are stopped here,
        // because no request runs and so onFinish won't fire.
        if (page > totalPage) {
            ToastUtil.showToast(this, "没有更多了")
            refreshLayout.finishLoadMore()
            refreshLayout.finishRefresh()
            return
        }
        val params = HttpParams()
        params.put("pageIndex", page)
        params.put("pageSize", 10)
        params.put("token", CommonUtil.getUserToken(this))

        OkGo.get<IntegralInfoBean>("https://integral-service.example:6080/roc/api/userCenter/queryIntegralFlowPageList")
            .tag(this)
            .params(params)
            .client(RequestErrorBuilder().getBuilder(this).build())
            .execute(object : JsonCallback<IntegralInfoBean>(this) {
                override fun onSuccess(response: Response<IntegralInfoBean>?) {
                    val body = response?.body()
                    // The list is changed only when the server reports result true; otherwise it
                    // is left as it was.
                    if (body?.result!!) {
                        if (page == 1) {
                            list.clear()
                            list.addAll(body.data!!.dataList)
                            recycleAdapter.notifyDataSetChanged()
                        } else {
                            list.addAll(body.data!!.dataList)
                            recycleAdapter.notifyDataSetChanged()
                        }
                        // A pages value of 0 is treated as 1, so an empty result still counts as
                        // one page. A later load-more of page 2 then hits the guard in getData.
                        totalPage = if (body.data!!.pages == 0) 1 else body.data!!.pages
                    }
                }

                // onFinish ends both the refresh and load-more indicators whatever the outcome, so
                // neither spinner is left running.
                override fun onFinish() {
                    super.onFinish()
                    refreshLayout.finishLoadMore()
                    refreshLayout.finishRefresh()
                }
            })
    }
}
