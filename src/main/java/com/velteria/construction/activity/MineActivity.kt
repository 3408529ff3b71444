/*
 * Shows the signed-in user's personal center: it reads a stored user type, wires each menu row to
 * the screen it opens, then loads the user's summary from the server. The stored user type drives
 * both the menu setup and how the response is turned into three counter/label pairs and a header
 * hint for the data-binding layout. `onCreate` must set up the binding before `initView` runs,
 * because `initView` writes to it and then starts the request. `userInfoData` is filled only by
 * the success callback, and the points row depends on it having arrived.
 */
package com.velteria.construction.activity

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.jaeger.library.StatusBarUtil
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.GetRequest
import com.velteria.construction.R
import com.velteria.construction.bean.UserInfoBean
import com.velteria.construction.bean.UserInfoData
import com.velteria.construction.bean.databinding.MineInfoData
import com.velteria.construction.databinding.ActivityMineBinding
import com.velteria.construction.others.JsonCallback
import com.velteria.construction.others.RequestErrorBuilder
import com.velteria.construction.others.RoundedCornersTransform
import com.velteria.construction.utils.ActivityStack
import com.velteria.construction.utils.CommonUtil
import com.velteria.construction.utils.StatusBarTool

class MineActivity : AppCompatActivity() {
    private lateinit var binding: ActivityMineBinding
    /**
     * Opened lazily on first read, in `initView`, after the activity has its context; the same
     * preferences file supplies `userType` for every role comparison below.
     */
    private val sp: SharedPreferences by lazy { getSharedPreferences("userInfo", Context.MODE_PRIVATE) }
    /**
     * Assigned only in `onSuccess` when the server reports success, so it stays uninitialized
     * until then and on any failed load.
     */
    private lateinit var userInfoData: UserInfoData

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setDarkMode(this);
        StatusBarTool.setTranslucent(this);
        // Registers this screen with the app-wide stack; the back row pops it through the same
        // stack rather than calling `finish` directly.
        ActivityStack.getInstance().pushActivity(this)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_mine);
       initView()
    }
    private fun initView(){
        findViewById<RelativeLayout>(R.id.ib_back).setOnClickListener {
            ActivityStack.getInstance().popCurrentActivity(this);
        }
        // Set before the request so the layout has the role straight away; a missing preference
        // yields an empty string, which matches none of the role strings used later.
        binding.userType = sp.getString("userType","")
        findViewById<RelativeLayout>(R.id.ll_citizen_product_info).setOnClickListener {
            startActivity(Intent(this, RelatedProjectActivity::class.java))
        }
        findViewById<RelativeLayout>(R.id.ll_citizen_coin).setOnClickListener {
            // A tap before the profile has loaded would otherwise read the uninitialized lateinit
            // property and throw, so the tap is ignored until the data exists.
            if (!this::userInfoData.isInitialized) return@setOnClickListener
            val intent = Intent(this,IntegralInfoActivity::class.java)
            // The counts are passed as strings via `toString`, so the receiving screen reads them
            // as string extras, not numbers.
            intent.putExtra("ADD_DANGER_COUNT",userInfoData.complaintNum.toString())
            intent.putExtra("CAN_USE_INTEGRAL",userInfoData.integral.toString())
            intent.putExtra("ALL_INTEGRAL",userInfoData.awardIntegral.toString())
            startActivity(intent)
        }
        findViewById<RelativeLayout>(R.id.ll_admin_register).setOnClickListener {
            startActivity(Intent(this, RegisterRecordListActivity::class.java))
        }
        findViewById<RelativeLayout>(R.id.ll_admin_danger).setOnClickListener {
            startActivity(Intent(this, MineDangerListActivity::class.java))
        }
        findViewById<RelativeLayout>(R.id.ll_admin_flash).setOnClickListener {
            startActivity(Intent(this, MineFlashListActivity::class.java))
        }
        findViewById<RelativeLayout>(R.id.ll_admin_rectification).setOnClickListener {
            startActivity(Intent(this, MineRectificationListActivity::class.java))
        }
        findViewById<RelativeLayout>(R.id.ll_admin_clock_in).setOnClickListener {
            startActivity(Intent(this,MineClockInActivity::class.java))
        }
        findViewById<RelativeLayout>(R.id.ll_support_manager_danger).setOnClickListener {
            startActivity(Intent(this, MineDangerListActivity::class.java))
        }
        findViewById<RelativeLayout>(R.id.ll_support_manager_flash).setOnClickListener {
            startActivity(Intent(this, MineFlashListActivity::class.java))
        }
        findViewById<RelativeLayout>(R.id.ll_support_manager_rectification).setOnClickListener {
            startActivity(Intent(this, MineRectificationListActivity::class.java))
        }
        findViewById<RelativeLayout>(R.id.ll_support_manager_clock_in).setOnClickListener {
            startActivity(Intent(this,MineClockInActivity::class.java))
        }
        findViewById<RelativeLayout>(R.id.ll_work_company_project).setOnClickListener {
            startActivity(Intent(this,RelatedProjectActivity::class.java))
        }
        findViewById<RelativeLayout>(R.id.ll_work_company_danger).setOnClickListener {
            startActivity(Intent(this, MineDangerListActivity::class.java))
        }
        findViewById<RelativeLayout>(R.id.ll_work_company_flash).setOnClickListener {
            startActivity(Intent(this, MineFlashListActivity::class.java))
        }
        findViewById<RelativeLayout>(R.id.ll_work_company_rectification).setOnClickListener {
            startActivity(Intent(this, MineRectificationListActivity::class.java))
        }
        findViewById<RelativeLayout>(R.id.ll_work_company_clock_in).setOnClickListener {
            startActivity(Intent(this,MineClockInActivity::class.java))
        }
        getMineData()
    }
    private fun getMineData(){
        // The typed `GetRequest` lets `JsonCallback` parse the body into a `UserInfoBean` before
        // `onSuccess` sees it.
        val request:GetRequest<UserInfoBean> = OkGo.get("https://server.example:6080/app/api/userCenter/")
        // The activity is the request tag, and each call builds a fresh client from
        // `RequestErrorBuilder` for this context; the token travels as a query parameter.
        request.tag(this)
            .client(RequestErrorBuilder().getBuilder(this).build())
            .params("token", CommonUtil.getUserToken(this))
            .execute(object :JsonCallback<UserInfoBean>(this){
                override fun onSuccess(response: Response<UserInfoBean>?) {
                    val bean = response?.body()
                    // The body is acted on only when its `result` flag is true; a false result
                    // leaves the screen and `userInfoData` unchanged.
                    if (bean!!.result!!) {
                        this@MineActivity.userInfoData = bean.data
                        // Picks three counter/label pairs by role: for a citizen, `complaintNum`,
                        // `awardIntegral` and `consumIntegral`, each paired with its fixed label.
                        // The admin and support-manager branches build identical data from the
                        // rectification counts. The work-company branch uses `clockNum`,
                        // `rectifyNum` and `delayNum`.
                        val mineInfoData = if (sp.getString("userType","") == resources.getString(R.string.user_type_citizen)){
                            MineInfoData(bean.data.complaintNum.toString(), "投诉建议",bean.data.awardIntegral.toString(),"获得积分",bean.data.consumIntegral.toString(),"消耗积分")
                        }else if(sp.getString("userType","") == resources.getString(R.string.user_type_admin)){
                            MineInfoData(bean.data.waitRectifyNum.toString(),"待处理隐患" ,bean.data.punishRectifyNum.toString(),"处理隐患",bean.data.rectifyNum.toString(),"整改隐患")
                        }else if (sp.getString("userType","") == resources.getString(R.string.user_type_support_manager)){
                            MineInfoData(bean.data.waitRectifyNum.toString(),"待处理隐患" ,bean.data.punishRectifyNum.toString(),"处理隐患",bean.data.rectifyNum.toString(),"整改隐患")
                        }else if (sp.getString("userType","") == resources.getString(R.string.user_type_work_company)){
                            MineInfoData(bean.data.clockNum.toString(),"累计打卡" ,bean.data.rectifyNum.toString(),"整改隐患",bean.data.delayNum.toString(),"累计延期")
                        }else null
                        // Only the citizen hint is built from data: an `integral` of 12 yields the
                        // fixed prefix followed by "12". The other roles get a constant label, and
                        // an unknown role gets an empty string.
                        binding.userTypeHint = if (sp.getString("userType","") == resources.getString(R.string.user_type_citizen)) "我的积分${bean.data.integral}"
                        else if (sp.getString("userType","") == resources.getString(R.string.user_type_admin)) "行政管理"
                        else if (sp.getString("userType","") == resources.getString(R.string.user_type_support_manager)) "辅助监管"
                        else if (sp.getString("userType","") == resources.getString(R.string.user_type_work_company)) "施工单位" else ""
                        // When the role matched none of the four branches, `mineInfoData` is null
                        // and this line throws instead of binding.
                        binding.infoData = mineInfoData ?: throw UninitializedPropertyAccessException("lateinit property mineInfoData has not been initialized")
                        findViewById<TextView>(R.id.tv_user_name).text = bean.data.name
                        // A corner radius of 180 with all four corners enabled is applied to the
                        // avatar through Glide's transform before it is loaded into the head image
                        // view.
                        val requestOptions =  RequestOptions().transform(RoundedCornersTransform(this@MineActivity,180f).apply { setNeedCorner(true,true,true,true) })
                        Glide.with(this@MineActivity).load(bean.data.headImg).apply(requestOptions).into(findViewById<ImageView>(R.id.iv_head))
                    }
                }
            })
    }
}
