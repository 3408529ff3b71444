/*
 * Shows a paged list of danger records with pull-to-refresh and load-more, plus a popup filter
 * panel that narrows the list by work type, status and date range. onLazyLoad fetches the work
 * types and the first unfiltered page. getDangerList either replaces or appends to the shared
 * list, depending on the page counter. The isRequestAll flag decides whether load-more repeats the
 * unfiltered query or the last filter confirmed in the popup. The popup's selections live in
 * preSelect, handleType, startTime and endTime, so they persist between openings and feed later
 * load-more requests.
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.velteria.construction.R
import com.velteria.construction.activity.ChooseDateActivity
import com.velteria.construction.activity.WaitHandleAdminDangerHandleActivity
import com.velteria.construction.adapter.IKotlinItemClickListener
import com.velteria.construction.adapter.RecycleViewWaitHandleSupportDangerHandleAdapter
import com.velteria.construction.adapter.RecycleViewWaitHandleWorkTypeAdapter
import com.velteria.construction.bean.DangerData
import com.velteria.construction.bean.DangerListBean
import com.velteria.construction.bean.WorkTypeBean
import com.velteria.construction.bean.WorkTypeData
import com.velteria.construction.databinding.PopupWaitHandleSupportDangerBinding
import com.velteria.construction.others.HorizontalLinearItemDecoration
import com.velteria.construction.others.JsonCallback
import com.velteria.construction.others.RequestErrorBuilder
import com.velteria.construction.utils.CommonUtil
import com.velteria.construction.utils.HeightUtil
import com.velteria.construction.utils.ToastUtil

import net.lucode.hackware.magicindicator.MagicIndicator

class SupportDangerRecordFragment : BaseShowPopupFragment() {
    private lateinit var recycleAdapter: RecycleViewWaitHandleSupportDangerHandleAdapter
    /**
     * One-based index of the next page to request; a page of 1 makes the response replace the list
     * rather than append to it.
     */
    private var page = 1
    /**
     * Starts high so the first requests are never blocked; after each successful response it holds
     * the server's page count, with zero mapped to 1.
     */
    private var totalPage = 999
    /**
     * True after a refresh, false after the filter is confirmed; load-more checks it to pick
     * unfiltered or filtered paging.
     */
    private var isRequestAll = true
    private val list = ArrayList<DangerData>()
    private val REQUEST_CODE_GET_DATE = 1
    private lateinit var binding: PopupWaitHandleSupportDangerBinding
    private val workTypeList = ArrayList<WorkTypeData>()
    /**
     * Index in workTypeList of the chosen work type; it starts at 0, matching the first item,
     * which getWorkTypeData marks as chosen.
     */
    private var preSelect = 0
    /**
     * Popup status label; the label-to-code mapping in initView and showPop turns it into a
     * dangerStatus value, and unknown labels map to an empty string that is left out of the
     * request.
     */
    var handleType = "待核实"
    var startTime = ""
    var endTime = ""

    override fun setLayoutView(): View {
        return View.inflate(context, R.layout.recycleview_with_refresh, null)
    }

    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).setBackgroundColor(ContextCompat.getColor(context!!, R.color.layout_bg))
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        recycleAdapter = RecycleViewWaitHandleSupportDangerHandleAdapter(context, list)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = recycleAdapter
        // Opens the detail screen for the tapped record, passing its id under "dangerID".
        recycleAdapter.setOnKotlinItemClickListener(object : IKotlinItemClickListener {
            override fun onItemClickListener(view: View, position: Int, holder: Any) {
                val intent = Intent(context, WaitHandleAdminDangerHandleActivity::class.java)
                intent.putExtra("dangerID", list[position].id)
                startActivity(intent)
            }
        })
        // Refresh always drops back to the unfiltered query, so later load-more calls also stop
        // using the popup filter.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            page = 1
            isRequestAll = true
            getDangerList()
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            // The page is advanced before the request; getDangerList stops with a toast once it
            // passes totalPage.
            page++
            if (isRequestAll) {
                getDangerList()
            } else {
                // getOrNull yields an empty type id when the work types have not loaded, so
                // constrType is left out of the request.
                val typeId = workTypeList.getOrNull(preSelect)?.typeId?.toString() ?: ""
                val dangerStatus = when (handleType) {
                    "待核实" -> "PROVING"
                    "已整改" -> "RECTIFIED"
                    "驳回" -> "REJECTED"
                    "完结" -> "COMPLETED"
                    "待整改" -> "WAIT_REORGANIZE"
                    else -> ""
                }
                getDangerList(typeId, dangerStatus, startTime, endTime)
            }
        }
    }

    override fun onLazyLoad() {
        getWorkTypeData()
        getDangerList()
    }

    private fun getWorkTypeData() {
        OkGo.get<WorkTypeBean>("https://api.construction.example:6080/roc/api/common/queryConstrType")
                .tag(this)
                .client(RequestErrorBuilder().getBuilder(activity!!).build())
                .execute(object : JsonCallback<WorkTypeBean>(activity) {
                    // Overridden with empty bodies and without calling super.
                    override fun onFinish() {
                    }

                    override fun onStart(request: Request<WorkTypeBean, out Request<Any, Request<*, *>>>?) {
                    }

                    override fun onSuccess(response: Response<WorkTypeBean>?) {
                        val bean = response?.body()
                        // Each item is copied with a chosen flag that is true only for the first
                        // item (index 0), so the first type starts selected.
                        if (bean!!.result!!) {
                            var index = 0
                            for (data in bean.data) {
                                workTypeList.add(WorkTypeData(data.typeId, data.typeName, index == 0))
                                index++
                            }
                        }
                    }
                })
    }

    /**
     * Empty arguments are left out of the query, so the default call requests every record. Dates
     * are widened to whole days: a start date D is sent as "D 00:00:00" and an end date E as "E
     * 23:59:59". The page size is fixed at 10.
     */
    private fun getDangerList(constrType: String = "", dangerStatus: String = "", queryStart: String = "", queryEnd: String = "") {
        // Past the last page, both refresh and load-more indicators are ended here, because no
        // request is made and onFinish will not run.
        if (page > totalPage) {
            ToastUtil.showToast(activity, "没有更多了")
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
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
            params.put("queryStart", "$queryStart 00:00:00")
        }
        if (queryEnd != "") {
            params.put("queryEnd", "$queryEnd 23:59:59")
        }
        OkGo.get<DangerListBean>("https://api.construction.example:6080/roc/api/handler/queryPageDanger")
                .tag(this)
                .params(params)
                .client(RequestErrorBuilder().getBuilder(activity!!).build())
                .execute(object : JsonCallback<DangerListBean>(activity) {
                    override fun onFinish() {
                        super.onFinish()
                        // Ending both indicators in onFinish stops the spinner whether the request
                        // succeeded or failed.
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    }

                    override fun onSuccess(response: Response<DangerListBean>?) {
                        val bean = response?.body()
                        if (bean!!.result!!) {
                            val data = bean.data
                            // Page 1 replaces the list so a refresh or a new filter drops old
                            // rows; later pages append.
                            if (page == 1) {
                                list.clear()
                                list.addAll(data.dataList)
                                recycleAdapter.notifyDataSetChanged()
                            } else {
                                list.addAll(data.dataList)
                                recycleAdapter.notifyDataSetChanged()
                            }
                            // A page count of 0 becomes 1, so the next load-more request (page 2)
                            // is refused with the toast.
                            totalPage = if (data.pages == 0) {
                                1
                            } else {
                                data.pages
                            }
                        }
                    }

                })
    }

    override fun showPop() {
        mPopupWindow = PopupWindow()
        // The popup's height runs from the bottom of the pager indicator to the bottom of the root
        // layout, filling the space below the indicator where it is anchored.
        mPopupWindow.height = activity!!.findViewById<LinearLayout>(R.id.ll_root).height - (activity!!
                .findViewById<MagicIndicator>(R.id.pager_indicator)).bottom
        mPopupWindow.width = ViewGroup.LayoutParams.MATCH_PARENT
        // A background drawable is set together with isOutsideTouchable so that touches outside
        // can dismiss the popup.
        mPopupWindow.setBackgroundDrawable(ColorDrawable())
        mPopupWindow.isOutsideTouchable = true
        binding = DataBindingUtil.inflate(layoutInflater, R.layout.popup_wait_handle_support_danger, null, false)
        binding.fragment = this
        mPopupWindow.contentView = binding.root
        mPopupWindow.showAsDropDown(activity!!.findViewById<MagicIndicator>(R.id.pager_indicator))
        isShowPop = true
        // This local is assigned inside run: within that block the bare name adapter resolves to
        // this local rather than the RecyclerView property, which is why the view's own adapter is
        // set through this@run.
        val adapter: RecycleViewWaitHandleWorkTypeAdapter
        binding.root.findViewById<RecyclerView>(R.id.rv_work_type).run {
            layoutManager = LinearLayoutManager(this@SupportDangerRecordFragment.context, RecyclerView.HORIZONTAL, false)
            addItemDecoration(HorizontalLinearItemDecoration(HeightUtil.dp2px(activity!!, 30f)))
            adapter = RecycleViewWaitHandleWorkTypeAdapter(this@SupportDangerRecordFragment.context, workTypeList)
            this@run.adapter = adapter
            adapter.setOnKotlinItemClickListener(object : IKotlinItemClickListener {
                override fun onItemClickListener(view: View, position: Int, holder: Any) {
                    // Tapping the type already chosen does nothing. Otherwise, exactly one item
                    // stays chosen: the old one is cleared, the new one is set, both rows are
                    // redrawn and preSelect moves.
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
        }
        // Restores dates picked earlier, so the popup reflects the filter still in use.
        if (startTime != "") {
            binding.root.findViewById<TextView>(R.id.tv_start_time).text = startTime
        }
        if (endTime != "") {
            binding.root.findViewById<TextView>(R.id.tv_end_time).text = endTime
        }
        binding.root.findViewById<LinearLayout>(R.id.ll_wait_handle).setOnClickListener {
            // Reassigning the fragment variable makes data binding re-evaluate the layout's
            // expressions bound to this fragment, so they pick up the new handleType.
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

        binding.root.findViewById<TextView>(R.id.tv_start_time).setOnClickListener {
            val intent = Intent(context, ChooseDateActivity::class.java)
            intent.putExtra("isSingle", true)
            // Both date fields start the same single-mode picker, and onActivityResult fills the
            // start and end dates from one result.
            startActivityForResult(intent, REQUEST_CODE_GET_DATE)
        }
        binding.root.findViewById<TextView>(R.id.tv_end_time).setOnClickListener {
            val intent = Intent(context, ChooseDateActivity::class.java)
            intent.putExtra("isSingle", true)
            startActivityForResult(intent, REQUEST_CODE_GET_DATE)
        }
        binding.root.findViewById<TextView>(R.id.tv_reset).setOnClickListener {
            // Reset only changes the popup's state and sends no request; the list stays as it is
            // until the filter is confirmed.
            if (preSelect != 0) {
                workTypeList[preSelect].isChoose = false
                workTypeList[0].isChoose = true
                adapter.notifyItemChanged(preSelect)
                adapter.notifyItemChanged(0)
                preSelect = 0
            }
            if (handleType != "待核实") {
                handleType = "待核实"
                binding.fragment = this
            }
            binding.root.findViewById<TextView>(R.id.tv_start_time).text = "请选择开始时间"
            binding.root.findViewById<TextView>(R.id.tv_end_time).text = "请选择结束时间"
            startTime = ""
            endTime = ""
        }
        binding.root.findViewById<TextView>(R.id.tv_ensure).setOnClickListener {
            val typeId = workTypeList.getOrNull(preSelect)?.typeId?.toString() ?: ""
            val dangerStatus = when (handleType) {
                "待核实" -> "PROVING"
                "已整改" -> "RECTIFIED"
                "驳回" -> "REJECTED"
                "完结" -> "COMPLETED"
                "待整改" -> "WAIT_REORGANIZE"
                else -> ""
            }
            // Resetting the page first makes the filtered response replace the list; isRequestAll
            // is then cleared so load-more keeps this filter.
            page = 1
            getDangerList(typeId, dangerStatus, startTime, endTime)
            isRequestAll = false
            closePop()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_GET_DATE) {
            // Both extras are required on a successful result; if either is missing, the call
            // throws. binding is only set once showPop has run, which is the only place this
            // request code is started.
            val startTime = data?.getStringExtra("startTime")!!
            val endTime = data?.getStringExtra("endTime")!!
            this.startTime = startTime
            this.endTime = endTime
            binding.root.findViewById<TextView>(R.id.tv_start_time).text = startTime
            binding.root.findViewById<TextView>(R.id.tv_end_time).text = endTime
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses the popup when the fragment is destroyed.
        closePop()
    }
}
