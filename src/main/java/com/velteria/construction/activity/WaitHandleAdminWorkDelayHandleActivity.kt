/*
 * Shows one work delay request passed in the launching Intent and lets the user reject or accept
 * it. delayData is read lazily from the "delayData" extra, and initView fills the text fields and
 * an image banner from it. The two buttons call handleDelay with a process code. handleDelay posts
 * the request with OkGo, and when the result is true it shows a toast and closes the screen
 * through ActivityStack. For work-company users the action row is hidden, so they can only view
 * the request.
 */
package com.velteria.construction.activity

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.jaeger.library.StatusBarUtil
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.velteria.construction.R
import com.velteria.construction.bean.CurrencyBean
import com.velteria.construction.bean.WorkDelayListData
import com.velteria.construction.others.GlideImageLoader
import com.velteria.construction.others.JsonCallback
import com.velteria.construction.others.RequestErrorBuilder
import com.velteria.construction.utils.ActivityStack
import com.velteria.construction.utils.CommonUtil
import com.velteria.construction.utils.HeightUtil
import com.velteria.construction.utils.StatusBarTool
import com.velteria.construction.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_wait_handle_admin_work_delay_handle.*

class WaitHandleAdminWorkDelayHandleActivity : AppCompatActivity() {

    // Read on first use in initView, so the launching Intent must carry a WorkDelayListData under
    // "delayData" or the cast fails.
    private val delayData:WorkDelayListData by lazy { intent.getParcelableExtra<Parcelable>("delayData") as WorkDelayListData }
    // Banner image URLs, filled from the comma-separated licenceUrl, so "a,b" gives two entries.
    private val imgList = ArrayList<String>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setLightMode(this)
        // A translucent status bar lets content draw underneath it, which is why the status_bar
        // spacer is resized in initView.
        StatusBarTool.setTranslucent(this)
        ActivityStack.getInstance().pushActivity(this)
        setContentView(R.layout.activity_wait_handle_admin_work_delay_handle)
        initView()
    }

    private fun initView()
    {
        ib_back.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                ActivityStack.getInstance().popCurrentActivity(this@WaitHandleAdminWorkDelayHandleActivity)
            }

        })
        // The spacer takes HeightUtil's status bar height passed through dp2px, keeping the title
        // row below the system bar.
        val layoutParams: LinearLayout.LayoutParams = status_bar.layoutParams as LinearLayout.LayoutParams
        layoutParams.height = HeightUtil.dp2px(this, HeightUtil.getStatusBarHeight(this))
        status_bar.layoutParams = layoutParams
        // Work-company users get no reject or accept buttons, so handleDelay cannot be triggered
        // from their screen.
        if(CommonUtil.getUserType(this) == this.resources.getString(R.string.user_type_work_company))
        {
            ll_delay_action.visibility = View.GONE
        }
        imgList.addAll(delayData.licenceUrl.split(","))
        val drawable = ContextCompat.getDrawable(this, R.mipmap.note_orange)
        // setCompoundDrawables uses the drawable's own bounds, so a 40 by 40 pixel box is set
        // before attaching the icon.
        drawable?.setBounds(0, 0, 40, 40)
        tv_project_name.setCompoundDrawables(drawable, null, null, null)

        tv_project_name.text = delayData.licence
        // Keeps only the date part of expiresTime, turning the "yyyy-MM-dd HH:mm:ss" form into
        // "yyyy.MM.dd".
        tv_delay_time.text = CommonUtil.getFormatDate("yyyy-MM-dd HH:mm:ss","yyyy.MM.dd",delayData.expiresTime)
        tv_work_location.text = delayData.constrArea
        tv_delay_reason.text = delayData.expiresReason
        // The image loader must be set before setImages and start, or the banner has nothing to
        // load images with.
        banner.setImageLoader(GlideImageLoader())
        banner.setImages(imgList)
        banner.start()

        tv_reject.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                handleDelay("REJECT")
            }

        })

        tv_ensure.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                handleDelay("ACCEPT")
            }

        })
    }

    private fun handleDelay(handleType:String)
    {
        // The request carries the delay's id, the chosen process code and the stored user token.
        val params  = HttpParams()
        params.put("delayId",delayData.id)
        params.put("processCode",handleType)
        params.put("token",CommonUtil.getUserToken( this))
        // Tagging with this activity groups the request under the activity, and the client comes
        // from RequestErrorBuilder for this context.
        OkGo.post<CurrencyBean>("https://server.example:6080/roc/api/handler/processDelay")
            .tag(this)
            .params(params)
            .client(RequestErrorBuilder().getBuilder(this).build())
            .execute(object:JsonCallback<CurrencyBean>(this){

                override fun onSuccess(response: Response<CurrencyBean>?) {
                    val body = response?.body()
                    // Only a true result shows the success toast and closes the screen; a false
                    // result leaves the screen open with no message from this method.
                    if(body?.result!!)
                    {
                        ToastUtil.showToast(this@WaitHandleAdminWorkDelayHandleActivity,"处理成功")
                        ActivityStack.getInstance().popCurrentActivity(this@WaitHandleAdminWorkDelayHandleActivity)
                    }

                }

            })
    }
}
