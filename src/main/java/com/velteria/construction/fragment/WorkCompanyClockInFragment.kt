/*
 * Shows a month calendar of clock-in records and, under it, a list of the records for the day the
 * user picks. A popup filters the records by work type and stage. onLazyLoad loads the work types
 * and the current month's records, and getClockInData then marks each day on the calendar from the
 * returned clockType. Selecting a day reads the cached clockInData and fills the list without a
 * new request. Changing the month, pulling to refresh and confirming the popup all call
 * getClockInData again, using the first and last dates of the calendar's current month as the
 * range.
 */
package com.velteria.construction.fragment

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.lemon.view.RefreshRecyclerView

import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.base.Request
import com.velteria.construction.R
import com.velteria.construction.adapter.IKotlinItemClickListener
import com.velteria.construction.adapter.RecycleViewWaitHandleWorkCompanyClockInAdapter
import com.velteria.construction.adapter.RecycleViewWaitHandleWorkTypeAdapter
import com.velteria.construction.bean.Clock
import com.velteria.construction.bean.ClockInBean
import com.velteria.construction.bean.ClockInData
import com.velteria.construction.bean.WorkTypeBean
import com.velteria.construction.bean.WorkTypeData
import com.velteria.construction.databinding.PopupWaitHandleWorkCompanyClockInBinding
import com.velteria.construction.others.HorizontalLinearItemDecoration
import com.velteria.construction.others.JsonCallback
import com.velteria.construction.others.RequestErrorBuilder
import com.velteria.construction.utils.CommonUtil
import com.velteria.construction.utils.HeightUtil

import java.util.HashMap

import net.lucode.hackware.magicindicator.MagicIndicator

class WorkCompanyClockInFragment : BaseShowPopupFragment() {

    /**
     * Index into workTypeList of the one work type whose isChoose is true. It starts at 0 to match
     * getWorkTypeData, which marks the first type as chosen.
     */
    private var preSelect = 0
    private lateinit var recycleAdapter: RecycleViewWaitHandleWorkCompanyClockInAdapter
    /**
     * Clock entries for the selected day only. It is refilled from clockInData each time a day is
     * selected.
     */
    private val list = ArrayList<Clock>()
    private val workTypeList = ArrayList<WorkTypeData>()
    /**
     * Month number read from the calendar in initView, used only to set the first labels.
     */
    var toMouth = 0
    private var isRequestAll = true
    /**
     * Response data for the month last fetched, one entry per clockDate. It stays null until the
     * first successful request, and while it is null selecting a day leaves the list as it is.
     */
    private var clockInData: ArrayList<ClockInData>? = null
    /**
     * Set only in showPop, so only the popup's click handlers may touch it.
     */
    private lateinit var binding: PopupWaitHandleWorkCompanyClockInBinding
    /**
     * Stage label bound into the popup layout through binding.fragment. The ensure button maps it
     * to a node code, and reset restores this value.
     */
    var workPoint = "施工公示期"

    override fun setLayoutView(): View {
        return View.inflate(context, R.layout.fragement_admin_clock_in_record, null)
    }

    /**
     * Wires the month labels, the calendar listeners and the refreshable list. Data is loaded
     * later, in onLazyLoad.
     */
    override fun initView() {
        toMouth = view!!.findViewById<CalendarView>(R.id.calendarView).curMonth
        // The labels wrap around the year. For toMouth 1 the previous label shows 12 and the next
        // shows 2. For toMouth 12 the next label shows 1.
        view!!.findViewById<TextView>(R.id.tv_month_today).text = "$toMouth 月"
        view!!.findViewById<TextView>(R.id.tv_month_last).text =
            "${if (toMouth - 1 == 0) 12 else toMouth - 1}月"
        view!!.findViewById<TextView>(R.id.tv_month_next).text =
            "${if (toMouth + 1 == 13) 1 else toMouth + 1}月"
        view!!.findViewById<TextView>(R.id.tv_month_next).setOnClickListener {
            view!!.findViewById<CalendarView>(R.id.calendarView).scrollToNext()
        }
        view!!.findViewById<TextView>(R.id.tv_month_last).setOnClickListener {
            view!!.findViewById<CalendarView>(R.id.calendarView).scrollToPre()
        }
        // On every month change the labels are rebuilt and the new month's records are requested.
        // Any work-type or stage filter chosen in the popup is not passed on, so it is dropped.
        view!!.findViewById<CalendarView>(R.id.calendarView).setOnMonthChangeListener(object :
            CalendarView.OnMonthChangeListener {
            override fun onMonthChange(year: Int, month: Int) {
                view!!.findViewById<TextView>(R.id.tv_month_today).text = "$month 月"
                view!!.findViewById<TextView>(R.id.tv_month_last).text =
                    "${if (month - 1 == 0) 12 else month - 1}月"
                view!!.findViewById<TextView>(R.id.tv_month_next).text =
                    "${if (month + 1 == 13) 1 else month + 1}月"

                // The range runs from the first to the last entry of currentMonthCalendars, each
                // formatted by CommonUtil.strToDateFormat. getClockInData then widens the range to
                // whole days.
                getClockInData(
                    CommonUtil.strToDateFormat(
                        view!!.findViewById<CalendarView>(R.id.calendarView).currentMonthCalendars[0].toString()
                    ), CommonUtil.strToDateFormat(
                        view!!.findViewById<CalendarView>(R.id.calendarView).currentMonthCalendars[view!!.findViewById<CalendarView>(
                            R.id.calendarView
                        ).currentMonthCalendars.size - 1].toString()
                    )
                )
            }
        })
        view!!.findViewById<CalendarView>(R.id.calendarView).setOnCalendarSelectListener(object :
            CalendarView.OnCalendarSelectListener {
            override fun onCalendarOutOfRange(calendar: Calendar?) {

            }

            @SuppressLint("SetTextI18n")
            override fun onCalendarSelect(calendar: Calendar?, isClick: Boolean) {
                view!!.findViewById<TextView>(R.id.tv_month_today).text =
                    "${calendar!!.month}" + """月"""
                view!!.findViewById<TextView>(R.id.tv_month_last).text =
                    "${if (calendar.month - 1 == 0) 12 else calendar.month - 1}月"
                view!!.findViewById<TextView>(R.id.tv_month_next).text =
                    "${if (calendar.month + 1 == 13) 1 else calendar.month + 1}月"
                // Pads the month and day to two digits so the key matches clockDate. For example,
                // month 3 and day 5 give "03" and "05", which makes the key "year-03-05".
                val toMonth =
                    if (calendar.month < 10) "0${calendar.month}" else calendar.month.toString()
                val day = if (calendar.day < 10) "0${calendar.day}" else calendar.day.toString()
                // Clears the list first, so a day without a matching clockDate shows an empty list
                // rather than the previous day's records.
                if (clockInData != null) {
                    list.clear()
                    recycleAdapter.clear()
                    recycleAdapter.notifyDataSetChanged()
                }
                clockInData?.forEach {
                    if (it.clockDate == "${calendar.year}-$toMonth-$day") {
                        list.clear()
                        list.addAll(it.clockList)
                        recycleAdapter.clear()
                        recycleAdapter.addAll(list)
                        recycleAdapter.notifyDataSetChanged()
                        // This return leaves onCalendarSelect itself, because forEach is inline.
                        // The first matching date wins, and later entries are not checked.
                        return
                    }
                }
            }

        })
        view!!.findViewById<RefreshRecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(context)
        // context!! requires the fragment to be attached when initView runs.
        recycleAdapter = RecycleViewWaitHandleWorkCompanyClockInAdapter(context!!)
        view!!.findViewById<RefreshRecyclerView>(R.id.recyclerView).adapter = recycleAdapter
        recycleAdapter.addAll(list)
        // Load-more is off: each request fetches the whole month at once, and only pull-to-refresh
        // reloads it.
        recycleAdapter.setLoadMoreEnable(false)
        // Refresh asks again for the current month with no filters. onFinish of that request stops
        // the spinner.
        view!!.findViewById<RefreshRecyclerView>(R.id.recyclerView).addRefreshAction {
            getClockInData(
                CommonUtil.strToDateFormat(
                    view!!.findViewById<CalendarView>(R.id.calendarView).currentMonthCalendars[0].toString()
                ), CommonUtil.strToDateFormat(
                    view!!.findViewById<CalendarView>(R.id.calendarView).currentMonthCalendars[view!!.findViewById<CalendarView>(
                        R.id.calendarView
                    ).currentMonthCalendars.size - 1].toString()
                )
            )
        }
    }

    /**
     * Runs both requests side by side with no ordering between them. The work types are needed
     * only once the popup is opened.
     */
    override fun onLazyLoad() {
        getWorkTypeData()
        getClockInData(
            CommonUtil.strToDateFormat(
                view!!.findViewById<CalendarView>(R.id.calendarView).currentMonthCalendars[0].toString()
            ), CommonUtil.strToDateFormat(
                view!!.findViewById<CalendarView>(R.id.calendarView).currentMonthCalendars[view!!.findViewById<CalendarView>(
                    R.id.calendarView
                ).currentMonthCalendars.size - 1].toString()
            )
        )
    }

    /**
     * Fills workTypeList, which the popup's adapter shows, appending one entry per returned type.
     * Only index 0 gets isChoose true, keeping the single-choice state that preSelect tracks.
     */
    private fun getWorkTypeData() {
        OkGo.get<WorkTypeBean>("https://construction.example:6080/roc/api/common/queryConstrType")
            .tag(this)
            .client(
                RequestErrorBuilder().getBuilder(
                    activity!!
                ).build()
            )
            .execute(object : JsonCallback<WorkTypeBean>(activity) {
                override fun onFinish() {

                }

                override fun onSuccess(response: Response<WorkTypeBean>?) {
                    val workTypeBean = response?.body()
                    // The !! throws if the body or its result is null, so nothing is added in that
                    // case.
                    if (workTypeBean?.result!!) {
                        workTypeBean.data.forEachIndexed { index, it ->
                            workTypeList.add(WorkTypeData(it.typeId, it.typeName, index == 0))
                        }
                    }
                }

                override fun onStart(request: Request<WorkTypeBean, out Request<Any, Request<*, *>>>?) {

                }

            })
    }

    /**
     * Requests the clock-in records between two dates and, on success, caches them in clockInData
     * and marks the calendar. clockNode and constrType default to "" and are sent only when not
     * empty, so omitting them asks for all records.
     */
    private fun getClockInData(
        startTime: String,
        endTime: String,
        clockNode: String = "",
        constrType: String = ""
    ) {
        val params = HttpParams()
        // The start is padded to midnight and the end to 23:59:59, so both end dates are fully
        // included.
        params.put("startTime", "$startTime 00:00:00")
        params.put("endTime", "$endTime 23:59:59")
        params.put("token", CommonUtil.getUserToken(context))
        if (clockNode != "") {
            params.put("clockNode", clockNode)
        }
        if (constrType != "") {
            params.put("constrType", constrType)
        }
        OkGo.get<ClockInBean>("https://construction.example:6080/roc/api/userCenter/queryConstrClockList")
            .tag(this)
            .params(params)
            .client(
                RequestErrorBuilder().getBuilder(
                    activity!!
                ).build()
            )
            .execute(object : JsonCallback<ClockInBean>(activity) {
                // Runs after success or failure, so the pull-to-refresh spinner is always
                // dismissed.
                override fun onFinish() {
                    super.onFinish()
                    view!!.findViewById<RefreshRecyclerView>(R.id.recyclerView).dismissSwipeRefresh()
                }

                override fun onSuccess(response: Response<ClockInBean>?) {
                    val clockInBean = response?.body()
                    if (clockInBean?.result!!) {
                        // Replaces the cached month. A day selected later is looked up in this new
                        // data, but the list shown now is not rebuilt.
                        clockInData = clockInBean.data
                        val map = HashMap<String, Calendar>()
                        // For each day of the current month, the first record with the same
                        // formatted date decides the mark. clockType 0, 1 and 2 each get their own
                        // colour and scheme text. Any other type, and any day without a record,
                        // gets no entry and so no mark.
                        view!!.findViewById<CalendarView>(R.id.calendarView).currentMonthCalendars.forEach { calendar ->
                            when (clockInData!!.firstOrNull { it.clockDate == CommonUtil.strToDateFormat(calendar.toString()) }?.clockType) {
                                0 -> {
                                    // The map key is the toString of a Calendar built with the
                                    // same year, month and day. The value is that same kind of
                                    // Calendar, carrying the colour and scheme text.
                                    map[getSchemeCalendar(
                                        calendar.year,
                                        calendar.month,
                                        calendar.day,
                                        "#FFFD33",
                                        "2"
                                    ).toString()] =
                                        getSchemeCalendar(
                                            calendar.year,
                                            calendar.month,
                                            calendar.day,
                                            "#FFFD33",
                                            "2"
                                        )
                                }
                                1 -> {
                                    map[getSchemeCalendar(
                                        calendar.year,
                                        calendar.month,
                                        calendar.day,
                                        "#ffffff",
                                        "1"
                                    ).toString()] =
                                        getSchemeCalendar(
                                            calendar.year,
                                            calendar.month,
                                            calendar.day,
                                            "#ffffff",
                                            "1"
                                        )
                                }
                                2 -> {
                                    map[getSchemeCalendar(
                                        calendar.year,
                                        calendar.month,
                                        calendar.day,
                                        "#2769FC",
                                        "2"
                                    ).toString()] =
                                        getSchemeCalendar(
                                            calendar.year,
                                            calendar.month,
                                            calendar.day,
                                            "#2769FC",
                                            "2"
                                        )
                                }
                            }
                        }
                        // Passes the whole map in one call, so the month's marks are set together
                        // from this response.
                        view!!.findViewById<CalendarView>(R.id.calendarView).setSchemeDate(map)
                    }
                }

            })
    }

    @SuppressLint("InflateParams")
    override fun showPop() {
        mPopupWindow = PopupWindow()
        // The height is the root's height minus the indicator's bottom edge, so the popup fills
        // the space below the indicator it drops from.
        mPopupWindow.height =
            activity!!.findViewById<LinearLayout>(R.id.ll_root).height - activity!!.findViewById<MagicIndicator>(
                R.id.pager_indicator
            ).bottom
        mPopupWindow.width = WindowManager.LayoutParams.MATCH_PARENT
        // A background drawable is set together with isOutsideTouchable so that touches outside
        // the popup can dismiss it.
        mPopupWindow.setBackgroundDrawable(ColorDrawable())
        mPopupWindow.isOutsideTouchable = true
        binding = DataBindingUtil.inflate(
            layoutInflater,
            R.layout.popup_wait_handle_work_company_clock_in,
            null,
            false
        )
        // Assigning the binding variable asks data binding to rebind, so the layout reads
        // workPoint again. Each stage handler below repeats this after changing workPoint.
        binding.fragment = this
        mPopupWindow.contentView = binding.root
        mPopupWindow.showAsDropDown(activity!!.findViewById<MagicIndicator>(R.id.pager_indicator))
        isShowPop = true
        binding.root.findViewById<RecyclerView>(R.id.rv_work_type).layoutManager =
            LinearLayoutManager(
                context,
                RecyclerView.HORIZONTAL,
                false
            )
        binding.root.findViewById<RecyclerView>(R.id.rv_work_type).addItemDecoration(
            HorizontalLinearItemDecoration(
                HeightUtil.dp2px(
                    activity!!,
                    30.0f
                )
            )
        )
        val adapter = RecycleViewWaitHandleWorkTypeAdapter(context, workTypeList)
        binding.root.findViewById<RecyclerView>(R.id.rv_work_type).adapter = adapter
        adapter.setOnKotlinItemClickListener(object : IKotlinItemClickListener {
            override fun onItemClickListener(view: View, position: Int, holder: Any) {
                // A click on the type already chosen does nothing. Otherwise the flag moves from
                // preSelect to position, and only those two rows are redrawn.
                if (workTypeList[position].isChoose) {
                    return
                }
                workTypeList[preSelect].isChoose = false
                workTypeList[position].isChoose = true
                adapter.notifyItemChanged(preSelect)
                adapter.notifyItemChanged(position)
                preSelect = position
            }
        })
        binding.root.findViewById<LinearLayout>(R.id.ll_work_show).setOnClickListener {
            workPoint = "施工公示期"
            binding.fragment = this
        }
        binding.root.findViewById<LinearLayout>(R.id.ll_work_ready).setOnClickListener {
            workPoint = "施工准备期"
            binding.fragment = this
        }
        binding.root.findViewById<LinearLayout>(R.id.ll_work_begin).setOnClickListener {
            workPoint = "施工开始期"
            binding.fragment = this
        }
        binding.root.findViewById<LinearLayout>(R.id.ll_work_working).setOnClickListener {
            workPoint = "施工开展期"
            binding.fragment = this
        }
        binding.root.findViewById<LinearLayout>(R.id.ll_work_delay).setOnClickListener {
            workPoint = "施工延续期"
            binding.fragment = this
        }
        binding.root.findViewById<LinearLayout>(R.id.ll_work_end).setOnClickListener {
            workPoint = "施工结束期"
            binding.fragment = this
        }
        // Returns both filters to their defaults, index 0 and the first stage. It refreshes the
        // views only for the parts that actually changed. It does not send a request.
        binding.root.findViewById<TextView>(R.id.tv_reset).setOnClickListener {
            if (preSelect != 0) {
                workTypeList[preSelect].isChoose = false
                workTypeList[0].isChoose = true
                adapter.notifyItemChanged(preSelect)
                adapter.notifyItemChanged(0)
                preSelect = 0
            }
            if (workPoint != "施工公示期") {
                workPoint = "施工公示期"
                binding.fragment = this
            }
        }
        binding.root.findViewById<TextView>(R.id.tv_ensure).setOnClickListener {
            // Uses the chosen type's typeId as text, or "" if workTypeList is empty, in which case
            // no type filter is sent.
            val type = workTypeList.getOrNull(preSelect)?.typeId?.toString() ?: ""
            // Maps the stage label to the node code sent as clockNode. Any label not listed maps
            // to "", which leaves the stage filter out.
            val node = when (workPoint) {
                "施工公示期" -> {
                    "PUBLICITY"
                }
                "施工准备期" -> {
                    "PREPARE"
                }
                "施工开始期" -> {
                    "START"
                }
                "施工开展期" -> {
                    "CARRY_OUT"
                }
                "施工延续期" -> {
                    "DELAY"
                }
                "施工结束期" -> {
                    "FINISH"
                }
                else -> {
                    ""
                }
            }
            // Queries the month currently shown, with both filters applied. As with the refresh,
            // the popup is closed at once instead of waiting for the response.
            getClockInData(
                CommonUtil.strToDateFormat(
                    view!!.findViewById<CalendarView>(R.id.calendarView).currentMonthCalendars[0].toString()
                ), CommonUtil.strToDateFormat(
                    view!!.findViewById<CalendarView>(R.id.calendarView).currentMonthCalendars[view!!.findViewById<CalendarView>(
                        R.id.calendarView
                    ).currentMonthCalendars.size - 1].toString()
                ), node, type
            )
            isRequestAll = false
            closePop()
        }
    }

    /**
     * Builds a Calendar for one day that carries only a colour, parsed from a hex string, and the
     * scheme text, ready for setSchemeDate. Color.parseColor throws on a malformed colour string.
     */
    private fun getSchemeCalendar(
        year: Int,
        month: Int,
        day: Int,
        color: String,
        text: String
    ): Calendar {
        val calendar = Calendar()
        calendar.year = year
        calendar.month = month
        calendar.day = day
        calendar.schemeColor = Color.parseColor(color)
        calendar.scheme = text
        return calendar
    }

    /**
     * Closes the popup here so it is not left showing once the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        closePop()
    }
}
