/*
 * Shows the details of one construction hazard and, when it still awaits handling, lets the user
 * open the rectification form. onCreate reads the hazard id from the launching intent and requests
 * its detail over HTTP. Only a successful reply whose result flag is true stores the data and
 * calls initView. initView then picks labels, texts, banner images and progress steps from the
 * hazard status.
 */
package com.velteria.construction.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.jaeger.library.StatusBarUtil
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.velteria.construction.R
import com.velteria.construction.bean.DangerDetailBean
import com.velteria.construction.bean.DangerDetailData
import com.velteria.construction.bean.StepBean
import com.velteria.construction.others.GlideImageLoader
import com.velteria.construction.others.JsonCallback
import com.velteria.construction.others.RequestErrorBuilder
import com.velteria.construction.utils.ActivityStack
import com.velteria.construction.utils.HeightUtil
import com.velteria.construction.utils.StatusBarTool
import kotlinx.android.synthetic.main.activity_wait_handle_work_company_danger_handle.*

class WaitHandleWorkCompanyDangerHandleActivity : AppCompatActivity() {

    // Image URLs for the banner. They start as the hazard photos, and the RECTIFIED branch
    // replaces them with the rectification photos.
    private val imgList = ArrayList<String>()
    // Entries for the progress step view. The detail step always comes first and the status branch
    // appends the rest.
    private val mStepList by lazy { ArrayList<StepBean>() }

    // Stays 0 when the launching intent carries no "dangerID" extra, and that 0 is still sent to
    // the server.
    private var dangerID = 0

    // Assigned only inside the success callback. initView reads it, so initView must not run
    // before a successful reply.
    private lateinit var dangerData: DangerDetailData

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //状态栏字体颜色改为黑色
        //需要import com.jaeger.library.StatusBarUtil
        StatusBarUtil.setLightMode(this)
        StatusBarTool.setTranslucent(this)

        //把当前activity加入集合管理
        ActivityStack.getInstance().pushActivity(this)
        setContentView(R.layout.activity_wait_handle_work_company_danger_handle)
        ib_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                ActivityStack.getInstance().popCurrentActivity(this@WaitHandleWorkCompanyDangerHandleActivity)
            }
        })
        // This runs after the back listener is set but before the request, so the query always
        // uses the passed id.
        dangerID = this@WaitHandleWorkCompanyDangerHandleActivity.intent.getIntExtra("dangerID", 0)
        getDangerDetail()
    }

    private fun getDangerDetail() {

        val params = HttpParams()
        params.put("dangerId", dangerID)

        // The request is tagged with this activity so that OkGo can find it by that tag.
        OkGo.get<DangerDetailBean>("https://roc.its.example:6080/roc/api/common/queryConstrDangerDetail")
            .tag(this)
            .params(params)
            .client(
                RequestErrorBuilder().getBuilder(this).build()
            )
            .execute(object : JsonCallback<DangerDetailBean>(this) {
                override fun onSuccess(response: Response<DangerDetailBean>?) {

                    val bean = response?.body()
                    // The !! throws if the body or its result flag is null. A false result leaves
                    // the screen unfilled with no message.
                    if (bean?.result!!) {
                        dangerData = bean.data
                        initView()
                    }
                }
            })
    }

    private fun initView() {
        //设置statusbar的高度
        val titleBarParams: LinearLayout.LayoutParams =
            status_bar.layoutParams as LinearLayout.LayoutParams
        // The status bar spacer view is resized to the height HeightUtil reports for this device.
        titleBarParams.height = HeightUtil.dp2px(this, HeightUtil.getStatusBarHeight(this))
        status_bar.layoutParams = titleBarParams


        val drawable = ContextCompat.getDrawable(this, R.mipmap.note_orange)
        // setCompoundDrawables draws nothing without bounds, so the icon is fixed at 40×40 pixels.
        drawable?.setBounds(0, 0, 40, 40)
        tv_project_name.setCompoundDrawables(drawable, null, null, null)

        tv_project_name.text = dangerData.licence

        imgList.addAll(dangerData.dangerPics)

        // Each status branch below adds its steps after this one. A status that matches no branch
        // leaves only this step, keeps the layout's default titles, and leaves the handle button
        // visible with no listener.
        mStepList.add(StepBean("隐患详情", 1))
        when (dangerData.dangerStatus) {
            "WAIT_REORGANIZE" -> {
                tv_title1.text = "类型"
                tv_title2.text = "处罚/整改"
                tv_content1.text = when (dangerData.handlerStatus) {
                    "RECTIFY" -> "整改"
                    "PUNISH" -> "处罚"
                    else -> ""
                }
                tv_content2.text = dangerData.determine
                mStepList.add(StepBean("处罚/整改", -1))
                // Only hazards waiting for handling get a working button. It opens
                // AddDangerActivity in rectification mode and passes this hazard's id.
                tv_handle_danger.setOnClickListener(object :View.OnClickListener{
                    override fun onClick(v: View?) {
                        val intent=Intent(this@WaitHandleWorkCompanyDangerHandleActivity,AddDangerActivity::class.java)
                        intent.putExtra("isRectification",true)
                        intent.putExtra("rectificationID",dangerID)
                        startActivity(intent)
                    }

                })
            }
            "RECTIFIED" -> {
                tv_title1.text = "施工地点"
                tv_title2.text = "整改描述"
                tv_content1.text = dangerData.position.toString()
                tv_content2.text = dangerData.rectification
                // Clearing first drops the hazard photos, so the banner shows only the
                // rectification photos. COMPLETED does not do this and keeps the hazard photos.
                imgList.clear()
                imgList.addAll(dangerData.pics)
                mStepList.add(StepBean("处罚/整改", 1))
                mStepList.add(StepBean("整改信息", -1))
                tv_handle_danger.visibility=View.GONE


            }
            "PROVING" -> {
                tv_title1.text = "施工地点"
                tv_title2.text = "隐患描述"
                tv_content1.text = dangerData.position.toString()
                tv_content2.text = dangerData.description
                // INVISIBLE hides the step view but keeps its space. The transparent title bar
                // then shows the content behind it.
                step_view.visibility = View.INVISIBLE
                ll_title_bar.setBackgroundColor(Color.TRANSPARENT)

                tv_handle_danger.visibility=View.GONE
            }
            "COMPLETED" -> {
                tv_title1.text = "施工地点"
                tv_title2.text = "整改描述"
                tv_content1.text = dangerData.position.toString()
                tv_content2.text = dangerData.rectification
                mStepList.add(StepBean("处罚/整改", 1))
                mStepList.add(StepBean("整改信息", -1))

                tv_handle_danger.visibility=View.GONE
            }
            "REJECTED" -> {
                tv_title1.text = "施工地点"
                tv_title2.text = "隐患描述"
                tv_content1.text = dangerData.position.toString()
                tv_content2.text = dangerData.description
                step_view.visibility = View.INVISIBLE
                ll_title_bar.setBackgroundColor(Color.TRANSPARENT)

                tv_handle_danger.visibility=View.GONE
            }
        }

        // Completed and uncompleted lines share one gray. Only uncompleted step text stands out in
        // blue.
        step_view.setStepViewTexts(mStepList)
            .setTextSize(22)
            .setStepsViewIndicatorCompletedLineColor(Color.parseColor("#c2c3c5"))
            .setStepsViewIndicatorUnCompletedLineColor(Color.parseColor("#c2c3c5"))
            .setStepViewComplectedTextColor(Color.parseColor("#c2c3c5"))
            .setStepViewUnComplectedTextColor(Color.parseColor("#2769fc"))

        //设置图片加载器
        banner.setImageLoader(GlideImageLoader())
        // The images must be set before start(), which builds the banner from the list as it is at
        // that moment.
        banner.setImages(imgList)
        banner.start()

    }
}
