/*
 * Runs a phone-and-SMS-code login screen: one button asks the server for a code, and another sends
 * the phone and code to log in. A successful code request starts a 60-second countdown on the code
 * button, and the isCounting flag blocks repeat requests while it runs. A successful login copies
 * the session fields into lateinit properties and then checks location permission. Only when the
 * permission is held or granted are those fields written to the "userInfo" preferences, the
 * activity stack cleared and HomeActivity started. Both permission paths read the lateinit fields,
 * so they must run after submit's success handler.
 */
package com.velteria.construction.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.CountDownTimer
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import com.jaeger.library.StatusBarUtil
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.velteria.construction.R
import com.velteria.construction.bean.CurrencyBean
import com.velteria.construction.bean.FollowData
import com.velteria.construction.bean.LoginBean
import com.velteria.construction.others.JsonCallback
import com.velteria.construction.others.RequestErrorBuilder
import com.velteria.construction.utils.ActivityStack
import com.velteria.construction.utils.PermissionUtils
import com.velteria.construction.utils.ToastUtil
import me.jessyan.autosize.AutoSize

class MessageLoginActivity : AppCompatActivity() {
    /**
     * Passed to the permission check and compared in onRequestPermissionsResult, so both places
     * must use this same value.
     */
    private val PERMISSION_LOCATION_CODE = 1

    /**
     * One lazily created editor is shared by both save paths, and nothing is written until apply
     * is called.
     */
    private val sp by lazy {
        getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
    }


    /**
     * Turned true by the countdown's ticks and false when it finishes; the code button ignores
     * taps while it is true.
     */
    var isCounting = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setLightMode(this)
        StatusBarUtil.setColor(this, resources.getColor(R.color.white), 0)
        // Registered so that the back button can pop this screen and a later clearAllActivity call
        // also closes it.
        ActivityStack.getInstance().pushActivity(this)
        setContentView(R.layout.activity_message_login)
        initView()
    }

    private fun initView() {
        findViewById<android.widget.TextView>(R.id.tv_title).setText("短信快捷登录")
        findViewById<RelativeLayout>(R.id.ib_back).setOnClickListener {
            ActivityStack.getInstance().popCurrentActivity(this)
        }

        // The phone check counts characters only; any 11 characters pass, digits or not.
        findViewById<TextView>(R.id.tv_get_code).setOnClickListener {
            if (isCounting) {
                return@setOnClickListener
            }
            val phone = findViewById<EditText>(R.id.et_phone)

            if (phone.text.length == 11) {
                getCode()
            } else {
                ToastUtil.showToast(this, "请输入正确的手机号")
            }
        }


        // Login checks only that the phone has 11 characters and the code is non-empty; it does
        // not require that a code was requested first.
        findViewById<TextView>(R.id.tv_login).setOnClickListener {
            val phone = findViewById<EditText>(R.id.et_phone)
            if (phone.text.length != 11) {
                ToastUtil.showToast(this, "请输入正确的手机号")
                return@setOnClickListener
            }
            val code = findViewById<EditText>(R.id.et_code)
            if (code.text.isEmpty()) {
                ToastUtil.showToast(this, "请输入验证码")
                return@setOnClickListener
            }


            submit()
        }
    }


    private fun getCode() {
        val httpParams = HttpParams()
        val phone = findViewById<EditText>(R.id.et_phone)

        httpParams.put("phone", phone.text.toString())
        httpParams.put("type", "LOGIN")
        // The request is tagged with this activity and uses a client built by RequestErrorBuilder
        // for this screen.
        OkGo.post<CurrencyBean>("https://backend.example:6080/roc/api/common/sendAuthCode").tag(this).params(
            httpParams
        ).client(RequestErrorBuilder().getBuilder(this@MessageLoginActivity).build()).execute(object :
            JsonCallback<CurrencyBean>(
                this@MessageLoginActivity
            ) {
            override fun onSuccess(response: Response<CurrencyBean>?) {

                // The countdown starts only when the server's result flag is true.
                if (response?.body()?.result!!) {
                    object : CountDownTimer(60 * 1000L, 1000L) {
                        override fun onTick(millisUntilFinished: Long) {
                            // Integer division truncates, so 59,990 ms left shows as "59S".
                            findViewById<TextView>(R.id.tv_get_code).setText("" + millisUntilFinished / 1000 + "S")
                            isCounting = true
                        }

                        override fun onFinish() {
                            findViewById<TextView>(R.id.tv_get_code).setText("重新获取")
                            isCounting = false
                        }
                    }.start()
                }

            }

        })
    }

    private fun submit() {
        val httpParams = HttpParams()
        val code = findViewById<EditText>(R.id.et_code)

        httpParams.put("authCode", code.text.toString())

        val phone = findViewById<EditText>(R.id.et_phone)


        httpParams.put("phone", phone.text.toString())
        // The phone is read again here, so an edit made after the code was sent changes what is
        // submitted.
        OkGo.post<LoginBean>("https://backend.example:6080/roc/api/common/authLogin").tag(this).params(
            httpParams
        ).client(RequestErrorBuilder().getBuilder(this@MessageLoginActivity).build()).execute(object :
            JsonCallback<LoginBean>(
                this@MessageLoginActivity
            ) {
            override fun onSuccess(response: Response<LoginBean>?) {
                val bean = response?.body()
                // These fields must be set before checkPermission, because both its callback and
                // the permission result handler read them.
                if (bean?.result!!) {
                    userType = bean.data.userType
                    token = bean.data.accessToken
                    refreshToken = bean.data.refreshToken
                    headImg = bean.data.headImg
                    userName = bean.data.name
                    follow = bean.data.followList
                    checkPermission()
                }
            }
        })
    }

    /**
     * Assigned only in submit's success branch, so reading them before a login succeeds throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var userType: String
    private lateinit var token: String
    private lateinit var refreshToken: String
    private lateinit var headImg: String
    private lateinit var userName: String
    private lateinit var follow: ArrayList<FollowData>

    /**
     * If the permission is already held, onHasPermission saves the session; the request code links
     * any answer to onRequestPermissionsResult.
     */
    private fun checkPermission() {
        PermissionUtils.checkAndRequestPermission(this, Manifest.permission.ACCESS_FINE_LOCATION, PERMISSION_LOCATION_CODE, object : PermissionUtils.PermissionRequestSuccessCallBack {
            override fun onHasPermission() {
                // Maps the server role string to a localized label; an unmatched role writes no
                // userType, so any earlier stored value stays.
                when (userType) {
                    "SUPERVISOR" -> {
                        sp.putString("userType", resources.getString(R.string.user_type_support_manager))
                    }
                    "CONSTR" -> {
                        sp.putString("userType", resources.getString(R.string.user_type_work_company))
                    }
                    "CITIZEN" -> {
                        sp.putString("userType", resources.getString(R.string.user_type_citizen))
                    }
                    "ADMIN" -> {
                        sp.putString("userType", resources.getString(R.string.user_type_admin))
                    }
                }
                // apply writes to disk asynchronously, and the in-memory preferences are updated
                // before HomeActivity starts.
                sp.putString("token", token)
                sp.putString("refreshToken", refreshToken)
                sp.putString("userName", userName)
                sp.putString("headImg", headImg)
                // The follow list is stored as a Gson JSON string and must be read back with a
                // matching type.
                sp.putString("follow", Gson().toJson(follow))
                sp.apply()
                ActivityStack.getInstance().clearAllActivity()
                startActivity(Intent(this@MessageLoginActivity, HomeActivity::class.java))
            }
        })
    }

    /**
     * A grant runs the same save-and-navigate steps as onHasPermission, so the two blocks must be
     * changed together.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == PERMISSION_LOCATION_CODE) {
            // A denial leaves the user on this screen and shows the explanation dialog.
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                showNoPermissionDialog()
            } else {
                when (userType) {
                    "SUPERVISOR" -> {
                        sp.putString("userType", resources.getString(R.string.user_type_support_manager))
                    }
                    "CONSTR" -> {
                        sp.putString("userType", resources.getString(R.string.user_type_work_company))
                    }
                    "CITIZEN" -> {
                        sp.putString("userType", resources.getString(R.string.user_type_citizen))
                    }
                    "ADMIN" -> {
                        sp.putString("userType", resources.getString(R.string.user_type_admin))
                    }
                }
                sp.putString("token", token)
                sp.putString("refreshToken", refreshToken)
                sp.putString("userName", userName)
                sp.putString("headImg", headImg)
                sp.putString("follow", Gson().toJson(follow))
                sp.apply()
                ActivityStack.getInstance().clearAllActivity()
                startActivity(Intent(this, HomeActivity::class.java))
            }
        }
    }

    /**
     * The dialog cannot be dismissed by tapping outside it; the confirm button checks permission
     * again, and cancel only closes it, leaving login unfinished.
     */
    private fun showNoPermissionDialog() {
        val mBuilder = AlertDialog.Builder(this)
        mBuilder.setTitle("提示:")
        mBuilder.setMessage("占道施工需要定位权限，请允许！")
        mBuilder.setCancelable(false)
        mBuilder.setPositiveButton("确定") { di, _ ->
            checkPermission()
            di.dismiss()
        }
        mBuilder.setNegativeButton("取消") { di, _ ->
            di.dismiss()
        }
        // Screen density is adjusted through AutoSize before the dialog is shown.
        AutoSize.autoConvertDensity(this, 860f, false)
        mBuilder.show()
    }
}
