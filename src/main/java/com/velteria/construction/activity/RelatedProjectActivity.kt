/*
 * Lists construction projects that can be linked, with a company-name search, paging,
 * pull-to-refresh and load-more. Typing, refreshing and loading more all go through
 * getRelatedData. It builds the query from the current page and an optional companyName filter.
 * Its callback replaces the shared list on page 1 or appends to it otherwise, and records the page
 * count. Tapping a row only flips that row's relevanceStatus in memory and redraws that row. No
 * request is made for the tap here.
 */
package com.velteria.construction.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.jaeger.library.StatusBarUtil
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.velteria.construction.R
import com.velteria.construction.adapter.IKotlinItemClickListener
import com.velteria.construction.adapter.RecycleViewRelatedProjectAdapter
import com.velteria.construction.bean.RelatedListBean
import com.velteria.construction.bean.RelatedListData
import com.velteria.construction.others.JsonCallback
import com.velteria.construction.others.RequestErrorBuilder
import com.velteria.construction.utils.ActivityStack
import com.velteria.construction.utils.CommonUtil
import com.velteria.construction.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_related_project.*

class RelatedProjectActivity : AppCompatActivity() {
    // Page index starting at 1. Search and refresh reset it, and load-more increments it.
    private var page: Int = 1
    // Starts high so the first request passes the guard. Each successful response then replaces it
    // with the real count.
    private var totalPage: Int = 999
    // The same list object is held by the adapter, so changes show after a notify call.
    private val list:ArrayList<RelatedListData> = ArrayList()
    private lateinit var recycleAdapter: RecycleViewRelatedProjectAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setLightMode(this)
        StatusBarUtil.setColor(this, resources.getColor(R.color.white), 0)
        ActivityStack.getInstance().pushActivity(this)
        setContentView(R.layout.activity_related_project)
        initView()
    }

    private fun initView() {
        tv_title.text = "关联施工项目"
        ib_back.setOnClickListener {
            ActivityStack.getInstance().popCurrentActivity(this@RelatedProjectActivity)
        }
        recyclerView.layoutManager = LinearLayoutManager(this)
        recycleAdapter = RecycleViewRelatedProjectAdapter(this, list)

        recyclerView.adapter = recycleAdapter
        recycleAdapter.setOnKotlinItemClickListener(object : IKotlinItemClickListener {
            override fun onItemClickListener(view: View, position: Int, holder: Any) {
                // The flip is local only. Any page-1 reload replaces these objects with fresh
                // server data, so unsaved toggles are lost.
                list[position].relevanceStatus = !list[position].relevanceStatus
                recycleAdapter.notifyItemChanged(position)
            }

        })
        et_search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Every edit starts the search again from page 1 with the new text, so the results
                // replace the list.
                page = 1
                getRelatedData(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        refreshLayout.setOnRefreshListener {
            page = 1
            // Clears the filter so the refreshed first page is unfiltered. setText also runs
            // afterTextChanged above, which starts its own page-1 request.
            et_search.setText("")
            getRelatedData()
        }

        // Load-more reuses the current search text so that appended pages match the filter already
        // shown.
        refreshLayout.setOnLoadMoreListener {
            page++
            getRelatedData(et_search.text.toString())
        }
        getRelatedData()
    }

    // The default empty name means no filter.
    private fun getRelatedData(companyName: String = "") {
        // Same paging guard as elsewhere. For example, with totalPage 2 and page raised to 3, only
        // the toast appears and the indicators stop.
        if (page > totalPage) {
            ToastUtil.showToast(this, "没有更多了")
            refreshLayout.finishLoadMore()
            refreshLayout.finishRefresh()
            return
        }
        val params = HttpParams()
        // The companyName parameter is left out entirely when there is no search text.
        if (companyName != "") {
            params.put("companyName", companyName)
        }
        params.put("pageIndex", page)
        params.put("pageSize", 10)
        params.put("token", CommonUtil.getUserToken(this))
        OkGo.get<RelatedListBean>("https://api.server.example:6080/roc/api/userCenter/queryRelevanceConstrPageList")
            .tag(this)
            .params(params)
            .client(RequestErrorBuilder().getBuilder(this).build())
            .execute(object : JsonCallback<RelatedListBean?>(this) {
                override fun onSuccess(response: Response<RelatedListBean?>?) {
                    val body = response?.body()
                    if (body?.result!!) {
                        // Page 1 means a new search, refresh or first load, so earlier rows,
                        // including any toggled flags, are discarded.
                        if (page == 1) {
                            list.clear()
                            list.addAll(body.data.dataList)
                            recycleAdapter.notifyDataSetChanged()
                        } else {
                            list.addAll(body.data.dataList)
                            recycleAdapter.notifyDataSetChanged()
                        }
                        // an empty result reports zero pages; keep at least one so refreshing still works
                        totalPage = if (body.data.pages != 0) body.data.pages else 1
                    }

                }

                // Called after either outcome, so the refresh and load-more indicators always
                // stop.
                override fun onFinish() {
                    super.onFinish()
                    refreshLayout.finishLoadMore()
                    refreshLayout.finishRefresh()
                }
            })
    }
}
