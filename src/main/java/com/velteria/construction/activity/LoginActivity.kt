/*
 * Signs a user in by phone and password or through WeChat authorization, then saves the session
 * and opens the home screen. The WeChat result arrives as one of three local broadcasts, which are
 * registered in onCreate and unregistered in onDestroy; the agree broadcast fetches the WeChat
 * profile and passes it to weChatLogin. Both login paths end in dispatchState, which sends
 * incomplete accounts to identity choice or phone binding, and otherwise copies the login fields
 * into the lateinit properties and calls checkPermission. Once fine location permission is
 * granted, either through PermissionUtils or in onRequestPermissionsResult, those fields are
 * written to the "userInfo" preferences and HomeActivity starts.
 */
package com.velteria.construction.activity

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.jaeger.library.StatusBarUtil
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.base.Request
import com.velteria.construction.R
import com.velteria.construction.bean.FollowData
import com.velteria.construction.bean.LoginBean
import com.velteria.construction.bean.WxAccessTokenBean
import com.velteria.construction.others.JsonCallback
import com.velteria.construction.others.RequestErrorBuilder
import com.velteria.construction.utils.ActivityStack
import com.velteria.construction.utils.DialogUtil
import com.velteria.construction.utils.PermissionUtils
import com.velteria.construction.utils.StatusBarTool
import com.velteria.construction.utils.ToastUtil
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import kotlinx.android.synthetic.main.activity_login.*

import org.json.JSONException
import org.json.JSONObject

import me.jessyan.autosize.AutoSize
import me.jessyan.autosize.AutoSizeCompat

class LoginActivity : AppCompatActivity() {
    /**
     * Request code passed to PermissionUtils; onRequestPermissionsResult acts only on results that
     * carry this same code.
     */
    private val PERMISSION_LOCATION_CODE = 1
    private val APP_ID = "YOUR_WECHAT_APP_ID"//微信的id，需要自己去获取
    /**
     * Set by regToWx during onCreate. The WeChat button reads it on click, so it is always
     * initialized before it is used.
     */
    private lateinit var api: IWXAPI
    /**
     * A single Editor is created on first use and shared by both permission paths; the puts pile
     * up in it until apply.
     */
    private val sp by lazy {
        getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
    }
    /**
     * These session fields are assigned only in the final branch of dispatchState. Reading them
     * before that branch runs throws UninitializedPropertyAccessException, so the permission paths
     * must come after it.
     */
    private lateinit var userType: String
    private lateinit var token: String
    private lateinit var refreshToken: String
    private lateinit var userName: String
    private lateinit var headImg: String
    private lateinit var follow: ArrayList<FollowData>
    /**
     * Assigned only when the WeChat button starts an auth request. Password login never sets it,
     * so every dismiss first checks isInitialized.
     */
    lateinit var loadingDialog: AlertDialog
    private val weChatAgreeBroadcast: BroadcastReceiver by lazy {
        object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent?) {
                // Expects a "wxData" extra holding JSON with access_token and openid, which is
                // parsed into WxAccessTokenBean.
                val wxData = intent?.getStringExtra("wxData")
                val bean = Gson().fromJson(wxData, WxAccessTokenBean::class.java)
                val httpParams = HttpParams()
                httpParams.put(
                    "access_token",
                    bean.access_token
                )
                httpParams.put("openid", bean.openid)
                // Fetches the WeChat profile with the token and openid. The raw body is forwarded
                // unchanged as wxData, and only nickname is read out of it.
                OkGo.get<String>("https://api.weixin.qq.com/sns/userinfo")
                    .tag(this)
                    .params(httpParams)
                    .execute(object : StringCallback() {
                        override fun onSuccess(response: Response<String>?) {
                            val userInfoString = response?.body()
                            try {
                                val jsonObject = JSONObject(userInfoString!!)
                                weChatLogin(
                                    bean.openid,
                                    userInfoString,
                                    jsonObject.getString("nickname")
                                )
                            } catch (e: JSONException) {
                                // When parsing fails, weChatLogin is not called, so no backend
                                // request follows.
                                e.printStackTrace()
                            }
                        }
                    })
            }
        }
    }
    private val weChatRejectBroadcast: BroadcastReceiver by lazy {
        object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent?) {
                ToastUtil.showToast(this@LoginActivity, "拒绝登录")
                // The dialog may be unset if this broadcast arrives without a WeChat click in this
                // instance.
                if (this@LoginActivity::loadingDialog.isInitialized) {
                    loadingDialog.dismiss()
                }
            }
        }
    }
    private val weChatCancelBroadcast: BroadcastReceiver by lazy {
        object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent?) {
                ToastUtil.showToast(this@LoginActivity, "取消登录")
                if (this@LoginActivity::loadingDialog.isInitialized) {
                    loadingDialog.dismiss()
                }
            }
        }
    }

    /**
     * setContentView must run before initView, because initView reaches views through the
     * synthetic layout properties. regToWx can follow initView because api is read only on click.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setDarkMode(this)
        StatusBarTool.setTranslucent(this)
        ActivityStack.getInstance().pushActivity(this)
        // Adjusts global density before the layout is inflated, so the layout dimensions use the
        // adapted values.
        AutoSizeCompat.autoConvertDensityOfGlobal(resources)
        setContentView(R.layout.activity_login)
        initBroadcastReceiver()
        initView()
        regToWx()
    }

    private fun initBroadcastReceiver() {
        val weChatAgreeBroadFilter =
            IntentFilter("com.velteria.construction.weChatAgree")
        val weChatRejectBroadFilter =
            IntentFilter("com.velteria.construction.weChatReject")
        val weChatCancelBroadFilter =
            IntentFilter("com.velteria.construction.weChatCancel")
        // The receivers are registered as not exported, so other apps cannot deliver these
        // actions; the senders must be inside this app.
        ContextCompat.registerReceiver(this, weChatAgreeBroadcast, weChatAgreeBroadFilter, ContextCompat.RECEIVER_NOT_EXPORTED)
        ContextCompat.registerReceiver(this, weChatRejectBroadcast, weChatRejectBroadFilter, ContextCompat.RECEIVER_NOT_EXPORTED)
        ContextCompat.registerReceiver(this, weChatCancelBroadcast, weChatCancelBroadFilter, ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    private fun initView() {
        Glide.with(this)
            .load(R.mipmap.login_bg)
            .into(iv_bg)
        Glide.with(this)
            .load(R.mipmap.ic_launcher)
            .into(iv_logo)
        iv_logo.setOnClickListener(View.OnClickListener { })
        tv_login_message.setOnClickListener(View.OnClickListener {
            startActivity(Intent(this, MessageLoginActivity::class.java))
        })
        tv_forget_password.setOnClickListener(View.OnClickListener {
            startActivity(Intent(this, ForgetPasswordActivity::class.java))
        })
        iv_weChat.setOnClickListener {
            // Without WeChat installed no request is sent and no dialog is shown.
            if (!api.isWXAppInstalled) {
                ToastUtil.showToast(this@LoginActivity, "未安装微信")
            } else {
                // The dialog stays up until a reject or cancel broadcast arrives or the
                // weChatLogin request finishes.
                loadingDialog = DialogUtil.showLoadingDialog(this)
                val req = SendAuth.Req()
                req.scope = "snsapi_userinfo" //授权作用域
                req.state = "wechat_sdk_demo_test" //用于保持请求和回调的状态，授权请求后原样带回给第三方
                api.sendReq(req)
            }
        }
        tv_register.setOnClickListener {
            startActivity(
                Intent(
                    this@LoginActivity,
                    RegisterActivity::class.java
                )
            )
        }
        tv_login.setOnClickListener {
            // Only the length is checked: "1380013800a" has 11 characters and passes, while a
            // 10-digit number is rejected.
            if (et_phone.text.length != 11) {
                ToastUtil.showToast(this@LoginActivity, "请输入正确的手机号")
                return@setOnClickListener
            } else if (et_password.text.isEmpty()) {
                ToastUtil.showToast(this@LoginActivity, "请输入密码")
                return@setOnClickListener
            }
            passwordLogin()
        }
    }

    private fun regToWx() {
        api = WXAPIFactory.createWXAPI(this, APP_ID, true)
        api.registerApp(APP_ID)
    }

    /**
     * Posts the openid, the raw profile JSON and the nickname. On success it uses the same
     * dispatchState as password login. Error code "L0001" opens WeChatBindPhoneActivity with the
     * openid so a phone can be linked, and any other error shows the server message.
     */
    fun weChatLogin(openId: String, wxData: String, nickName: String) {
        val httpParams = HttpParams()
        httpParams.put("openId", openId)
        httpParams.put("wxData", wxData)
        httpParams.put("wxNick", nickName)
        OkGo.post<LoginBean>("https://backend.example:6080/roc/api/common/wechatLogin")
            .tag(this)
            .params(httpParams)
            .client(RequestErrorBuilder().getBuilder(this).build())
            .execute(object : JsonCallback<LoginBean>(this) {
                // Overridden with an empty body and no super call, so the base callback's start
                // handling does not run for this request.
                override fun onStart(request: Request<LoginBean, out Request<Any, Request<*, *>>>?) {}
                override fun onSuccess(response: Response<LoginBean>?) {
                    val bean = response?.body()
                    // Only a true result counts as a successful login.
                    if (bean?.result!!) {
                        dispatchState(bean)
                    } else {
                        if (bean.errorCode == "L0001") {
                            val intent = Intent(
                                this@LoginActivity,
                                WeChatBindPhoneActivity::class.java
                            )
                            intent.putExtra("openId", openId)
                            startActivity(intent)
                        } else {
                            ToastUtil.showToast(this@LoginActivity, bean.message)
                        }
                    }
                }

                // Runs after both success and failure, so the loading dialog from the WeChat click
                // is closed in either case.
                override fun onFinish() {
                    if (this@LoginActivity::loadingDialog.isInitialized) {
                        loadingDialog.dismiss()
                    }
                }
            })
    }

    /**
     * The success callback performs the same save-and-navigate steps as the granted branch of
     * onRequestPermissionsResult, which handles the answer to a request made with
     * PERMISSION_LOCATION_CODE. The two copies must be kept in step.
     */
    private fun checkPermission() {
        PermissionUtils.checkAndRequestPermission(this,
            Manifest.permission.ACCESS_FINE_LOCATION,
            PERMISSION_LOCATION_CODE,
            object : PermissionUtils.PermissionRequestSuccessCallBack {
                override fun onHasPermission() {
                    // Maps the server role code to a localized string. Any other code writes no
                    // "userType", so a value saved by an earlier login stays in place.
                    when (userType) {
                        "SUPERVISOR" -> sp.putString(
                            "userType",
                            resources.getString(R.string.user_type_support_manager)
                        )
                        "ADMIN" -> sp.putString(
                            "userType",
                            resources.getString(R.string.user_type_admin)
                        )
                        "CITIZEN" -> sp.putString(
                            "userType",
                            resources.getString(R.string.user_type_citizen)
                        )
                        "CONSTR" -> sp.putString(
                            "userType",
                            resources.getString(R.string.user_type_work_company)
                        )
                    }
                    sp.putString("token", token)
                    sp.putString("refreshToken", refreshToken)
                    sp.putString("userName", userName)
                    sp.putString("headImg", headImg)
                    // The follow list is stored as one JSON string, because preferences hold only
                    // simple values.
                    sp.putString("follow", Gson().toJson(follow))
                    // apply writes asynchronously and commits, as one batch, every put made on the
                    // shared editor.
                    sp.apply()
                    // Removes this activity from ActivityStack before HomeActivity starts.
                    ActivityStack.getInstance().popCurrentActivity(this@LoginActivity)
                    startActivity(
                        Intent(
                            this@LoginActivity,
                            HomeActivity::class.java
                        )
                    )
                }
            })
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        if (requestCode == PERMISSION_LOCATION_CODE) {
            // An empty grantResults, which happens when the request is interrupted, is treated as
            // a denial and shows the dialog.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Mirrors onHasPermission in checkPermission; a change to one must be copied to
                // the other.
                when (userType) {
                    "SUPERVISOR" -> sp.putString(
                        "userType",
                        resources.getString(R.string.user_type_support_manager)
                    )
                    "ADMIN" -> sp.putString(
                        "userType",
                        resources.getString(R.string.user_type_admin)
                    )
                    "CITIZEN" -> sp.putString(
                        "userType",
                        resources.getString(R.string.user_type_citizen)
                    )
                    "CONSTR" -> sp.putString(
                        "userType",
                        resources.getString(R.string.user_type_work_company)
                    )
                }
                sp.putString("token", token)
                sp.putString("refreshToken", refreshToken)
                sp.putString("userName", userName)
                sp.putString("headImg", headImg)
                sp.putString("follow", Gson().toJson(follow))
                sp.apply()
                ActivityStack.getInstance().popCurrentActivity(this)
                startActivity(Intent(this, HomeActivity::class.java))
            } else {
                //进入到这里代表没有权限.
                showNoPermissionDialog()
            }
        }
    }

    /**
     * Confirm asks again through checkPermission. Cancel only closes the dialog, which leaves the
     * user on the login screen with nothing saved.
     */
    private fun showNoPermissionDialog() {
        val dialog = AlertDialog.Builder(this)
        dialog.setTitle("提示:")
        dialog.setMessage("占道施工需要定位权限，请允许！")
        dialog.setCancelable(false)
        dialog.setPositiveButton("确定"
        ) { itDialog, _ ->
            checkPermission()
            itDialog.dismiss()
        }
        dialog.setNegativeButton(
            "取消"
        ) { itDialog, _ -> itDialog.dismiss() }
        // Reapplies AutoSize density to this activity before the dialog is shown.
        AutoSize.autoConvertDensity(
            this@LoginActivity,
            860f, false
        )

        dialog.show()
    }

    /**
     * Shows no loading dialog. When result is false, nothing in this method reacts.
     */
    private fun passwordLogin() {
        val httpParams = HttpParams()
        httpParams.put("phone", et_phone.text.toString())
        httpParams.put("password", et_password.text.toString())
        OkGo.post<LoginBean>("https://backend.example:6080/roc/api/common/userLogin")
            .tag(this)
            .client(RequestErrorBuilder().getBuilder(this).build())
            .params(httpParams)
            .execute(object : JsonCallback<LoginBean>(this) {
                override fun onSuccess(response: Response<LoginBean>?) {
                    val bean = response?.body()
                    if (bean?.result!!) {
                        dispatchState(bean)
                    }
                }
            })
    }

    private fun dispatchState(body: LoginBean) {
        // The name is checked before the phone, so an account with both fields empty goes to
        // identity choice first. Either route passes only the access token and saves nothing to
        // preferences.
        if (body?.data?.name == "") {
            val intent = Intent(this, IdentityChooseActivity::class.java)
            intent.putExtra("token", body?.data?.accessToken)
            startActivity(intent)
        } else if (body?.data?.mobilePhone == "") {
            val intent = Intent(this, BindPhoneActivity::class.java)
            intent.putExtra("token", body?.data?.accessToken)
            startActivity(intent)
        } else {
            // Reached only when both name and mobilePhone are non-empty. It fills every lateinit
            // session field before checkPermission can read them.
            userType = body.data.userType
            token = body.data.accessToken
            refreshToken = body.data.refreshToken
            headImg = body.data.headImg
            userName = body.data.name
            follow = body.data.followList
            checkPermission()
        }
    }

    /**
     * Pairs with initBroadcastReceiver: all three receivers registered in onCreate are released
     * here.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(weChatAgreeBroadcast)
        unregisterReceiver(weChatRejectBroadcast)
        unregisterReceiver(weChatCancelBroadcast)
    }
}
