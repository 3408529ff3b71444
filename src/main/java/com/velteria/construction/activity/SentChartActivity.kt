/*
 * Collects a date range, a set of streets, one or more report categories and email addresses, then
 * posts them to a report endpoint so the report is mailed out. The date and street pickers are
 * separate screens whose answers arrive in onActivityResult, which fills startTime, endTime and
 * streetList. The send handler checks that each of these has been set before it builds the
 * request. Lists go to the server as JSON strings made by Gson, alongside the user token, and a
 * true result closes the screen.
 */
package com.velteria.construction.activity

import android.content.Intent
import android.os.Bundle
import android.widget.CheckBox
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import com.jaeger.library.StatusBarUtil
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.velteria.construction.R
import com.velteria.construction.bean.AreaData
import com.velteria.construction.bean.CurrencyBean
import com.velteria.construction.bean.FollowData
import com.velteria.construction.others.JsonCallback
import com.velteria.construction.others.RequestErrorBuilder
import com.velteria.construction.utils.ActivityStack
import com.velteria.construction.utils.CommonUtil
import com.velteria.construction.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_sent_chart.*

class SentChartActivity : AppCompatActivity() {

    // Request codes tell onActivityResult which picker is answering.
    private val REQUEST_CODE_GET_STREET = 1
    private val REQUEST_CODE_GET_DATE = 3

    // startTime and endTime stay uninitialized until the date picker returns; both are set
    // together, so the send handler only checks startTime.
    private lateinit var startTime: String
    private lateinit var endTime: String
    // Built lazily because the synthetic view lookups need setContentView to have run; first
    // access happens inside the send click handler.
    val mCheckBoxList: ArrayList<CheckBox> by lazy {
        arrayListOf(
            cb_license, cb_punish, cb_rectify,
            cb_danger, cb_clock, cb_integral
        )
    }
    // Stays uninitialized until the first street result; later results refill the same list.
    private lateinit var streetList: ArrayList<AreaData>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setLightMode(this)
        StatusBarUtil.setColor(this, resources.getColor(R.color.white), 0)
        // Registered on the activity stack so the back button and a successful send can close it
        // with popCurrentActivity.
        ActivityStack.getInstance().pushActivity(this)
        setContentView(R.layout.activity_sent_chart)
        initView()
    }

    private fun initView() {
        ib_back.setOnClickListener {
            ActivityStack.getInstance().popCurrentActivity(this@SentChartActivity)
        }
        tv_title.text = "报表统计"

        tv_date.setOnClickListener {
            val intent = Intent(this@SentChartActivity, ChooseDateActivity::class.java)
            startActivityForResult(intent, REQUEST_CODE_GET_DATE)
        }

        tv_street.setOnClickListener {
            val intent = Intent(this@SentChartActivity, ChooseStreetActivity::class.java)
            startActivityForResult(intent, REQUEST_CODE_GET_STREET)
        }

        tv_send.setOnClickListener {
            // Checks run in order: date, street, at least one category, then email; the first
            // failure shows a toast and stops the send.
            if (!::startTime.isInitialized) {
                ToastUtil.showToast(this@SentChartActivity, "请选择统计时间范围")
                return@setOnClickListener
            }
            if (!::streetList.isInitialized) {
                ToastUtil.showToast(this@SentChartActivity, "请选择区域街道")
                return@setOnClickListener
            }
            val checkList = mutableListOf<Boolean>()
            for (checkBox in mCheckBoxList) {
                checkList.add(checkBox.isChecked)
            }
            if (!checkList.contains(true)) {
                ToastUtil.showToast(this@SentChartActivity, "请至少选择一项统计内容")
                return@setOnClickListener
            }
            if (et_email.text.isEmpty()) {
                ToastUtil.showToast(this@SentChartActivity, "邮箱不能为空")
                return@setOnClickListener
            }
            val typeList = arrayListOf<String>()
            val streetIdList = streetList.map { it.id.toString() }
            val emailListString = et_email.text.toString()
            // addresses may be separated by ASCII or full-width commas
            val emailList = emailListString.split(",", "，")

            // Each checked box adds its fixed code, so typeList follows the box order, e.g.
            // license and clock give ["LICENCE","CLOCK"].
            if (cb_license.isChecked) {//许可证
                typeList.add("LICENCE")
            }
            if (cb_punish.isChecked) {//处罚
                typeList.add("PUNISH")
            }
            if (cb_rectify.isChecked) {//整改
                typeList.add("RECTIFY")
            }
            if (cb_danger.isChecked) {//风险
                typeList.add("DANGER")
            }
            if (cb_clock.isChecked) {//打卡
                typeList.add("CLOCK")
            }
            if (cb_integral.isChecked) {//积分
                typeList.add("INTEGRAL")
            }

            val params = HttpParams()
            params.put("emailJson", Gson().toJson(emailList))
            // The picker supplies bare dates, so times are appended to cover whole days; a one-day
            // range runs from 00:00:00 to 23:59:59 of that day.
            params.put("startTime", "$startTime 00:00:00")
            params.put("endTime", "$endTime 23:59:59")
            params.put("statisTypeJson", Gson().toJson(typeList))
            params.put("streetIdJson", Gson().toJson(streetIdList))
            params.put("token", CommonUtil.getUserToken(this@SentChartActivity))

            // Tagged with this activity so OkGo can match the request to it, and sent through a
            // client from RequestErrorBuilder.
            OkGo.post<CurrencyBean>("https://server.example:6080/app/api/index/produceReport")
                .tag(this@SentChartActivity)
                .params(params)
                .client(RequestErrorBuilder().getBuilder(this@SentChartActivity).build())
                .execute(object : JsonCallback<CurrencyBean>(this@SentChartActivity) {
                    override fun onSuccess(response: Response<CurrencyBean>?) {
                        // Only a true result shows success and closes the screen; a false result
                        // leaves the form as it is.
                        if (response?.body()?.result!!) {
                            ToastUtil.showToast(this@SentChartActivity, "发送成功")
                            ActivityStack.getInstance().popCurrentActivity(this@SentChartActivity)
                        }
                    }
                })


        }


    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_GET_STREET) {
            if (!::streetList.isInitialized) {
                streetList = arrayListOf()
            } else {
                // Cleared so a new selection replaces the previous streets rather than adding to
                // them.
                streetList.clear()
            }
            val streetResultList =
                data!!.getSerializableExtra("streetData") as ArrayList<FollowData>
            streetList.addAll(streetResultList.map {
                // FollowData fields are mapped into AreaData, with streetId and municipalId
                // converted with toInt.
                AreaData(
                    it.regionId,
                    it.streetId.toInt(),
                    it.municipalId.toInt(),
                    it.streetName,
                    true,
                    true
                )
            })
            // Joins names with a trailing comma and then drops the last character, e.g. streets A
            // and B give "A,B," then "A,B".
            var areaName = ""
            for (streetData in streetList) {
                areaName += streetData.name + ","
            }
            // Expects at least one street in the result; the label is the first item's region plus
            // the names, e.g. "R/A,B".
            val streetName = "${streetResultList[0].regionName}/" +
                    areaName.substring(0, areaName.length - 1)
            tv_street.text = streetName
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_GET_DATE) {
            val start = data?.getStringExtra("startTime")
            val end = data?.getStringExtra("endTime")
            startTime = start!!
            endTime = end!!
            // Shows the chosen range as "start-end", using the same strings later sent to the
            // server.
            tv_date.text = "$start-$end"
        }
    }
}
