/*
 * Runs a three-step wizard for entering or editing a construction record: notice info, map
 * location, then attachments. Each step is a fragment swapped into fl_content, while mStepList
 * holds each step's state and is pushed to the StepView after every move. The values each step
 * gathers are kept in this activity's fields through the public setters, and the public navigation
 * methods advance the wizard by one step. In edit mode, an asynchronous request fills
 * projectDetailData with the existing record while the first step is already on screen.
 */
package com.velteria.construction.activity

import android.graphics.Color
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import com.jaeger.library.StatusBarUtil
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.velteria.construction.R
import com.velteria.construction.bean.ProjectDetailBean
import com.velteria.construction.bean.ProjectDetailData
import com.velteria.construction.bean.StepBean
import com.velteria.construction.fragment.InfoBoardFragment
import com.velteria.construction.fragment.MapTypeFragment
import com.velteria.construction.fragment.UploadEnclosureFragment
import com.velteria.construction.others.JsonCallback
import com.velteria.construction.others.RequestErrorBuilder
import com.velteria.construction.utils.ActivityStack
import com.velteria.construction.utils.CommonUtil
import com.velteria.construction.utils.HeightUtil
import com.velteria.construction.utils.StatusBarTool
import com.velteria.construction.view.StepView

/**
 * 信息登记详情编辑
 */
class RegisterRecordDetailActivity : AppCompatActivity() {

    /**
     * One entry per wizard step, in display order. A state of -1 marks the current step and 1
     * marks any other step.
     */
    private val mStepList: ArrayList<StepBean> by lazy {ArrayList<StepBean>()}

    /**
     * The same manager is used by every step transaction, so each replace acts on the single
     * fl_content container.
     */
    private val supportFm: FragmentManager by lazy { supportFragmentManager }

    /**
     * Becomes true only when the launching intent carries editMode=true. It is never reset
     * afterwards.
     */
    var isEditMode: Boolean = false//是否是详情编辑模式
    //下面模板详情编辑模式接口需要数据
    @Volatile // the fragments wait for it on their own threads
    var projectDetailData: ProjectDetailData? = null//详情编辑模式业务数据

    //保存的施工信息模板1（第一步）数据
    lateinit var licenseUrl:String//施工许可证
    /**
     * All of these lateinit fields are assigned together in setInfoBoardParms. Reading any of them
     * before that call throws UninitializedPropertyAccessException.
     */
    lateinit var workNumber:String//施工编号
    lateinit var workType:String//施工类型
    lateinit var workCompany:String//施工单位
    lateinit var workReason:String//施工原因
    lateinit var workRange:String//施工范围
    lateinit var workDay:String//施工周期天数
    lateinit var workStartTime:String//开工时间
    lateinit var workEndTime:String//结束时间
    lateinit var workPhone:String//联系电话
    lateinit var workBoss:String//项目负责人
    lateinit var areaStreetList:String//区

    //施工地图第二步数据
    lateinit var workLocation:String//详细位置
    /**
     * Assigned only by setMapPointsParms. It stays uninitialized until the map step hands its
     * points over.
     */
    lateinit var mapPointsList:String//地图各点

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        StatusBarUtil.setLightMode(this)
        StatusBarTool.setTranslucent(this)
        ActivityStack.getInstance().pushActivity(this)
        // The activity is pushed onto ActivityStack before the layout is set, and the back button
        // pops it from that same stack.
        setContentView(R.layout.activity_dispatch_home_role_action)

        initView()
    }

    private fun initView() {

        findViewById<RelativeLayout>(R.id.ib_back).setOnClickListener {
            ActivityStack.getInstance().popCurrentActivity(this)
        }

        val llStatusBar: LinearLayout = findViewById(R.id.status_bar)
        val statusBarparams:LinearLayout.LayoutParams = llStatusBar.layoutParams as LinearLayout.LayoutParams
        // The placeholder takes the status bar's height so that content starts below the
        // translucent bar set in onCreate.
        statusBarparams.height = HeightUtil.dp2px(this, HeightUtil.getStatusBarHeight(this))
        llStatusBar.layoutParams = statusBarparams

        // The first step starts as current (-1) and the other two start as not current (1).
        val infoStep:StepBean = StepBean("公示信息", -1)
        val mapStep:StepBean = StepBean("地址详情", 1)
        val imageStep:StepBean = StepBean("上传附件", 1)

        mStepList.add(infoStep)
        mStepList.add(mapStep)
        mStepList.add(imageStep)

        // Each setter returns the StepView, so the styling calls chain onto the list that was just
        // set.
        findViewById<StepView>(R.id.step_view).setStepViewTexts(mStepList)//总步骤
                .setTextSize(22)//设置StepsViewIndicator文字大小
                .setStepsViewIndicatorCompletedLineColor(Color.parseColor("#c2c3c5"))//设置StepsViewIndicator完成线的颜色
                .setStepsViewIndicatorUnCompletedLineColor(Color.parseColor("#c2c3c5"))
                .setStepViewComplectedTextColor(Color.parseColor("#c2c3c5"))//设置StepsView text完成的颜色
                .setStepViewUnComplectedTextColor(Color.parseColor("#2769fc"))


        val mInfoBoardFragment = InfoBoardFragment()
        //配置跳转页面封装类
        val infoTransaction: FragmentTransaction = supportFm.beginTransaction()
        // 重建时替换掉系统恢复的Fragment：各步数据只存在本Activity的内存里，须从第一步重新开始
        infoTransaction.replace(R.id.fl_content, mInfoBoardFragment)
        //提交
        infoTransaction.commit()

        // The fragment transaction is committed before the request starts, so the first step can
        // appear while projectDetailData is still null.
        if (intent.getBooleanExtra("editMode", false)){
            //公告信息模板1页面编辑模式
            isEditMode = true
            val params = HttpParams()
            // If the intent has no projectID, -1 is sent as constrId.
            val projectID = intent.getIntExtra("projectID", -1)
            params.put("constrId", projectID)
            params.put("token", CommonUtil.getUserToken(this))
            OkGo.get<ProjectDetailBean>("https://roc.example:6080/roc/api/handler/constrDetail").tag(this).params(params).client(
                    RequestErrorBuilder().getBuilder(this).build()
            ).execute(object : JsonCallback<ProjectDetailBean>(this) {

                override fun onSuccess(response: Response<ProjectDetailBean>?) {

                    val projectListBean = response?.body()
                    // The data is stored only when the server marks the result true. Otherwise
                    // projectDetailData stays null.
                    if (projectListBean?.result!!) {
                        projectDetailData = projectListBean.data
                    }
                }

            })
        }

    }

    /**
     * Moves from step 1 to step 2. The first step becomes 1 and the second becomes -1, then the
     * list is pushed to the StepView again so the indicator is redrawn.
     */
    fun toMapTypeFragment(){

        val mMapTypeFragment = MapTypeFragment()
        //配置跳转页面封装类
        val mapTransaction: FragmentTransaction = supportFm.beginTransaction()
        mapTransaction.replace(R.id.fl_content, mMapTypeFragment)
        //提交
        mapTransaction.commit()

        mStepList[0].state = 1

        mStepList[1].state = -1

        findViewById<StepView>(R.id.step_view).setStepViewTexts(mStepList)//总步骤
    }

    /**
     * Moves from step 2 to step 3 in the same way. Step 2 becomes 1 and step 3 becomes -1.
     */
    fun toUploadEnclosureFragment(){
        val mUploadEnclosureFragment = UploadEnclosureFragment()
        //配置跳转页面封装类
        val mapTransaction: FragmentTransaction = supportFm.beginTransaction()
        mapTransaction.replace(R.id.fl_content, mUploadEnclosureFragment)
        //提交
        mapTransaction.commit()

        mStepList[1].state = 1

        mStepList[2].state = -1

        findViewById<StepView>(R.id.step_view).setStepViewTexts(mStepList)//总步骤

    }

    /**
     * Stores the first step's inputs in one call. workLocation is also set here, even though it is
     * grouped with the map step's data.
     */
    fun setInfoBoardParms(licenseUrl:String,workNumber:String,workType:String,workCompany:String,workReason:String,workRange:String,workDay:String
                  ,workStartTime:String,workEndTime:String,workPhone:String,workBoss:String,areaStreetList:String,workLocation:String){

       this.licenseUrl = licenseUrl
       this.workNumber = workNumber
       this.workType = workType
       this.workCompany = workCompany
       this.workReason = workReason
       this.workRange = workRange
       this.workDay = workDay//施工周期天数
       this.workStartTime = workStartTime//开工时间
       this.workEndTime = workEndTime//结束时间
       this.workPhone = workPhone
       this.workBoss = workBoss//项目负责人
       this.areaStreetList = areaStreetList
       this.workLocation = workLocation//详细位置
    }

    /**
     * Stores the map points as a single string exactly as received, with no parsing.
     */
    fun setMapPointsParms(mapPointsList:String){
       this.mapPointsList = mapPointsList
    }
}
