/*
 * Shows a paged list of hazard records in a pull-to-refresh RecyclerView, plus a drop-down filter
 * popup for work type, handling status and a date range. The list is loaded page by page from the
 * server. Refresh always starts again from page 1 with no filters. Confirming the popup starts a
 * filtered query from page 1, and later load-more calls repeat that same filter until the next
 * refresh. The fields for page counters, filter selections and the `isRequestAll` flag are shared
 * state that ties the list callbacks, the popup listeners and the date picker result together.
 */
package com.velteria.construction.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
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
import com.velteria.construction.activity.WaitHandleWorkCompanyDangerHandleActivity
import com.velteria.construction.adapter.IKotlinItemClickListener
import com.velteria.construction.adapter.RecycleViewWaitHandleWorkCompanyDangerHandleAdapter
import com.velteria.construction.adapter.RecycleViewWaitHandleWorkTypeAdapter
import com.velteria.construction.bean.DangerData
import com.velteria.construction.bean.DangerListBean
import com.velteria.construction.bean.WorkTypeBean
import com.velteria.construction.bean.WorkTypeData
import com.velteria.construction.databinding.PopupWaitHandleWorkCompanyDangerBinding
import com.velteria.construction.others.HorizontalLinearItemDecoration
import com.velteria.construction.others.JsonCallback
import com.velteria.construction.others.RequestErrorBuilder
import com.velteria.construction.utils.CommonUtil
import com.velteria.construction.utils.HeightUtil
import com.velteria.construction.utils.ToastUtil
import kotlinx.android.synthetic.main.popup_wait_handle_work_company_danger.view.*
import kotlinx.android.synthetic.main.recycleview_with_refresh.view.*
import net.lucode.hackware.magicindicator.MagicIndicator

/**
 * Fragment whose popup is opened and closed through `showPop` and `closePop` from
 * `BaseShowPopupFragment`, using the inherited `mPopupWindow` and `isShowPop`.
 */
class WorkCompanyDangerHandleFragment : BaseShowPopupFragment() {

    private lateinit var binding: PopupWaitHandleWorkCompanyDangerBinding
    /**
     * Index in `workTypeList` of the chosen work type; it starts at 0 to match the first item that
     * `getWorkTypeData` marks as chosen.
     */
    private var preSelect = 0

    private lateinit var recycleAdapter: RecycleViewWaitHandleWorkCompanyDangerHandleAdapter
    private var page = 1
    /**
     * Starts high so the first requests are never stopped by the page check; each successful
     * response replaces it with the server's page count.
     */
    private var totalPage = 999
    /**
     * True while the list is unfiltered; set to false by the popup's confirm button and back to
     * true by pull-to-refresh, and it decides which request load-more repeats.
     */
    private var isRequestAll: Boolean = true
    private val list = ArrayList<DangerData>()
    private val REQUEST_CODE_GET_DATE = 1
    private val workTypeList = arrayListOf<WorkTypeData>()
    /**
     * Holds one of five Chinese status labels; the popup layout reads it through
     * `binding.fragment`, and two `when` blocks map it to the server's `dangerStatus` codes, with
     * anything else sent as no status.
     */
    var handleType: String = "待核实"
    /**
     * Plain date strings from `ChooseDateActivity`; an empty string means no bound, so the
     * matching query parameter is left out.
     */
    var startTime = ""
    var endTime = ""

    override fun setLayoutView(): View {
        return View.inflate(context, R.layout.recycleview_with_refresh, null)
    }

    override fun initView() {
        requireView().recyclerView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.layout_bg))
        requireView().recyclerView.layoutManager = LinearLayoutManager(context)
        recycleAdapter =
            RecycleViewWaitHandleWorkCompanyDangerHandleAdapter(context, list)
        requireView().recyclerView.adapter = recycleAdapter
        // Opens the detail screen with the id of the tapped record, taken from the same `list` the
        // adapter shows.
        recycleAdapter.setOnKotlinItemClickListener(object : IKotlinItemClickListener {
            override fun onItemClickListener(view: View, position: Int, holder: Any) {
                val intent = Intent(context, WaitHandleWorkCompanyDangerHandleActivity::class.java)
                intent.putExtra("dangerID", list[position].id)
                startActivity(intent)
            }
        })
        // Refresh drops any popup filter and reloads the first page, which `getDangerList` then
        // treats as a replacement rather than an append.
        requireView().refreshLayout.setOnRefreshListener {
            page = 1
            isRequestAll = true
            getDangerList()
        }
        // The page is increased before the request; when a filter is active, the same work type,
        // status and dates as the last confirm are sent again so that the appended pages match.
        requireView().refreshLayout.setOnLoadMoreListener {
            page++
            if (isRequestAll) {
                getDangerList()
            } else {
                // `getOrNull` yields an empty type when work types have not loaded yet, and the
                // parameter is then omitted.
                val type = workTypeList.getOrNull(preSelect)?.typeId?.toString() ?: ""
                getDangerList(type, when (handleType) {
                    "待核实" -> "PROVING"
                    "待整改" -> "WAIT_REORGANIZE"
                    "已整改" -> "RECTIFIED"
                    "驳回" -> "REJECTED"
                    "完结" -> "COMPLETED"
                    else -> ""
                }, startTime, endTime)
            }
        }
    }

    /**
     * Starts both requests at once; the list request does not wait for the work types.
     */
    override fun onLazyLoad() {
        getWorkTypeData()
        getDangerList()
    }

    /**
     * Fetches work types and appends them to `workTypeList`, which the popup's horizontal adapter
     * shows; nothing clears the list, so each call adds another full set.
     */
    private fun getWorkTypeData() {
        OkGo.get<WorkTypeBean>("https://construction.example:6080/roc/api/common/queryConstrType")
            .tag(this)
            .client(RequestErrorBuilder().getBuilder(requireActivity()).build())
            .execute(object : JsonCallback<WorkTypeBean>(activity) {
                override fun onSuccess(response: Response<WorkTypeBean>?) {
                    if (response?.body()?.result!!) {
                        // Marks only the first entry as chosen, so that `preSelect` = 0 points at
                        // a chosen item from the start.
                        var i = 0 //初始化第一个数据为选择状态
                        response!!.body().data.forEach { data ->
                            workTypeList.add(
                                WorkTypeData(
                                    data.typeId,
                                    data.typeName,
                                    i == 0
                                )
                            )
                            i++
                        }
                    }
                }

                override fun onFinish() {
                }

                override fun onStart(request: Request<WorkTypeBean, out Request<Any, Request<*, *>>>?) {
                }
            })
    }

    /**
     * Empty arguments mean no filter; each one is added to the request only when it is non-empty.
     */
    private fun getDangerList(
        constrType: String = "", dangerStatus: String = "", queryStart: String = "",
        queryEnd: String = ""
    ) {
        // With `totalPage` = 2, a load-more that raises `page` to 3 shows the toast and stops both
        // loading indicators without sending a request.
        if (page > totalPage) {
            ToastUtil.showToast(activity, "没有更多了")
            requireView().refreshLayout.finishLoadMore()
            requireView().refreshLayout.finishRefresh()
            return
        }
        val params = HttpParams()
        params.put("pageIndex", page)
        params.put("pageSize", 10)
        params.put("token", CommonUtil.getUserToken(activity))
        if (constrType != "") params.put("constrType", constrType)
        if (dangerStatus != "") params.put("dangerStatus", dangerStatus)
        // The day strings are widened to cover whole days, from 00:00:00 on the start date to
        // 23:59:59 on the end date.
        if (queryStart != "") params.put("queryStart", "$queryStart 00:00:00")
        if (queryEnd != "") params.put("queryEnd", "$queryEnd 23:59:59")
        OkGo.get<DangerListBean>("https://construction.example:6080/roc/api/handler/queryPageDanger")
            .tag(this)
            .params(params)
            .client(RequestErrorBuilder().getBuilder(requireActivity()).build())
            .execute(object : JsonCallback<DangerListBean>(activity) {
                override fun onSuccess(response: Response<DangerListBean>?) {
                    if (response?.body()?.result!!) {
                        // Page 1 replaces the list, so refresh and confirm show fresh results; any
                        // later page is appended below the existing items.
                        if (page == 1) {
                            list.clear()
                            list.addAll(response!!.body().data.dataList)
                            recycleAdapter.notifyDataSetChanged()
                        } else {
                            list.addAll(response!!.body().data.dataList)
                            recycleAdapter.notifyDataSetChanged()
                        }
                        // A count of 0 is stored as 1, so an empty result still stops the next
                        // load-more at the page check.
                        totalPage = if (response.body().data.pages != 0) response.body().data.pages else 1
                    }
                }

                // Runs after success or failure, so the refresh and load-more spinners always
                // stop.
                override fun onFinish() {
                    super.onFinish()
                    requireView().refreshLayout.finishLoadMore()
                    requireView().refreshLayout.finishRefresh()
                }
            })
    }

    override fun showPop() {
        mPopupWindow = PopupWindow()
        // The popup fills the space under the indicator; for example, a root height of 1800 px
        // with the indicator bottom at 300 px gives a height of 1500 px.
        val height = requireActivity().findViewById<LinearLayout>(R.id.ll_root).height
        mPopupWindow.height = height - requireActivity().findViewById<MagicIndicator>(R.id.pager_indicator).bottom
        mPopupWindow.width = ViewGroup.LayoutParams.MATCH_PARENT
        mPopupWindow.setBackgroundDrawable(ColorDrawable())
        mPopupWindow.isOutsideTouchable = true
        binding = DataBindingUtil.inflate(
            layoutInflater,
            R.layout.popup_wait_handle_work_company_danger,
            null,
            false
        )
        // Assigning the fragment lets the layout read `handleType`; the status listeners below
        // reassign it to rebind after each change.
        binding.fragment = this
        mPopupWindow.contentView = binding.root
        mPopupWindow.showAsDropDown(requireActivity().findViewById<MagicIndicator>(R.id.pager_indicator))
        isShowPop = true
        binding.root.rv_work_type.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.root.rv_work_type.addItemDecoration(
            HorizontalLinearItemDecoration(
                HeightUtil.dp2px(
                    requireActivity(),
                    30f
                )
            )
        )
        val adapter =
            RecycleViewWaitHandleWorkTypeAdapter(
                context,
                workTypeList
            )
        binding.root.rv_work_type.adapter = adapter
        // Single choice: the old item is unmarked and the new one marked, and only those two rows
        // are redrawn.
        adapter.setOnKotlinItemClickListener(object : IKotlinItemClickListener {
            override fun onItemClickListener(view: View, position: Int, holder: Any) {
                // Tapping the item that is already chosen does nothing, so one item always stays
                // chosen.
                if (workTypeList[position].isChoose) return
                workTypeList[preSelect].isChoose = false
                workTypeList[position].isChoose = true
                adapter.notifyItemChanged(preSelect)
                adapter.notifyItemChanged(position)
                preSelect = position
            }
        })
        // Keeps the dates from an earlier popup on screen, because each `showPop` inflates a new
        // view.
        if (startTime != "") binding.root.tv_start_time.text = startTime
        if (endTime != "") binding.root.tv_end_time.text = endTime
        binding.root.ll_wait_handle.setOnClickListener {
            handleType = "待核实"
            binding.fragment = this
        }
        binding.root.ll_wait_rebuild.setOnClickListener {
            handleType = "待整改"
            binding.fragment = this
        }
        binding.root.ll_wait_check.setOnClickListener {
            handleType = "已整改"
            binding.fragment = this
        }
        binding.root.ll_reject.setOnClickListener {
            handleType = "驳回"
            binding.fragment = this
        }
        binding.root.ll_finish.setOnClickListener {
            handleType = "完结"
            binding.fragment = this
        }
        // Both date labels open the same picker with the same request code; the result fills both
        // ends of the range at once in `onActivityResult`.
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
        // Reset returns the popup to the first work type, the first status and no dates, but sends
        // no request until confirm is pressed.
        binding.root.tv_reset.setOnClickListener {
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
            binding.root.tv_start_time.text = "请选择开始时间"
            binding.root.tv_end_time.text = "请选择结束时间"
            startTime = ""
            endTime = ""
        }
        // Confirm restarts from page 1 with the current selections; clearing `isRequestAll` makes
        // later load-more calls keep this filter.
        binding.root.tv_ensure.setOnClickListener {
            val type = workTypeList.getOrNull(preSelect)?.typeId?.toString() ?: ""
            page = 1
            getDangerList(type, when (handleType) {
                "待核实" -> "PROVING"
                "待整改" -> "WAIT_REORGANIZE"
                "已整改" -> "RECTIFIED"
                "驳回" -> "REJECTED"
                "完结" -> "COMPLETED"
                else -> ""
            }, startTime, endTime)
            isRequestAll = false
            closePop()
        }
    }

    /**
     * Stores the picked range in the fields and the popup labels; it relies on `binding` having
     * been set by `showPop`, since the picker is only opened from the popup.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_GET_DATE) {
            val startTime = data?.getStringExtra("startTime")
            val endTime = data?.getStringExtra("endTime")
            this.startTime = startTime!!
            this.endTime = endTime!!
            binding.root.tv_start_time.text = startTime
            binding.root.tv_end_time.text = endTime
        }
    }

    /**
     * Dismisses any open popup so that it does not outlive the fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        closePop()
    }

}
