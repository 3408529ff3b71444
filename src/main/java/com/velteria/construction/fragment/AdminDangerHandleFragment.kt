/*
 * Shows a paged list of danger records in a pull-to-refresh RecyclerView, with a popup filter
 * panel over work type, handling status and date range. onLazyLoad loads the work types and the
 * first unfiltered page. Refresh and load-more call getDangerList, which adds pages to the shared
 * list and records totalPage. The popup's confirm button requests page 1 with the current filters
 * and clears isRequestAll, so later load-more calls reuse the filters until a refresh resets them.
 * The fields preSelect, handleType, startTime and endTime carry the filter state between the
 * popup, onActivityResult and the load-more handler.
 */
package com.velteria.construction.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.base.Request
import com.velteria.construction.R
import com.velteria.construction.activity.ChooseDateActivity
import com.velteria.construction.activity.WaitHandleAdminDangerHandleActivity
import com.velteria.construction.adapter.IKotlinItemClickListener
import com.velteria.construction.adapter.RecycleViewWaitHandleAdminDangerHandleAdapter
import com.velteria.construction.adapter.RecycleViewWaitHandleWorkTypeAdapter
import com.velteria.construction.bean.DangerData
import com.velteria.construction.bean.DangerListBean
import com.velteria.construction.bean.WorkTypeBean
import com.velteria.construction.bean.WorkTypeData
import com.velteria.construction.databinding.PopupWaitHandleAdminDangerBinding
import com.velteria.construction.others.HorizontalLinearItemDecoration
import com.velteria.construction.others.RequestErrorBuilder
import com.velteria.construction.utils.CommonUtil
import com.velteria.construction.utils.HeightUtil
import com.velteria.construction.utils.ToastUtil
import kotlinx.android.synthetic.main.recycleview_with_refresh.*
import net.lucode.hackware.magicindicator.MagicIndicator

/**
 * Uses mPopupWindow, isShowPop and closePop from BaseShowPopupFragment for the filter panel.
 */
class AdminDangerHandleFragment : BaseShowPopupFragment(){
    private lateinit var binding : PopupWaitHandleAdminDangerBinding
    /**
     * Index in workTypeList of the chosen work type. It starts at 0 because getWorkTypeData marks
     * only the first entry as chosen.
     */
    private var preSelect = 0
    private lateinit var recycleAdapter: RecycleViewWaitHandleAdminDangerHandleAdapter
    /**
     * Page index, starting at 1, sent as pageIndex. Load-more increments it and refresh or confirm
     * resets it to 1.
     */
    private var page = 1
    /**
     * Starts high so the first requests pass the page guard, and is replaced by the server's page
     * count after each successful response.
     */
    private var totalPage = 999
    /**
     * True while the list holds unfiltered results. It decides whether load-more sends the popup's
     * filters.
     */
    private var isRequestAll = true
    /**
     * Shared with the adapter, so it is changed in place and then followed by
     * notifyDataSetChanged.
     */
    private val list = ArrayList<DangerData>()
    /**
     * The same request code is used for both date fields.
     */
    private val REQUEST_CODE_GET_DATE = 1
    private val workTypeList = ArrayList<WorkTypeData>()
    /**
     * A status label read by the data-bound popup layout. The load-more handler and the confirm
     * button map it to a server status code.
     */
    var handleType = "待核实"
    /**
     * An empty string means no bound. Otherwise it holds the value returned by ChooseDateActivity.
     */
    var startTime = ""
    var endTime = ""
    override fun setLayoutView(): View {
        return View.inflate(context, R.layout.recycleview_with_refresh, null)
    }

    override fun initView() {
        recyclerView.setBackgroundColor(ContextCompat.getColor(context!!,R.color.layout_bg))
        recyclerView.layoutManager = LinearLayoutManager(context)
        recycleAdapter = RecycleViewWaitHandleAdminDangerHandleAdapter(context,list)
        recyclerView.adapter = recycleAdapter
        // Opens the detail screen with the tapped record's id under "dangerID".
        recycleAdapter.setOnKotlinItemClickListener(object :IKotlinItemClickListener{
            override fun onItemClickListener(view: View, position: Int, holder: Any) {
                val intent = Intent(context, WaitHandleAdminDangerHandleActivity::class.java)
                intent.putExtra("dangerID",list[position].id)

                startActivity(intent)
            }

        })
        // Refresh always drops the filters. It requests page 1 with default empty arguments, which
        // getDangerList leaves out of the query.
        refreshLayout.setOnRefreshListener {
            page = 1
            isRequestAll = true
            getDangerList()
        }
        // The page number goes up before the request. If it passes totalPage, getDangerList shows
        // a toast instead of sending a request.
        refreshLayout.setOnLoadMoreListener {
            page++
            if(isRequestAll) {
                getDangerList()
            }else{
                // The filters are read from the current popup state: selected work type,
                // handleType and both dates.
                val constrType = workTypeList[preSelect].typeId.toString()
                // Each of the five labels maps to one server code. Any other label gives an empty
                // string, so no dangerStatus parameter is sent.
                val dangerStatus =
                    when(handleType){
                        "待核实" ->"PROVING"
                        "待整改" ->"WAIT_REORGANIZE"
                        "已整改" ->"RECTIFIED"
                        "驳回" ->"REJECTED"
                        "完结" ->"COMPLETED"
                        else -> ""
                    }
                getDangerList(constrType,dangerStatus,startTime,endTime)
            }
        }
    }

    /**
     * Fetches the construction types and appends them to workTypeList without clearing it. Only
     * index 0 is marked chosen, to match preSelect = 0. The popup adapter reads this same list.
     */
    private fun getWorkTypeData() {
        OkGo.get<WorkTypeBean>("https://danger-service.example:6080/roc/api/common/queryConstrType")     // 请求方式和请求url

            .tag(this)                        // 请求的 tag, 主要用于取消对应的请求
            .client(RequestErrorBuilder().getBuilder(activity!!).build())
            .execute(
                object : com.velteria.construction.others.JsonCallback<WorkTypeBean>(activity) {

                    override fun onStart(request: Request<WorkTypeBean, out Request<Any, Request<*, *>>>?) {

                    }

                    override fun onSuccess(response: Response<WorkTypeBean>?) {
                        // The !! makes a null response, body or result throw. When result is
                        // false, nothing is added.
                        if (response?.body()?.result!!) {

                            // The counter is used only to flag the first item as chosen.
                            var i = 0
                            response.body().data.forEach {
                                workTypeList.add(WorkTypeData(it.typeId,it.typeName,i == 0))
                                i++
                            }

                        }

                    }


                    override fun onFinish() {
                    }
                })
    }
    /**
     * Requests one page of 10 records. An empty-string argument counts as "no filter" and is not
     * sent.
     */
    private fun getDangerList(constrType :String = "",dangerStatus :String = "",queryStart :String = "",queryEnd :String = "") {
        // For example, after the server reports 3 pages, a load-more to page 4 stops here. Both
        // indicators are finished here because no request will reach onFinish.
        if(page > totalPage){
            ToastUtil.showToast(activity,"没有更多了")
            refreshLayout.finishLoadMore()
            refreshLayout.finishRefresh()
            return
        }
        val params = HttpParams()
        params.put("pageIndex", page)
        params.put("pageSize", 10)
        params.put("token", CommonUtil.getUserToken(activity))
        if (constrType != "") {
            params.put("constrType", constrType)
        }
        if (dangerStatus != "") {
            params.put("dangerStatus", dangerStatus)
        }
        if (queryStart != "") {
            // Dates are widened to whole days, start at 00:00:00 and end at 23:59:59, so a range
            // that starts and ends on the same day covers all of it.
            params.put("queryStart", "$queryStart 00:00:00")
        }
        if (queryEnd != "") {
            params.put("queryEnd", "$queryEnd 23:59:59")
        }
        OkGo.get<DangerListBean>("https://danger-service.example:6080/roc/api/handler/queryPageDanger")     // 请求方式和请求url
            .params(params)
            .tag(this)                        // 请求的 tag, 主要用于取消对应的请求
            .client(RequestErrorBuilder().getBuilder(activity!!).build())
            .execute(
                object : com.velteria.construction.others.JsonCallback<DangerListBean>(activity) {

                    override fun onSuccess(response: Response<DangerListBean>?) {
                        if (response?.body()?.result!!) {
                            // Page 1 replaces the list contents, and later pages are appended.
                            if(page == 1) {
                                list.clear()
                                list.addAll(response.body().data.dataList)
                                recycleAdapter.notifyDataSetChanged()
                            }else {
                                list.addAll(response.body().data.dataList)
                                recycleAdapter.notifyDataSetChanged()
                            }
                            // A page count of 0 (no results) is stored as 1. The next load-more
                            // then asks for page 2, which exceeds it and triggers the "no more"
                            // toast.
                            totalPage = if(response.body().data.pages == 0) 1 else response.body().data.pages
                        }
                    }



                    // Runs when the request ends, so both refresh and load-more indicators stop
                    // whether or not the body had result true.
                    override fun onFinish() {
                        super.onFinish()
                        refreshLayout.finishLoadMore()
                        refreshLayout.finishRefresh()
                    }
                })
    }


    /**
     * The first visible load starts the work-type fetch and the unfiltered page 1 request
     * together.
     */
    override fun onLazyLoad() {
        getWorkTypeData()
        getDangerList()
    }


    /**
     * Builds a new PopupWindow on each call. Its height is the root height minus the indicator's
     * bottom, so it fills the space below the indicator; for example, 1800 minus 200 gives 1600
     * px. The binding is assigned only here.
     */
    override fun showPop() {
        mPopupWindow = PopupWindow()
        mPopupWindow.height = (activity!!.findViewById<LinearLayout>(R.id.ll_root).height
                - activity!!.findViewById<MagicIndicator>(R.id.pager_indicator).bottom)
        mPopupWindow.width = ViewGroup.LayoutParams.MATCH_PARENT
        mPopupWindow.setBackgroundDrawable(ColorDrawable())
        mPopupWindow.isOutsideTouchable = true
        // 设置popwindow的布局
        binding = DataBindingUtil.inflate(layoutInflater,R.layout.popup_wait_handle_admin_danger,null,false)
         // Gives the layout access to this fragment so it can read handleType and similar values.
         binding.fragment = this
        mPopupWindow.contentView = binding.root



        mPopupWindow.showAsDropDown(activity!!.findViewById<MagicIndicator>(R.id.pager_indicator))
        isShowPop = true
        binding.root.findViewById<RecyclerView>(R.id.rv_work_type).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.root.findViewById<RecyclerView>(R.id.rv_work_type).addItemDecoration(
            HorizontalLinearItemDecoration(
                HeightUtil.dp2px(
                    activity!!,
                    30f
                )
            )
        )
        // The adapter shares workTypeList, so the chosen type carries over from one popup opening
        // to the next.
        val workTypeAdapter = RecycleViewWaitHandleWorkTypeAdapter(context,workTypeList)
        binding.root.findViewById<RecyclerView>(R.id.rv_work_type).adapter = workTypeAdapter
        workTypeAdapter.setOnKotlinItemClickListener(object :IKotlinItemClickListener{
            override fun onItemClickListener(view: View, position: Int, holder: Any) {
                // Single selection: tapping the chosen item does nothing. Otherwise the flags
                // swap, both rows are redrawn and preSelect moves.
                if (workTypeList[position].isChoose) {
                    return
                }else {
                    workTypeList[preSelect].isChoose =false
                    workTypeList[position].isChoose = true
                    workTypeAdapter.notifyItemChanged(preSelect)
                    workTypeAdapter.notifyItemChanged(position)
                    preSelect = position

                }
            }

        })

        // Shows dates picked earlier. Otherwise the layout's placeholder text stays.
        if(startTime != ""){
            binding.root.findViewById<TextView>(R.id.tv_start_time).text = startTime
        }
        if(endTime != ""){
            binding.root.findViewById<TextView>(R.id.tv_end_time).text = endTime
        }

        // Each status row sets its label and assigns binding.fragment again so the bound views
        // pick up the new handleType.
        binding.root.findViewById<LinearLayout>(R.id.ll_wait_handle).setOnClickListener {
            handleType = "待核实"
            binding.fragment = this
        }
        binding.root.findViewById<LinearLayout>(R.id.ll_wait_rebuild).setOnClickListener {
            handleType = "待整改"
            binding.fragment = this
        }
        binding.root.findViewById<LinearLayout>(R.id.ll_wait_check).setOnClickListener {
            handleType = "已整改"
            binding.fragment = this
        }
        binding.root.findViewById<LinearLayout>(R.id.ll_reject).setOnClickListener {
            handleType = "驳回"
            binding.fragment = this
        }
        binding.root.findViewById<LinearLayout>(R.id.ll_finish).setOnClickListener {
            handleType = "完结"
            binding.fragment = this
        }

        // Both fields open the picker in single mode with the same request code. The result sets
        // both the start and end fields.
        binding.root.findViewById<TextView>(R.id.tv_start_time).setOnClickListener {
            val intent = Intent(context, ChooseDateActivity::class.java)
            intent.putExtra("isSingle",true)
            startActivityForResult(intent, REQUEST_CODE_GET_DATE)
        }
        binding.root.findViewById<TextView>(R.id.tv_end_time).setOnClickListener {
            val intent = Intent(context, ChooseDateActivity::class.java)
            intent.putExtra("isSingle",true)
            startActivityForResult(intent, REQUEST_CODE_GET_DATE)
        }
        // Restores the defaults: first work type, first status label, placeholder texts and empty
        // dates. It sends no request.
        binding.root.findViewById<TextView>(R.id.tv_reset).setOnClickListener {
            if(preSelect != 0){
                workTypeList[preSelect].isChoose = false
                workTypeList[0].isChoose = true
                workTypeAdapter.notifyItemChanged(preSelect)
                workTypeAdapter.notifyItemChanged(0)
                preSelect = 0
            }
            if(handleType != "待核实") {
                handleType = "待核实"
                binding.fragment = this
            }
            binding.root.findViewById<TextView>(R.id.tv_start_time).text = "请选择开始时间"
            binding.root.findViewById<TextView>(R.id.tv_end_time).text = "请选择结束时间"
            startTime = ""
            endTime = ""

        }
        // Applies the filters: requests page 1 with them, then marks the list as filtered so
        // load-more keeps them, and closes the popup.
        binding.root.findViewById<TextView>(R.id.tv_ensure).setOnClickListener {



            val constrType = workTypeList[preSelect].typeId.toString()
            val dangerStatus =
                when(handleType){
                        "待核实" ->"PROVING"
                        "待整改" ->"WAIT_REORGANIZE"
                        "已整改" ->"RECTIFIED"
                        "驳回" ->"REJECTED"
                        "完结" ->"COMPLETED"
                    else -> ""
                }
            page = 1



            getDangerList(constrType,dangerStatus,startTime,endTime)
            isRequestAll = false
            closePop()
        }


    }

    /**
     * Expects both startTime and endTime extras; the !! makes a missing one throw. It writes to
     * binding, which is assigned only by showPop.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(resultCode == Activity.RESULT_OK ){
            if(requestCode == REQUEST_CODE_GET_DATE) {
                startTime = data?.extras?.getString("startTime")!!
                endTime = data.extras?.getString("endTime")!!
                binding.root.findViewById<TextView>(R.id.tv_start_time).text = startTime
                binding.root.findViewById<TextView>(R.id.tv_end_time).text = endTime
            }

        }
    }

    /**
     * Closes the popup when the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        closePop()
    }

}
