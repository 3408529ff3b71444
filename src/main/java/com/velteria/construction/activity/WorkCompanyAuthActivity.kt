/*
 * Collects a company authentication request: a city from the area chooser, a company name, a
 * person's name and a cropped head image. The head image comes from the camera or the gallery
 * picker, goes through UCrop into cropHead, and is shown with rounded corners. Both submit buttons
 * run checkParams, which calls upLoad, which on success stores the returned image URL and then
 * calls submit to post the form. When a user token is already stored, getAuthData shows the
 * current review status and rebinds tv_submit to match it. The fields filled by these results are
 * lateinit, so several steps check isInitialized before using them.
 */
package com.velteria.construction.activity

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.jaeger.library.StatusBarUtil
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.velteria.construction.R
import com.velteria.construction.bean.AreaData
import com.velteria.construction.bean.AuthInfoBean
import com.velteria.construction.bean.CurrencyBean
import com.velteria.construction.others.ImagePickerLoader
import com.velteria.construction.others.JsonCallback
import com.velteria.construction.others.RequestErrorBuilder
import com.velteria.construction.others.RoundedCornersTransform
import com.velteria.construction.others.UCrop
import com.velteria.construction.utils.ActivityStack
import com.velteria.construction.utils.CommonUtil
import com.velteria.construction.utils.FileUtil
import com.velteria.construction.utils.FileUtils
import com.velteria.construction.utils.PermissionUtils
import com.velteria.construction.utils.StatusBarTool
import com.velteria.construction.utils.ToastUtil

import java.io.File

import kotlinx.android.synthetic.main.activity_work_company.*

import me.jessyan.autosize.AutoSize

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

/**
 * Implements PermissionCallbacks so that EasyPermissions can report the camera and storage
 * permission outcome back to this activity.
 */
class WorkCompanyAuthActivity : AppCompatActivity(), EasyPermissions.PermissionCallbacks {
    /**
     * Request codes 999, 613 and 1 are distinct, so onActivityResult can tell the camera, picker
     * and city results apart.
     */
    private val REQUEST_CODE_TAKE_PHOTO: Int = 999
    /**
     * Content or file URI handed to the camera as EXTRA_OUTPUT, so the photo is written into
     * imageFile.
     */
    private lateinit var mImageUri: Uri
    private lateinit var imageFile: File
    private val FILE_PROVIDER_AUTHORITY = "com.velteria.construction.fileprovider"
    /**
     * Plain file URI of the same photo file, used only to add the capture to the gallery.
     */
    private lateinit var mImageUriFromFile: Uri
    private val REQUEST_CODE_IMAGE_PICKER = 613
    /**
     * Set only from the upload response, just before submit runs.
     */
    private lateinit var headImgUrl: String
    /**
     * UCrop destination file; a new one is created for every picked or captured image.
     */
    private lateinit var cropHead: File
    /**
     * Token read from the launching intent and sent with the auth form.
     */
    private lateinit var token: String
    private val REQUEST_CODE_GET_CITY: Int = 1
    /**
     * Filled from the area chooser result; only element 0 is ever read.
     */
    private lateinit var cityList: ArrayList<AreaData>
    private lateinit var provinceList: ArrayList<AreaData>
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setLightMode(this)
        StatusBarTool.setTranslucent(this)
        // Registered on ActivityStack so that back and a successful submit can pop it.
        ActivityStack.getInstance().pushActivity(this)
        setContentView(R.layout.activity_work_company)
        initView()
    }

    private fun initView() {
        Glide.with(this)
            .load(R.mipmap.work_company_default_head)
            .into(iv_head)
        // The !! throws if the activity was started without a "token" extra.
        token = intent.getStringExtra("token")!!
        ib_back.setOnClickListener {
            ActivityStack.getInstance().popCurrentActivity(this)
        }
        // Tapping the head shows the camera/album overlay, and tapping the overlay background
        // hides it again.
        iv_head.setOnClickListener {
            rl_head_img_choose.visibility = View.VISIBLE
        }
        rl_head_img_choose.setOnClickListener {
            rl_head_img_choose.visibility = View.GONE
        }
        tv_camera.setOnClickListener {
            checkPermission()
            rl_head_img_choose.visibility = View.GONE
        }
        rl_city.setOnClickListener {
            val intent = Intent(this, ChooseAreaActivity::class.java)
            // Level 1 is passed to the area chooser; its two result lists are read under
            // REQUEST_CODE_GET_CITY.
            intent.putExtra("level", 1)
            startActivityForResult(intent,REQUEST_CODE_GET_CITY)
        }
        tv_album.setOnClickListener {
            val imagePicker = ImagePicker.getInstance()
            // The picker is limited to one image with its own crop off, because cropping is done
            // afterwards by UCrop.
            imagePicker.selectLimit = 1
            imagePicker.imageLoader = ImagePickerLoader()
            imagePicker.isShowCamera = false
            imagePicker.isCrop = false
            val intent = Intent(this, ImageGridActivityCancelAdapt::class.java)
            startActivityForResult(intent, REQUEST_CODE_IMAGE_PICKER)
            rl_head_img_choose.visibility = View.GONE
        }
        tv_ensure.setOnClickListener {
            checkParams()
        }
        // This is the initial handler only; getAuthData may replace it depending on the review
        // status.
        tv_submit.setOnClickListener {
            checkParams()
        }
        // A non-empty stored user token switches the screen to status mode: hide tv_ensure, show
        // the action row and fetch the current auth state.
        if (CommonUtil.getUserToken(this) != "") {
            tv_ensure.visibility = View.GONE
            ll_auth_action.visibility = View.VISIBLE
            getAuthData()
        }
    }

    /**
     * Checks run in order: city, company name, person name, then head image. The first failure
     * shows a toast and stops. For example, with a city chosen but a blank company name, only that
     * toast appears and no request is sent.
     */
    fun checkParams() {
        if (!this::cityList.isInitialized || cityList.size == 0) {
            ToastUtil.showToast(this, "请选择城市")
            return
        }
        if (et_company_name.text.isEmpty()) {
            ToastUtil.showToast(this, "请填写公司名称")
            return
        }
        if (et_user_name.text.isEmpty()) {
            ToastUtil.showToast(this, "请填写姓名")
            return
        }
        // The size check rejects a crop destination that exists but holds no content yet.
        if (this::cropHead.isInitialized&&FileUtils.getFileSize(cropHead)>0){
            upLoad()
        }else{
            ToastUtil.showToast(this, "请选择头像")
        }
    }

    /**
     * Queries with the stored user token, not the intent token. AUDIT makes tv_submit only show a
     * toast, and REJECT or ACCEPT make it rerun checkParams. Any other status leaves the handler
     * unchanged.
     */
    private fun getAuthData() {
        val params = HttpParams()
        params.put("token", CommonUtil.getUserToken(this))
        OkGo.get<AuthInfoBean>("https://api.example:6080/roc/api/handler/queryAuthInfo")
            .params(params)
            .client(RequestErrorBuilder().getBuilder(this).build())
            .execute(object : JsonCallback<AuthInfoBean>(this@WorkCompanyAuthActivity) {
                override fun onSuccess(response: Response<AuthInfoBean>?) {
                    val data = response?.body()
                    if (data!!.result!!) {
                        when (data.data!!.authStatus) {
                            "AUDIT" -> {
                                tv_auth_state.text = "审核中"
                                tv_submit.setOnClickListener {
                                    ToastUtil.showToast(this@WorkCompanyAuthActivity,"正在审核中,审核通过后可重新认证")
                                }
                            }
                            "REJECT" -> {
                                tv_auth_state.text = "已驳回"
                                tv_submit.setOnClickListener {
                                    checkParams()
                                }
                            }
                            "ACCEPT" -> {
                                tv_auth_state.text = "已通过"
                                tv_submit.setOnClickListener {
                                    checkParams()
                                }
                            }
                        }
                    }
                }
            }
        )
    }

    /**
     * Sends cropHead as a file part with fileType IMAGE. Only a true result continues, treating
     * data as the image URL string and chaining into submit, so the form is never posted before
     * the upload succeeds.
     */
    private fun upLoad() {
        val params = HttpParams()
        params.put("fileType", "IMAGE")
        params.put("file", cropHead)
        OkGo.post<CurrencyBean>("https://api.example:6080/roc/api/common/uploadFile")
            .tag(this)
            .params(params)
            .client(RequestErrorBuilder().getBuilder(this).build())
            .execute(object : JsonCallback<CurrencyBean>(this@WorkCompanyAuthActivity) {
                override fun onSuccess(response: Response<CurrencyBean>?) {
                    val data = response?.body()
                    if (data!!.result!!) {
                        headImgUrl = data.data as String
                        submit()
                    }
                }
            })
    }

    /**
     * Province and municipal ids come from element 0 of each chooser list, and userType is fixed
     * to CONSTR. The name and headImg fields are added only when present.
     */
    private fun submit() {
        val params = HttpParams()
        params.put("companyName", et_company_name.text.toString())
        params.put("provinceId", provinceList[0].id)
        params.put("municipalId", cityList[0].id)
        params.put("token", token)
        params.put("userType", "CONSTR")
        if (et_user_name.text.isNotEmpty()) {
            params.put("name", et_user_name.text.toString())
        }
        if (this::headImgUrl.isInitialized) {
            params.put("headImg", headImgUrl)
        }
        println("companyName:${et_company_name.text}")
        println("provinceId:${ provinceList[0].id}")
        println("municipalId:${ cityList[0].id}")
        println("token:YOUR_TOKEN")
        println("userType:SUPERVISOR")
        OkGo.post<CurrencyBean>("https://api.example:6080/roc/api/handler/auth")
            .tag(this)
            .client(RequestErrorBuilder().getBuilder(this).build())
            .params(params)
            .execute(object : JsonCallback<CurrencyBean>(this@WorkCompanyAuthActivity) {
                override fun onSuccess(response: Response<CurrencyBean>?) {
                    val data = response?.body()
                    if (data!!.result!!) {
                        ToastUtil.showToast(this@WorkCompanyAuthActivity, "提交成功,等待后台认证")
                        // A logged-in user simply leaves this screen. Otherwise the whole activity
                        // stack is cleared and LoginActivity is opened.
                        if (CommonUtil.getUserToken(this@WorkCompanyAuthActivity) != "") {
                            ActivityStack.getInstance().popCurrentActivity(this@WorkCompanyAuthActivity)
                        } else {
                            ActivityStack.getInstance().clearAllActivity()
                            startActivity(
                                Intent(
                                    this@WorkCompanyAuthActivity,
                                    LoginActivity::class.java
                                )
                            )
                        }
                    }
                }
            })
    }

    /**
     * The annotation's code 1 matches the request code below, so EasyPermissions calls this method
     * again once both permissions are granted, which then opens the camera.
     */
    @AfterPermissionGranted(1)
    private fun checkPermission() {
        if (EasyPermissions.hasPermissions(
                this,
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            // A new photo file is created for each capture. From Android N on, the camera receives
            // a FileProvider content URI under FILE_PROVIDER_AUTHORITY, and earlier versions
            // receive a plain file URI.
            imageFile = FileUtil.createImageFile()
            mImageUriFromFile = Uri.fromFile(imageFile)
            imageFile?.let {
                mImageUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    FileProvider.getUriForFile(this, FILE_PROVIDER_AUTHORITY, imageFile)
                } else {
                    Uri.fromFile(imageFile)
                }
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri)
            startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO)
        } else {//第二个参数是被拒绝后再次申请该权限的解释
//第三个参数是请求码
//第四个参数是要申请的权限
            EasyPermissions.requestPermissions(
                this, "我们需要相机和SD卡存储权限", 1,
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        }
    }
    //将结果转发到EasyPermissions，这里就是固定写法
//不需要修改
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Forwarding lets EasyPermissions call the callbacks and any @AfterPermissionGranted
        // method.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults,this)
    }

    //下面两个方法是实现EasyPermissions的EasyPermissions.PermissionCallbacks接口
//分别返回授权成功和失败的权限

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
    }

    /**
     * Only a permanent denial leads to the settings dialog; an ordinary denial does nothing.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        //已拒绝权限"Never ask again"的提示
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            showToAppSettingDialog()
        }
    }
    private fun showToAppSettingDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("需要权限")
            .setMessage("我们需要相关权限，才能实现功能，点击前往，将转到应用的设置界面，请开启应用的相关权限。")
            .setPositiveButton("前往") { dialog, which -> PermissionUtils.toAppSetting(this) }
            .setNegativeButton("取消", null)
        // AutoSize re-adapts the density with 860 as the size, and false means it is not based on
        // width, before the dialog is shown.
        AutoSize.autoConvertDensity(this, 860.0F,false)
        builder.show()
    }

    /**
     * Results are handled by request code. A picker result crops the first picked path, a camera
     * result adds the photo to the gallery and then crops it, a crop result shows cropHead, and a
     * city result stores both lists.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The picker reports its own RESULT_CODE_ITEMS rather than RESULT_OK, and the early return
        // keeps the later branches from running.
        if (requestCode==REQUEST_CODE_IMAGE_PICKER&&resultCode==ImagePicker.RESULT_CODE_ITEMS){
            cropHead = FileUtil.createCatchDirImageFile(this)
            val uri = Uri.fromFile(File((data?.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) as ArrayList<ImageItem>)[0].path))
            // An aspect ratio of 10 to 10 forces a square crop.
            UCrop.of(uri,Uri.fromFile(cropHead))
                .withAspectRatio(10f, 10f)
                .start(this)
            return
        }
        if (requestCode == REQUEST_CODE_TAKE_PHOTO && resultCode == RESULT_OK) {
            cropHead = FileUtil.createCatchDirImageFile(this)
            // The gallery scan uses the file URI, while the crop reads the file's absolute path.
            FileUtil.galleryAddPic(this, mImageUriFromFile)
            val uri = Uri.fromFile(File(imageFile.absolutePath))
            UCrop.of(uri,Uri.fromFile(cropHead))
                .withAspectRatio(10f, 10f)
                .start(this)
        }else if (resultCode==RESULT_OK&&requestCode==com.yalantis.ucrop.UCrop.REQUEST_CROP){
            // cropping result from UCrop
            val transform = RoundedCornersTransform(
                this,180f)
            // All four corners are rounded with the 180f radius given above.
            transform.setNeedCorner(true, true, true, true)
            val options = RequestOptions()
                .transform(transform)
            Glide.with(this)
                .load(cropHead)
                .apply(options)
                .into(iv_head)
        }else if (resultCode==RESULT_OK&&requestCode==REQUEST_CODE_GET_CITY){
            // firstData holds provinces and secondData holds cities, and the label joins element 0
            // of each, as in "province/city".
            provinceList = data?.getSerializableExtra("firstData") as ArrayList<AreaData>
            cityList = data?.getSerializableExtra("secondData") as ArrayList<AreaData>
            tv_city.text = "${provinceList[0].name}/${cityList[0].name}"
        }
    }
}
