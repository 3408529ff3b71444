/*
 * Shows an administrator a month calendar of clock-in records, colours each day by its record's
 * clock type, and lists the clock entries of the day the user picks. On lazy load the work-type
 * list and the visible month's records are fetched. Month changes, pull-to-refresh and the filter
 * popup's confirm button each call getClockInData again, over the first to last date of
 * calendarView.currentMonthCalendars. The network callback stores the response in clockInData and
 * paints day markers, and the day-select listener later reads clockInData to fill the list. The
 * popup edits the work-type choice (preSelect, workTypeList) and the phase (workPoint), and these
 * go to the server only when tv_ensure is tapped.
 */
package com.velteria.construction.fragment

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.base.Request
import com.velteria.construction.R
import com.velteria.construction.adapter.IKotlinItemClickListener
import com.velteria.construction.adapter.RecycleViewWaitHandleAdminClockInAdapter
import com.velteria.construction.adapter.RecycleViewWaitHandleWorkTypeAdapter
import com.velteria.construction.bean.Clock
import com.velteria.construction.bean.ClockInBean
import com.velteria.construction.bean.ClockInData
import com.velteria.construction.bean.WorkTypeBean
import com.velteria.construction.bean.WorkTypeData
import com.velteria.construction.databinding.PopupWaitHandleAdminClockInBinding
import com.velteria.construction.others.HorizontalLinearItemDecoration
import com.velteria.construction.others.JsonCallback
import com.velteria.construction.others.RequestErrorBuilder
import com.velteria.construction.utils.CommonUtil
import com.velteria.construction.utils.CommonUtil.strToDateFormat
import com.velteria.construction.utils.HeightUtil

import kotlinx.android.synthetic.main.fragement_admin_clock_in_record.*
import kotlinx.android.synthetic.main.popup_wait_handle_admin_clock_in.view.*

import net.lucode.hackware.magicindicator.MagicIndicator

class AdminClockInRecordFragment : BaseShowPopupFragment() {
    private lateinit var binding: PopupWaitHandleAdminClockInBinding
    /**
     * Records from the last successful fetch, one entry per clockDate. It stays null until then,
     * so selecting a day before any response leaves the list as it was.
     */
    private var clockInData: ArrayList<ClockInData>? = null
    /**
     * Index in workTypeList of the one item whose isChoose is true. It starts at 0 because
     * getWorkTypeData marks only the first item chosen.
     */
    private var preSelect = 0
    private lateinit var recycleAdapter: RecycleViewWaitHandleAdminClockInAdapter
    /**
     * Month number (1–12) read from the calendar when the view is set up, used for the header
     * labels.
     */
    var toMouth = 0
    private var isRequestAll = true
    /**
     * Backing list for the selected day's entries. It is cleared and refilled before being handed
     * to recycleAdapter.
     */
    private val list = ArrayList<Clock>()
    /**
     * Filled by getWorkTypeData. The popup's adapter shows these items and toggles their isChoose
     * flags.
     */
    private val workTypeList = ArrayList<WorkTypeData>()

    /**
     * Phase label read by the popup layout through binding.fragment. The default is the label that
     * tv_ensure maps to PUBLICITY, and tv_reset restores it.
     */
    var workPoint: String = "施工公示期"
    override fun setLayoutView(): View {
        return View.inflate(context, R.layout.fragement_admin_clock_in_record, null)
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        toMouth = calendarView.curMonth
        tv_month_today.text = "${toMouth} 月"

        // Header labels wrap around the year: for month 1 the previous label is 12, and for month
        // 12 the next label is 1.
        tv_month_last.text = "${if (toMouth - 1 == 0) 12 else toMouth - 1}月"
        tv_month_next.text = "${if (toMouth + 1 == 13) 1 else toMouth + 1}月"
        // The arrows only scroll the calendar. The month-change listener below then relabels the
        // headers and refetches.
        tv_month_next.setOnClickListener {
            calendarView.scrollToNext()
        }

        tv_month_last.setOnClickListener {
            calendarView.scrollToPre()
        }

        calendarView.setOnMonthChangeListener { year, month ->
            tv_month_today.text = "${month} 月"
            tv_month_last.text = "${if (month - 1 == 0) 12 else month - 1}月"
            tv_month_next.text = "${if (month + 1 == 13) 1 else month + 1}月"
            // The range runs from the first to the last Calendar in currentMonthCalendars. Only
            // two arguments are passed, so the popup's filters are dropped and an unfiltered month
            // is loaded.
            val beginTime = strToDateFormat(calendarView.currentMonthCalendars[0].toString())
            val endTime =
                strToDateFormat(calendarView.currentMonthCalendars[calendarView.currentMonthCalendars.size - 1].toString())
            getClockInData(beginTime, endTime)
        }
        calendarView.setOnCalendarSelectListener(object : CalendarView.OnCalendarSelectListener {
            override fun onCalendarOutOfRange(calendar: Calendar?) {
            }

            @SuppressLint("SetTextI18n")
            override fun onCalendarSelect(calendar: Calendar?, isClick: Boolean) {
                // Relabels the headers from the selected day's month, with the same wrap-around as
                // above.
                val curMouth = calendar!!.month
                tv_month_today.text = "${curMouth}月"
                tv_month_last.text = "${if (curMouth - 1 == 0) 12 else curMouth - 1}月"
                tv_month_next.text = "${if (curMouth + 1 == 13) 1 else curMouth + 1}月"

                // Month and day are zero-padded so the built key has the yyyy-MM-dd shape of
                // clockDate; for example, month 3 and day 7 become "03" and "07".
                val curMouthStr = if (calendar.month < 10) {
                    "0${calendar.month}"
                } else calendar.month.toString()
                val curDayStr = if (calendar.day < 10) {
                    "0${calendar.day}"
                } else calendar.day.toString()
                // If no record has this date, an empty list is used, so the previous day's entries
                // are cleared rather than left on screen.
                clockInData?.let { mylist ->
                    val clockInBean = mylist.firstOrNull { item ->
                        item.clockDate == "${calendar.year}-${curMouthStr}-${curDayStr}"
                    }
                    (clockInBean?.clockList ?: ArrayList()).let { clockList ->
                        list.clear()
                        list.addAll(clockList)
                        // The adapter is cleared, refilled from list and fully redrawn on every
                        // selection.
                        recycleAdapter.clear()
                        recycleAdapter.addAll(list)
                        recycleAdapter.notifyDataSetChanged()
                    }
                }
            }
        })

        recyclerView.setLayoutManager(LinearLayoutManager(context))
        // The adapter starts with the empty list, and load-more is turned off. A pull-to-refresh
        // reloads the current visible month with no filters.
        recycleAdapter = RecycleViewWaitHandleAdminClockInAdapter(context!!)
        recyclerView.setAdapter(recycleAdapter)
        recycleAdapter.addAll(list)
        recycleAdapter.setLoadMoreEnable(false)
        recyclerView.addRefreshAction {
            val beginTime = strToDateFormat(calendarView.currentMonthCalendars[0].toString())
            val endTime =
                strToDateFormat(calendarView.currentMonthCalendars[calendarView.currentMonthCalendars.size - 1].toString())
            getClockInData(beginTime, endTime)
        }
    }

    /**
     * The two requests are started together and do not wait for each other. The work types only
     * matter once the popup is opened.
     */
    override fun onLazyLoad() {
        getWorkTypeData()
        val beginTime = strToDateFormat(calendarView.currentMonthCalendars[0].toString())
        val endTime =
            strToDateFormat(calendarView.currentMonthCalendars[calendarView.currentMonthCalendars.size - 1].toString())

        getClockInData(beginTime, endTime)
    }


    /**
     * Appends each returned type to workTypeList and sets isChoose only for the first (i == 0),
     * which matches preSelect's initial 0. The list is not cleared first, so every call appends.
     */
    private fun getWorkTypeData() {
        OkGo.get<WorkTypeBean>("https://api.example:6080/roc/api/common/queryConstrType")         // 请求方式和请求url
            .tag(this)                              // 请求的 tag, 主要用于取消对应的请求
            .client(RequestErrorBuilder().getBuilder(activity!!).build())
            .execute(object : JsonCallback<WorkTypeBean>(activity) {
                override fun onSuccess(response: Response<WorkTypeBean>?) {

                    val workTypeBean = response?.body()
                    val result = workTypeBean?.result

                    if (result!!) {
                        var i = 0
                        workTypeBean!!.data.forEach {
                            workTypeList.add(WorkTypeData(it.typeId, it.typeName, i == 0))
                            i++
                        }
                    }
                }

                override fun onStart(request: Request<WorkTypeBean, out Request<Any, Request<*, *>>>?) {
                }

                override fun onFinish() {
                }

            })

    }

    /**
     * The time range covers whole days, from 00:00:00 on beginTime to 23:59:59 on endTime. An
     * empty workPoint or workType leaves clockNode or constrType out of the request, so the server
     * gets no filter for it.
     */
    private fun getClockInData(
        beginTime: String,
        endTime: String,
        workPoint: String = "",
        workType: String = ""
    ) {

        val httpParams = HttpParams()
        httpParams.put("startTime", "$beginTime 00:00:00")
        httpParams.put("endTime", "$endTime 23:59:59")
        httpParams.put("token", CommonUtil.getUserToken(context))
        if ("" != workPoint) httpParams.put("clockNode", workPoint)
        if ("" != workType) httpParams.put("constrType", workType)




        OkGo.get<ClockInBean>("https://api.example:6080/roc/api/userCenter/queryConstrClockList")         // 请求方式和请求url
            .tag(this)                              // 请求的 tag, 主要用于取消对应的请求
            .params(httpParams)
            .client(RequestErrorBuilder().getBuilder(activity!!).build())
            .execute(object : JsonCallback<ClockInBean>(activity) {
                override fun onSuccess(response: Response<ClockInBean>?) {

                    val clockInBean = response?.body()
                    val result = clockInBean?.result

                    if (result!!) {

                        // The whole previous result is replaced. The day list is not refreshed
                        // here; it changes only when a day is selected.
                        clockInData = clockInBean!!.data

                        // For each visible date, the matching record's clockType picks the marker:
                        // 0 gives colour FFFD33 with text "2", 1 gives white with "1", and 2 gives
                        // 2769FC with "2". Any other type, or a date with no record, gets no
                        // marker.
                        val schemeMap = HashMap<String, Calendar>()

                        calendarView.currentMonthCalendars.forEach {

                            when (clockInData!!.firstOrNull { data -> data.clockDate == strToDateFormat(it.toString()) }?.clockType) {
                                0 -> {
                                    // getSchemeCalendar is called twice with the same arguments,
                                    // so the map key is the toString() of a Calendar equal to the
                                    // stored value.
                                    schemeMap[getSchemeCalendar(
                                        it.year,
                                        it.month,
                                        it.day,
                                        "#FFFD33",
                                        "2"
                                    ).toString()] = getSchemeCalendar(
                                        it.year,
                                        it.month,
                                        it.day,
                                        "#FFFD33",
                                        "2"
                                    )
                                }

                                1 -> {
                                    schemeMap[getSchemeCalendar(
                                        it.year,
                                        it.month,
                                        it.day,
                                        "#ffffff",
                                        "1"
                                    ).toString()] = getSchemeCalendar(
                                        it.year,
                                        it.month,
                                        it.day,
                                        "#ffffff",
                                        "1"
                                    )
                                }

                                2 -> {
                                    schemeMap[getSchemeCalendar(
                                        it.year,
                                        it.month,
                                        it.day,
                                        "#2769FC",
                                        "2"
                                    ).toString()] = getSchemeCalendar(
                                        it.year,
                                        it.month,
                                        it.day,
                                        "#2769FC",
                                        "2"
                                    )
                                }
                            }
                        }
                        // The full map is applied once after the loop. When result is false, no
                        // new markers are set.
                        calendarView.setSchemeDate(schemeMap)
                    }
                }

                // Stops the refresh spinner whether the request succeeded or failed.
                override fun onFinish() {
                    super.onFinish()
                    recyclerView.dismissSwipeRefresh()
                }

            })


    }

    override fun showPop() {
        mPopupWindow = PopupWindow()
        // The popup's height is the root layout's height minus the indicator's bottom edge, so the
        // popup fills the space below the indicator where showAsDropDown places it.
        mPopupWindow.height =
            activity!!.findViewById<LinearLayout>(R.id.ll_root).height - activity!!.findViewById<MagicIndicator>(
                R.id.pager_indicator
            ).bottom
        mPopupWindow.width = ViewGroup.LayoutParams.MATCH_PARENT
        // A background drawable together with isOutsideTouchable lets a tap outside the popup
        // dismiss it.
        mPopupWindow.setBackgroundDrawable(ColorDrawable())
        mPopupWindow.isOutsideTouchable = true
        binding =
            DataBindingUtil.inflate(
                layoutInflater,
                R.layout.popup_wait_handle_admin_clock_in,
                null,
                false
            )
        // The layout reads workPoint through this variable. Each phase click assigns it again so
        // the bound views show the new phase.
        binding.fragment = this
        mPopupWindow.contentView = binding.root
        mPopupWindow.showAsDropDown(activity!!.findViewById<MagicIndicator>(R.id.pager_indicator))
        isShowPop = true

        // The layout manager, item decoration and adapter are created each time the popup opens.
        // This local recycleAdapter hides the fragment's field inside showPop.
        binding.root.rv_work_type.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        binding.root.rv_work_type.addItemDecoration(HorizontalLinearItemDecoration(HeightUtil.dp2px(activity!!,30f)))
        val recycleAdapter = RecycleViewWaitHandleWorkTypeAdapter(context, workTypeList)
        binding.root.rv_work_type.adapter = recycleAdapter
        recycleAdapter.setOnKotlinItemClickListener(object : IKotlinItemClickListener {

            // Tapping the item that is already chosen does nothing. Otherwise the flag moves: with
            // preSelect 0 and a tap on 2, item 0 becomes false, item 2 becomes true, rows 0 and 2
            // are redrawn, and preSelect becomes 2.
            override fun onItemClickListener(view: View, position: Int, holder: Any) {
                if (workTypeList[position].isChoose) return
                else {
                    workTypeList[preSelect].isChoose = false
                    workTypeList[position].isChoose = true
                    recycleAdapter.notifyItemChanged(preSelect)
                    recycleAdapter.notifyItemChanged(position)
                    preSelect = position
                }
            }
        })

        // The phase rows only change workPoint. Nothing is fetched until tv_ensure is tapped.
        binding.root.ll_work_show.setOnClickListener {
            workPoint = "施工公示期"
            binding.fragment = this
        }
        binding.root.ll_work_ready.setOnClickListener {
            workPoint = "施工准备期"
            binding.fragment = this
        }
        binding.root.ll_work_begin.setOnClickListener {
            workPoint = "施工开始期"
            binding.fragment = this
        }
        binding.root.ll_work_working.setOnClickListener {
            workPoint = "施工开展期"
            binding.fragment = this
        }
        binding.root.ll_work_delay.setOnClickListener {
            workPoint = "施工延续期"
            binding.fragment = this
        }
        binding.root.ll_work_end.setOnClickListener {
            workPoint = "施工结束期"
            binding.fragment = this
        }
        // Reset puts the work-type choice back on index 0 and the phase back on the default,
        // redrawing only what changed. It neither fetches nor closes the popup.
        binding.root.tv_reset.setOnClickListener {
            if (preSelect != 0) {
                workTypeList[preSelect].isChoose = false
                workTypeList[0].isChoose = true
                recycleAdapter.notifyItemChanged(preSelect)
                recycleAdapter.notifyItemChanged(0)
                preSelect = 0
            }

            if (workPoint != "施工公示期") {
                workPoint = "施工公示期"
                binding.fragment = this
            }
        }
        binding.root.tv_ensure.setOnClickListener {
            // getOrNull gives "" when workTypeList is empty, and then constrType is not sent.
            val workType = workTypeList.getOrNull(preSelect)?.typeId?.toString() ?: ""
            var workPointStr = ""

            // Each phase label maps to a server code. An unknown label gives "", which leaves
            // clockNode out of the request.
            workPointStr = when (workPoint) {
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
            val beginTime = strToDateFormat(calendarView.currentMonthCalendars[0].toString())
            val endTime =
                strToDateFormat(calendarView.currentMonthCalendars[calendarView.currentMonthCalendars.size - 1].toString())
            // The filtered result stays only until the next month change or refresh, since those
            // refetch without filters.
            getClockInData(beginTime, endTime, workPointStr, workType)
            isRequestAll = false
            closePop()
        }


    }


    /**
     * Builds a Calendar that serves only as a day marker. Color.parseColor throws
     * IllegalArgumentException on an unparsable string; the callers here pass hex colours.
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
        calendar.schemeColor = Color.parseColor(color)//如果单独标记颜色、则会使用这个颜色
        calendar.scheme = text
        return calendar
    }


    override fun onDestroy() {
        super.onDestroy()
        // Closes the popup so it does not outlive the fragment.
        closePop()
    }

}
