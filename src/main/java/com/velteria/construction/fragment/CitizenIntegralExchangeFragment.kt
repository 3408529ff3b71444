/*
 * Shows pending gift-exchange records in a list with pull-to-refresh and load-more, fetched ten at
 * a time over HTTP with the user's token, and opens GiftEnsureActivity for a tapped record. One
 * list backs the adapter: page 1 replaces its contents and later pages are appended. The page and
 * totalPage counters decide whether a request is sent; load-more moves page forward before the
 * request and steps it back if the request fails. The view must exist before setup runs, because
 * setup finds its widgets through requireView and then starts the first load itself.
 */
package com.velteria.construction.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.velteria.construction.R
import com.velteria.construction.activity.GiftEnsureActivity
import com.velteria.construction.adapter.IKotlinItemClickListener
import com.velteria.construction.adapter.RecycleViewGiftExchangeListAdapter
import com.velteria.construction.bean.WaitHandleCitizenGiftExchangeBean
import com.velteria.construction.bean.WaitHandleCitizenGiftExchangeData
import com.velteria.construction.others.JsonCallback
import com.velteria.construction.others.RequestErrorBuilder
import com.velteria.construction.utils.CommonUtil
import com.velteria.construction.utils.ToastUtil
import java.util.ArrayList

/**
 * 待处理的市民礼品兑换请求
 */
class CitizenIntegralExchangeFragment:Fragment() {

    /**
     * Page to request next; starts at 1, and pull-to-refresh resets it to 1.
     */
    private var page = 1
    /**
     * Upper bound for page; it stays large until the first successful reply replaces it with the
     * server's page count.
     */
    private var totalPage = 999
    /**
     * Assigned in initView before the first request is sent, so callbacks that notify it always
     * find it set.
     */
    private lateinit var recycleAdapter:RecycleViewGiftExchangeListAdapter

    /**
     * The adapter holds this same instance, so it is changed in place and never reassigned; the
     * row positions the adapter reports index into it.
     */
    private val list = ArrayList<WaitHandleCitizenGiftExchangeData>()


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        return inflater.inflate(R.layout.recycleview_with_refresh,container,false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?)
    {
        super.onActivityCreated(savedInstanceState)

        // Runs after onCreateView has returned the layout, which the requireView lookups in
        // initView depend on.
        initView()
    }

    private fun initView()
    {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)

        recycleAdapter = RecycleViewGiftExchangeListAdapter(context,list)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = recycleAdapter
        recycleAdapter.setOnKotlinItemClickListener(object :IKotlinItemClickListener{
            override fun onItemClickListener(view: View, position: Int, holder: Any)
            {
                val intent = Intent(context,GiftEnsureActivity::class.java)
                // Sends the whole record of the tapped row, so the record type must be one that
                // Intent can carry as an extra.
                intent.putExtra("giftData",list[position])
                startActivity(intent)
            }
        })

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(object :OnRefreshListener{
            override fun onRefresh(it: RefreshLayout)
            {
                // Refresh always restarts at the first page, so onSuccess clears the list instead
                // of appending to it.
                page = 1
                getData()
            }
        })

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(object :OnLoadMoreListener{
            override fun onLoadMore(it: RefreshLayout)
            {
                // Advanced before the request so that getData asks for the following page;
                // onSuccess and onError step it back on failure.
                page ++
                getData()
            }
        })

        getData()

    }

    /**
     * 获取数据
     */
    private fun getData()
    {
        // Example: with pages = 3, after page 3 loads, a load-more sets page to 4, which stops
        // here without a request and only ends the spinners.
        if (page > totalPage)
        {
            ToastUtil.showToast(activity,"没有更多了")
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            return
        }

        val params = HttpParams()
        // pageIndex counts from 1, like page, and pageSize fixes ten rows per page.
        params.put("pageIndex", page)
        params.put("pageSize",10)
        params.put("token", CommonUtil.getUserToken(activity))
        val url = "https://api.example:6080/roc/api/handler/queryExchange"


        OkGo.get<WaitHandleCitizenGiftExchangeBean>(url).tag(this).params(params).client(RequestErrorBuilder().getBuilder(activity!!).build()).execute(object :JsonCallback<WaitHandleCitizenGiftExchangeBean>(activity){
            override fun onSuccess(response: Response<WaitHandleCitizenGiftExchangeBean>?)
            {
                val bean = response?.body()
                // When result is false the list is left unchanged and only the page counter may be
                // stepped back.
                if (bean?.result!!)
                {
                   // Replacing on page 1 keeps a refresh from duplicating rows already shown;
                   // later pages add to the end.
                   if (page == 1)
                   {
                       list.clear()
                       list.addAll(bean.data.dataList)
                       recycleAdapter.notifyDataSetChanged()
                   }else{
                       list.addAll(bean.data.dataList)
                       recycleAdapter.notifyDataSetChanged()
                   }
                    // A count of 0 becomes 1, so totalPage never falls below the first page and a
                    // refresh can still send a request.
                    totalPage = if (bean.data.pages == 0) 1 else bean.data.pages
                }else if (page > 1)
                {
                    page--  // the next load-more asks for this page again
                }
            }

            override fun onError(response: Response<WaitHandleCitizenGiftExchangeBean>?) {
                super.onError(response)
                if (page > 1) page--  // the next load-more asks for this page again
            }

            // OkGo calls this after either onSuccess or onError, so the spinners stop in both
            // cases.
            override fun onFinish() {
                super.onFinish()
                // the view is gone if the user left before the answer came
                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
            }

        })

    }

}
