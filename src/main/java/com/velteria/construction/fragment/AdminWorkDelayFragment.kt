/*
 * Shows a paged, pull-to-refresh list of work-delay records loaded over HTTP, with a popup that
 * filters by work type and date range. onLazyLoad loads the work-type list and the first page.
 * Refresh goes back to page 1 without filters. Load-more moves to the next page and, depending on
 * isRequestAll, repeats either the unfiltered or the filtered request. The popup shares preSelect,
 * startTime and endTime with load-more, and its confirm button starts a filtered first page.
 * Picked dates come back through onActivityResult, which writes to the popup binding, so showPop
 * must have run before a date result arrives.
 */
package com.velteria.construction.fragment

import android.app.Activity.RESULT_OK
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
import com.velteria.construction.activity.WaitHandleAdminWorkDelayHandleActivity
import com.velteria.construction.adapter.IKotlinItemClickListener
import com.velteria.construction.adapter.RecycleViewWaitHandleAdminWorkDelayAdapter
import com.velteria.construction.adapter.RecycleViewWaitHandleWorkTypeAdapter
import com.velteria.construction.bean.WorkDelayListBean
import com.velteria.construction.bean.WorkDelayListData
import com.velteria.construction.bean.WorkTypeBean
import com.velteria.construction.bean.WorkTypeData
import com.velteria.construction.databinding.PopupWaitHandleAdminWorkDelayBinding
import com.velteria.construction.others.HorizontalLinearItemDecoration
import com.velteria.construction.others.JsonCallback
import com.velteria.construction.others.RequestErrorBuilder
import com.velteria.construction.utils.CommonUtil
import com.velteria.construction.utils.HeightUtil
import com.velteria.construction.utils.ToastUtil
import net.lucode.hackware.magicindicator.MagicIndicator

class AdminWorkDelayFragment : BaseShowPopupFragment() {

    // Index of the currently selected work type in the popup
    private var preSelect = 0
    private lateinit var recycleAdapter: RecycleViewWaitHandleAdminWorkDelayAdapter
    /**
     * One-based page number, sent as pageIndex; load-more raises it before the request is made.
     */
    private var page = 1
    /**
     * Starts high so the first request is not blocked before the server reports its real page
     * count; each successful response overwrites it.
     */
    private var totalPage = 999
    /**
     * True means load-more sends no filters. Confirming the popup sets it false, and refresh sets
     * it true again.
     */
    private var isRequestAll = true
    /**
     * Both date fields in the popup use this same request code, and onActivityResult checks
     * against it.
     */
    private val REQUEST_CODE_GET_DATE = 1

    /**
     * The adapter is given this list itself, so it is changed in place and then
     * notifyDataSetChanged is called.
     */
    private val list: ArrayList<WorkDelayListData> = ArrayList<WorkDelayListData>()

    private lateinit var binding: PopupWaitHandleAdminWorkDelayBinding
    /**
     * Filled by getWorkTypeData and shown by the popup's adapter; the isChoose flag of each entry
     * must stay in step with preSelect.
     */
    private val workTypeList = ArrayList<WorkTypeData>()
    override fun setLayoutView(): View {
        return View.inflate(context, R.layout.recycleview_with_refresh, null)
    }

    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.recyclerView)
            .setBackgroundColor(
                ContextCompat.getColor(
                    context!!,
                    R.color.layout_bg
                )
            )
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(context)
        recycleAdapter =
            RecycleViewWaitHandleAdminWorkDelayAdapter(context, list)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter =
            recycleAdapter
        recycleAdapter.setOnKotlinItemClickListener(object :
            IKotlinItemClickListener {
            // The position indexes list directly because the adapter was built on that same list;
            // the record is passed to the handling activity under "delayData".
            override fun onItemClickListener(view: View, position: Int, holder: Any) {
                val intent = Intent(context, WaitHandleAdminWorkDelayHandleActivity::class.java)
                intent.putExtra("delayData", list[position])
                startActivity(intent)
            }
        })
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshListener {
                // Refresh starts again from page 1 and drops filter mode; the call uses the
                // default empty arguments, so no date or type parameters are sent.
                page = 1
                isRequestAll = true
                getWorkDelayData()
            }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnLoadMoreListener {
                // If the new page is past totalPage, getWorkDelayData only shows a toast and stops
                // the spinners. For example, with totalPage 3, loading more from page 3 sets page
                // to 4 and no request is made.
                page++
                if (isRequestAll)
                    getWorkDelayData()
                else
                    getWorkDelayData(startTime, endTime, workTypeList.getOrNull(preSelect)?.typeId?.toString() ?: "")
            }
    }

    /**
     * The two requests are started together, and their responses can arrive in either order.
     */
    override fun onLazyLoad() {
        getWorkTypeData()
        getWorkDelayData()
    }

    private fun getWorkTypeData() {
        OkGo.get<WorkTypeBean>("https://server.example:6080/roc/api/common/queryConstrType")
            .tag(this)
            .client(RequestErrorBuilder().getBuilder(activity!!).build())
            .execute(object : JsonCallback<WorkTypeBean>(
                activity
            ) {
                override fun onStart(
                    request: Request<WorkTypeBean?, out Request<Any?, Request<*, *>?>?>?
                ) {
                }

                // The loop appends without clearing, so every call adds another copy of the types;
                // the first item is marked chosen by i++ == 0, which matches the initial preSelect
                // of 0.
                override fun onSuccess(response: Response<WorkTypeBean>?) {
                    val body = response?.body()
                    if (body!!.result!!) {
                        var i = 0
                        for (data in body.data) {
                            workTypeList.add(
                                WorkTypeData(
                                    data.typeId,
                                    data.typeName,
                                    i++ == 0
                                )
                            )
                        }
                    }
                }

                override fun onFinish() {
                }
            })
    }

    private fun getWorkDelayData(
        startTime: String = "",
        endTime: String = "",
        constrType: String = ""
    ) {
        // Stops both the load-more and refresh spinners, because whichever gesture triggered this
        // call is still waiting for a finish.
        if (page > totalPage) {
            ToastUtil.showToast(activity, "没有更多了")
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                .finishLoadMore()
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                .finishRefresh()
            return
        }
        val params =
            HttpParams()
        params.put("pageIndex", page)
        params.put("pageSize", 10)
        params.put("token", CommonUtil.getUserToken(context))
        // Dates are sent only when both are set, widened to whole days: a date d becomes "d
        // 00:00:00" to "d 23:59:59".
        if (startTime != "" && endTime != "") {
            params.put("applyStart","$startTime 00:00:00")
            params.put("applyEnd","$endTime 23:59:59")
        }
        // An empty type string means no type filter, so the parameter is left out.
        if (constrType != "") {
            params.put("constrType",constrType)
        }
        OkGo.get<WorkDelayListBean>("https://server.example:6080/roc/api/handler/queryDelayRecord")
            .tag(this)
            .params(params)
            .client(RequestErrorBuilder().getBuilder(activity!!).build())
            .execute(object : JsonCallback<WorkDelayListBean>(
                activity
            ) {

                override fun onSuccess(response: Response<WorkDelayListBean>?) {
                    val bean = response?.body()
                    if (bean!!.result!!) {
                        // Page 1 replaces the list (refresh or a new filter); later pages are
                        // appended to it.
                        if (page == 1) {
                            list.clear()
                            list.addAll(bean.data!!.dataList)
                            recycleAdapter.notifyDataSetChanged()
                        } else {
                            list.addAll(bean.data!!.dataList)
                            recycleAdapter.notifyDataSetChanged()
                        }
                        // A page count of 0 is treated as 1. An empty result then ends paging: the
                        // next load-more sets page to 2, which is greater than 1.
                        totalPage = if (bean.data!!.pages != 0) bean.data!!.pages else 1
                    }
                }

                // This runs after success or failure, so the refresh and load-more indicators are
                // always released.
                override fun onFinish() {
                    super.onFinish()
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                        .finishLoadMore()
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                        .finishRefresh()
                }
            })
    }

    override fun showPop(): Unit {
        mPopupWindow = PopupWindow()
        // The popup fills the space below the pager indicator. For example, a root height of 1800
        // px with the indicator bottom at 300 px gives a popup 1500 px tall.
        var height = activity?.findViewById<LinearLayout>(R.id.ll_root)!!.height
        height -= activity?.findViewById<MagicIndicator>(R.id.pager_indicator)!!.bottom
        mPopupWindow.height = height
        mPopupWindow.width = ViewGroup.LayoutParams.MATCH_PARENT
        // A non-null background together with isOutsideTouchable lets a touch outside the popup
        // dismiss it.
        mPopupWindow.setBackgroundDrawable(ColorDrawable())
        mPopupWindow.isOutsideTouchable = true
        binding = DataBindingUtil.inflate(layoutInflater,
            R.layout.popup_wait_handle_admin_work_delay, null, false)
        binding.fragment = this
        mPopupWindow.contentView = binding.root
        mPopupWindow.showAsDropDown(activity!!.findViewById<MagicIndicator>(R.id.pager_indicator))
        isShowPop = true
        binding.root.findViewById<RecyclerView>(R.id.rv_work_type).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // Sets 30 dp of spacing, in pixels, between the work-type chips.
        val px = HeightUtil.dp2px(activity!!, 30f)
        binding.root.findViewById<RecyclerView>(R.id.rv_work_type).addItemDecoration(HorizontalLinearItemDecoration(px))
        val adapter = RecycleViewWaitHandleWorkTypeAdapter(context, workTypeList)
        binding.root.findViewById<RecyclerView>(R.id.rv_work_type).adapter = adapter
        adapter.setOnKotlinItemClickListener(object : IKotlinItemClickListener {
            override fun onItemClickListener(view: View, position: Int, holder: Any) {
                // Tapping the chip that is already chosen does nothing. Otherwise the old and new
                // isChoose flags are swapped, and only those two rows are redrawn.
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

        // When the popup is reopened, it shows dates chosen earlier instead of the placeholder
        // text.
        if (startTime != "") {
            binding.root.findViewById<TextView>(R.id.tv_start_time).text = startTime
        }

        if (endTime != "") {
            binding.root.findViewById<TextView>(R.id.tv_end_time).text = endTime
        }
        // Both date fields open the same picker with the same request code. The result sets both
        // startTime and endTime, so tapping either field chooses the whole range.
        binding.root.findViewById<TextView>(R.id.tv_start_time)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val intent = Intent(context, ChooseDateActivity::class.java)
                    intent.putExtra("isSingle", true)
                    startActivityForResult(intent, REQUEST_CODE_GET_DATE)
                }
            })
        binding.root.findViewById<TextView>(R.id.tv_end_time)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val intent = Intent(context, ChooseDateActivity::class.java)
                    intent.putExtra("isSingle", true)
                    startActivityForResult(intent, REQUEST_CODE_GET_DATE)
                }
            })

        binding.root.findViewById<TextView>(R.id.tv_reset)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Reset brings the selection back to the first type and clears the dates, but
                    // it does not reload the list; only the confirm button sends a request.
                    if (preSelect != 0) {
                        workTypeList[preSelect].isChoose = false;
                        workTypeList[0].isChoose = true;
                        adapter.notifyItemChanged(preSelect)
                        adapter.notifyItemChanged(0)
                        preSelect = 0
                    }
                    binding.root.findViewById<TextView>(R.id.tv_start_time).text = "请选择开始时间"
                    binding.root.findViewById<TextView>(R.id.tv_end_time).text = "请选择结束时间"
                    startTime = ""
                    endTime = ""
                }
            })

        binding.root.findViewById<TextView>(R.id.tv_ensure)
            .setOnClickListener(object : View.OnClickListener {
                // page is set to 1 before the request so the response replaces the list.
                // isRequestAll is cleared afterward, so later load-more calls keep the same
                // filters.
                override fun onClick(v: View?) {
                    val type = workTypeList.getOrNull(preSelect)?.typeId?.toString() ?: ""
                    page = 1
                    getWorkDelayData(startTime, endTime, type)
                    isRequestAll = false
                    closePop()
                }
            })
    }

    /**
     * An empty string means no date has been chosen. showPop, load-more and the confirm handler
     * all read these fields.
     */
    var startTime: String = "";
    var endTime: String = "";

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled pickers are ignored. When the result is OK, both date extras are required to
        // be present.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_GET_DATE) {
                startTime = data!!.getStringExtra("startTime")!!
                endTime = data.getStringExtra("endTime")!!
                binding.root.findViewById<TextView>(R.id.tv_start_time).text = startTime
                binding.root.findViewById<TextView>(R.id.tv_end_time).text = endTime
            }
        }
    }

    /**
     * Closes the popup when the fragment is destroyed, so the window does not outlive the
     * fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        closePop()
    }
}
