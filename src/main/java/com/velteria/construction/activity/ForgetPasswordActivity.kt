/*
 * Resets the account password with an SMS code. The get-code button checks the phone number, asks
 * the server to send a code and, if that succeeds, starts a 60-second countdown on itself. The
 * confirm button checks every field and then posts the code, phone and new password, and it closes
 * the screen when the server reports success. isCounting links the countdown timer and the
 * get-code click handler, so new code requests are refused while the countdown runs. The
 * "isModify" extra changes only the title.
 */
package com.velteria.construction.activity

import android.os.Bundle
import android.os.CountDownTimer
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

class ForgetPasswordActivity : AppCompatActivity() {
    /**
     * Set on every tick and cleared in onFinish, so it stays true while the 60 s countdown runs.
     */
    var isCounting = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setLightMode(this)
        StatusBarUtil.setColor(this, resources.getColor(R.color.white), 0)
        ActivityStack.getInstance().pushActivity(this)
        setContentView(R.layout.activity_forget_password)
        initView()
    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_title).text = if (intent.getBooleanExtra("isModify", false)) "修改密码" else "忘记密码"
        findViewById<RelativeLayout>(R.id.ib_back).setOnClickListener { ActivityStack.getInstance().popCurrentActivity(this) }
        findViewById<TextView>(R.id.tv_get_code).setOnClickListener {
            if (isCounting) return@setOnClickListener
            // The only phone check is a length of exactly 11 characters, and the content itself is
            // not checked.
            if (findViewById<EditText>(R.id.et_phone).text.length != 11) {
                ToastUtil.showToast(this, "请输入正确的手机号")
                return@setOnClickListener
            }
            getCode()
        }
        findViewById<TextView>(R.id.tv_ensure).setOnClickListener {
            if (findViewById<EditText>(R.id.et_phone).text.length != 11) {
                ToastUtil.showToast(this, "请输入正确的手机号")
                return@setOnClickListener
            }
            if (findViewById<EditText>(R.id.et_code).text.isEmpty()) {
                ToastUtil.showToast(this, "请输入验证码")
                return@setOnClickListener
            }
            if (findViewById<EditText>(R.id.et_password).text.isEmpty()) {
                ToastUtil.showToast(this, "请输入密码")
                return@setOnClickListener
            }
            if (findViewById<EditText>(R.id.et_ensure_password).text.isEmpty()) {
                ToastUtil.showToast(this, "请再次输入密码")
                return@setOnClickListener
            }
            // Both fields are turned into Strings, so their text is compared rather than the
            // Editable objects.
            if (findViewById<EditText>(R.id.et_ensure_password).text.toString() != findViewById<EditText>(R.id.et_password).text.toString()) {
                ToastUtil.showToast(this, "两次输入的密码不一致")
                return@setOnClickListener
            }
            submit()
        }
    }

    private fun getCode() {
        val params = HttpParams()
        params.put("phone", findViewById<EditText>(R.id.et_phone).text.toString())
        // The same "MODIFYPWD" type is sent whether the screen is titled modify or forgot.
        params.put("type", "MODIFYPWD")
        OkGo.post<CurrencyBean>("https://api.example:6080/roc/api/common/sendAuthCode").tag(this).params(params).client(RequestErrorBuilder().getBuilder(this).build()).execute(object : JsonCallback<CurrencyBean>(this) {
            override fun onSuccess(response: Response<CurrencyBean>?) {
                // Only a true result starts the countdown; a false result does nothing in this
                // method.
                if (response?.body()?.result!!) {
                    // The timer runs for 60000 ms and ticks every 1000 ms. Integer division gives
                    // whole seconds, so 59400 ms left shows as "59S".
                    object : CountDownTimer(60000, 1000) {
                        override fun onTick(millisUntilFinished: Long) {
                            findViewById<TextView>(R.id.tv_get_code).text = "${millisUntilFinished / 1000}S"
                            isCounting = true
                        }

                        override fun onFinish() {
                            findViewById<TextView>(R.id.tv_get_code).text = "重新获取"
                            isCounting = false
                        }
                    }.start()
                }
            }
        })
    }

    private fun submit() {
        val params = HttpParams()
        params.put("authCode", findViewById<EditText>(R.id.et_code).text.toString())
        params.put("phone", findViewById<EditText>(R.id.et_phone).text.toString())
        // The password comes from the confirmation field, which the click handler has already
        // checked equals et_password.
        params.put("password", findViewById<EditText>(R.id.et_ensure_password).text.toString())
        OkGo.post<CurrencyBean>("https://api.example:6080/roc/api/common/resetPwd").tag(this).params(params).client(RequestErrorBuilder().getBuilder(this).build()).execute(object : JsonCallback<CurrencyBean>(this) {
            override fun onSuccess(response: Response<CurrencyBean>?) {
                if (response?.body()?.result!!) {
                    ToastUtil.showToast(this@ForgetPasswordActivity, "修改成功")
                    // The screen closes only when the result is true; otherwise it stays open with
                    // the inputs kept.
                    ActivityStack.getInstance().popCurrentActivity(this@ForgetPasswordActivity)
                }
            }
        })
    }
}
