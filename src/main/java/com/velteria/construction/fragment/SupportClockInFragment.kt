/*
 * Shows a month calendar of construction clock-in records, with a list of the records for the day
 * picked on the calendar and a popup that filters the request by work type and construction stage.
 * onLazyLoad, a month change, pull-to-refresh and the popup's confirm button all call
 * getClockInData over the first to last day the calendar holds for the visible month. On success
 * the response is kept in clockInData and each day of that month is marked by its clockType.
 * Selecting a day copies that day's clockList into list and the adapter. The popup shares
 * workTypeList, preSelect and workPoint with the confirm handler, which turns them into the
 * constrType and clockNode query parameters.
 */
package com.velteria.construction.fragment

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
import com.velteria.construction.adapter.RecycleViewWaitHandleSupportClockInAdapter
import com.velteria.construction.adapter.RecycleViewWaitHandleWorkTypeAdapter
import com.velteria.construction.bean.Clock
import com.velteria.construction.bean.ClockInBean
import com.velteria.construction.bean.ClockInData
import com.velteria.construction.bean.WorkTypeBean
import com.velteria.construction.bean.WorkTypeData
import com.velteria.construction.databinding.PopupWaitHandleSupportClockInBinding
import com.velteria.construction.others.HorizontalLinearItemDecoration
import com.velteria.construction.others.JsonCallback
import com.velteria.construction.others.RequestErrorBuilder
import com.velteria.construction.utils.CommonUtil
import com.velteria.construction.utils.HeightUtil
import net.lucode.hackware.magicindicator.MagicIndicator

class SupportClockInFragment: BaseShowPopupFragment() {
    /**
     * Null until the first successful clock-in response, then replaced whole by each later
     * success; day selection only reads it.
     */
    private var clockInData: ArrayList<ClockInData>? = null
    /**
     * Index in workTypeList of the chosen work type; it starts at 0 to match getWorkTypeData
     * marking its first item as chosen.
     */
    private var preSelect: Int=0
    private lateinit var recycleAdapter: RecycleViewWaitHandleSupportClockInAdapter
    /**
     * Month number (1 to 12) the calendar shows when initView runs.
     */
    var toMouth =0
    private var isRequestAll =true//是否请求全部
    /**
     * Clock entries of the selected day, copied into recycleAdapter each time a day is picked.
     */
    private val list = ArrayList<Clock>()
    private lateinit var binding: PopupWaitHandleSupportClockInBinding
    /**
     * Filled by getWorkTypeData and handed to the popup's adapter as the same list, so isChoose
     * changes made here show up there after a notify.
     */
    private val workTypeList = arrayListOf<WorkTypeData>()
    /**
     * Stage label the popup layout reads through binding.fragment; the confirm button maps it to a
     * clockNode code.
     */
    var workPoint ="施工公示期"
    override fun setLayoutView(): View {
        return View.inflate(context, R.layout.fragement_admin_clock_in_record, null)
    }

    override fun initView() {
        //日历
        toMouth = requireView().findViewById<CalendarView>(R.id.calendarView).curMonth

        requireView().findViewById<TextView>(R.id.tv_month_today).text="$toMouth 月"
        // Neighbour months wrap around the year: month 1 shows 12 as the previous one, and month
        // 12 shows 1 as the next.
        requireView().findViewById<TextView>(R.id.tv_month_last).text="${if(toMouth-1==0){12}else{toMouth-1}}月"
        requireView().findViewById<TextView>(R.id.tv_month_next).text="${if(toMouth+1==13){1}else{toMouth+1}}月"
        requireView().findViewById<TextView>(R.id.tv_month_next)
            .setOnClickListener { requireView().findViewById<CalendarView>(R.id.calendarView).scrollToNext() }
        requireView().findViewById<TextView>(R.id.tv_month_last)
            .setOnClickListener { requireView().findViewById<CalendarView>(R.id.calendarView).scrollToPre() }
       // On a month change, the labels are redrawn and the new month is fetched without clockNode
       // or constrType, so any popup filter is not applied here.
       requireView().findViewById<CalendarView>(R.id.calendarView)
            .setOnMonthChangeListener { year, month ->
               requireView().findViewById<TextView>(R.id.tv_month_today).text="$month 月"
               requireView().findViewById<TextView>(R.id.tv_month_last).text="${if(month-1==0){12}else{month-1}}月"
               requireView().findViewById<TextView>(R.id.tv_month_next).text="${if(month+1==13){1}else{month+1}}月"

                // The range runs from the first to the last entry of currentMonthCalendars;
                // getClockInData then adds the start and end times of day.
                val startTime =
                    CommonUtil.strToDateFormat(requireView().findViewById<CalendarView>(R.id.calendarView).currentMonthCalendars[0].toString())
                val endTime =
                    CommonUtil.strToDateFormat(requireView().findViewById<CalendarView>(R.id.calendarView).currentMonthCalendars
                        .get(requireView().findViewById<CalendarView>(R.id.calendarView).currentMonthCalendars.size-1).toString())
                getClockInData(startTime, endTime)
            }
        requireView().findViewById<CalendarView>(R.id.calendarView)
            .setOnCalendarSelectListener(object : CalendarView.OnCalendarSelectListener {
                override fun onCalendarOutOfRange(calendar: Calendar?) {

                }

                // calendar is forced non-null, so a null selection would throw here.
                override fun onCalendarSelect(calendar: Calendar?, isClick: Boolean) {
                    val month = calendar!!.month
                   requireView().findViewById<TextView>(R.id.tv_month_today).text = "${month}月"
                   requireView().findViewById<TextView>(R.id.tv_month_last).text =  "${if(month - 1==0){12}else{month - 1}}月"
                   requireView().findViewById<TextView>(R.id.tv_month_next).text =  "${if(month + 1==13){1}else{month + 1}}月"
                    // Zero padding makes the key match clockDate strings: month 3 and day 7 give
                    // "03" and "07", so dateStr becomes "<year>-03-07".
                    var monthString = if (calendar.month < 10) "0" + calendar.month
                    else "" + calendar.month

                    var dayString = if (calendar.day < 10) "0" + calendar.day
                    else "" + calendar.day

                    val dateStr = "${calendar.year}-${monthString}-${dayString}"
                    // With no data loaded yet, the list is left as it is; otherwise it is emptied
                    // first, so a day with no matching clockDate shows an empty list, and the loop
                    // stops at the first match.
                    if(clockInData!=null){
                        list.clear()
                        recycleAdapter.clear()
                        recycleAdapter.notifyDataSetChanged()
                        for (clockInData in clockInData!!) {
                            if (clockInData.clockDate == dateStr) {
                                list.clear()
                                list.addAll(clockInData.clockList)
                                recycleAdapter.clear()
                                recycleAdapter.addAll(list)
                                recycleAdapter.notifyDataSetChanged()
                                break
                            }
                        }

                    }

                }
            })
        // Load-more is turned off, so only pull-to-refresh triggers a reload, and it refetches the
        // visible month.
        requireView().findViewById<RefreshRecyclerView>(R.id.recyclerView).setLayoutManager(LinearLayoutManager(context))
        recycleAdapter = RecycleViewWaitHandleSupportClockInAdapter(context!!)
        requireView().findViewById<RefreshRecyclerView>(R.id.recyclerView).setAdapter(recycleAdapter)
        recycleAdapter.addAll(list)
        recycleAdapter.setLoadMoreEnable(false)
        requireView().findViewById<RefreshRecyclerView>(R.id.recyclerView).addRefreshAction {

            val startTime =
                CommonUtil.strToDateFormat(requireView().findViewById<CalendarView>(R.id.calendarView).currentMonthCalendars[0].toString())
            val endTime =
                CommonUtil.strToDateFormat(requireView().findViewById<CalendarView>(R.id.calendarView).currentMonthCalendars
                    .get(requireView().findViewById<CalendarView>(R.id.calendarView).currentMonthCalendars.size-1).toString())
            getClockInData(startTime, endTime)
        }


    }

    /**
     * The work-type and clock-in requests start one after the other but run independently; neither
     * waits for the other.
     */
    override fun onLazyLoad() {
        getWorkTypeData()
        //获取打卡数据
        val startTime =
            CommonUtil.strToDateFormat(requireView().findViewById<CalendarView>(R.id.calendarView).currentMonthCalendars[0].toString())
        val endTime =
            CommonUtil.strToDateFormat(requireView().findViewById<CalendarView>(R.id.calendarView).currentMonthCalendars
                .get(requireView().findViewById<CalendarView>(R.id.calendarView).currentMonthCalendars.size-1).toString())
        getClockInData(startTime, endTime)
    }

    /**
     * Appends without clearing, so each call adds another copy of the types; the first item is
     * created as chosen so that preSelect 0 points at it.
     */
    private fun getWorkTypeData() {
        OkGo.get<WorkTypeBean>("https://roc.construction.example:6080/roc/api/common/queryConstrType")
            .tag(this)
            .client(RequestErrorBuilder().getBuilder(activity!!).build())
            .execute(object : JsonCallback<WorkTypeBean>(activity){
                override fun onSuccess(response: Response<WorkTypeBean>?) {
                    val body = response?.body()
                    // result is forced non-null, so a response with no body would throw instead of
                    // being skipped.
                    if (body?.result!!) {
                        var index =0
                        for (it in body.data) {
                            workTypeList.add(WorkTypeData(it.typeId,it.typeName,index==0))
                            index++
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
     * An empty clockNode or constrType leaves that parameter out of the request, which the
     * month-change and refresh calls rely on to fetch everything.
     */
    private fun getClockInData(startTime: String, endTime: String,clockNode:String="",constrType:String="") {
        val params = HttpParams()
        // Whole-day bounds: a startTime of "S" is sent as "S 00:00:00" and an endTime of "E" as "E
        // 23:59:59".
        params.put("startTime", "$startTime 00:00:00")
        params.put("endTime", "$endTime 23:59:59")
        params.put("token", CommonUtil.getUserToken(context))
        if(clockNode!=""){
            params.put("clockNode",clockNode)
        }
        if(constrType!=""){
            params.put("constrType",constrType)
        }

        OkGo.get<ClockInBean>("https://roc.construction.example:6080/roc/api/userCenter/queryConstrClockList")
            .tag(this)
            .params(params)
            .client(RequestErrorBuilder().getBuilder(activity!!).build())
            .execute(object : JsonCallback<ClockInBean>(activity){
                override fun onSuccess(response: Response<ClockInBean>?) {
                    val body = response?.body()
                    if (body?.result!!) {
                        clockInData = body.data
                        //initCalendar
                        val map: HashMap<String, Calendar> = HashMap()
                        requireView().findViewById<CalendarView>(R.id.calendarView).currentMonthCalendars.forEach {
                           // Takes the first record whose clockDate equals the day's formatted
                           // date. clockType 0 gives scheme "2" in #FFFD33, 1 gives "1" in
                           // #ffffff, and 2 gives "2" in #2769FC. Days with no record or any other
                           // type get no mark.
                           when(clockInData!!.firstOrNull { data -> data.clockDate == CommonUtil.strToDateFormat(it.toString()) }?.clockType){
                               0->{
                                   map[getSchemeCalendar(it.year,it.month,it.day,"#FFFD33","2").toString()] =
                                       getSchemeCalendar(it.year,it.month,it.day,"#FFFD33","2")
                               }
                               1->{
                                   map[getSchemeCalendar(it.year,it.month,it.day,"#ffffff","1").toString()] =
                                       getSchemeCalendar(it.year,it.month,it.day,"#ffffff","1")

                               }
                               2->{
                                   map[getSchemeCalendar(it.year,it.month,it.day,"#2769FC","2").toString()] =
                                       getSchemeCalendar(it.year,it.month,it.day,"#2769FC","2")
                               }
                           }
                        }
                        // The marks are replaced by this map, so days marked in an earlier
                        // response drop their mark if they are missing now.
                        requireView().findViewById<CalendarView>(R.id.calendarView).setSchemeDate(map)

                    }

                }

                // Runs after success or failure, so the swipe-refresh spinner stops either way.
                override fun onFinish() {
                    super.onFinish()
                    requireView().findViewById<RefreshRecyclerView>(R.id.recyclerView).dismissSwipeRefresh()
                }
            })
    }

    /**
     * Sizes the popup to fill the root below the tab indicator: a root 1800 px high with the
     * indicator's bottom at 300 px gives a 1500 px popup.
     */
    override fun showPop() {
        mPopupWindow = PopupWindow()
        mPopupWindow.height = activity!!.findViewById<LinearLayout>(R.id.ll_root).height-
                activity!!.findViewById<MagicIndicator>(R.id.pager_indicator).bottom
        mPopupWindow.width = WindowManager.LayoutParams.MATCH_PARENT
        // A background drawable is set together with outside-touchable so that a touch outside the
        // popup dismisses it.
        mPopupWindow.setBackgroundDrawable(ColorDrawable())
        mPopupWindow.isOutsideTouchable = true
        binding =
            DataBindingUtil.inflate(
                layoutInflater,
                R.layout.popup_wait_handle_support_clock_in,
                null,
                false
            )
        // Gives the layout access to workPoint; the stage handlers below assign it again because
        // workPoint is a plain field that data binding does not observe.
        binding.fragment = this
        mPopupWindow.contentView = binding.root
        mPopupWindow.showAsDropDown(activity!!.findViewById<MagicIndicator>(R.id.pager_indicator))
        isShowPop = true

        binding.root.findViewById<RecyclerView>(R.id.rv_work_type).layoutManager = LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false)
        binding.root.findViewById<RecyclerView>(R.id.rv_work_type).addItemDecoration(HorizontalLinearItemDecoration(HeightUtil.dp2px(activity!!,30f)))
        val adapter= RecycleViewWaitHandleWorkTypeAdapter(context,workTypeList)
        binding.root.findViewById<RecyclerView>(R.id.rv_work_type).adapter = adapter
        adapter.setOnKotlinItemClickListener(object: IKotlinItemClickListener{
            override fun onItemClickListener(view: View, position: Int, holder: Any) {
                // Single choice: tapping the chosen type does nothing; otherwise the old item is
                // cleared, the new one is set, both rows are redrawn, and preSelect moves to the
                // new index.
                if (workTypeList[position].isChoose) {
                    return
                } else {
                    workTypeList[preSelect].isChoose = false
                    workTypeList[position].isChoose = true
                    adapter.notifyItemChanged(preSelect)
                    adapter.notifyItemChanged(position)
                    preSelect = position
                }
            }


        })

        // Each stage row stores its label and re-binds, so the layout redraws the highlighted
        // stage.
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

        //重置
        binding.root.findViewById<TextView>(R.id.tv_reset).setOnClickListener {
            // Reset returns to the first work type and the first stage, redrawing only what
            // changed; it sends no request, so the data stays filtered until confirm is pressed.
            if(preSelect!=0){
                workTypeList[preSelect].isChoose=false
                workTypeList[0].isChoose=true
                adapter.notifyItemChanged(preSelect)
                adapter.notifyItemChanged(0)
                preSelect = 0
            }
            if (workPoint != "施工公示期") {
                workPoint = "施工公示期"
                binding.fragment = this
            }

        }

        //确定
        binding.root.findViewById<TextView>(R.id.tv_ensure).setOnClickListener {
            // An empty workTypeList gives an empty constrType, so the parameter is left out.
            val constrType = workTypeList.getOrNull(preSelect)?.typeId?.toString() ?: ""
            // Each stage label maps to its clockNode code; a label that matches none gives "",
            // which leaves the parameter out.
            val clockNode = when (workPoint) {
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
                }else->""
            }
            val startTime =
                CommonUtil.strToDateFormat(requireView().findViewById<CalendarView>(R.id.calendarView).currentMonthCalendars[0].toString())
            val endTime =
                CommonUtil.strToDateFormat(requireView().findViewById<CalendarView>(R.id.calendarView).currentMonthCalendars
                    .get(requireView().findViewById<CalendarView>(R.id.calendarView).currentMonthCalendars.size-1).toString())
            // Fetches the visible month with both filters before isRequestAll is cleared and the
            // popup is closed.
            getClockInData(startTime, endTime,clockNode,constrType)
            isRequestAll = false
            closePop()
        }
    }
    /**
     * Builds a Calendar for one day carrying a scheme text and colour; Color.parseColor throws on
     * a malformed colour string.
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

    /**
     * Closes the popup when the fragment is destroyed, so it does not stay on screen after its
     * fragment is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        closePop()
    }


}
