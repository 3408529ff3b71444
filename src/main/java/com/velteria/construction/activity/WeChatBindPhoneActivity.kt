/*
 * Binds a phone number to a WeChat login. The user first requests a verification code for the
 * typed number, then submits phone, password and code together with the openId taken from the
 * launching intent. The code button starts a 60-second countdown only after the server reports
 * success. While that countdown runs, the isCounting flag, shared by the click handler and the
 * timer, stops new code requests. A successful bind shows a toast and removes this screen through
 * ActivityStack, which onCreate registered it with.
 */
package com.velteria.construction.activity

import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.jaeger.library.StatusBarUtil
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.velteria.construction.R
import com.velteria.construction.bean.CurrencyBean
import com.velteria.construction.others.JsonCallback
import com.velteria.construction.others.RequestErrorBuilder
import com.velteria.construction.utils.ActivityStack
import com.velteria.construction.utils.ToastUtil

/**
 * @Desc: 微信登录绑定手机页面
 */
class WeChatBindPhoneActivity : AppCompatActivity() {

    /**
     * True while the code countdown runs. The timer callbacks write it and the code button reads
     * it, so a second request cannot start mid-countdown.
     */
    private var isCounting: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //设置状态栏颜色
        StatusBarUtil.setLightMode(this)
        StatusBarUtil.setColor(this, resources.getColor(R.color.white), 0)

        // Registers with ActivityStack so that both the back button and a successful bind can
        // remove this screen through popCurrentActivity.
        ActivityStack.getInstance().pushActivity(this)

        setContentView(R.layout.activity_bind_phone)

        initView()
    }

    private fun initView() {

        findViewById<TextView>(R.id.tv_title).text = "绑定手机"
        // Shows the password row, because the bind request below sends the password along with the
        // phone and code.
        findViewById<RelativeLayout>(R.id.rl_password).visibility = View.VISIBLE

        findViewById<RelativeLayout>(R.id.ib_back).setOnClickListener {
            ActivityStack.getInstance().popCurrentActivity(this@WeChatBindPhoneActivity)
        }

        findViewById<TextView>(R.id.tv_get_code).setOnClickListener {
            if (isCounting) {
                return@setOnClickListener
            }
            val phone = findViewById<EditText>(R.id.et_phone).text
            // Only the length is checked. Exactly 11 characters passes, while 10 or 12 shows the
            // toast and sends nothing.
            if (phone.length != 11) {
                ToastUtil.showToast(this, "请输入正确的手机号")
                return@setOnClickListener
            }
            getCode()
        }

        findViewById<TextView>(R.id.tv_ensure).setOnClickListener {
            val phone = findViewById<EditText>(R.id.et_phone).text
            // This button only rejects an empty phone field, so any non-empty length reaches the
            // bind request.
            if (phone.isEmpty()) {
                ToastUtil.showToast(this, "请输入正确的手机号")
                return@setOnClickListener
            }
            val password = findViewById<EditText>(R.id.et_password).text
            if (password.isEmpty()) {
                ToastUtil.showToast(this, "请输入密码")
                return@setOnClickListener
            }
            val code = findViewById<EditText>(R.id.et_code).text
            if (code.isEmpty()) {
                ToastUtil.showToast(this, "请输入验证码")
                return@setOnClickListener
            }

            val params = HttpParams()
            params.put("authCode", findViewById<EditText>(R.id.et_code).text.toString())
            params.put("password", findViewById<EditText>(R.id.et_password).text.toString())
            params.put("phone", findViewById<EditText>(R.id.et_phone).text.toString())
            // openId must be supplied by whoever starts this activity, as a string extra named
            // openId.
            params.put("openId", intent.getStringExtra("openId"))
            val request = OkGo.post<CurrencyBean>("https://server.example:6080/roc/api/common/wechatBind")
                .tag(this)
                .params(params)
                .client(RequestErrorBuilder().getBuilder(this).build())
            request.execute(object : JsonCallback<CurrencyBean>(this) {
                override fun onSuccess(response: Response<CurrencyBean>?) {
                    val result = response?.body()?.result!!
                    // A false result leaves the screen open, and this callback shows no message.
                    if (result) {
                        ToastUtil.showToast(this@WeChatBindPhoneActivity, "绑定成功")
                        ActivityStack.getInstance().popCurrentActivity(this@WeChatBindPhoneActivity)
                    }
                }
            })
        }
    }

    private fun getCode() {
        val params = HttpParams()
        params.put("phone", findViewById<EditText>(R.id.et_phone).text.toString())
        params.put("type", "REGISTER")
        val request = OkGo.post<CurrencyBean>("https://server.example:6080/roc/api/common/sendAuthCode")
            .tag(this)
            .params(params)
            .client(RequestErrorBuilder().getBuilder(this).build())
        request.execute(object : JsonCallback<CurrencyBean>(this) {
            override fun onSuccess(response: Response<CurrencyBean>?) {
                val result = response?.body()?.result!!
                if (result) {
                    // The timer lasts 60 s and ticks each second. Each tick shows whole seconds
                    // left by integer division, for example 42500 ms becomes 42S. Because the
                    // timer starts only after a successful send, a failed request leaves the
                    // button usable at once.
                    val countDownTimer = object : CountDownTimer(60000, 1000) {
                        override fun onTick(millisUntilFinished: Long) {
                            findViewById<TextView>(R.id.tv_get_code).text = (millisUntilFinished / 1000).toString() + "S"
                            // The flag turns true on the timer's first tick, which CountDownTimer
                            // delivers right after start().
                            isCounting = true
                        }

                        override fun onFinish() {
                            // When the countdown ends, the label becomes a retry prompt, and
                            // clearing isCounting lets the button request a new code.
                            findViewById<TextView>(R.id.tv_get_code).text = "重新获取"
                            isCounting = false
                        }
                    }
                    countDownTimer.start()
                }
            }
        })
    }
}
