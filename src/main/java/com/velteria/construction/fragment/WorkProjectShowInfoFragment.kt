/*
 * Shows one construction project's details, which it takes from the hosting
 * WorkProjectInfoDetailActivity. A background thread waits for the activity's projectDetailData
 * and then, on the UI thread, fills the text fields and the licence image and splits the
 * attachments into a photo grid and a file grid. Tapping a file stores its position in
 * mDownloadCursor and goes through checkPermission, which either asks for write-storage permission
 * or shows a confirm dialog; confirming downloads fileList[mDownloadCursor] with OkGo. The four
 * stepper items share mChooseItem, so only one of them is selected at a time.
 */
package com.velteria.construction.fragment

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager

import com.bumptech.glide.Glide
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.FileCallback
import com.lzy.okgo.model.Response
import com.velteria.construction.R
import com.velteria.construction.activity.WorkProjectInfoDetailActivity
import com.velteria.construction.adapter.IKotlinItemClickListener
import com.velteria.construction.adapter.RecycleViewEvacuatePhotoAdapter
import com.velteria.construction.adapter.RecycleViewFileAdapter
import com.velteria.construction.others.SpaceItemDecoration
import com.velteria.construction.utils.CommonUtil
import com.velteria.construction.utils.DialogUtil
import com.velteria.construction.utils.FileUtils
import com.velteria.construction.utils.PermissionUtils
import com.velteria.construction.utils.ToastUtil

import java.io.File

import kotlinx.android.synthetic.main.fragment_show_info.*

import me.jessyan.autosize.AutoSize
import me.jessyan.autosize.internal.CancelAdapt

import moe.feng.common.stepperview.VerticalStepperItemView

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

/**
 * CancelAdapt tells AutoSize to skip this fragment, and the two dialogs below call
 * AutoSize.autoConvertDensity themselves just before they are shown.
 */
class WorkProjectShowInfoFragment : Fragment(), CancelAdapt, EasyPermissions.PermissionCallbacks {
    /**
     * Stepper views in order; a stepper's click argument i maps to index i - 1 here.
     */
    private val mSteppers = arrayOfNulls<VerticalStepperItemView>(4)
    /**
     * Index of the selected stepper, starting at 0; each click resets this one to normal before it
     * selects the new one.
     */
    private var mChooseItem = 0

    lateinit var mEvacuateAdapter: RecycleViewEvacuatePhotoAdapter
    lateinit var mFileAdapter: RecycleViewFileAdapter

    /**
     * Both lists are handed to their adapters as they are, so a position in the file grid is also
     * an index into fileList.
     */
    val evacuatePhotoList = ArrayList<String>()
    val fileList = ArrayList<String>()


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_show_info, container, false)
    }

    /**
     * initView runs here because the synthetic view properties need the inflated view and it casts
     * the now-attached activity.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
    }

    private fun initView() {
        val infoDetailActivity = activity as WorkProjectInfoDetailActivity
        // Wait in the background until the activity has loaded the project details, then fill the views
        Thread {
            // The loop also ends when the activity is destroyed, while projectDetailData is still
            // null, which is why every field below is read with ?. after the null view check.
            while (infoDetailActivity.projectDetailData == null && !infoDetailActivity.isDestroyed) {

            }
            // The polling thread cannot touch views, so the fill-in is posted back to the UI
            // thread once the data is non-null; by then the view is gone if the user left.
            infoDetailActivity.runOnUiThread {
                if (view == null) return@runOnUiThread
                val projectDetailData = infoDetailActivity.projectDetailData
                tv_project_num.text = projectDetailData?.licence
                tv_project_type.text = projectDetailData?.constrTypeName
                tv_project_company.text = projectDetailData?.companyName
                tv_project_reason.text = projectDetailData?.reason
                tv_project_range.text = projectDetailData?.occupiedArea
                tv_project_time.text = projectDetailData?.occupiedDays
                // Start and end times each go through CommonUtil.getYearMothDay, even when null,
                // and are joined with " - " into one range text.
                tv_project_date.text = "${CommonUtil.getYearMothDay(projectDetailData?.startTime)} - ${
                    CommonUtil.getYearMothDay(
                        projectDetailData?.endTime
                    )
                }"
                tv_project_auth.text = projectDetailData?.liabler
                tv_project_auth_phone.text = projectDetailData?.contact
                Glide.with(context!!).load(projectDetailData?.licenceUrl).into(iv_info_board)
                // Only an attachment whose fileType equals exactly "IMAGE" goes to the photo grid;
                // any other type, null included, goes to the file list in attachment order.
                projectDetailData?.attachList?.let {
                    for (data in it) {
                        if (data.fileType == "IMAGE") {
                            evacuatePhotoList.add(data.fileUrl)
                        } else {
                            fileList.add(data.fileUrl)
                        }
                    }
                }
                // Both grids get three columns and their spacing decoration here, so this block
                // must run only once per view or the decorations stack.
                rv_evacuate.layoutManager = GridLayoutManager(context, 3)
                rv_evacuate.addItemDecoration(SpaceItemDecoration(25, 25, 3))
                mEvacuateAdapter = RecycleViewEvacuatePhotoAdapter(activity!!, evacuatePhotoList)
                rv_evacuate.adapter = mEvacuateAdapter

                rv_file.layoutManager = GridLayoutManager(context, 3)
                rv_file.addItemDecoration(SpaceItemDecoration(25, 25, 3))
                mFileAdapter = RecycleViewFileAdapter(activity!!, fileList)
                rv_file.adapter = mFileAdapter

                // The click only records the position and starts the permission check; download
                // reads mDownloadCursor later, so the position at the moment of confirming decides
                // the file.
                mFileAdapter.setOnChooseFileClickListener(object : IKotlinItemClickListener {
                    override fun onItemClickListener(view: View, position: Int, holder: Any) {
                        mDownloadCursor = position
                        checkPermission()
                    }
                })
            }
        }.start()

        // These run right away on the UI thread, before the project data arrives.
        mSteppers[0] = stepper_0
        mSteppers[1] = stepper_1
        mSteppers[2] = stepper_2
        mSteppers[3] = stepper_3
        // Example: a click with i = 3 while mChooseItem is 0 sets stepper_0 to normal, selects
        // stepper_2 and stores 2.
        stepper_0.setOnShowMoreButtonOnClickListener(object : VerticalStepperItemView.OnShowMoreButtonClickListener {
            override fun onClick(i: Int) {
                mSteppers[mChooseItem]?.setState(VerticalStepperItemView.STATE_NORMAL)
                mSteppers[i - 1]?.setState(VerticalStepperItemView.STATE_SELECTED)
                mChooseItem = i - 1
            }
        })

        stepper_1.setOnShowMoreButtonOnClickListener(object : VerticalStepperItemView.OnShowMoreButtonClickListener {
            override fun onClick(i: Int) {
                mSteppers[mChooseItem]?.setState(VerticalStepperItemView.STATE_NORMAL)
                mSteppers[i - 1]?.setState(VerticalStepperItemView.STATE_SELECTED)
                mChooseItem = i - 1
            }
        })

        stepper_2.setOnShowMoreButtonOnClickListener(object : VerticalStepperItemView.OnShowMoreButtonClickListener {
            override fun onClick(i: Int) {
                mSteppers[mChooseItem]?.setState(VerticalStepperItemView.STATE_NORMAL)
                mSteppers[i - 1]?.setState(VerticalStepperItemView.STATE_SELECTED)
                mChooseItem = i - 1
            }
        })

        stepper_3.setOnShowMoreButtonOnClickListener(object : VerticalStepperItemView.OnShowMoreButtonClickListener {
            override fun onClick(i: Int) {
                mSteppers[mChooseItem]?.setState(VerticalStepperItemView.STATE_NORMAL)
                mSteppers[i - 1]?.setState(VerticalStepperItemView.STATE_SELECTED)
                mChooseItem = i - 1
            }
        })
    }


    /**
     * Index into fileList; the file grid's click listener writes it and download reads it.
     */
    internal var mDownloadCursor = 0

    /**
     * "Yes" runs download and then closes the dialog, and "No" does nothing. The false argument
     * makes AutoSize scale against an 860 dp design height rather than a width.
     */
    private fun openChooseStyleDialog() {
        val builder = AlertDialog.Builder(context!!)
        builder.setMessage("是否下载")
        builder.setPositiveButton("是") { dialogInterface, i ->
            download()
            dialogInterface.dismiss()
        }
        builder.setNegativeButton("否") { dialogInterface, i -> }
        AutoSize.autoConvertDensity(activity, 860f, false)
        builder.show()
    }

    /**
     * The loading dialog must contain tv_loading_hint, or the !! throws. The URL and the target
     * file name both come from the same fileList entry.
     */
    private fun download() {
        val dialog = DialogUtil.showLoadingDialog(activity)
        val hintTv = dialog.findViewById<TextView>(R.id.tv_loading_hint)!!
        hintTv.text = "正在下载文件"

        OkGo.get<File>(fileList[mDownloadCursor]).execute(object : FileCallback(FileUtils.getName(fileList[mDownloadCursor])) {

            override fun onSuccess(response: Response<File>?) {
                ToastUtil.showToast(activity, "下载成功,文件路径:${response?.body()?.absolutePath}")
            }

            override fun onError(response: Response<File>?) {
                super.onError(response)
                ToastUtil.showToast(activity, "下载失败")
            }

            // OkGo calls onFinish after success and after error, so the loading dialog closes
            // either way.
            override fun onFinish() {
                super.onFinish()
                dialog.dismiss()
            }
        })
    }


    /**
     * With request code 1, EasyPermissions calls this method again once the permission is granted,
     * so a grant leads straight to the confirm dialog and onPermissionsGranted can stay empty.
     */
    @AfterPermissionGranted(1)
    internal fun checkPermission() {
        if (EasyPermissions.hasPermissions(context!!, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            openChooseStyleDialog()
        } else {
            // Request code 1 must match the annotation above, or the re-call after a grant does
            // not happen.
            EasyPermissions.requestPermissions(
                this,
                "我们SD卡存储权限",
                1,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        }
    }

    /**
     * Passing the result to EasyPermissions is what drives onPermissionsDenied and the annotated
     * method.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * Only a permanent denial opens the settings dialog; an ordinary denial just ends the flow
     * until the next tap.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) { //跳转到应用设置界面
            showToAppSettingDialog()
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
    }

    /**
     * The positive button opens the app settings through PermissionUtils; the null negative
     * listener only closes the dialog.
     */
    private fun showToAppSettingDialog() {
        val builder = AlertDialog.Builder(context!!)
        builder.setTitle("需要权限")
            .setMessage("我们需要相关权限，才能实现功能，点击前往，将转到应用的设置界面，请开启应用的相关权限。")
            .setPositiveButton("前往") { dialog, which -> PermissionUtils.toAppSetting(context!!) }
            .setNegativeButton("取消", null)
        AutoSize.autoConvertDensity(activity, 860f, false)
        builder.show()

    }
}
