/*
 * Shows one construction project's details under three tabs drawn by a MagicIndicator navigator,
 * with each tab backed by its own fragment in a shared container. onCreate builds the fragments
 * and the tab strip in initView, then selects tab 0 and adds its fragment. Later tab clicks hide
 * the previously shown fragment and show or add the chosen one, with preFragmentIndex tracking the
 * visible tab. initView also fires a GET for the project, keyed by the projectID intent extra and
 * the user token, and stores the returned data in the public projectDetailData field.
 */
package com.velteria.construction.activity

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.jaeger.library.StatusBarUtil
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.velteria.construction.R
import com.velteria.construction.bean.ProjectDetailBean
import com.velteria.construction.bean.ProjectDetailData
import com.velteria.construction.fragment.WorkProjectDangerInfoFragment
import com.velteria.construction.fragment.WorkProjectLocationFragment
import com.velteria.construction.fragment.WorkProjectShowInfoFragment
import com.velteria.construction.others.JsonCallback
import com.velteria.construction.others.RequestErrorBuilder
import com.velteria.construction.utils.ActivityStack
import com.velteria.construction.utils.CommonUtil
import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

/**
 * @Desc: 项目详情页面
 */
class WorkProjectInfoDetailActivity: AppCompatActivity() {

    /**
     * Null until getProjectDetail succeeds, and it stays null if the request fails or the server
     * reports false. Volatile makes the write from the callback visible to reads on any thread.
     */
    @Volatile // the fragments wait for it on their own threads
    var projectDetailData: ProjectDetailData? = null
    /**
     * Index of the fragment currently shown. switchPages hides this one, and the tab listener
     * updates the index only after the switch, so the order of those steps matters.
     */
    private var preFragmentIndex = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //设置状态栏颜色
        StatusBarUtil.setLightMode(this)
        StatusBarUtil.setColor(this, resources.getColor(R.color.white), 0)

        ActivityStack.getInstance().pushActivity(this)

        setContentView(R.layout.activity_work_project_info_detail)

        initView()

        // Runs after initView, so mFragmentList already holds its three fragments. Index 0 is
        // marked selected without animation and its fragment is added directly, since nothing is
        // shown yet that would need hiding.
        mFragmentContainerHelper.handlePageSelected(0, false)
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.add(R.id.fragment_container, mFragmentList[0])
        fragmentTransaction.commit()
    }

    /**
     * 切换pages
     */
    fun switchPages(index: Int) {
        //判断当前的Fragment
        val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
        // Relies on preFragmentIndex still naming the visible fragment. Any caller must update
        // that index afterwards, as the tab click listener does.
        transaction.hide(mFragmentList[preFragmentIndex])
        // A fragment is added on its first visit and from then on is only hidden and shown, so
        // each instance stays alive across tab switches.
        if (mFragmentList[index].isAdded) {
            transaction.show(mFragmentList[index])
        } else {
            transaction.add(R.id.fragment_container, mFragmentList[index])
        }
        transaction.commit()
    }

    private val mNavigator: CommonNavigator by lazy {
        CommonNavigator(this@WorkProjectInfoDetailActivity)
    }
    /**
     * Titles share positions with mFragmentList, so both must keep the same order and the same
     * size, which is three here.
     */
    private val mTabs = arrayOf("位置信息", "公示信息", "隐患信息")
    private val mFragmentList: ArrayList<Fragment> by lazy {
        ArrayList<Fragment>()
    }
    /**
     * Keeps the indicator's selected position in step with fragment switches. It is attached to
     * the MagicIndicator in initView, before onCreate selects page 0.
     */
    private val mFragmentContainerHelper = FragmentContainerHelper()
    private lateinit var mNavigatorAdapter: CommonNavigatorAdapter

    private fun initView() {
        findViewById<RelativeLayout>(R.id.ib_back).setOnClickListener {
            ActivityStack.getInstance().popCurrentActivity(this@WorkProjectInfoDetailActivity)
            finish()
        }


        mFragmentList.add(WorkProjectLocationFragment())
        mFragmentList.add(WorkProjectShowInfoFragment())
        mFragmentList.add(WorkProjectDangerInfoFragment())

        mNavigator.adjustMode = true
        mNavigatorAdapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return mTabs.size
            }

            override fun getTitleView(context: Context, position: Int): IPagerTitleView {
                val colorTransitionPagerTitleView = ColorTransitionPagerTitleView(this@WorkProjectInfoDetailActivity)
                colorTransitionPagerTitleView.normalColor = Color.parseColor("#0b131b")
                colorTransitionPagerTitleView.selectedColor = Color.parseColor("#2769fc")
                colorTransitionPagerTitleView.textSize = 30f
                colorTransitionPagerTitleView.text = mTabs[position]
                colorTransitionPagerTitleView.setOnClickListener {
                    // A click first moves the indicator, then swaps fragments while
                    // preFragmentIndex still holds the old tab, and only then records the new one.
                    // Clicking the current tab hides and re-shows it in one transaction.
                    mFragmentContainerHelper.handlePageSelected(position)
                    switchPages(position)
                    preFragmentIndex = position
                }
                return colorTransitionPagerTitleView
            }

            override fun getIndicator(context: Context?): IPagerIndicator {
                val indicator = LinePagerIndicator(this@WorkProjectInfoDetailActivity)
                indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                indicator.setColors(Color.parseColor("#2769fc"))
                return indicator
            }
        }
        mNavigator.adapter = mNavigatorAdapter

        val mMagicIndicator = findViewById<MagicIndicator>(R.id.pager_indicator)
        mMagicIndicator.navigator = mNavigator
        mFragmentContainerHelper.attachMagicIndicator(findViewById<MagicIndicator>(R.id.pager_indicator))

        // Called last, so the tabs and fragments exist before the request goes out. The response
        // arrives asynchronously and may come after page 0 is already shown.
        getProjectDetail()
    }

    private fun getProjectDetail() {
        val params = HttpParams()
        // constrId comes from the projectID string extra, which the launching code must supply.
        params.put("constrId", intent.getStringExtra("projectID"))
        params.put("token", CommonUtil.getUserToken(this))
        val request = OkGo.get<ProjectDetailBean>("https://server.example:6080/roc/api/handler/constrDetail")
            .tag(this)
            .params(params)
            .client(RequestErrorBuilder().getBuilder(this).build())
        request.execute(object : JsonCallback<ProjectDetailBean>(this) {
            override fun onSuccess(response: Response<ProjectDetailBean>?) {
                val result = response?.body()?.result!!
                // Only a true result stores data, so otherwise projectDetailData keeps its
                // previous value.
                if (result) {
                    projectDetailData = response?.body()?.data
                }
            }
        })
    }
}
