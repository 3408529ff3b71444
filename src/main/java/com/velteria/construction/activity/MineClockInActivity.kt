/*
 * Shows the user's clock-in records on a month calendar with a list of the selected day's entries.
 * Whenever the visible month's range is known (after the first layout pass, on month change, or on
 * pull-to-refresh), getClockInData asks the server for that range. It stores the reply in
 * clockInData and colours each visible day by clockType. The calendar's select listener reads that
 * shared clockInData and fills the list with the clockList whose clockDate matches the chosen day.
 * The listeners are registered before recycleAdapter is created, so code that touches the adapter
 * must first check that clockInData is non-null.
 */
package com.velteria.construction.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import cn.lemon.view.RefreshRecyclerView
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarLayout
import com.haibin.calendarview.CalendarView
import com.jaeger.library.StatusBarUtil
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.velteria.construction.R
import com.velteria.construction.adapter.RecycleViewMineClockInAdapter
import com.velteria.construction.bean.Clock
import com.velteria.construction.bean.ClockInBean
import com.velteria.construction.bean.ClockInData
import com.velteria.construction.others.JsonCallback
import com.velteria.construction.others.RequestErrorBuilder
import com.velteria.construction.utils.ActivityStack
import com.velteria.construction.utils.CommonUtil

class MineClockInActivity : AppCompatActivity() {
    /**
     * Stays null until the first successful response; onCalendarSelect uses null to mean "nothing
     * loaded, adapter may not exist yet".
     */
    private var clockInData: ArrayList<ClockInData>? = null
    private lateinit var recycleAdapter: RecycleViewMineClockInAdapter
    /**
     * Holds the records shown in the list; its contents are replaced as a whole for each selected
     * day, not appended to.
     */
    private val list = ArrayList<Clock>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setLightMode(this)
        StatusBarUtil.setColor(this, resources.getColor(R.color.white), 0)
        ActivityStack.getInstance().pushActivity(this)
        setContentView(R.layout.activity_mine_clock_in)
        initView()
    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "打卡信息"
        // The header starts at today's date, taken from the CalendarView's current year, month and
        // day.
        findViewById<TextView>(R.id.tv_year).text = findViewById<CalendarView>(R.id.calendarView).curYear.toString()

        findViewById<TextView>(R.id.tv_month_day).text = findViewById<CalendarView>(R.id.calendarView).curMonth.toString() + "月" + findViewById<CalendarView>(R.id.calendarView).curDay + "日"
        findViewById<TextView>(R.id.tv_lunar).text = "今日"


        //点击退出当前activity
        findViewById<RelativeLayout>(R.id.ib_back).setOnClickListener {
            ActivityStack.getInstance().popCurrentActivity(this@MineClockInActivity)
        }

        //点击展开日历，已展开时显示年份选择
        findViewById<TextView>(R.id.tv_month_day).setOnClickListener {
            //如果当前是收起状态
            if (!findViewById<CalendarLayout>(R.id.calendarLayout).isExpand) {
                //展开
                findViewById<CalendarLayout>(R.id.calendarLayout).expand()
                // When the calendar is collapsed, the first tap only expands it; only a tap on an
                // already expanded calendar opens the year picker below.
                return@setOnClickListener
            }
            // The lunar and year labels are hidden while the picker shows the year, and
            // onCalendarSelect makes them visible again.
            findViewById<CalendarView>(R.id.calendarView).showYearSelectLayout(findViewById<CalendarView>(R.id.calendarView).curYear)
            findViewById<TextView>(R.id.tv_lunar).visibility = View.GONE
            findViewById<TextView>(R.id.tv_year).visibility = View.GONE
            findViewById<TextView>(R.id.tv_month_day).text = findViewById<CalendarView>(R.id.calendarView).curYear.toString()
        }

        //年份切换时显示年份
        findViewById<CalendarView>(R.id.calendarView).setOnYearChangeListener {
            findViewById<TextView>(R.id.tv_month_day).text = it.toString()
        }

        //如果月切换了，那么收集两个时间，一个是前面一段的时间，一个是尾巴一段的时间
        findViewById<CalendarView>(R.id.calendarView).setOnMonthChangeListener { _, month ->
            findViewById<TextView>(R.id.tv_year).text = "${month}月"

            // The query range runs from the first to the last entry of currentMonthCalendars, each
            // formatted by strToDateFormat before being sent.
            var startTime = CommonUtil.strToDateFormat(findViewById<CalendarView>(R.id.calendarView).currentMonthCalendars[0].toString())

            var endTime = CommonUtil.strToDateFormat(findViewById<CalendarView>(R.id.calendarView).currentMonthCalendars[findViewById<CalendarView>(R.id.calendarView).currentMonthCalendars.size - 1].toString())
            getClockInData(startTime, endTime)
        }


        //点击事件，显示列表
        findViewById<CalendarView>(R.id.calendarView).setOnCalendarSelectListener(object : CalendarView.OnCalendarSelectListener {
            override fun onCalendarOutOfRange(calendar: Calendar?) {
            }

            override fun onCalendarSelect(calendar: Calendar?, isClick: Boolean) {
                //显示农历和年份
                findViewById<TextView>(R.id.tv_lunar).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_year).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_lunar).text = calendar?.lunar
                findViewById<TextView>(R.id.tv_year).text = calendar?.year.toString()
                findViewById<TextView>(R.id.tv_month_day).text = "${calendar?.month}月${calendar?.day}日"

                // Month and day are zero-padded so that the key has the form year-MM-dd and can
                // match clockDate; for example, month 3 and day 7 become "03" and "07".
                var month = if (calendar!!.month < 10) {
                    "0" + calendar.month
                } else {
                    calendar.month.toString()
                }

                var day = if (calendar.day < 10) {
                    "0" + calendar.day
                } else {
                    calendar.day.toString()
                }


                //先清空上一个日期的记录，没有打卡的日期显示空列表（数据到达前列表本就是空的；注册监听时的首次回调里适配器尚未创建）
                if (clockInData != null) {
                    list.clear()
                    recycleAdapter.clear()
                    recycleAdapter.notifyDataSetChanged()
                }
                //这里对比
                clockInData?.forEach {
                    //如果打卡日期相等
                    if (it.clockDate == "${calendar.year}-$month-$day") {
                        list.clear()
                        list.addAll(it.clockList)
                        recycleAdapter.clear()
                        recycleAdapter.addAll(list)
                        recycleAdapter.notifyDataSetChanged()
                        // Returns from onCalendarSelect on the first record whose date matches, so
                        // any later record with the same clockDate is ignored.
                        return
                    }
                }
            }
        })

        findViewById<RefreshRecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this@MineClockInActivity)
        recycleAdapter = RecycleViewMineClockInAdapter(this@MineClockInActivity)
        findViewById<RefreshRecyclerView>(R.id.recyclerView).adapter = recycleAdapter
        // The list is still empty here; records only appear after a day is selected once data has
        // arrived.
        recycleAdapter.addAll(list)
        // Load-more is turned off, so the list is refilled only through pull-to-refresh or by
        // selecting a day.
        recycleAdapter.setLoadMoreEnable(false)
        //监听下拉刷新
        findViewById<RefreshRecyclerView>(R.id.recyclerView).addRefreshAction {
            // A refresh re-queries the month currently shown; the spinner is dismissed in the
            // request's onFinish.
            var startTime = CommonUtil.strToDateFormat(findViewById<CalendarView>(R.id.calendarView).currentMonthCalendars[0].toString())
            var endTime = CommonUtil.strToDateFormat(findViewById<CalendarView>(R.id.calendarView).currentMonthCalendars[findViewById<CalendarView>(R.id.calendarView).currentMonthCalendars.size - 1].toString())
            getClockInData(startTime!!, endTime!!)
        }

        //收集本月第一天到最后一天，用于给日历标注打卡状态
        findViewById<CalendarView>(R.id.calendarView).post {
            // post defers this first request to a later main-thread pass, after initView has
            // returned and the adapter exists.
            var startTime = CommonUtil.strToDateFormat(findViewById<CalendarView>(R.id.calendarView).currentMonthCalendars[0].toString())
            var endTime = CommonUtil.strToDateFormat(findViewById<CalendarView>(R.id.calendarView).currentMonthCalendars[findViewById<CalendarView>(R.id.calendarView).currentMonthCalendars.size - 1].toString())
            getClockInData(startTime, endTime)
        }
    }


    /**
     * [point] #000000
     */
    private fun getSchemeCalendar(year: Int, month: Int, day: Int, point: String, text: String): Calendar {
        // Builds a marker Calendar for one day; point must be a colour string that
        // Color.parseColor accepts, otherwise it throws.
        val calendar = Calendar()
        calendar.year = year
        calendar.month = month
        calendar.day = day
        calendar.schemeColor = Color.parseColor(point)
        calendar.scheme = text
        return calendar
    }


    private fun getClockInData(startTime: String, endTime: String) {
        // The date-only bounds are widened to cover whole days, from 00:00:00 on the first day to
        // 23:59:59 on the last.
        val params = HttpParams()
        //开始时间
        params.put("startTime", "$startTime 00:00:00")
        //结束时间
        params.put("endTime", "$endTime 23:59:59")
        //用户的token
        params.put("token", CommonUtil.getUserToken(this@MineClockInActivity))

        // The request is tagged with this activity, and its client comes from RequestErrorBuilder;
        // the callback runs on success and on finish.
        OkGo.get<ClockInBean>("https://server.example:6080/app/api/userCenter/queryConstrClockList").tag(this@MineClockInActivity).params(params).client(RequestErrorBuilder().getBuilder(this@MineClockInActivity).build()).execute(object : JsonCallback<ClockInBean>(this@MineClockInActivity) {
            override fun onSuccess(response: Response<ClockInBean>?) {
                val body = response?.body()
                //如果是成功的
                if (body?.result!!) {
                    // Only a reply with result true replaces clockInData and the markers; any
                    // other reply leaves the earlier data and marks in place.
                    clockInData = body.data
                    //收集数据
                    val map = HashMap<String, Calendar>()

                    //开始遍历
                    var index = 0;
                    // Walks the visible days and clockInData side by side by position, so day i
                    // takes record i's clockType.
                    findViewById<CalendarView>(R.id.calendarView).currentMonthCalendars.forEach {
                        // Types 0 and 1 share the same colour and type 2 uses a second one; a day
                        // with any other type gets no marker.
                        when (clockInData!![index].clockType) {
                            0 -> {
                                // The map key is the marker Calendar's own toString, so each day
                                // yields at most one entry.
                                map[getSchemeCalendar(it.year, it.month, it.day, "#2769FC", "0").toString()] = getSchemeCalendar(it.year, it.month, it.day, "#2769FC", "0")
                            }
                            1 -> {
                                //蓝色
                                map[getSchemeCalendar(it.year, it.month, it.day, "#2769FC", "1").toString()] = getSchemeCalendar(it.year, it.month, it.day, "#2769FC", "1")
                            }
                            2 -> {
                                //灰色
                                map[getSchemeCalendar(it.year, it.month, it.day, "#C2C4C6", "2").toString()] = getSchemeCalendar(it.year, it.month, it.day, "#C2C4C6", "2")
                            }
                        }
                        index++
                    }

                    //批量标注任务
                    findViewById<CalendarView>(R.id.calendarView).setSchemeDate(map)
                }
            }

            override fun onFinish() {
                super.onFinish()
                // onFinish runs once the request has ended, whether it succeeded or not, so the
                // pull-to-refresh spinner is always dismissed.
                findViewById<RefreshRecyclerView>(R.id.recyclerView).dismissSwipeRefresh()
            }
        })
    }
}
