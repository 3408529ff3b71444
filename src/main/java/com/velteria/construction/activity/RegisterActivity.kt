/*
 * Registers a new account from a phone number, a verification code and a password entered twice.
 * initView wires the clicks: the agreement icon toggles isSelect, the code button posts a
 * send-code request, and the confirm button validates the fields before posting the registration.
 * A successful code request starts a 60-second countdown that sets isCounting, so further code
 * taps are ignored while it runs. A successful registration passes the returned access token to
 * IdentityChooseActivity, and both requests are tagged with this activity and use the client from
 * RequestErrorBuilder.
 */
package com.velteria.construction.activity

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Html
import androidx.appcompat.app.AppCompatActivity
import com.jaeger.library.StatusBarUtil
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.velteria.construction.R
import com.velteria.construction.bean.CurrencyBean
import com.velteria.construction.bean.RegisterBean
import com.velteria.construction.others.JsonCallback
import com.velteria.construction.others.RequestErrorBuilder
import com.velteria.construction.utils.ActivityStack
import com.velteria.construction.utils.ToastUtil
import com.velteria.construction.view.WebActivity
import kotlinx.android.synthetic.main.activity_register.*

class RegisterActivity : AppCompatActivity() {

    // true while the agreement checkbox is NOT ticked
    private var isSelect = true
    // Set true on every countdown tick and false when the countdown finishes; while it is true,
    // the get-code button does nothing.
    var isCounting = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setLightMode(this)
        StatusBarUtil.setColor(this, resources.getColor(R.color.white), 0)
        // Registers this activity with ActivityStack, which the back button later uses to pop it.
        ActivityStack.getInstance()!!.pushActivity(this)
        setContentView(R.layout.activity_register)
        initView()
    }

    private fun initView() {
        tv_title.text = "注册"
        tv_register_agree.text = Html.fromHtml(resources.getString(R.string.register_txt_agree))
        iv_register_agree.setOnClickListener {
            // isSelect starts true, so the first tap shows the checked image and then flips
            // isSelect to false, meaning agreed.
            if (isSelect) {
                iv_register_agree.setImageResource(R.mipmap.register_check_yes_img)
            } else {
                iv_register_agree.setImageResource(R.mipmap.register_check_no_img)
            }
            isSelect = !isSelect
        }

        tv_register_agree.setOnClickListener {
            var mIntent = Intent(this, WebActivity::class.java)
            startActivity(mIntent)
        }

        ib_back.setOnClickListener { ActivityStack.getInstance()!!.popCurrentActivity(this) }

        //发送验证码
        tv_get_code.setOnClickListener {
            // Only the length is checked: the phone must be exactly 11 characters, so a 10-digit
            // entry is rejected before any request is sent.
            if (isCounting) {
                return@setOnClickListener
            } else if (et_phone.text.length != 11) {
                ToastUtil.showToast(this, "请输入正确的手机号")
                return@setOnClickListener
            }
            getCode()
        }

        // Checks run in a fixed order and stop at the first failure, so each tap shows at most one
        // toast; the agreement check comes last.
        tv_ensure.setOnClickListener {
            if (et_phone.text.length != 11) {
                ToastUtil.showToast(this, "请输入正确的手机号")
                return@setOnClickListener
            } else if (et_code.text.isEmpty()) {
                ToastUtil.showToast(this, "请输入验证码")
                return@setOnClickListener
            } else if (et_password.text.isEmpty()) {
                ToastUtil.showToast(this, "请输入密码")
                return@setOnClickListener
            } else if (et_ensure_password.text.isEmpty()) {
                ToastUtil.showToast(this, "请再次输入密码")
                return@setOnClickListener
            }
            if (et_ensure_password.text.toString() != et_password.text.toString()) {
                ToastUtil.showToast(this, "两次输入的密码不一致")
                return@setOnClickListener
            }
            // isSelect true means the box is unticked, so submission is blocked until the icon has
            // been tapped an odd number of times.
            if (isSelect) {
                ToastUtil.showToast(this, "请同意用户协议")
                return@setOnClickListener
            }
            submit()
        }


    }

    //获取验证码请求
    private fun getCode() {

        var mParams = HttpParams()
        mParams.put("phone", et_phone.text.toString())
        // The fixed type REGISTER is sent along with the phone when asking for a code.
        mParams.put("type", "REGISTER")

        OkGo.post<CurrencyBean>("https://server.example:6080/api/common/sendAuthCode")
            .tag(this)
            .params(mParams)
            .client(
                RequestErrorBuilder().getBuilder(this).build()!!
            )
            .execute(object : JsonCallback<CurrencyBean>(this@RegisterActivity) {

                override fun onSuccess(response: Response<CurrencyBean>?) {
                    var mResults = response?.body()
                    // The countdown starts only when the body's result is true; otherwise nothing
                    // changes and the button can be tapped again.
                    if (mResults?.result!!) {

                        // The timer runs for 60000 ms with 1000 ms ticks, and integer division
                        // shows whole seconds left, e.g. 45500 ms left shows 45S.
                        object : CountDownTimer(60000, 1000) {
                            override fun onFinish() {
                                tv_get_code.text = "重新获取"
                                isCounting = false
                            }

                            override fun onTick(millisUntilFinished: Long) {
                                tv_get_code.text = "${millisUntilFinished / 1000}S"
                                isCounting = true
                            }
                        }.start()

                    }
                }
            })
    }

    //提交
    private fun submit() {
        var mParams = HttpParams()
        mParams.put("authCode", et_code.text.toString())
        mParams.put("phone", et_phone.text.toString())
        // The password comes from the confirmation field, which equals et_password because submit
        // runs only after the match check.
        mParams.put("password", et_ensure_password.text.toString())

        OkGo.post<RegisterBean>("https://server.example:6080/api/common/register")
            .tag(this)
            .params(mParams)
            .client(
                RequestErrorBuilder().getBuilder(this).build()!!
            )
            .execute(object : JsonCallback<RegisterBean>(this@RegisterActivity) {

                override fun onSuccess(response: Response<RegisterBean>?) {
                    var mResults = response?.body()
                    // On a true result the token from data.accessToken is passed as the token
                    // extra, and this activity stays on the stack.
                    if (mResults?.result!!) {
                        ToastUtil.showToast(this@RegisterActivity, "注册成功,请完善信息")

                        var mIntent =
                            Intent(this@RegisterActivity, IdentityChooseActivity::class.java)
                        mIntent.putExtra("token", mResults.data.accessToken)
                        startActivity(mIntent)
                    }
                }
            })
    }
}
