/*
 * Shows one clock-in record fetched from the server and lets the user change its
 * construction-stage node, open the add-danger screen with its ids, and save its photos to
 * storage. onCreate only sends the detail request; a successful response fills clockData and then
 * runs initView, so every view and listener set up there can rely on clockData being initialized.
 * The stage dialog writes the chosen label into workPoint, and setClockInType maps that label back
 * to a node code and posts it. Saving runs a storage permission check, then a confirm dialog, then
 * download, which walks imgList through mDownloadCursor one file at a time.
 */
package com.velteria.construction.activity

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.jaeger.library.StatusBarUtil
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.FileCallback
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.velteria.construction.R
import com.velteria.construction.bean.ClockDetailBean
import com.velteria.construction.bean.ClockDetailData
import com.velteria.construction.bean.CurrencyBean
import com.velteria.construction.databinding.DialogChooseClockInTypeBinding
import com.velteria.construction.others.GlideImageLoader
import com.velteria.construction.others.JsonCallback
import com.velteria.construction.others.RequestErrorBuilder
import com.velteria.construction.utils.ActivityStack
import com.velteria.construction.utils.CommonUtil
import com.velteria.construction.utils.DialogUtil
import com.velteria.construction.utils.FileUtils
import com.velteria.construction.utils.HeightUtil
import com.velteria.construction.utils.PermissionUtils
import com.velteria.construction.utils.StatusBarTool
import com.velteria.construction.utils.ToastUtil
import com.youth.banner.Banner
import java.io.File
import me.jessyan.autosize.AutoSize
import me.jessyan.autosize.AutoSizeCompat
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

class WaitHandleAdminClockInRecordActivity : AppCompatActivity(), EasyPermissions.PermissionCallbacks {
    /**
     * Assigned only in the detail request's success branch; reading it before that response
     * arrives throws, which is why all views that use it are set up in initView.
     */
    private lateinit var clockData: ClockDetailData
    /**
     * Starts empty and is replaced by the record's imageList in initView; download returns at once
     * while it is still empty.
     */
    var imgList = arrayListOf<String>()
    /**
     * Index of the next image to download; it is shared across the chained callbacks, so only one
     * download chain should run at a time.
     */
    var mDownloadCursor = 0
    /**
     * Holds a display label, not a node code; its initial value is the label that the PUBLICITY
     * node maps to, so pressing confirm without a choice submits PUBLICITY.
     */
    var workPoint: String = "施工公示期"
    private lateinit var binding: DialogChooseClockInTypeBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setLightMode(this)
        StatusBarTool.setTranslucent(this)
        // Pushed onto the shared stack so the back button can pop this screen through
        // ActivityStack instead of calling finish directly.
        ActivityStack.getInstance().pushActivity(this)
        setContentView(R.layout.activity_wait_handle_admin_clock_in_record)

        getClockInDetail()
    }

    private fun getClockInDetail() {
        val params = HttpParams().apply {
            // A missing extra sends -1 as the record id; the same extra is read again as clockId
            // when the node is changed.
            put("id", intent.getIntExtra("clockID", -1))
            put("token", CommonUtil.getUserToken(this@WaitHandleAdminClockInRecordActivity))
        }
        OkGo.get<ClockDetailBean>("https://api.construction.example:6080/roc/api/userCenter/queryClockDetail")
            .tag(this)
            .params(params)
            .client(RequestErrorBuilder().getBuilder(this).build())
            .execute(object : JsonCallback<ClockDetailBean>(this) {
                override fun onSuccess(response: Response<ClockDetailBean>?) {
                    val body = response?.body()
                    // Views are populated only when the server flags the result as true; on any
                    // other outcome the screen keeps its layout defaults and no click listeners
                    // exist.
                    if (body?.result!!) {
                        clockData = body.data
                        initView()
                    }
                }
            })
    }

    private fun initView() {
        findViewById<RelativeLayout>(R.id.ib_back).setOnClickListener {
            ActivityStack.getInstance().popCurrentActivity(this)
        }
        // Size the placeholder view to the status bar height
        val statusBarParams = findViewById<LinearLayout>(R.id.status_bar).layoutParams as LinearLayout.LayoutParams
        // The status bar height is passed through dp2px before it is used as the placeholder's
        // pixel height.
        statusBarParams.height = HeightUtil.dp2px(this, HeightUtil.getStatusBarHeight(this))
        findViewById<LinearLayout>(R.id.status_bar).layoutParams = statusBarParams

        // Screens opened with isFromMine hide the action row and the change-type link, so that
        // entry point is read-only.
        if (intent.getBooleanExtra("isFromMine", false)) {
            findViewById<LinearLayout>(R.id.ll_clock_action).visibility = View.GONE
            findViewById<TextView>(R.id.tv_change_clock_in_type).visibility = View.GONE
        }

        imgList = clockData.imageList
        findViewById<Banner>(R.id.banner).setImageLoader(GlideImageLoader())
        findViewById<Banner>(R.id.banner).setImages(imgList)
        findViewById<Banner>(R.id.banner).start()

        // Users whose type matches the work-company string get the same read-only view, whatever
        // the isFromMine extra says.
        if (CommonUtil.getUserType(this) == getString(R.string.user_type_work_company)) {
            findViewById<LinearLayout>(R.id.ll_clock_action).visibility = View.GONE
            findViewById<TextView>(R.id.tv_change_clock_in_type).visibility = View.GONE
        }

        val img: Drawable? = ContextCompat.getDrawable(this, R.mipmap.note_orange)
        // setCompoundDrawables draws with the bounds already set on the drawable, so the icon
        // needs its 40×40 px bounds before it is attached.
        img?.setBounds(0, 0, 40, 40)
        findViewById<TextView>(R.id.tv_project_name).setCompoundDrawables(img, null, null, null)
        findViewById<TextView>(R.id.tv_project_name).text = clockData.licence
        // Maps the server node code to its label; this table and the one in setClockInType must
        // stay inverse, and an unknown code shows empty text.
        findViewById<TextView>(R.id.tv_clock_point).text = when (clockData.clockNode) {
            "START" -> {
                "施工开始期"
            }
            "PREPARE" -> {
                "施工准备期"
            }
            "PUBLICITY" -> {
                "施工公示期"
            }
            "CARRY_OUT" -> {
                "施工开展期"
            }
            "DELAY" -> {
                "施工延续期"
            }
            "FINISH" -> {
                "施工结束期"
            }
            else -> {
                ""
            }
        }
        findViewById<TextView>(R.id.tv_clock_time).text = clockData.createTime
        findViewById<TextView>(R.id.tv_clock_people).text = clockData.userName
        findViewById<TextView>(R.id.tv_clock_location).text = clockData.position
        findViewById<TextView>(R.id.tv_add_danger).setOnClickListener {
            val intent = Intent(this, AddDangerActivity::class.java)
            // Both ids are passed as strings, so the receiving screen must read them with
            // getStringExtra.
            intent.putExtra("projectID", clockData.constrId.toString())
            intent.putExtra("areaID", clockData.constrAreaId.toString())
            startActivity(intent)
        }
        findViewById<TextView>(R.id.tv_save).setOnClickListener {
            checkPermission()
        }

        findViewById<TextView>(R.id.tv_change_clock_in_type).setOnClickListener {
            val chooseDialog: AlertDialog =
                AlertDialog.Builder(this, R.style.dialogstyle).create()
            // Density is adjusted to the 860 design size before the dialog layout is inflated, so
            // the dialog is laid out at that scale.
            AutoSizeCompat.autoConvertDensity(resources, 860f, true)
            binding = DataBindingUtil.inflate(
                layoutInflater,
                R.layout.dialog_choose_clock_in_type, null, false
            )
            binding.apply {
                activity = this@WaitHandleAdminClockInRecordActivity
            }
            chooseDialog.setCancelable(true)
            chooseDialog.show()
            // The content view is set after show(), because the dialog's window content is
            // replaced only once the dialog is showing.
            chooseDialog.window?.setContentView(binding.root)
            binding.root.apply {
                findViewById<LinearLayout>(R.id.ll_work_show).setOnClickListener {
                    workPoint = "施工公示期"
                    // Reassigning the same activity to the binding makes it re-evaluate its
                    // expressions, so the row that matches the new workPoint refreshes.
                    binding.activity = this@WaitHandleAdminClockInRecordActivity
                }
                findViewById<LinearLayout>(R.id.ll_work_ready).setOnClickListener {
                    workPoint = "施工准备期"
                    binding.activity = this@WaitHandleAdminClockInRecordActivity
                }
                findViewById<LinearLayout>(R.id.ll_work_begin).setOnClickListener {
                    workPoint = "施工开始期"
                    binding.activity = this@WaitHandleAdminClockInRecordActivity
                }

                findViewById<LinearLayout>(R.id.ll_work_working).setOnClickListener {
                    workPoint = "施工开展期"
                    binding.activity = this@WaitHandleAdminClockInRecordActivity
                }
                findViewById<LinearLayout>(R.id.ll_work_delay).setOnClickListener {
                    workPoint = "施工延续期"
                    binding.activity = this@WaitHandleAdminClockInRecordActivity
                }
                findViewById<LinearLayout>(R.id.ll_work_end).setOnClickListener {
                    workPoint = "施工结束期"
                    binding.activity = this@WaitHandleAdminClockInRecordActivity
                }
                findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
                    chooseDialog.dismiss()
                }
                findViewById<TextView>(R.id.tv_ensure).setOnClickListener {
                    // The request is sent before dismiss, and the dialog closes at once without
                    // waiting for the server's answer.
                    setClockInType()
                    chooseDialog.dismiss()
                }
            }
        }
    }

    fun setClockInType() {
        val params = HttpParams().apply {
            put("clockId", intent.getIntExtra("clockID", -1))
            // Label to node code, the reverse of the table in initView; a workPoint outside the
            // six labels is sent as an empty string.
            put("colckNode", when (workPoint) {
                "施工公示期" -> {
                    "PUBLICITY"
                }
                "施工开始期" -> {
                    "START"
                }
                "施工准备期" -> {
                    "PREPARE"
                }
                "施工开展期" -> {
                    "CARRY_OUT"
                }
                "施工延续期" -> {
                    "DELAY"
                }
                "施工结束期" -> {
                    "FINISH"
                }
                else -> {
                    ""
                }
            })
            put("token", CommonUtil.getUserToken(this@WaitHandleAdminClockInRecordActivity))
        }
        OkGo.post<CurrencyBean>("https://api.construction.example:6080/roc/api/handler/processClockIn")
            .tag(this)
            .params(params)
            .client(RequestErrorBuilder().getBuilder(this).build())
            .execute(object : JsonCallback<CurrencyBean>(this) {
                override fun onSuccess(response: Response<CurrencyBean>?) {
                    val body = response?.body()
                    if (body?.result!!) {
                        ToastUtil.showToast(this@WaitHandleAdminClockInRecordActivity, "打卡节点修改成功")
                        // The shown stage changes only after the server confirms, so a failed
                        // request leaves the old label on screen.
                        findViewById<TextView>(R.id.tv_clock_point).text = workPoint
                    }
                }
            })
    }

    private fun openChooseStyleDialog() {
        val imgDialogBuilder = AlertDialog.Builder(this)
        imgDialogBuilder.setMessage("是否保存打卡图片")

        imgDialogBuilder.setPositiveButton("是") { di: DialogInterface, _: Int ->
            download()
            di.dismiss()
        }
        imgDialogBuilder.setNegativeButton("否") { _: DialogInterface, _: Int -> }

        // Same 860 density adjustment as the stage dialog, here with the base-on-width flag set to
        // false.
        AutoSize.autoConvertDensity(this, 860f, false)
        imgDialogBuilder.show()
    }

    // Downloads the images one after another; each finished download starts the next one
    fun download() {
        // An empty list returns before any loading dialog appears, so confirming a record with no
        // images does nothing.
        if (imgList.isEmpty()) return
        val dialog = DialogUtil.showLoadingDialog(this)
        dialog.findViewById<TextView>(R.id.tv_loading_hint)!!.text = "正在保存图片"
        // Each call shows its own loading dialog and fetches imgList[mDownloadCursor], saving it
        // under the name FileUtils.getName gives for that URL.
        OkGo.get<File>(imgList[mDownloadCursor])
            .execute(object : FileCallback(FileUtils.getName(imgList[mDownloadCursor])) {
                override fun onSuccess(response: Response<File>?) {
                    // With three images: the cursor goes from 0 to 1, which is not 3, so download
                    // runs again for index 1, then index 2; after that the cursor is 3, equal to
                    // the size, so it resets to 0 and the toast shows the last file's path.
                    mDownloadCursor++
                    if (mDownloadCursor != imgList.size) {
                        // This call's dialog is closed before the next call opens a new one, so
                        // only one loading dialog is visible at a time.
                        dialog.dismiss()
                        download()
                    } else {
                        mDownloadCursor = 0
                        ToastUtil.showToast(this@WaitHandleAdminClockInRecordActivity, "下载成功,文件路径:${response?.body()?.absolutePath}")
                        dialog.dismiss()
                    }
                }

                // The cursor is not reset here, so the next call to download starts again at the
                // image that failed and not at the first one.
                override fun onError(response: Response<File>?) {
                    super.onError(response)
                    ToastUtil.showToast(this@WaitHandleAdminClockInRecordActivity, "下载失败")
                    dialog.dismiss()
                }
            })
    }


    /**
     * EasyPermissions calls this method again once request code 1 is fully granted, which is why
     * onPermissionsGranted can stay empty.
     */
    @AfterPermissionGranted(1)
    private fun checkPermission() {
        if (EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            openChooseStyleDialog()
        else
            EasyPermissions.requestPermissions(this, "我们SD卡存储权限", 1, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding the result lets EasyPermissions run the annotated retry or the denial
        // callback below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }


    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // A plain denial does nothing; the settings prompt appears only when the permission has
        // been permanently denied, since asking again would no longer show the system dialog.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            showToAppSettingDialog()
        }
    }

    private fun showToAppSettingDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("需要权限")
            .setMessage("我们需要相关权限，才能实现功能，点击前往，将转到应用的设置界面，请开启应用的相关权限。")
            .setPositiveButton("前往") { _, _ -> PermissionUtils.toAppSetting(this) }
            .setNegativeButton("取消", null)
        AutoSize.autoConvertDensity(this, 860f, false)
        builder.show()
    }
}
