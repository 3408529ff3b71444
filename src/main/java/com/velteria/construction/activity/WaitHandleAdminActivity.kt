/*
 * Shows the admin's pending-work screen as four fragment pages in a ViewPager, with a
 * MagicIndicator tab strip bound to it. onCreate registers the activity with ActivityStack and
 * inflates the layout. initView then fills mFragmentList, attaches the pager adapter and builds
 * mNavigator, whose tab titles come from mTabs by position. Because of this, mTabs and
 * mFragmentList must stay the same length and in the same order. Tapping the selected tab toggles
 * that fragment's popup, while tapping another tab closes the current page's popup and then
 * switches pages.
 */
package com.velteria.construction.activity

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.jaeger.library.StatusBarUtil
import com.velteria.construction.R
import com.velteria.construction.adapter.TabsFragmentAdapter
import com.velteria.construction.fragment.AdminClockInRecordFragment
import com.velteria.construction.fragment.AdminDangerHandleFragment
import com.velteria.construction.fragment.AdminExchangeHandleFragment
import com.velteria.construction.fragment.AdminWorkDelayFragment
import com.velteria.construction.fragment.BaseShowPopupFragment
import com.velteria.construction.utils.ActivityStack
import kotlinx.android.synthetic.main.activity_wait_handle_admin.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.ArgbEvaluatorHolder
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class WaitHandleAdminActivity : AppCompatActivity() {

     /**
      * Tab titles indexed by pager position; getCount returns this size, so each entry needs a
      * fragment at the same index in mFragmentList.
      */
     val mTabs = arrayOf("隐患处理", "打卡记录", "延期处理","兑换处理")
    /**
     * Filled once in initView, and the order of the adds decides which page each tab opens.
     */
    internal val mFragmentList: ArrayList<Fragment> by lazy { ArrayList<Fragment>() }
    /**
     * Assigned in initView before being handed to mNavigator, so nothing may read it before
     * initView runs.
     */
    private lateinit var mNavigatorAdapter:CommonNavigatorAdapter
    private  val mNavigator: CommonNavigator by lazy { CommonNavigator(this) }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setLightMode(this)
        StatusBarUtil.setColor(this, resources.getColor(R.color.white),0)

        // Pushed here so that the back button can later pop the same instance from ActivityStack.
        ActivityStack.getInstance().pushActivity(this)
        // Must come before initView, because the synthetic view properties used there look views
        // up in this inflated layout.
        setContentView(R.layout.activity_wait_handle_admin)
        initView()
    }

    private fun initView()
    {
        tv_title.text = "待处理"
        ib_back.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                ActivityStack.getInstance().popCurrentActivity(this@WaitHandleAdminActivity)
            }
        })

        // Index 0 to 3 must line up with the four titles in mTabs.
        mFragmentList.add(AdminDangerHandleFragment())
        mFragmentList.add(AdminClockInRecordFragment())
        mFragmentList.add(AdminWorkDelayFragment())
        mFragmentList.add(AdminExchangeHandleFragment())
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page's fragment is resumed,
        // and the other pages stay at most started.
        vp_content.adapter = TabsFragmentAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, mFragmentList)
        // With four pages and a limit of 4, every page stays attached once created, so switching
        // tabs does not rebuild a fragment.
        vp_content.offscreenPageLimit = 4
        // Adjust mode spreads the four titles evenly over the strip's width instead of letting it
        // scroll.
        mNavigator.isAdjustMode = true

        mNavigatorAdapter = object : CommonNavigatorAdapter(){
            // Builds a new title view per position from a layout holding a text and an arrow
            // image; position also indexes mFragmentList in the click handler below.
            override fun getTitleView(context: Context?, position: Int): IPagerTitleView {
                val commonPagerTitleView = CommonPagerTitleView(this@WaitHandleAdminActivity)
                commonPagerTitleView.setContentView(R.layout.layout_incicator_with_icon)
                commonPagerTitleView.findViewById<TextView>(R.id.tv_title).text = mTabs[position]
                // Selection swaps the arrow image, while onLeave and onEnter blend the title text
                // color by how far the page scroll has moved.
                commonPagerTitleView.setOnPagerTitleChangeListener(@SuppressLint("UseCompatLoadingForDrawables")
                object :CommonPagerTitleView.OnPagerTitleChangeListener{
                    override fun onDeselected(index: Int, totalCount: Int) {
                        commonPagerTitleView.findViewById<ImageView>(R.id.iv_arrow).background = this@WaitHandleAdminActivity.resources.getDrawable(R.mipmap.arrow_down)
                    }

                    override fun onSelected(index: Int, totalCount: Int) {
                        commonPagerTitleView.findViewById<ImageView>(R.id.iv_arrow).background = this@WaitHandleAdminActivity.resources.getDrawable(R.mipmap.arrow_down_blue)
                    }

                    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
                        // At leavePercent 0 the text keeps the selected color, at 1 it reaches the
                        // unselected color, and at 0.5 it sits halfway between them.
                        commonPagerTitleView.findViewById<TextView>(R.id.tv_title).setTextColor(
                            ArgbEvaluatorHolder.eval(
                                leavePercent,
                                Color.parseColor("#2769fc"),
                                Color.parseColor("#0a141d")
                            )
                        )
                    }

                    // Mirrors onLeave, running from the unselected color at enterPercent 0 to the
                    // selected color at 1.
                    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
                        commonPagerTitleView.findViewById<TextView>(R.id.tv_title).setTextColor(
                            ArgbEvaluatorHolder.eval(
                                enterPercent,
                                Color.parseColor("#0a141d"),
                                Color.parseColor("#2769fc")
                            )
                        )
                    }

                })
                commonPagerTitleView.setOnClickListener(object :View.OnClickListener{
                    override fun onClick(v: View?) {
                        // Every fragment in mFragmentList is cast to BaseShowPopupFragment, so
                        // adding a page that does not extend it throws ClassCastException on tap.
                        val fragment = mFragmentList[position] as BaseShowPopupFragment
                        // On a new tab, any popup open on the current page is closed before the
                        // switch; on the already selected tab, the popup is toggled instead.
                        if(vp_content.currentItem != position)
                        {
                            if((mFragmentList[vp_content.currentItem] as BaseShowPopupFragment).isShowPop)
                                (mFragmentList[vp_content.currentItem] as BaseShowPopupFragment).closePop()
                            vp_content.currentItem = position
                        }
                        else
                            if(fragment.isShowPop)
                                fragment.closePop()
                            else
                                fragment.showPop()
                    }

                })

                return commonPagerTitleView
            }

            override fun getCount(): Int {
                return  mTabs.size
            }

            // The line indicator is sized to the title's content and drawn in the same color the
            // selected title text reaches.
            override fun getIndicator(context: Context?): IPagerIndicator {
                val linePagerIndicator = LinePagerIndicator(this@WaitHandleAdminActivity)
                linePagerIndicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                linePagerIndicator.setColors(Color.parseColor("#2769fc"))

                return linePagerIndicator
            }

        }
        mNavigator.adapter = mNavigatorAdapter
        pager_indicator.navigator = mNavigator
        // Binding forwards pager scroll and selection to the indicator, which drives the onEnter,
        // onLeave and selection callbacks above when the user swipes.
        ViewPagerHelper.bind(pager_indicator,vp_content)
    }
}
