/*
 * Shows the user's registration records as a paged list, ten per page, with pull-to-refresh and
 * load-more. initView sets up the back button, the adapter, row taps and both refresh gestures,
 * then asks for the first page. getData requests whatever page is current. The refresh and
 * load-more handlers and the response callback all share page and totalPage: refresh sets page to
 * 1, load-more adds one, and the callback either replaces the list (page 1) or appends to it, then
 * stores the server's page count.
 */
package com.velteria.construction.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.jaeger.library.StatusBarUtil
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.velteria.construction.R
import com.velteria.construction.adapter.IKotlinItemClickListener
import com.velteria.construction.adapter.RecycleViewRegisterRecordAdapter
import com.velteria.construction.bean.RegisterRecordData
import com.velteria.construction.bean.RegisterReocordBean
import com.velteria.construction.others.JsonCallback
import com.velteria.construction.others.RequestErrorBuilder
import com.velteria.construction.utils.ActivityStack
import com.velteria.construction.utils.CommonUtil
import com.velteria.construction.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_related_project.*

class RegisterRecordListActivity : AppCompatActivity() {
    // The current page, starting at 1. Load-more raises it before getData runs.
    private var page: Int = 1
    // Starts high so the first request is never blocked. After that it holds the page count from
    // the last successful response.
    private var totalPage: Int = 999
    // The adapter is given this same instance, so changing it and then calling
    // notifyDataSetChanged updates the rows.
    private val list: ArrayList<RegisterRecordData> = ArrayList()
    private lateinit var adapter: RecycleViewRegisterRecordAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setLightMode(this)
        StatusBarUtil.setColor(this, resources.getColor(R.color.white), 0)
        // Registers with ActivityStack. The back button closes the screen through the same stack.
        ActivityStack.getInstance().pushActivity(this)
        setContentView(R.layout.activity_related_project)
        initView()
    }

    private fun initView() {
        tv_title.text = "登记记录"
        // This screen shares its layout with the related-project list but has no search, so the
        // input row is hidden.
        rl_input.visibility = View.GONE

        ib_back.setOnClickListener {
            ActivityStack.getInstance().popCurrentActivity(this@RegisterRecordListActivity)
        }

        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = RecycleViewRegisterRecordAdapter(this, list)
        recyclerView.adapter = adapter

        adapter.setOnKotlinItemClickListener(object : IKotlinItemClickListener {
            override fun onItemClickListener(view: View, position: Int, holder: Any) {
                val intent = Intent(this@RegisterRecordListActivity, RegisterRecordDetailActivity::class.java)
                // Opens the detail screen in edit mode, keyed by the tapped row's id sent as
                // "projectID".
                intent.putExtra("editMode", true)
                intent.putExtra("projectID", list[position].id)
                startActivity(intent)
            }
        })
        refreshLayout.setOnRefreshListener {
            page = 1
            getData()
        }

        refreshLayout.setOnLoadMoreListener {
            page++
            getData()
        }
        getData()
    }

    private fun getData() {
        // Stops paging once page passes the known count. For example, with totalPage 3 and page 3
        // already shown, load-more makes page 4, so the toast appears and no request is sent.
        if (page > totalPage) {
            ToastUtil.showToast(this, "没有更多了")
            refreshLayout.finishLoadMore()
            // Both indicators are stopped because either gesture can reach this guard.
            refreshLayout.finishRefresh()
            return
        }
        val params = HttpParams()
        params.put("pageIndex", page)
        params.put("pageSize", 10)
        params.put("token", CommonUtil.getUserToken(this))
        OkGo.get<RegisterReocordBean>("https://api.server.example:6080/roc/api/userCenter/queryConstrPageList")
            .tag(this)
            .params(params)
            .client(RequestErrorBuilder().getBuilder(this).build())
            .execute(object : JsonCallback<RegisterReocordBean?>(this) {
                override fun onSuccess(response: Response<RegisterReocordBean?>?) {
                    val body: RegisterReocordBean? = response?.body()
                    if (body?.result!!) {
                        // Page 1 comes from a refresh or the first load, so it replaces the list
                        // instead of appending to it.
                        if (page == 1) {
                            list.clear()
                            list.addAll(body.data.dataList)
                            adapter.notifyDataSetChanged()
                        } else {
                            list.addAll(body.data.dataList)
                            adapter.notifyDataSetChanged()
                        }
                        // A server count of 0 is stored as 1, so page 1 still passes the guard on
                        // the next refresh.
                        totalPage = if (body.data.pages == 0) 1 else body.data.pages
                    }

                }

                // Runs after the request ends, whether it succeeded or failed, so the indicators
                // stop on errors too.
                override fun onFinish() {
                    super.onFinish()
                    refreshLayout.finishLoadMore()
                    refreshLayout.finishRefresh()
                }
            })
    }


}
