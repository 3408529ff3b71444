/*
 * Walks the user through choosing a city, then a district and street, then a gift available there,
 * and finally submits an exchange request. On start it also loads the user's profile. Area choices
 * come back from ChooseAreaActivity through onActivityResult and are stored in the four area
 * lists, and a gift choice from the popup sets giftId. The click handlers read that shared state,
 * so the expected order is city, then street, then gift, then submit. A new city empties the
 * district and street lists, and a new street clears giftId, so a later step always has to be
 * redone after an earlier one changes.
 */
package com.velteria.construction.activity

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.jaeger.library.StatusBarUtil
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.velteria.construction.R
import com.velteria.construction.adapter.IKotlinItemClickListener
import com.velteria.construction.adapter.RecycleViewPopupGiftAdapter
import com.velteria.construction.bean.AreaData
import com.velteria.construction.bean.CurrencyBean
import com.velteria.construction.bean.GiftBean
import com.velteria.construction.bean.UserInfoBean
import com.velteria.construction.others.JsonCallback
import com.velteria.construction.others.RequestErrorBuilder
import com.velteria.construction.others.RoundedCornersTransform
import com.velteria.construction.utils.ActivityStack
import com.velteria.construction.utils.CommonUtil
import com.velteria.construction.utils.HeightUtil
import com.velteria.construction.utils.StatusBarTool
import com.velteria.construction.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_gift_exchange.*
import kotlinx.android.synthetic.main.recycleview.view.*

class GiftExchangeActivity : AppCompatActivity() {

    // The two request codes tell onActivityResult which ChooseAreaActivity pick has returned.
    private val REQUEST_CODE_GET_CITY = 1 // 获取城市返回标示
    private val REQUEST_CODE_GET_AREA = 2 // 获取街道返回标示
    // Each list is filled from the "firstData" or "secondData" extra of a result, and only element
    // 0 is ever read.
    private lateinit var provinceList: ArrayList<AreaData> // 省级数据
    private lateinit var cityList: ArrayList<AreaData> // 市级数据
    private lateinit var areaList: ArrayList<AreaData> // 区级数据
    private lateinit var streetList: ArrayList<AreaData> // 街道数据
    // An uninitialized giftId means no gift was ever picked, while an empty string means the pick
    // was reset by a street change; submit rejects both.
    private lateinit var giftId: String // 当前选则的礼品id
    // A new window is built on every non-empty gift query, and the item click dismisses whichever
    // one was built last.
    private lateinit var popupWindow: PopupWindow

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setLightMode(this)// 将状态栏字体调整为黑色
        StatusBarTool.setTranslucent(this) // 设置状态栏为沉浸式
        // Pushing onto ActivityStack is what lets the back button and a successful submit remove
        // this page through popCurrentActivity.
        ActivityStack.getInstance().pushActivity(this) // 将当前页面入栈
        setContentView(R.layout.activity_gift_exchange)
        // 初始化页面
        initView()
    }

    // 初始化页面数据
    private fun initView() {
        ib_back.setOnClickListener {
            ActivityStack.getInstance().popCurrentActivity(this@GiftExchangeActivity)
        }
        rl_city.setOnClickListener {
            val intent = Intent(this@GiftExchangeActivity, ChooseAreaActivity::class.java)
            // Level 1 asks the chooser for a province and city pair, which comes back as firstData
            // and secondData.
            intent.putExtra("level", 1)
            startActivityForResult(intent, REQUEST_CODE_GET_CITY)
        }
        rl_street.setOnClickListener {
            // cityList is assigned in the same result branch as provinceList, so once provinceList
            // is set and non-empty, cityList[0] below is expected to exist.
            if (!this::provinceList.isInitialized || provinceList.size == 0) {
                ToastUtil.showToast(this@GiftExchangeActivity, "请选择城市")
            } else {
                val intent = Intent(this@GiftExchangeActivity, ChooseAreaActivity::class.java)
                // Level 3 with preAreaID limits the choice to districts and streets under the
                // chosen city, and isSingle asks for one entry only.
                intent.putExtra("level", 3)
                // 上一个地区的ID
                intent.putExtra("preAreaID", cityList[0].id)
                // 只选择单个条目
                intent.putExtra("isSingle", true)
                startActivityForResult(intent, REQUEST_CODE_GET_AREA)
            }
        }
        tv_gift.setOnClickListener {
            // areaList is also empty right after a city change, because that branch clears it, so
            // a new street must be picked first.
            if (!this::areaList.isInitialized || areaList.size == 0) {
                ToastUtil.showToast(this@GiftExchangeActivity, "请选择区域街道后再试")
            } else {// 如果已经选择了地址，则发起网络请求，查看该地区下有什么可以兑现
                // Only the first district and street ids are sent, matching the single-entry pick
                // made for level 3.
                getGiftData(areaList[0].id.toString(), streetList[0].id.toString())
            }
        }
        tv_submit.setOnClickListener {
            if (!this::areaList.isInitialized || areaList.size == 0) {
                ToastUtil.showToast(this@GiftExchangeActivity, "请选择区域街道后再提交")
            } else {
                if (!this::giftId.isInitialized || giftId == "") {// 如果没有选择兑换的礼品
                    ToastUtil.showToast(this@GiftExchangeActivity, "请选择礼品后再试")
                    return@setOnClickListener
                }
                // 请求兑换礼品
                val params = HttpParams()
                // The same district and street ids used for the gift query go into the submit,
                // together with the picked gift id and the user token.
                params.put("giftId", giftId)
                params.put("regionId", areaList[0].id.toString())
                params.put("streetId", streetList[0].id.toString())
                params.put("token", CommonUtil.getUserToken(this@GiftExchangeActivity))
                // Tagging the request with the activity ties it to this page, so OkGo can cancel
                // it by that tag.
                OkGo.post<CurrencyBean>("https://api.example:6080/app/api/handler/exchangeApply")
                        .tag(this@GiftExchangeActivity)
                        .params(params)
                        .client(RequestErrorBuilder().getBuilder(this@GiftExchangeActivity).build())
                        .execute(object : JsonCallback<CurrencyBean>(this@GiftExchangeActivity) {
                            override fun onSuccess(response: Response<CurrencyBean>?) {
                                // The non-null assertion throws if the body or its result is
                                // missing, and a false result falls through to the empty branch
                                // with no message.
                                when (response?.body()?.result!!) {
                                    true -> {
                                        ToastUtil.showToast(this@GiftExchangeActivity, "兑换成功,正在审核")
                                        // After a successful exchange the page closes itself
                                        // through the activity stack.
                                        ActivityStack.getInstance().popCurrentActivity(this@GiftExchangeActivity)
                                    }
                                    else -> {
                                    }
                                }
                            }
                        })
            }
        }
        // The profile is loaded once during setup and does not depend on any area or gift
        // selection.
        getMineData()
    }

    // 请求某个地区下的礼物数据
    private fun getGiftData(regionId: String, streetId: String) {
        // 请求礼品数据
        val params = HttpParams()
        params.put("regionId", regionId)
        params.put("streetId", streetId)
        params.put("token", CommonUtil.getUserToken(this@GiftExchangeActivity))
        OkGo.get<GiftBean>("https://api.example:6080/app/api/common/queryGift")
                .tag(this@GiftExchangeActivity)
                .params(params)
                .client(RequestErrorBuilder().getBuilder(this@GiftExchangeActivity).build())
                .execute(object : JsonCallback<GiftBean>(this@GiftExchangeActivity) {
                    override fun onSuccess(response: Response<GiftBean>?) {
                        when (response?.body()?.result!!) {
                            true -> {
                                val bean = response?.body()
                                // An empty gift list shows a toast and returns before any popup is
                                // built, so giftId stays as it was.
                                if (bean!!.data.size == 0) {
                                    ToastUtil.showToast(this@GiftExchangeActivity, "当前选择的区域没有礼品")
                                    return
                                }
                                // 显示popupWindows
                                popupWindow = PopupWindow()
                                // The popup is as wide as the gift field and 400dp tall, converted
                                // to pixels; at a density of 2 that gives 800 pixels.
                                popupWindow.width = tv_gift.width
                                popupWindow.height = HeightUtil.dp2px(this@GiftExchangeActivity, 400f)
                                // A background drawable together with isOutsideTouchable lets a
                                // touch outside the popup close it without a gift being chosen.
                                popupWindow.setBackgroundDrawable(ColorDrawable())
                                popupWindow.isOutsideTouchable = true
                                val contentView: View = LayoutInflater.from(this@GiftExchangeActivity).inflate(R.layout.recycleview, null)
                                // 设置弹出窗体的视图
                                popupWindow.contentView = contentView
                                // 在礼品选择框下方显示弹出窗体
                                popupWindow.showAsDropDown(tv_gift)
                                // The adapter and the click listener both read bean.data, so a
                                // clicked position maps directly onto the gift list from this
                                // response.
                                val adpter = RecycleViewPopupGiftAdapter(this@GiftExchangeActivity, bean.data)
                                contentView.recyclerView.run {
                                    layoutManager = LinearLayoutManager(this@GiftExchangeActivity)
                                    adapter = adpter
                                }
                                adpter.setOnKotlinItemClickListener(object : IKotlinItemClickListener {
                                    override fun onItemClickListener(view: View, position: Int, holder: Any) {
                                        // A click copies the gift's name and score into the form,
                                        // shows the score line, stores the gift id for submit, and
                                        // closes the popup.
                                        tv_gift.text = bean.data[position].name
                                        tv_need_score.text = "扣除积分  ${bean.data[position].score}"
                                        tv_need_score.visibility = View.VISIBLE
                                        this@GiftExchangeActivity.giftId = bean.data[position].id.toString()
                                        this@GiftExchangeActivity.popupWindow.dismiss()
                                    }
                                })
                            }
                            false -> {
                            }
                        }
                    }
                })
    }

    // 请求用户信息
    private fun getMineData() {
        // The user-center request sends only the token and fills the header area of the page.
        OkGo.get<UserInfoBean>("https://api.example:6080/app/api/userCenter/")
                .tag(this@GiftExchangeActivity)
                .client(RequestErrorBuilder().getBuilder(this).build())
                .params("token", CommonUtil.getUserToken(this@GiftExchangeActivity))
                .execute(object : JsonCallback<UserInfoBean>(this@GiftExchangeActivity) {
                    override fun onSuccess(response: Response<UserInfoBean>?) {
                        when (response?.body()?.result!!) {
                            true -> {
                                val bean = response?.body()
                                // Name, complaint count, usable points and total awarded points
                                // are shown as text, with the numbers converted by toString.
                                tv_user_name.text = bean!!.data.name
                                tv_danger_count.text = bean.data.complaintNum.toString()
                                tv_integral_can_use.text = bean.data.integral.toString()
                                tv_all_integral.text = bean.data.awardIntegral.toString()
                                // 圆角显示图片
                                val transform = RoundedCornersTransform(this@GiftExchangeActivity, 180F)
                                // All four corners are rounded, so the head image is drawn with
                                // rounded corners on every side.
                                transform.setNeedCorner(true, true, true, true)
                                val options = RequestOptions().transform(transform)
                                Glide.with(this@GiftExchangeActivity)
                                        .load(bean.data.headImg)
                                        .apply(options)
                                        .into(iv_head)
                            }
                            false -> {
                                // 其他错误
                            }
                        }
                    }
                })
    }

    // Only RESULT_OK results are handled, so a cancelled chooser leaves every earlier selection as
    // it was.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_GET_CITY) { // 选择城市
            // After the cast on data?., Kotlin lets the next line use data without a null check.
            provinceList = data?.getSerializableExtra("firstData") as ArrayList<AreaData>
            cityList = data.getSerializableExtra("secondData") as ArrayList<AreaData>
            tv_exchange_city.text = "${provinceList[0].name}/${cityList[0].name}"
            // 当城市选择发生变化时，重新选择区域
            if (!this::areaList.isInitialized) {
                areaList = ArrayList<AreaData>()
                streetList = ArrayList<AreaData>()
            } else {
                areaList.clear()
                streetList.clear()
            }
            tv_exchange_street.text = "请选择区域街道"
        } else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_GET_AREA) { // 选择街道
            // A street pick replaces both lists with new ones from the result instead of adding to
            // the old ones.
            areaList = data?.getSerializableExtra("firstData") as ArrayList<AreaData>
            streetList = data.getSerializableExtra("secondData") as ArrayList<AreaData>
            tv_exchange_street.text = "${areaList[0].name}/${streetList[0].name}"
            // 区域街道变化时，重新选择礼品
            giftId = ""
            tv_gift.text = "请选择礼品"
            tv_need_score.visibility = View.GONE
        }
    }
}
