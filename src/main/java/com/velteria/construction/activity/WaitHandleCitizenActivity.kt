/*
 * Builds a citizen profile screen with a collapsing header and two swipeable tabs, one holding a
 * proposal fragment and one an integral exchange fragment. initView sets up the pages and their
 * tab strip, links the app bar scroll to the title color, arrow icon and status bar mode, and then
 * calls getMineData. getMineData asks the server for the user's center data with the stored token
 * and, on success, fills the header's name, counts, integral figures and round avatar. The tab
 * titles and the fragment list share index order, so position 0 and position 1 mean the same page
 * in the pager and in the tab strip.
 */
package com.velteria.construction.activity

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.jaeger.library.StatusBarUtil
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.base.Request
import com.velteria.construction.R
import com.velteria.construction.adapter.TabsFragmentAdapter
import com.velteria.construction.bean.UserInfoBean
import com.velteria.construction.databinding.ActivityWaitHandleCitizenBinding
import com.velteria.construction.fragment.CitizenIntegralExchangeFragment
import com.velteria.construction.fragment.CitizenProposalFragment
import com.velteria.construction.others.JsonCallback
import com.velteria.construction.others.RequestErrorBuilder
import com.velteria.construction.others.RoundedCornersTransform
import com.velteria.construction.utils.ActivityStack
import com.velteria.construction.utils.CommonUtil
import com.velteria.construction.utils.StatusBarTool
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.ArgbEvaluatorHolder
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView
import kotlin.math.abs

/**
 * @ClassName WaitHandleCitizenActivity
 * @Description 市民个人中心：投诉建议与积分兑换
 */
class WaitHandleCitizenActivity : AppCompatActivity() {
    /**
     * Assigned in onCreate before initView runs, so nothing may read it earlier.
     */
    private lateinit var binding: ActivityWaitHandleCitizenBinding

    private lateinit var mNavigatorAdapter: CommonNavigatorAdapter
    /**
     * Tab labels whose order must match the order in which initView adds fragments to
     * mFragmentList.
     */
    val mTabs = arrayOf("投诉建议", "积分兑换")
    /**
     * Scroll distance in pixels over which the title fades, and also the top channel value, so an
     * offset of 0 gives rgb(255, 255, 255).
     */
    private val maxOffSet = 255
    private val mFragmentList: ArrayList<Fragment> by lazy { ArrayList<Fragment>() }
    private val mNavigator: CommonNavigator by lazy { CommonNavigator(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The status bar is styled and the activity is registered with ActivityStack before the
        // layout is set, and the back button later pops it from that same stack.
        StatusBarUtil.setDarkMode(this)
        StatusBarTool.setTranslucent(this)
        ActivityStack.getInstance().pushActivity(this)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_wait_handle_citizen)
        initView()
    }

    private fun initView() {
        // Turns off the collapsing layout's own title so only the custom title views show text.
        findViewById<CollapsingToolbarLayout>(R.id.toolbar_layout).setTitleEnabled(false)
        mFragmentList.add(CitizenProposalFragment())
        mFragmentList.add(CitizenIntegralExchangeFragment())

        findViewById<ViewPager>(R.id.vp_content).adapter =
            TabsFragmentAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, mFragmentList)
        // Keeps every page off screen as well, here both pages, so switching tabs does not rebuild
        // the other fragment.
        findViewById<ViewPager>(R.id.vp_content).offscreenPageLimit = mFragmentList.size

        // Adjust mode lets the tab titles share the indicator's width instead of scrolling.
        mNavigator.adjustMode = true

        mNavigatorAdapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return mTabs.size
            }

            override fun getTitleView(context: Context, position: Int): IPagerTitleView {
                // Each call makes a new title view from the icon layout, with one text view and
                // one arrow image.
                val pagerTitleView = CommonPagerTitleView(this@WaitHandleCitizenActivity)
                pagerTitleView.setContentView(R.layout.layout_incicator_with_icon)
                val tvTitle =
                    pagerTitleView!!.findViewById<TextView>(R.id.tv_title)
                tvTitle.text = mTabs!![position]
                pagerTitleView.setOnPagerTitleChangeListener(object :
                    CommonPagerTitleView.OnPagerTitleChangeListener {
                    override fun onSelected(index: Int, totalCount: Int) {
                        val ivArrow = pagerTitleView.findViewById<ImageView>(R.id.iv_arrow)
                        // The selected tab shows the blue down arrow and the deselected tab shows
                        // the plain one, so exactly one highlighted arrow follows the current
                        // page.
                        ivArrow.background = resources.getDrawable(R.mipmap.arrow_down_blue)
                    }

                    override fun onDeselected(index: Int, totalCount: Int) {
                        val ivArrow = pagerTitleView.findViewById<ImageView>(R.id.iv_arrow)
                        ivArrow.background = resources.getDrawable(R.mipmap.arrow_down)
                    }

                    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
                        // Blends from the highlight color toward the dark color as the page
                        // scrolls away, so at leavePercent 0.5 the text sits halfway between the
                        // two colors.
                        val scaleValue = ArgbEvaluatorHolder.eval(
                            leavePercent, Color.parseColor("#2769fc"),
                            Color.parseColor("#0a141d")
                        )
                        pagerTitleView.findViewById<TextView>(R.id.tv_title).setTextColor(scaleValue)
                    }

                    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
                        // The reverse blend for the page being entered; together with onLeave it
                        // moves the highlight smoothly from one title to the next.
                        val scaleValue = ArgbEvaluatorHolder.eval(
                            enterPercent, Color.parseColor("#0a141d"),
                            Color.parseColor("#2769fc")
                        )
                        pagerTitleView.findViewById<TextView>(R.id.tv_title).setTextColor(scaleValue)
                    }

                })
                pagerTitleView.setOnClickListener {
                    // A tap only moves the ViewPager, and the bound indicator then fires the
                    // select and enter callbacks above.
                    findViewById<ViewPager>(R.id.vp_content).currentItem = position
                }
                return pagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(this@WaitHandleCitizenActivity)
                // Wrap content mode sizes the underline to the title content rather than to the
                // full tab width.
                indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                indicator.setColors(Color.parseColor("#2769fc"))
                return indicator
            }
        }
        mNavigator.adapter = mNavigatorAdapter
        findViewById<MagicIndicator>(R.id.pager_indicator).navigator = mNavigator
        // Forwards the ViewPager's scroll and selection events to the indicator, which is what
        // drives the title callbacks.
        ViewPagerHelper.bind(
            findViewById<MagicIndicator>(R.id.pager_indicator),
            findViewById<ViewPager>(R.id.vp_content)
        )
        findViewById<RelativeLayout>(R.id.ib_back).setOnClickListener {
            ActivityStack.getInstance().popCurrentActivity(this)
        }
        findViewById<AppBarLayout>(R.id.appBar).addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            val absOffSet = abs(verticalOffset)
            // While the bar has scrolled less than maxOffSet, for example 100 px, subOffSet is 155
            // and the title becomes grey rgb(155, 155, 155), getting darker as the offset grows.
            if (absOffSet < this@WaitHandleCitizenActivity.maxOffSet) {
                val subOffSet = this@WaitHandleCitizenActivity.maxOffSet - absOffSet

                //滑动越多，标题颜色由白渐变为黑
                val color = Color.rgb(subOffSet, subOffSet, subOffSet)

                findViewById<TextView>(R.id.tv_title)!!.setTextColor(color)
                val ivArrow = findViewById<ImageView>(R.id.iv_arrow)
                ivArrow.background = resources.getDrawable(R.mipmap.arrow_back_white)
                StatusBarUtil.setDarkMode(this)
            } else {
                val ivArrow = findViewById<ImageView>(R.id.iv_arrow)
                ivArrow.background = resources.getDrawable(R.mipmap.arrow_back)
                StatusBarUtil.setLightMode(this)
            }
        })
        // Runs last, after the views it fills have been looked up and set up.
        getMineData()
    }
    private fun getMineData() {
        // The request carries the activity as its OkGo tag, which lets requests started here be
        // cancelled by that tag.
        OkGo.get<UserInfoBean>("https://service.example:6080/app/api/userCenter/")
            .tag(this)
            .client(RequestErrorBuilder().getBuilder(this).build())
            .params("token", CommonUtil.getUserToken(this))
            .execute(object : JsonCallback<UserInfoBean>(this) {
                override fun onSuccess(response: Response<UserInfoBean>?) {
                    val result = response?.body()
                    // The header fields are filled only when the response's result flag is true;
                    // otherwise the header keeps its layout defaults.
                    if (result?.result!!) {
                        findViewById<TextView>(R.id.tv_user_name).text = result?.data?.name
                        findViewById<TextView>(R.id.tv_danger_count).text = result?.data?.complaintNum.toString()
                        findViewById<TextView>(R.id.tv_integral_can_use).text = result?.data?.integral.toString()
                        findViewById<TextView>(R.id.tv_all_integral).text = result?.data?.awardIntegral.toString()
                        // A radius of 180 applied to all four corners makes the avatar look round.
                        val roundedCorners = RoundedCornersTransform(this@WaitHandleCitizenActivity, 180f)
                        roundedCorners.setNeedCorner(true, true, true, true)
                        val options1 = RequestOptions()
                            .transform(roundedCorners)
                        Glide
                            .with(this@WaitHandleCitizenActivity)
                            .load(result?.data?.headImg)
                            .apply(options1)
                            .into(findViewById<ImageView>(R.id.iv_head))
                    }
                }

                // Overrides with empty bodies, so JsonCallback's own start and finish handling
                // does not run for this request.
                override fun onFinish() {
                }

                override fun onStart(request: Request<UserInfoBean, out Request<Any, Request<*, *>>>?) {
                }
            })
    }
}
