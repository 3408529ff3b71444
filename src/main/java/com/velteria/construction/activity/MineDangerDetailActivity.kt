/*
 * Shows the details of one construction hazard, chosen by the "dangerID" intent extra. onCreate
 * sets up a light, translucent status bar, registers the activity with ActivityStack and requests
 * the detail through OkGo. The success callback stores the result in dangerData and only then
 * calls initView. initView uses dangerStatus to pick the field labels, content, status text, step
 * states and banner images, then passes the step list to the StepView and the image list to the
 * Banner. The back button pops this activity from ActivityStack.
 */
package com.velteria.construction.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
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
import com.velteria.construction.view.StepView
import com.youth.banner.Banner

class MineDangerDetailActivity : AppCompatActivity() {
    /**
     * Sent to the server as dangerId. It stays -1 when the intent has no extra, and the request is
     * still made with that value.
     */
    private var dangerID = -1
    /**
     * Assigned only in the success callback. initView reads it, so initView must not run before
     * that assignment.
     */
    private lateinit var dangerData : DangerDetailData
    /**
     * Image URLs for the banner. It starts with the hazard pictures and is replaced in the
     * RECTIFIED case.
     */
    private val imgList = ArrayList<String>()

    private val mStepList by lazy {
        ArrayList<StepBean>()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setLightMode(this)
        StatusBarTool.setTranslucent(this)
        // Registering here lets the back handler's popCurrentActivity finish this activity through
        // the same stack.
        ActivityStack.getInstance().pushActivity(this)
        setContentView(R.layout.activity_wait_handle_support_danger_record)
        findViewById<RelativeLayout>(R.id.ib_back).setOnClickListener {
            ActivityStack.getInstance().popCurrentActivity(this)
        }
        dangerID = intent.getIntExtra("dangerID",-1)
        // Views are filled only after the request returns. Until then the screen shows the
        // layout's default texts.
        getDangerDetail()



    }

    private fun getDangerDetail(){
        val params = HttpParams()
        params.put("dangerId",dangerID)
       // Uses the client built by RequestErrorBuilder for this activity, and JsonCallback parses
       // the reply into DangerDetailBean.
       OkGo.get<DangerDetailBean>("https://construction.example:6080/roc/api/common/queryConstrDangerDetail")
                .tag(this)
                .params(params)
                .client(RequestErrorBuilder().getBuilder(this).build())
                .execute(object : JsonCallback<DangerDetailBean>(this) {
                    override fun onSuccess(response: Response<DangerDetailBean>?) {
                        // Continues only when the body's result flag is true. Otherwise nothing on
                        // screen changes.
                        if (response?.body()?.result!!) {
                            dangerData = response.body()?.data!!
                            initView()
                        }
                    }
                })
    }
    private fun initView(){

        // Sets the placeholder's height to the status bar height so the content starts below the
        // translucent bar.
        findViewById<LinearLayout>(R.id.status_bar).let {
            val layoutParams = it.layoutParams as LinearLayout.LayoutParams
            layoutParams.height= HeightUtil.dp2px(this, HeightUtil.getStatusBarHeight(this))
            findViewById<LinearLayout>(R.id.status_bar).layoutParams = layoutParams

        }
        // The hazard pictures are the default banner content for every status.
        imgList.addAll(dangerData.dangerPics)
        findViewById<TextView>(R.id.tv_project_name).text = dangerData.licence

        // s1 and s3 start in state 1 and s2 starts in state -1. RECTIFIED and COMPLETED swap the
        // last two, so COMPLETED ends with states 1, 1, -1.
        val s1 = StepBean("隐患详情", 1)
        val s2 = StepBean("处罚/整改", -1)
        val s3 = StepBean("整改信息", 1)
        // If the status matches no branch, titles and contents keep their layout defaults and the
        // steps keep their starting states.
        when (dangerData.dangerStatus) {
            "PROVING" -> {
                findViewById<TextView>(R.id.tv_title1).text = "施工地点"
                findViewById<TextView>(R.id.tv_title2).text = "隐患描述"
                findViewById<TextView>(R.id.tv_content1).text = dangerData.position
                findViewById<TextView>(R.id.tv_content2).text = dangerData.description
                // Before verification and after rejection, the steps are hidden and the title bar
                // background is cleared.
                findViewById<StepView>(R.id.step_view).visibility = View.INVISIBLE
                findViewById<LinearLayout>(R.id.ll_title_bar).setBackgroundColor(Color.TRANSPARENT)
                findViewById<TextView>(R.id.tv_status).text = "待核实"
            }
            "REJECTED" -> {
                findViewById<TextView>(R.id.tv_title1).text = "施工地点"
                findViewById<TextView>(R.id.tv_title2).text = "隐患描述"
                findViewById<TextView>(R.id.tv_content1).text = dangerData.position
                findViewById<TextView>(R.id.tv_content2).text = dangerData.description
                findViewById<StepView>(R.id.step_view).visibility = View.INVISIBLE
                findViewById<LinearLayout>(R.id.ll_title_bar).setBackgroundColor(Color.TRANSPARENT)
                findViewById<TextView>(R.id.tv_status).text = "驳回"

            }
            "WAIT_REORGANIZE" ->{
                findViewById<TextView>(R.id.tv_title1).text = "类型"
                findViewById<TextView>(R.id.tv_title2).text = "处罚/整改"
                // Maps handlerStatus to a label. Any value other than PUNISH or RECTIFY shows an
                // empty text.
                findViewById<TextView>(R.id.tv_content1).text = when(dangerData.handlerStatus){
                    "PUNISH" -> {
                        "处罚"
                    }
                    "RECTIFY" -> {
                        "整改"
                    }else -> ""
                }
                findViewById<TextView>(R.id.tv_content2).text = dangerData.determine
                findViewById<TextView>(R.id.tv_status).text = "待整改"
            }
            "RECTIFIED" -> {
                findViewById<TextView>(R.id.tv_title1).text = "施工地点"
                findViewById<TextView>(R.id.tv_title2).text = "整改描述"
                findViewById<TextView>(R.id.tv_content1).text = dangerData.position
                findViewById<TextView>(R.id.tv_content2).text = dangerData.rectification

                // show the rectification pictures instead of the danger pictures
                imgList.clear()
                imgList.addAll(dangerData.pics)

                // Reverses the starting states of the second and third steps.
                s2.state = 1
                s3.state = -1
                findViewById<TextView>(R.id.tv_status).text = "已整改"
            }
            "COMPLETED" -> {
                // Works the same as RECTIFIED but keeps the hazard pictures in the banner.
                findViewById<TextView>(R.id.tv_title1).text = "施工地点"
                findViewById<TextView>(R.id.tv_title2).text = "整改描述"
                findViewById<TextView>(R.id.tv_content1).text = dangerData.position
                findViewById<TextView>(R.id.tv_content2).text = dangerData.rectification
                s2.state = 1
                s3.state = -1

                findViewById<TextView>(R.id.tv_status).text = "完结"
            }
        }

        // The steps are added in the fixed order s1, s2, s3, and StepView receives them in that
        // order.
        mStepList.add(s1)
        mStepList.add(s2)
        mStepList.add(s3)

        findViewById<StepView>(R.id.step_view).setStepViewTexts(mStepList)//总步骤
                .setTextSize(22)
                .setStepsViewIndicatorCompletedLineColor(Color.parseColor("#c2c3c5")) //横线颜色
                .setStepsViewIndicatorUnCompletedLineColor(Color.parseColor("#c2c3c5")) //横线颜色
                .setStepViewComplectedTextColor(Color.parseColor("#c2c3c5")) //字体颜色
                .setStepViewUnComplectedTextColor(Color.parseColor("#2769fc"))
        // The loader and images are set before start, so the banner shows whatever imgList holds
        // at this point.
        findViewById<Banner>(R.id.banner).setImageLoader(GlideImageLoader())
        findViewById<Banner>(R.id.banner).setImages(imgList)
        findViewById<Banner>(R.id.banner).start()

    }
}
