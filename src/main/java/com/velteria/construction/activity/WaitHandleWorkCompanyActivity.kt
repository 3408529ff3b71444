/*
 * Builds a pending-items screen with three fragment pages in a ViewPager and a MagicIndicator tab
 * strip bound to it. Each page fragment is kept in mFragmentList in the same order as the titles
 * in mTabs, so a tab position indexes both. Tapping a different tab closes any popup open on the
 * page on show and then switches pages, while tapping the current tab opens or closes that page's
 * popup. The activity registers itself with ActivityStack when created and is removed from it by
 * the back button.
 */
package com.velteria.construction.activity

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.jaeger.library.StatusBarUtil
import com.velteria.construction.R
import com.velteria.construction.adapter.TabsFragmentAdapter
import com.velteria.construction.fragment.BaseShowPopupFragment
import com.velteria.construction.fragment.WorkCompanyClockInFragment
import com.velteria.construction.fragment.WorkCompanyDangerHandleFragment
import com.velteria.construction.fragment.WorkCompanyWorkDelayFragment
import com.velteria.construction.utils.ActivityStack
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.ArgbEvaluatorHolder
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class WaitHandleWorkCompanyActivity : AppCompatActivity() {
    /**
     * Titles are matched to fragments by position, so this order must stay in step with the three
     * adds in initView.
     */
    val mTabs = arrayOf("隐患处理", "打卡记录", "延期处理")
    /**
     * Every entry is cast to BaseShowPopupFragment in the tab click handler, so any fragment added
     * here has to extend it.
     */
    val mFragmentList by lazy { ArrayList<Fragment>() }
    private val mNavigator by lazy { CommonNavigator(this) }
    /**
     * Assigned in initView before it is handed to mNavigator, which is the only place it is read.
     */
    private lateinit var mNavigatorAdapter: CommonNavigatorAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setLightMode(this)
        StatusBarUtil.setColor(this, resources.getColor(R.color.white), 0)
        // The back button removes this activity again through popCurrentActivity.
        ActivityStack.getInstance().pushActivity(this)
        setContentView(R.layout.activity_wait_handle_admin)
        initView()
    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "待处理"
        findViewById<RelativeLayout>(R.id.ib_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                ActivityStack.getInstance().popCurrentActivity(this@WaitHandleWorkCompanyActivity)
            }
        })
        mFragmentList.add(WorkCompanyDangerHandleFragment())
        mFragmentList.add(WorkCompanyClockInFragment())
        mFragmentList.add(WorkCompanyWorkDelayFragment())
        // With this behavior only the fragment on the visible page is moved to the resumed state;
        // the other pages stop at started.
        findViewById<ViewPager>(R.id.vp_content).adapter =
            TabsFragmentAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, mFragmentList)
        // Up to three pages on each side are retained, so with three pages all fragments stay
        // attached and their popup state survives page switches.
        findViewById<ViewPager>(R.id.vp_content).offscreenPageLimit = 3
        // Adjust mode spreads the tab titles evenly across the strip's width instead of letting it
        // scroll.
        mNavigator.isAdjustMode = true
        mNavigatorAdapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return mTabs.size
            }

            // Each tab inflates a layout holding a title and an arrow icon, and both are restyled
            // by the listener below as the pager moves.
            override fun getTitleView(context: Context?, position: Int): IPagerTitleView {
                val view = CommonPagerTitleView(this@WaitHandleWorkCompanyActivity)
                view.setContentView(R.layout.layout_incicator_with_icon)
                val textView = view.findViewById<TextView>(R.id.tv_title)
                textView.text = mTabs[position]
                view.onPagerTitleChangeListener = object : CommonPagerTitleView.OnPagerTitleChangeListener {
                    // The arrow shows the blue variant only on the selected tab; onDeselected puts
                    // the plain one back.
                    override fun onSelected(index: Int, totalCount: Int) {
                        val iv =
                            view.findViewById<ImageView>(R.id.iv_arrow)
                        iv.background = resources.getDrawable(R.mipmap.arrow_down_blue)
                    }

                    override fun onEnter(
                        index: Int,
                        totalCount: Int,
                        enterPercent: Float,
                        leftToRight: Boolean
                    ) {
                        // The title colour is blended from dark to blue as enterPercent runs from
                        // 0 to 1, so halfway through a swipe the entering tab shows a colour
                        // midway between them; onLeave runs the same blend in reverse.
                        view.findViewById<TextView>(R.id.tv_title)
                            .setTextColor(
                                ArgbEvaluatorHolder.eval(
                                    enterPercent, Color.parseColor(
                                        "#0a141d",

                                        ),
                                    Color.parseColor("#2769fc",

                                        )
                                )
                            )
                    }

                    override fun onDeselected(index: Int, totalCount: Int) {
                        val iv =
                            view.findViewById<ImageView>(R.id.iv_arrow)
                        iv.background = resources.getDrawable(R.mipmap.arrow_down)
                    }

                    override fun onLeave(
                        index: Int,
                        totalCount: Int,
                        leavePercent: Float,
                        leftToRight: Boolean
                    ) {
                        view.findViewById<TextView>(R.id.tv_title)
                            .setTextColor(
                                ArgbEvaluatorHolder.eval(
                                    leavePercent, Color.parseColor(
                                        "#2769fc",

                                        ),
                                    Color.parseColor("#0a141d",

                                        )
                                )
                            )
                    }
                }
                // Tapping another tab switches to it; tapping the current tab toggles its popup
                view.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // The tapped page's fragment is only used when the tab is already current.
                        val baseShowPopupFragment = mFragmentList.get(position) as BaseShowPopupFragment
                        val mViewPager = findViewById<ViewPager>(R.id.vp_content)
                        // Starting on page 0, a tap on tab 2 closes page 0's popup if it is open
                        // and moves to page 2, while a second tap on tab 0 would instead open or
                        // close page 0's popup.
                        if (mViewPager.currentItem != position) {
                            // The popup checked here belongs to the page on show, and it is
                            // closed before the pager moves to the tapped page.
                            val shownFragment = mFragmentList.get(mViewPager.currentItem) as BaseShowPopupFragment
                            if (shownFragment.isShowPop) {
                                shownFragment.closePop()
                            }
                            mViewPager.currentItem = position
                        } else {
                            if (baseShowPopupFragment.isShowPop) {
                                baseShowPopupFragment.closePop()
                            } else {
                                baseShowPopupFragment.showPop()
                            }
                        }
                    }
                })
                return view
            }

            override fun getIndicator(context: Context?): IPagerIndicator {
                // One line indicator serves the whole strip; wrap-content mode sizes it to the
                // width of the selected title.
                val indicator = LinePagerIndicator(this@WaitHandleWorkCompanyActivity)
                indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                // Only one colour is passed, so the line keeps that colour at every position.
                indicator.setColors(Color.parseColor("#2769fc", ))
                return indicator
            }
        }

        mNavigator.adapter = mNavigatorAdapter
        findViewById<MagicIndicator>(R.id.pager_indicator).setNavigator(mNavigator)
        // Binding forwards the pager's scroll and selection events to the indicator, so swipes
        // update the title colours, arrows and line just as tab taps do.
        ViewPagerHelper.bind(
            findViewById<MagicIndicator>(R.id.pager_indicator),
            findViewById<ViewPager>(R.id.vp_content)
        )
    }
}
