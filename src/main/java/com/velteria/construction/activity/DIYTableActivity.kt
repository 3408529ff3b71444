/*
 * Loads the user's saved report settings from the server, shows them as checkbox groups plus an
 * export-format radio group, and saves them back. onCreate registers the activity and inflates the
 * layout, then initView wires the back and save buttons and starts the fetch, whose result
 * setTableData parses from per-group JSON strings into ticked boxes. saveTable runs the reverse
 * path: it checks that every group has at least one tick, rebuilds the beans in the same index
 * order, serializes each to JSON and posts them with the chosen format and the token, closing the
 * screen once the server confirms. The checkbox lists are the state shared by both directions, and
 * both address them by index.
 */
package com.velteria.construction.activity

import android.os.Bundle
import android.widget.CheckBox
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import com.jaeger.library.StatusBarUtil
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.velteria.construction.R
import com.velteria.construction.bean.CurrencyBean
import com.velteria.construction.bean.DIYTableBean
import com.velteria.construction.bean.DIYTableData
import com.velteria.construction.bean.TableUploadNoLatlng
import com.velteria.construction.bean.TableUploadWithLatlng
import com.velteria.construction.others.JsonCallback
import com.velteria.construction.others.RequestErrorBuilder
import com.velteria.construction.utils.ActivityStack
import com.velteria.construction.utils.CommonUtil
import com.velteria.construction.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_diytable.*

class DIYTableActivity : AppCompatActivity() {
    // Index order is the contract with the beans in both directions: slot 0 is date, 1 is place, 2
    // is coordinate. The list is lazy so the synthetic view lookups run only after setContentView
    // has inflated the layout.
    private val mShowInfoCheckBoxList: ArrayList<CheckBox> by lazy {
        arrayListOf(
            cb_show_info_time,
            cb_show_info_location,
            cb_show_info_latlng
        )
    }
    // Same three-slot date, place, coordinate order as mShowInfoCheckBoxList, bound to
    // dangerParam.
    private val mDangerInfoCheckBoxList: ArrayList<CheckBox> by lazy {
        arrayListOf(
            cb_danger_info_time,
            cb_danger_info_location,
            cb_danger_info_latlng
        )
    }
    // Same three-slot order, bound to punishParam.
    private val mPunishInfoCheckBoxList: ArrayList<CheckBox> by lazy {
        arrayListOf(
            cb_punish_info_time,
            cb_punish_info_location,
            cb_punish_info_latlng
        )
    }
    // Same three-slot order, bound to rectifyParam.
    private val mRectifyInfoCheckBoxList: ArrayList<CheckBox> by lazy {
        arrayListOf(
            cb_rectify_info_time,
            cb_rectify_info_location,
            cb_rectify_info_latlng
        )
    }
    // Same three-slot order, bound to clockParam.
    private val mClockInfoCheckBoxList: ArrayList<CheckBox> by lazy {
        arrayListOf(
            cb_clock_info_time,
            cb_clock_info_location,
            cb_clock_info_latlng
        )
    }
    // Only two slots, date and place, matching the two-argument TableUploadNoLatlng; index 2 does
    // not exist here.
    private val mIntegralInfoCheckBoxList: ArrayList<CheckBox> by lazy {
        arrayListOf(
            cb_integral_info_time,
            cb_integral_info_location
        )
    }
    private var exportPreChecked = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setLightMode(this)
        StatusBarUtil.setColor(this, resources.getColor(R.color.white), 0)
        // Pushed onto the stack so that the back and save handlers can later remove it with
        // popCurrentActivity.
        ActivityStack.getInstance().pushActivity(this)
        // Must run before initView, because the synthetic view properties and the lazy checkbox
        // lists resolve against this layout.
        setContentView(R.layout.activity_diytable)
        initView()
    }

    private fun initView(){
        tv_title.text = "报表统计"
        ib_back.setOnClickListener {
            ActivityStack.getInstance().popCurrentActivity(this)
        }
        tv_save.setOnClickListener {
            saveTable()
        }

        // The fetch runs once per creation; until it answers, the boxes show whatever the layout
        // defines.
        getTableData()
    }

    private fun getTableData(){
        val params = HttpParams()
        params.put("token", CommonUtil.getUserToken(this))

        // The token goes as a query parameter, and the request is tagged with this activity.
        OkGo.get<DIYTableBean>("https://api.example:6080/roc/api/userCenter/queryReportParam")
            .tag(this)
            .params(params)
            .client(RequestErrorBuilder().getBuilder(this).build())
            .execute(object : JsonCallback<DIYTableBean>(this) {
                override fun onSuccess(response: Response<DIYTableBean>?) {
                    // Settings are applied only when the body reports result true; otherwise the
                    // screen keeps its layout state.
                    if (response?.body()?.result!!) {
                        setTableData(response.body().data)
                    }
                }
            })
    }

    // Each group is updated only when its string is non-empty, so an empty value leaves that group
    // untouched. Example: if dangerParam parses to date=true, place=false, coordinate=true, danger
    // boxes 0 and 2 are ticked and box 1 is cleared.
    private fun setTableData(data: DIYTableData){
        if (data.publicityParam != ""){
            val bean = Gson().fromJson(data.publicityParam, TableUploadWithLatlng::class.java)
            mShowInfoCheckBoxList[0].isChecked = bean.date
            mShowInfoCheckBoxList[1].isChecked = bean.place
            mShowInfoCheckBoxList[2].isChecked = bean.coordinate
        }
        if (data.dangerParam != ""){
            val bean = Gson().fromJson(data.dangerParam, TableUploadWithLatlng::class.java)
            mDangerInfoCheckBoxList[0].isChecked = bean.date
            mDangerInfoCheckBoxList[1].isChecked = bean.place
            mDangerInfoCheckBoxList[2].isChecked = bean.coordinate
        }
        if (data.punishParam != ""){
            val bean = Gson().fromJson(data.punishParam, TableUploadWithLatlng::class.java)
            mPunishInfoCheckBoxList[0].isChecked = bean.date
            mPunishInfoCheckBoxList[1].isChecked = bean.place
            mPunishInfoCheckBoxList[2].isChecked = bean.coordinate
        }
        if (data.rectifyParam != ""){
            val bean = Gson().fromJson(data.rectifyParam, TableUploadWithLatlng::class.java)
            mRectifyInfoCheckBoxList[0].isChecked = bean.date
            mRectifyInfoCheckBoxList[1].isChecked = bean.place
            mRectifyInfoCheckBoxList[2].isChecked = bean.coordinate
        }
        if (data.clockParam != ""){
            val bean = Gson().fromJson(data.clockParam, TableUploadWithLatlng::class.java)
            mClockInfoCheckBoxList[0].isChecked = bean.date
            mClockInfoCheckBoxList[1].isChecked = bean.place
            mClockInfoCheckBoxList[2].isChecked = bean.coordinate
        }
        if (data.integraParam != ""){
            // The integral group is parsed into the two-field bean, so it sets only boxes 0 and 1.
            val bean = Gson().fromJson(data.integraParam, TableUploadNoLatlng::class.java)
            mIntegralInfoCheckBoxList[0].isChecked = bean.date
            mIntegralInfoCheckBoxList[1].isChecked = bean.place
        }
        if (data.fileFormat != ""){
            // Only these four exact names select a button; any other value selects none and leaves
            // the radio group as it was.
            when(data.fileFormat){
                "CSV" -> rb_csv.isChecked = true
                "PDF"->rb_pdf.isChecked = true
                "WORD"->rb_word.isChecked = true
                "EXCEL"->rb_excel.isChecked = true
            }
        }
    }

    // Validation stops at the first group with nothing ticked, shows a single toast for that group
    // and sends no request.
    private fun saveTable(){
        // The map turns the boxes into booleans, and none is true only when every box in the group
        // is unchecked.
        if(ArrayList(mShowInfoCheckBoxList.map{it.isChecked}).none { it }){
            ToastUtil.showToast(this, "公示信息至少选择一项")
            return
        }
        if(ArrayList(mDangerInfoCheckBoxList.map{it.isChecked}).none { it }){
            ToastUtil.showToast(this, "隐患信息至少选择一项")
            return
        }
        if(ArrayList(mPunishInfoCheckBoxList.map{it.isChecked}).none { it }){
            ToastUtil.showToast(this, "处罚信息至少选择一项")
            return
        }
        if(ArrayList(mRectifyInfoCheckBoxList.map{it.isChecked}).none { it }){
            ToastUtil.showToast(this, "整改信息至少选择一项")
            return
        }
        if(ArrayList(mClockInfoCheckBoxList.map{it.isChecked}).none { it }){
            ToastUtil.showToast(this, "打卡信息至少选择一项")
            return
        }
        if(ArrayList(mIntegralInfoCheckBoxList.map{it.isChecked}).none { it }){
            ToastUtil.showToast(this, "积分信息至少选择一项")
            return
        }

        // Constructor arguments are positional and follow the same date, place, coordinate order
        // that setTableData reads back.
        val showInfoBean = TableUploadWithLatlng(mShowInfoCheckBoxList[0].isChecked, mShowInfoCheckBoxList[1].isChecked, mShowInfoCheckBoxList[2].isChecked)
        val dangerInfoBean = TableUploadWithLatlng(mDangerInfoCheckBoxList[0].isChecked, mDangerInfoCheckBoxList[1].isChecked, mDangerInfoCheckBoxList[2].isChecked)
        val punishInfoBean = TableUploadWithLatlng(mPunishInfoCheckBoxList[0].isChecked, mPunishInfoCheckBoxList[1].isChecked, mPunishInfoCheckBoxList[2].isChecked)
        val rectifyInfoBean = TableUploadWithLatlng(mRectifyInfoCheckBoxList[0].isChecked, mRectifyInfoCheckBoxList[1].isChecked, mRectifyInfoCheckBoxList[2].isChecked)
        val clockInfoBean = TableUploadWithLatlng(mClockInfoCheckBoxList[0].isChecked, mClockInfoCheckBoxList[1].isChecked, mClockInfoCheckBoxList[2].isChecked)
        val integralInfoBean = TableUploadNoLatlng(mIntegralInfoCheckBoxList[0].isChecked, mIntegralInfoCheckBoxList[1].isChecked)

        // Any id not listed, including the value returned when no button is checked, falls back to
        // WORD.
        val format = when(rg_export.checkedRadioButtonId){
            R.id.rb_word-> "WORD"
            R.id.rb_excel-> "EXCEL"
            R.id.rb_pdf-> "PDF"
            R.id.rb_csv-> "CSV"
            else-> "WORD"
        }

        val params = HttpParams()
        // Each group goes as its own JSON string under the same key that setTableData reads, so
        // saved choices come back on the next getTableData.
        params.put("publicityParam", Gson().toJson(showInfoBean))
        params.put("dangerParam", Gson().toJson(dangerInfoBean))
        params.put("punishParam", Gson().toJson(punishInfoBean))
        params.put("rectifyParam", Gson().toJson(rectifyInfoBean))
        params.put("clockParam", Gson().toJson(clockInfoBean))
        params.put("integraParam", Gson().toJson(integralInfoBean))
        params.put("fileFormat", format)
        params.put("token", CommonUtil.getUserToken(this))

        OkGo.post<CurrencyBean>("https://api.example:6080/roc/api/userCenter/saveReportParam")
            .tag(this)
            .params(params)
            .client(RequestErrorBuilder().getBuilder(this).build())
            .execute(object : JsonCallback<CurrencyBean>(this) {
                override fun onSuccess(response: Response<CurrencyBean>?) {
                    // The screen closes only after the server reports result true; if it does not,
                    // the activity stays open and shows no toast.
                    if (response?.body()?.result!!) {
                        ToastUtil.showToast(this@DIYTableActivity, "保存成功")
                        ActivityStack.getInstance().popCurrentActivity(this@DIYTableActivity)
                    }
                }
            })
    }

}
