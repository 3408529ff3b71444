/*
 * Runs a two-step flow for one HomeRoleAction: a two-entry StepView and, in fl_content, a
 * RoleActionMapFragment given that action. When dispatchFragment is called with a
 * HomeWorkInfoData, it replaces that fragment with the add-danger, clock-in or delay fragment for
 * the same action, and swaps the two step states. mAction is read from the intent in initView, so
 * dispatchFragment may only run after onCreate. The activity is pushed onto ActivityStack when
 * created and popped from it by the back button.
 */
package com.velteria.construction.activity

import android.graphics.Color
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import com.jaeger.library.StatusBarUtil
import com.velteria.construction.R
import com.velteria.construction.bean.HomeWorkInfoData
import com.velteria.construction.bean.StepBean
import com.velteria.construction.fragment.AddDangerFragment
import com.velteria.construction.fragment.ClockInFragment
import com.velteria.construction.fragment.RoleActionMapFragment
import com.velteria.construction.fragment.WorkDelayFragment
import com.velteria.construction.global.HomeRoleAction
import com.velteria.construction.utils.ActivityStack
import com.velteria.construction.utils.HeightUtil
import com.velteria.construction.utils.StatusBarTool
import com.velteria.construction.view.StepView

class DispatchHomeRoleActionActivity : AppCompatActivity() {
    /**
     * Holds exactly two StepBeans, tab1 then tab2; dispatchFragment changes them by index 0 and 1.
     */
    private val mStepList by lazy { ArrayList<StepBean>() }
    private val fragmentManager by lazy { supportFragmentManager  }
    /**
     * Set once in initView and read again in dispatchFragment to pick the form fragment.
     */
    private lateinit var mAction: HomeRoleAction

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setLightMode(this)
        StatusBarTool.setTranslucent(this)
        ActivityStack.getInstance().pushActivity(this)
        setContentView(R.layout.activity_dispatch_home_role_action)
        initView()
    }

    private fun initView() {
        findViewById<RelativeLayout>(R.id.ib_back).setOnClickListener { ActivityStack.getInstance().popCurrentActivity(this) }
        val statusBarParams: LinearLayout.LayoutParams = findViewById<LinearLayout>(R.id.status_bar).layoutParams as LinearLayout.LayoutParams
        // The status bar is made translucent in onCreate, so this spacer takes the status bar's
        // height to keep the layout below it.
        statusBarParams.height = HeightUtil.dp2px(this, HeightUtil.getStatusBarHeight(this))
        findViewById<LinearLayout>(R.id.status_bar).layoutParams = statusBarParams

        // The caller must put a HomeRoleAction under the "HomeRoleAction" key; if it is missing,
        // the cast to a non-null type throws.
        mAction = intent.extras?.getSerializable("HomeRoleAction") as HomeRoleAction
        val tab1 = StepBean("选择施工点", -1)
        // ADD_DANGER and CLOCK_IN get their own label, and every other action falls to the delay
        // label.
        val tab2 = when (mAction) {
            HomeRoleAction.ADD_DANGER -> StepBean("隐患信息", 1)
            HomeRoleAction.CLOCK_IN -> StepBean("打卡信息", 1)
            else -> StepBean("延期信息", 1)
        }
        mStepList.add(tab1)
        mStepList.add(tab2)
        findViewById<StepView>(R.id.step_view).setStepViewTexts(mStepList) //总步骤
            .setTextSize(22) //设置TextSize
            .setStepsViewIndicatorCompletedLineColor(Color.parseColor("#c2c3c5")) //StepsViewIndicator已经完成线的颜色
            .setStepsViewIndicatorUnCompletedLineColor(Color.parseColor("#c2c3c5")) //StepsViewIndicator未完成线的颜色
            .setStepViewComplectedTextColor(Color.parseColor("#c2c3c5")) //StepsView text已经完成的字体颜色
            .setStepViewUnComplectedTextColor(Color.parseColor("#2769fc")) //StepsView text未完成的字体颜色

        // 重建时系统已恢复了原来的Fragment，不再叠加新的
        if (fragmentManager.findFragmentById(R.id.fl_content) != null) return
        // The map fragment gets the action, so it can pick a site for the right flow.
        val fragment = RoleActionMapFragment(mAction)
        val transaction = fragmentManager.beginTransaction()
        transaction.add(R.id.fl_content, fragment)
        transaction.commit()
    }

    /**
     * replace drops the map fragment, so only the chosen form stays in fl_content. The step states
     * then swap from (-1, 1) to (1, -1), and the list is handed back to the StepView so it
     * redraws.
     */
    fun dispatchFragment(projectData: HomeWorkInfoData) {
        val fragment = when (mAction) {
            HomeRoleAction.ADD_DANGER -> AddDangerFragment(projectData)
            HomeRoleAction.CLOCK_IN -> ClockInFragment(projectData)
            else -> WorkDelayFragment(projectData)
        }
        val transaction = fragmentManager.beginTransaction()
        transaction.replace(R.id.fl_content, fragment)
        transaction.commit()

        mStepList[0].setState(1)
        mStepList[1].setState(-1)
        findViewById<StepView>(R.id.step_view).setStepViewTexts(mStepList)
    }
}
