/*
 * Shows the detail screen for one citizen-reported hazard that arrives as a parcelable intent
 * extra. onCreate styles the status bar, registers the activity with ActivityStack and inflates
 * the layout. It then calls initData, initView and getDangerDetail in that order. initData stores
 * proposalData, which the other two read. initView fills the labels, the step list and the image
 * banner according to dangerStatus. getDangerDetail then asks the server for the hazard detail,
 * and its callback may overwrite the first content field.
 */
package com.velteria.construction.activity

import android.graphics.Color
import android.os.Bundle
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.jaeger.library.StatusBarUtil
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.velteria.construction.R
import com.velteria.construction.bean.CitizenProposalData
import com.velteria.construction.bean.DangerDetailBean
import com.velteria.construction.bean.StepBean
import com.velteria.construction.others.GlideImageLoader
import com.velteria.construction.others.JsonCallback
import com.velteria.construction.others.RequestErrorBuilder
import com.velteria.construction.utils.ActivityStack
import com.velteria.construction.utils.HeightUtil
import com.velteria.construction.utils.StatusBarTool
import com.velteria.construction.view.StepView

import kotlinx.android.synthetic.main.activity_wait_handle_citizen_proposal_detail.*

class WaitHandleCitizenProposalDetailActivity : AppCompatActivity() {
    // Set only in initData, so reading it before initData runs throws
    // UninitializedPropertyAccessException.
    private lateinit var proposalData: CitizenProposalData
    // Filled only by initView, and only for the RECTIFY, RECTIFIED and WAIT_REORGANIZE statuses;
    // every other status hands an empty list to the step view.
    private val mStepList: ArrayList<StepBean> by lazy {
        ArrayList<StepBean>()
    }
    // Holds a reference to proposalData.dangerPics, not a copy, and feeds the banner.
    private lateinit var imgList: ArrayList<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setLightMode(this)
        StatusBarTool.setTranslucent(this)
        ActivityStack.getInstance().pushActivity(this)
        setContentView(R.layout.activity_wait_handle_citizen_proposal_detail)
        // initData must run before initView and getDangerDetail, because both read proposalData.
        initData()
        initView()
        getDangerDetail()
    }

    private fun initData() {
        // If the extra is absent or null, the !! throws NullPointerException, so callers must put
        // "proposalData" into the intent.
        proposalData = intent.getParcelableExtra("proposalData")!!
        imgList = proposalData.dangerPics
    }

    private fun getDangerDetail() {
        val params = HttpParams()
        // The only request parameter is the hazard id taken from the intent data.
        params.put("dangerId", proposalData.dangerId)

        // The request is asynchronous, so the callback runs after initView has already filled the
        // views.
        OkGo.get<DangerDetailBean>("https://api.example:6080/roc/api/common/queryConstrDangerDetail")
            .tag(this)
            .params(params)
            .client(RequestErrorBuilder().getBuilder(this).build())
            .execute(object : JsonCallback<DangerDetailBean>(this) {
                // A null response or body throws at !!, and so does a null result; a result of
                // false leaves the views unchanged.
                override fun onSuccess(response: Response<DangerDetailBean>?) {
                    response?.body()!!.apply {
                        if (result!!) {
                            // Each listed status writes data.position into tv_content1, replacing
                            // what initView put there. Other statuses, such as WAIT_REORGANIZE,
                            // keep initView's text.
                            when (proposalData.dangerStatus) {
                                "RECTIFIED" //待核销
                                -> tv_content1.text = data.position
                                "REJECTED" //驳回
                                -> tv_content1.text = data.position
                                "PROVING" //待核实
                                -> tv_content1.text = data.position
                                "COMPLETED" //完结
                                -> tv_content1.text = data.position
                                "RECTIFY" //整改中
                                -> tv_content1.text = data.position
                            }
                        }
                    }

                }
            })

    }

    private fun initView() {
        ib_back.setOnClickListener {
            // The back button removes this activity through ActivityStack rather than calling
            // finish directly.
            ActivityStack.getInstance().popCurrentActivity(this)
        }
        //动态设置状态栏高度
        val layoutParams = status_bar.layoutParams as LinearLayout.LayoutParams
        // The status_bar spacer height is HeightUtil's status bar height passed through dp2px, and
        // the view must be given its layoutParams back for the change to take effect.
        layoutParams.height = HeightUtil.dp2px(
            this,
            HeightUtil.getStatusBarHeight(this)
        ) //自定义method来获取statusBar的高度
        status_bar.layoutParams = layoutParams

        //项目名称图标
        val project_photo = ContextCompat.getDrawable(this, R.mipmap.note_orange)
        // setCompoundDrawables draws nothing without bounds, so the icon is fixed at 40 by 40
        // pixels.
        project_photo?.setBounds(0, 0, 40, 40)
        tv_project_name.setCompoundDrawables(project_photo, null, null, null)
        tv_project_name.text = proposalData.licence
        //待核实
        if (proposalData.dangerStatus == "PROVING") {
            ll_title_bar.setBackgroundColor(
                Color.TRANSPARENT
            )
            tv_title1.text = "施工地点"
            tv_title2.text = "隐患描述"
            // constrArea is shown through toString, so a null value displays as "null".
            tv_content1.text = proposalData.constrArea.toString()
            tv_content2.text = proposalData.description
            tv_proposal_state.text = "待核实"

        } else if (proposalData.dangerStatus == "RECTIFY") {
            tv_title1.text = "类型"
            tv_title2.text = "处罚/整改"
            // Only handlerStatus "RECTIFY" shows 整改; any other value, including null, shows 处罚.
            tv_content1.text = if (proposalData.handlerStatus == "RECTIFY") "整改" else "处罚"
            tv_content2.text = proposalData.rectification
            tv_proposal_state.text = "整改中"
            // The three steps get the values 1, -1, 1, so the middle step carries -1. In the
            // RECTIFIED branch the -1 moves to the third step.
            val step1 = StepBean("隐患详情", 1)
            val step2 = StepBean("处罚/整改", -1)
            val step3 = StepBean("整改信息", 1)
            mStepList.add(step1)
            mStepList.add(step2)
            mStepList.add(step3)

        } else if (proposalData.dangerStatus == "RECTIFIED") {
            tv_title1.text = "施工地点"
            tv_title2.text = "整改说明"
            tv_content1.text = proposalData.constrArea.toString()
            tv_content2.text = proposalData.rectification
            tv_proposal_state.text = "待核销"
            val step1 = StepBean("隐患详情", 1)
            val step2 = StepBean("处罚/整改", 1)
            val step3 = StepBean("整改信息", -1)
            mStepList.add(step1)
            mStepList.add(step2)
            mStepList.add(step3)

        } else if (proposalData.dangerStatus == "REJECTED") {
            ll_title_bar.setBackgroundColor(
                Color.TRANSPARENT
            )
            tv_title1.text = "施工地点"
            tv_title2.text = "隐患描述"
            tv_content1.text = proposalData.constrArea.toString()
            tv_content2.text = proposalData.description
            tv_proposal_state.text = "驳回"


        } else if (proposalData.dangerStatus == "COMPLETED") {
            ll_title_bar.setBackgroundColor(
                Color.TRANSPARENT
            )
            tv_title1.text = "施工地点"
            tv_title2.text = "隐患描述"
            tv_content1.text = proposalData.constrArea.toString()
            tv_content2.text = proposalData.description
            tv_proposal_state.text = "完结"

        } else if (proposalData.dangerStatus == "WAIT_REORGANIZE") {
            tv_title1.text = "类型"
            tv_title2.text = "处罚/整改"
            tv_content1.text = if (proposalData.handlerStatus == "RECTIFY") "整改" else "处罚"
            // This matches the RECTIFY branch except that the second field shows determine instead
            // of rectification.
            tv_content2.text = proposalData.determine
            tv_proposal_state.text = "待整改"
            val step1 = StepBean("隐患详情", 1)
            val step2 = StepBean("处罚/整改", -1)
            val step3 = StepBean("整改信息", 1)
            mStepList.add(step1)
            mStepList.add(step2)
            mStepList.add(step3)

        } else if (proposalData.dangerStatus == "RECTIFIED") {
            ll_title_bar.setBackgroundColor(
                Color.TRANSPARENT
            )
            tv_title1.text = "施工地点"
            tv_title2.text = "整改说明"
            tv_content1.text = proposalData.constrArea.toString()
            tv_content2.text = proposalData.rectification
            tv_proposal_state.text = "待核销"

        }

        //设置步骤轴
        val stepView = findViewById<StepView>(R.id.step_view)
        // Runs after the branches above, so the step view receives whatever mStepList holds at
        // this point. Both lines share one grey, while text not yet completed is drawn in blue.
        stepView
            .setStepViewTexts(mStepList)
            .setTextSize(22)
            .setStepsViewIndicatorCompletedLineColor(Color.parseColor("#c2c3c5"))//设置StepsViewIndicator完成线的颜色
            .setStepsViewIndicatorUnCompletedLineColor(Color.parseColor("#c2c3c5"))//设置StepsViewIndicator未完成线的颜色
            .setStepViewComplectedTextColor(Color.parseColor("#c2c3c5"))//设置StepsView text完成线的颜色
            .setStepViewUnComplectedTextColor(Color.parseColor("#2769fc"))//设置StepsView text未完成线的颜色

        //设置Banner显示图片
        banner.setImageLoader(GlideImageLoader())
        // The banner loads its images through GlideImageLoader, and start must be called after
        // setImages for the images to be shown.
        banner.setImages(imgList)
        banner.start()
    }

}
