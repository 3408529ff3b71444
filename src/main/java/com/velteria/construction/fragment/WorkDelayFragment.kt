/*
 * Lets the user file a delay request for one construction project. The project passed to the
 * constructor is stored as JSON in the arguments and read back lazily. onActivityCreated starts an
 * asynchronous fetch that fills the header fields, then wires the buttons. The date row opens
 * ChooseDateActivity for a result, and onActivityResult stores the picked date in endTime. The
 * save button checks endTime and the reason length before submit posts the request. After a
 * successful post, the host activity is finished.
 */
package com.velteria.construction.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.velteria.construction.R
import com.velteria.construction.activity.ChooseDateActivity
import com.velteria.construction.bean.CurrencyBean
import com.velteria.construction.bean.HomeWorkInfoData
import com.velteria.construction.bean.ProjectDetailBean
import com.velteria.construction.others.JsonCallback
import com.velteria.construction.others.RequestErrorBuilder
import com.velteria.construction.utils.CommonUtil
import com.velteria.construction.utils.ToastUtil

class WorkDelayFragment() : Fragment() {
    // The project is kept in the arguments: the system re-creates the fragment without it (rotation, process restore)
    constructor(projectData: HomeWorkInfoData) : this() {
        arguments = Bundle().apply { putString("projectData", Gson().toJson(projectData)) }
    }

    /**
     * Decoded once, on first access. requireArguments throws if the fragment was made with the
     * no-arg constructor and no arguments were ever set.
     */
    private val projectData: HomeWorkInfoData by lazy {
        Gson().fromJson(requireArguments().getString("projectData"), HomeWorkInfoData::class.java)
    }
    /**
     * onActivityResult matches this code to recognise the result of the date picker.
     */
    private val REQUEST_CODE_GET_DATE = 1
    /**
     * An empty string means no date has been chosen. Only onActivityResult sets it, and the save
     * handler refuses to submit while it is still empty.
     */
    private var endTime = ""
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_work_delay, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // getProjectData only starts the request and returns at once, so initView runs right away.
        // The view already exists here, because onCreateView has returned.
        getProjectData()
        initView()
    }

    private fun getProjectData() {
        val params = HttpParams()
        // The request is tagged with the fragment. The header fields are filled only when the
        // response arrives.
        params.put("constrId", projectData.constrId)
        params.put("token", CommonUtil.getUserToken(activity))
        OkGo.get<ProjectDetailBean>("https://api.example:6080/app/api/handler/constrDetail")
            .tag(this)
            .params(params)
            .client(RequestErrorBuilder().getBuilder(activity!!).build())
            .execute(object : JsonCallback<ProjectDetailBean>(activity) {
                override fun onSuccess(response: Response<ProjectDetailBean>?) {
                    if (view == null) return // the screen was left before the answer came
                    val projectDetailBean = response?.body()
                    // If the body or its result is null, the !! throws. If result is false, the
                    // fields keep their layout text.
                    if (projectDetailBean?.result!!) {
                        requireView().findViewById<TextView>(R.id.tv_project_type)
                            .text = projectDetailBean.data.constrTypeName
                        requireView().findViewById<TextView>(R.id.tv_project_name)
                            .text = projectDetailBean.data.licence
                        // The company and the location get fixed label prefixes. The type and the
                        // name are shown as they come.
                        requireView().findViewById<TextView>(R.id.tv_project_company).text =
                            "施工单位:" + projectDetailBean.data.companyName
                        requireView().findViewById<TextView>(R.id.tv_project_location).text =
                            "施工地点:" + projectDetailBean.data.position
                    }
                }
            })
    }

    private fun initView() {
        requireView().findViewById<RelativeLayout>(R.id.rl_choose_date)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    var intent = Intent(activity, ChooseDateActivity::class.java)
                    intent.putExtra("isSingle", true)
                    // The picked date comes back through onActivityResult under this request code.
                    startActivityForResult(intent, REQUEST_CODE_GET_DATE)
                }
            })
        requireView().findViewById<TextView>(R.id.tv_save)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val reason = requireView().findViewById<EditText>(R.id.et_reason)
                    // The check counts the characters in the EditText, so 19 characters are
                    // rejected and 20 pass. The reason is checked before the date, so when both
                    // are missing only the reason toast is shown.
                    if (reason.text.length < 20) {
                        ToastUtil.showToast(activity, "延期原因至少填写20个字")
                        return
                    }
                    if (endTime == "") {
                        ToastUtil.showToast(activity, "请选择延期截止日期")
                        return
                    }
                    // The qualified call reaches the fragment's submit from inside the anonymous
                    // listener.
                    this@WorkDelayFragment.submit()
                }
            })
    }

    private fun submit() {
        val params = HttpParams()
        // endTime is sent as the raw string the picker returned, not the reformatted text shown in
        // tv_date.
        params.put("delayTime", endTime)
        params.put("constrId", projectData.constrId)
        val reason = requireView().findViewById<EditText>(R.id.et_reason)
        params.put("reason", reason.text.toString())
        params.put("token", CommonUtil.getUserToken(context))
        OkGo.post<CurrencyBean>("https://api.example:6080/app/api/handler/delayApply")
            .tag(this)
            .params(params)
            .client(RequestErrorBuilder().getBuilder(activity!!).build())
            .execute(object : JsonCallback<CurrencyBean>(activity) {
                override fun onSuccess(response: Response<CurrencyBean>?) {
                    val bean = response?.body()
                    // When result is true, the activity is closed, which ends the screen. When it
                    // is false, nothing happens here. A null body or a null result makes the !!
                    // throw.
                    if (bean?.result!!) {
                        ToastUtil.showToast(activity, "提交成功")
                        activity?.finish()
                    }
                }
            })
    }

    //调用日历页面后返回的时间
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_GET_DATE) {
                // If the intent or its endTime extra is null, the !! throws. The stored value
                // stays in the picker's yyyy-MM-dd form, and only the displayed copy is converted
                // to the Chinese year-month-day pattern.
                endTime = data?.getStringExtra("endTime")!!
                requireView().findViewById<TextView>(R.id.tv_date).text =
                    CommonUtil.getFormatDate(
                        "yyyy-MM-dd",
                        "yyyy年MM月dd日",
                        endTime
                    )
            }
        }
    }
}
