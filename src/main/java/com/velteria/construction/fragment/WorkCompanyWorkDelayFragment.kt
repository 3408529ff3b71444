/*
 * Shows a paged list of delay records in a pull-to-refresh RecyclerView, with a drop-down popup
 * that filters them by work type and date range. onLazyLoad fills workTypeList and the first page,
 * and both refresh and load-more go through getWorkDelayData, which replaces or appends rows in
 * list. The fields page, totalPage, isRequestAll, preSelect, startTime and endTime are shared by
 * the list gestures, the popup buttons and the date-picker result. Because onActivityResult writes
 * into binding, showPop must have run first.
 */
package com.velteria.construction.fragment

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.base.Request
import com.velteria.construction.R
import com.velteria.construction.activity.ChooseDateActivity
import com.velteria.construction.activity.WaitHandleAdminWorkDelayHandleActivity
import com.velteria.construction.adapter.IKotlinItemClickListener
import com.velteria.construction.adapter.RecycleViewWaitHandleWorkCompanyWorkDelayAdapter
import com.velteria.construction.adapter.RecycleViewWaitHandleWorkTypeAdapter
import com.velteria.construction.bean.WorkDelayListBean
import com.velteria.construction.bean.WorkDelayListData
import com.velteria.construction.bean.WorkTypeBean
import com.velteria.construction.bean.WorkTypeData
import com.velteria.construction.databinding.PopupWaitHandleWorkCompanyWorkDelayBinding
import com.velteria.construction.others.HorizontalLinearItemDecoration
import com.velteria.construction.others.JsonCallback
import com.velteria.construction.others.RequestErrorBuilder
import com.velteria.construction.utils.CommonUtil
import com.velteria.construction.utils.HeightUtil
import com.velteria.construction.utils.ToastUtil

import kotlinx.android.synthetic.main.popup_wait_handle_work_company_work_delay.view.*
import kotlinx.android.synthetic.main.recycleview_with_refresh.view.*

import net.lucode.hackware.magicindicator.MagicIndicator

/**
 * 延期
 */
class WorkCompanyWorkDelayFragment : BaseShowPopupFragment() {
    private lateinit var binding: PopupWaitHandleWorkCompanyWorkDelayBinding
    /**
     * Index of the selected entry in workTypeList. It starts at 0 to match the first entry, which
     * getWorkTypeData marks as chosen.
     */
    private var preSelect: Int = 0
    private lateinit var recycleAdapter: RecycleViewWaitHandleWorkCompanyWorkDelayAdapter
    private var page = 1
    /**
     * Starts high so the first request always passes the page > totalPage check. After that, each
     * successful response overwrites it.
     */
    private var totalPage = 999
    /**
     * When true, load-more asks for the next unfiltered page. When false, it repeats the popup's
     * filter, so refresh and confirm each switch this flag.
     */
    private var isRequestAll = true
    private val REQUEST_CODE_GET_DATE = 1

    private val list = arrayListOf<WorkDelayListData>()
    private val workTypeList = arrayListOf<WorkTypeData>()

    /**
     * Set only by the date picker result and cleared by reset. An empty value means no date
     * filter.
     */
    var startTime = ""
    var endTime = ""

    /**
     * initView looks up the recyclerView and refreshLayout views inside this inflated layout.
     */
    override fun setLayoutView() = View.inflate(context, R.layout.recycleview_with_refresh, null)!!

    override fun initView() {
        requireView().recyclerView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.layout_bg))
        requireView().recyclerView.layoutManager = LinearLayoutManager(context)
        recycleAdapter = RecycleViewWaitHandleWorkCompanyWorkDelayAdapter(context, list)
        requireView().recyclerView.adapter = recycleAdapter
        // Tapping a row opens the handling screen and passes that row's record as the "delayData"
        // extra.
        recycleAdapter.setOnKotlinItemClickListener(object : IKotlinItemClickListener {
            override fun onItemClickListener(view: View, position: Int, holder: Any) {
                val intent = Intent(context, WaitHandleAdminWorkDelayHandleActivity::class.java)
                intent.putExtra("delayData", list[position])
                startActivity(intent)
            }
        })

        // A refresh always goes back to page 1 without any filter, even if a filter was applied
        // before.
        requireView().refreshLayout.setOnRefreshListener {
            page = 1
            isRequestAll = true
            getWorkDelayData()
        }

        requireView().refreshLayout.setOnLoadMoreListener {
            // page is incremented before the request is made, and getWorkDelayData rejects it if
            // it goes past totalPage.
            page += 1
            if (isRequestAll) {
                getWorkDelayData()
            } else {
                // Falls back to an empty string when workTypeList is empty, so no work-type filter
                // is sent.
                val constrType = workTypeList.getOrNull(preSelect)?.typeId?.toString() ?: ""
                getWorkDelayData(startTime, endTime, constrType)
            }
        }
    }

    override fun onLazyLoad() {
        getWorkTypeData()
        getWorkDelayData()
    }

    private fun getWorkTypeData() {
        OkGo.get<WorkTypeBean>("https://server.example:6080/roc/api/common/queryConstrType")
            .tag(this)
            .client(RequestErrorBuilder().getBuilder(requireActivity()).build())
            .execute(object : JsonCallback<WorkTypeBean>(activity) {
                override fun onFinish() {}

                override fun onStart(request: Request<WorkTypeBean, out Request<Any, Request<*, *>>>?) {
                }

                override fun onSuccess(response: Response<WorkTypeBean>?) {
                    val bean = response?.body()
                    if (bean?.result!!) {
                        for ((index, data) in bean.data.withIndex()) {
                            // Only the first type (index 0) starts as chosen, which keeps it in
                            // line with preSelect = 0.
                            workTypeList.add(WorkTypeData(data.typeId,data.typeName,index==0))
                        }
                    }
                }
            })
    }

    /**
     * These parameters shadow the fields of the same names. The default empty strings leave out
     * the date and type filters.
     */
    private fun getWorkDelayData(
        startTime: String = "",
        endTime: String = "",
        constrType: String = ""
    ) {
        // This stops paging once the server's page count is exhausted. Both refresh and load-more
        // animations are ended here, because no request will reach onFinish.
        if (page > totalPage) {
            ToastUtil.showToast(activity, "没有更多了")
            requireView().refreshLayout.finishLoadMore()
            requireView().refreshLayout.finishRefresh()
            return
        }

        val httpParams = HttpParams()
        httpParams.put("pageIndex", page)
        httpParams.put("pageSize", 10)
        httpParams.put("token", CommonUtil.getUserToken(context))

        // Dates are sent only when both are set. Padding them to 00:00:00 and 23:59:59 covers the
        // whole of each day, for example D becomes "D 00:00:00" for the start and "D 23:59:59" for
        // the end.
        if (startTime != "" && endTime != "") {
            httpParams.put("applyStart", "$startTime 00:00:00")
            httpParams.put("applyEnd", "$endTime 23:59:59")
        }

        if (constrType != "") {
            httpParams.put("constrType", constrType)
        }

        OkGo.get<WorkDelayListBean>("https://server.example:6080/roc/api/handler/queryDelayRecord")
            .tag(this)
            .params(httpParams)
            .client(RequestErrorBuilder().getBuilder(requireActivity()).build())
            .execute(object : JsonCallback<WorkDelayListBean>(activity) {
                // Runs after both success and failure, so the refresh and load-more indicators
                // always stop.
                override fun onFinish() {
                    super.onFinish()
                    requireView().refreshLayout.finishLoadMore()
                    requireView().refreshLayout.finishRefresh()
                }

                override fun onSuccess(response: Response<WorkDelayListBean>?) {
                    val bean = response?.body()
                    if (bean?.result!!) {
                        // Page 1 replaces the current rows, and any later page is appended to
                        // them.
                        if (page == 1) {//刷新
                            list.clear()
                            list.addAll(bean.data.dataList)
                            recycleAdapter.notifyDataSetChanged()
                        } else {//加载更多
                            list.addAll(bean.data.dataList)
                            recycleAdapter.notifyDataSetChanged()
                        }
                        // A page count of 0, as with an empty result, is stored as 1. The next
                        // load-more then takes page 2 and is stopped by the check above.
                        totalPage = if (bean.data.pages != 0) bean.data.pages else 1
                    }
                }
            })
    }

    override fun showPop() {
        mPopupWindow = PopupWindow()
        val height =
            requireActivity().findViewById<LinearLayout>(R.id.ll_root).height
        // The popup fills the space between the bottom of pager_indicator and the bottom of
        // ll_root, and it is shown just below the indicator.
        mPopupWindow.height =
            height - requireActivity().findViewById<MagicIndicator>(R.id.pager_indicator).bottom
        mPopupWindow.width = WindowManager.LayoutParams.MATCH_PARENT
        // The window gets a background drawable so that touches outside it can dismiss it.
        mPopupWindow.setBackgroundDrawable(ColorDrawable())
        mPopupWindow.isOutsideTouchable = true
        binding = DataBindingUtil.inflate(
            layoutInflater,
            R.layout.popup_wait_handle_work_company_work_delay,
            null,
            false
        )
        // The layout's data binding gets this fragment as its variable.
        binding.setFragment(this)
        mPopupWindow.contentView = binding.root

        mPopupWindow.showAsDropDown(requireActivity().findViewById<MagicIndicator>(R.id.pager_indicator))
        isShowPop = true

        binding.root.rv_work_type.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.root.rv_work_type.addItemDecoration(HorizontalLinearItemDecoration(HeightUtil.dp2px(requireActivity(),30f)))
        val workTypeAdapter = RecycleViewWaitHandleWorkTypeAdapter(context, workTypeList)
        binding.root.rv_work_type.adapter = workTypeAdapter
        workTypeAdapter.setOnKotlinItemClickListener(object :
            IKotlinItemClickListener {
            override fun onItemClickListener(view: View, position: Int, holder: Any) {
                // Works like a single-choice radio group. Tapping the chosen item does nothing,
                // otherwise the old item is unchecked, the new one is checked, and both rows are
                // redrawn.
                if (workTypeList[position].isChoose) return
                workTypeList[preSelect].isChoose = false
                workTypeList[position].isChoose = true
                workTypeAdapter.notifyItemChanged(preSelect)
                workTypeAdapter.notifyItemChanged(position)
                preSelect = position
            }
        })

        // Brings back the dates chosen earlier, because the binding is inflated again each time
        // the popup opens.
        if (startTime != "") binding.root.tv_start_time.text = startTime
        if (endTime != "") binding.root.tv_end_time.text = endTime

        // Both date labels start the same picker with the same request code, and its result sets
        // both start and end at once.
        binding.root.tv_start_time.setOnClickListener {
            val intent = Intent(context, ChooseDateActivity::class.java)
            intent.putExtra("isSingle", true)
            startActivityForResult(intent, REQUEST_CODE_GET_DATE)
        }
        binding.root.tv_end_time.setOnClickListener {
            val intent = Intent(context, ChooseDateActivity::class.java)
            intent.putExtra("isSingle", true)
            startActivityForResult(intent, REQUEST_CODE_GET_DATE)
        }
        // Reset only clears the selection and dates in memory. The list is reloaded only when
        // confirm is pressed.
        binding.root.tv_reset.setOnClickListener {
            if (preSelect != 0) {
                workTypeList[preSelect].isChoose = false
                workTypeList[0].isChoose = true
                workTypeAdapter.notifyItemChanged(preSelect)
                workTypeAdapter.notifyItemChanged(0)
                preSelect = 0
            }
            binding.root.tv_start_time.text = "请选择开始时间"
            binding.root.tv_end_time.text = "请选择结束时间"
            startTime = ""
            endTime = ""
        }
        binding.root.tv_ensure.setOnClickListener {
            val constrType = workTypeList.getOrNull(preSelect)?.typeId?.toString() ?: ""
            // Filtering starts again from page 1, so onSuccess replaces the list. Setting
            // isRequestAll to false makes load-more keep this filter.
            page = 1
            getWorkDelayData(startTime, endTime, constrType)
            isRequestAll = false
            closePop()
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (RESULT_OK == resultCode) {
            if (REQUEST_CODE_GET_DATE == requestCode) {
                val startTime = data?.getStringExtra("startTime")
                val endTime = data?.getStringExtra("endTime")
                // Stores the picked dates so confirm and load-more can send them. The labels on
                // binding show the same values.
                this.startTime = startTime!!
                this.endTime = endTime!!
                binding.root.tv_start_time.text = startTime
                binding.root.tv_end_time.text = endTime
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes the popup so it does not outlive the fragment.
        closePop()
    }
}
