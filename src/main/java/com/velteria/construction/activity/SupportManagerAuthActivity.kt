/*
 * Collects a supervisor verification form made of a cropped avatar, a province and city, districts
 * and streets, a name and a company name, and posts it to a server. Pickers, the camera and the
 * crop screen report back through onActivityResult, which fills the lateinit lists and cropHead.
 * checkParams tests those with isInitialized before anything is sent. Sending is a chain: upLoad
 * posts the image, and only its success callback stores headImgUrl and calls submit. When a user
 * token is already stored, the screen also fetches the current verification status and rebinds the
 * submit button to match it.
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
import com.velteria.construction.bean.StreetData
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
import java.util.ArrayList
import kotlinx.android.synthetic.main.activity_support_manager_auth.*
import me.jessyan.autosize.AutoSize
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

/**
 * Implements the EasyPermissions callbacks so that camera and storage permission results are
 * routed back into this activity.
 */
class SupportManagerAuthActivity : AppCompatActivity(), EasyPermissions.PermissionCallbacks {
    /**
     * Only element 0 of provinceList and cityList is ever read, for the label, the chooser's
     * parent id and the submitted ids.
     */
    private lateinit var provinceList: ArrayList<AreaData>
    lateinit var cityList: ArrayList<AreaData>
    /**
     * areaList and streetList are created together on the first city pick and cleared together on
     * each later city or district pick, so old streets are not kept after the city changes.
     */
    lateinit var areaList: ArrayList<AreaData>
    private lateinit var streetList: ArrayList<AreaData>
    /**
     * cropHead is assigned before the crop screen opens, so checkParams also requires a positive
     * file size and not initialization alone.
     */
    lateinit var cropHead: File
    /**
     * These codes tell results apart in onActivityResult; crop results arrive under the crop
     * library's own request code instead.
     */
    private val REQUEST_CODE_IMAGE_PICKER = 613
    private val REQUEST_CODE_TAKE_PHOTO = 999
    private val REQUEST_CODE_GET_CITY = 1
    private val REQUEST_CODE_GET_AREA = 2
    /**
     * The token from the launching intent is sent with the form; the stored user token read
     * through CommonUtil is what selects the edit flow.
     */
    private lateinit var token: String
    lateinit var headImgUrl: String
    private lateinit var imageFile: File
    /**
     * mImageUri is handed to the camera app, while mImageUriFromFile is the plain file Uri used
     * for the gallery scan.
     */
    private lateinit var mImageUri: Uri
    private lateinit var mImageUriFromFile: Uri
    /**
     * This must match a FileProvider authority declared for the app, or getUriForFile throws.
     */
    private val FILE_PROVIDER_AUTHORITY = "com.velteria.construction.fileprovider"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setLightMode(this)
        StatusBarTool.setTranslucent(this)
        // Pushing onto ActivityStack lets back and submit close this screen with
        // popCurrentActivity, and lets clearAllActivity close it after a first-time submission.
        ActivityStack.getInstance().pushActivity(this)

        setContentView(R.layout.activity_support_manager_auth)
        initView()
    }

    private fun initView() {
        Glide.with(this).load(R.mipmap.support_manager_default_head).into(iv_head)
        // The `!!` means launching without a "token" extra throws here.
        token = intent.getStringExtra("token")!!

        ib_back.setOnClickListener {//返回
            ActivityStack.getInstance().popCurrentActivity(this)
        }

        iv_head.setOnClickListener {//选择头像
            rl_head_img_choose.visibility = View.VISIBLE
        }

        // Tapping the overlay background dismisses the camera and album chooser without choosing.
        rl_head_img_choose.setOnClickListener {
            rl_head_img_choose.visibility = View.GONE
        }

        // checkPermission either starts the camera or asks for permission; the overlay is hidden
        // in both cases.
        tv_camera.setOnClickListener {//照相机
            checkPermission()
            rl_head_img_choose.visibility = View.GONE
        }

        tv_album.setOnClickListener {//相册
            // The picker's own camera and crop are turned off because cropping is done with UCrop
            // in onActivityResult.
            val imagePicker = ImagePicker.getInstance()
            imagePicker.imageLoader = ImagePickerLoader()
            imagePicker.isShowCamera = false
            imagePicker.isCrop = false
            val intent = Intent(this, ImageGridActivityCancelAdapt::class.java)
            startActivityForResult(intent, REQUEST_CODE_IMAGE_PICKER)

            rl_head_img_choose.visibility = View.GONE
        }

        // Level 1 returns the province list in "firstData" and the city list in "secondData".
        rl_city.setOnClickListener {
            val firstIntent = Intent(this, ChooseAreaActivity::class.java)
            firstIntent.putExtra("level", 1)
            startActivityForResult(firstIntent, REQUEST_CODE_GET_CITY)
        }

        // Needs a finished city pick; the level-3 chooser gets the first city's id as parent and
        // returns districts and streets together.
        rl_area.setOnClickListener {
            if (::provinceList.isInitialized && provinceList.size != 0) {
                val secondIntent = Intent(this, ChooseAreaActivity::class.java)
                secondIntent.putExtra("level", 3)
                secondIntent.putExtra("preAreaID", cityList[0].id)
                startActivityForResult(secondIntent, REQUEST_CODE_GET_AREA)
            } else {
                ToastUtil.showToast(this, "请选择城市")
            }
        }

        // Opens the same level-3 chooser as the district row, since one pick fills both districts
        // and streets.
        rl_street.setOnClickListener {
            if (::provinceList.isInitialized && provinceList.size != 0) {
                val secondIntent = Intent(this, ChooseAreaActivity::class.java)
                secondIntent.putExtra("level", 3)
                secondIntent.putExtra("preAreaID", cityList[0].id)
                startActivityForResult(secondIntent, REQUEST_CODE_GET_AREA)
            } else {
                ToastUtil.showToast(this, "请选择城市")
            }
        }

        // Both buttons run the same validation; tv_ensure serves the first-time flow and is hidden
        // once ll_auth_action is shown.
        tv_ensure.setOnClickListener {
            checkParams()
        }

        tv_submit.setOnClickListener {
            checkParams()
        }

        // A non-empty stored token means an existing account, so the action bar is shown and the
        // current status is loaded.
        if (CommonUtil.getUserToken(this) != "") {
            tv_ensure.visibility = View.GONE
            ll_auth_action.visibility = View.VISIBLE

            getAuthData()
        }
    }

    private fun getAuthData() {
        val params = HttpParams()
        params.put("token", CommonUtil.getUserToken(this))

        OkGo.get<AuthInfoBean>("https://roc.sz-its.com:6080/roc/api/handler/queryAuthInfo")
            .params(params)
            .client(RequestErrorBuilder().getBuilder(this).build())
            .execute(object : JsonCallback<AuthInfoBean>(this) {
                override fun onSuccess(response: Response<AuthInfoBean>?) {
                    if (response?.body()?.result!!) {
                        // Each known status replaces tv_submit's listener: AUDIT only shows a
                        // toast, while ACCEPT and REJECT allow resubmitting; any other status
                        // keeps the listener from initView.
                        when (response.body().data.authStatus) {
                            "AUDIT" -> {
                                tv_auth_state.text = "审核中"
                                tv_submit.setOnClickListener {
                                    ToastUtil.showToast(
                                        this@SupportManagerAuthActivity,
                                        "正在审核中,审核通过后可重新认证"
                                    )
                                }
                            }
                            "ACCEPT" -> {
                                tv_auth_state.text = "已通过"
                                tv_submit.setOnClickListener {
                                    checkParams()
                                }
                            }
                            "REJECT" -> {
                                tv_auth_state.text = "已驳回"
                                tv_submit.setOnClickListener {
                                    checkParams()
                                }
                            }
                        }

                    }
                }
            })
    }

    /**
     * The checks run in order and stop at the first failure, so a city picked with no district
     * shows only the district toast and nothing is uploaded. The isInitialized tests prevent
     * lateinit access from throwing.
     */
    fun checkParams() {
        if (!::provinceList.isInitialized || provinceList.size == 0) {
            ToastUtil.showToast(this, "请选择城市")
        } else if (!::areaList.isInitialized || areaList.size == 0) {
            ToastUtil.showToast(this, "请选择区域和街道")
        } else if (et_user_name.text.isEmpty()) {
            ToastUtil.showToast(this, "请填写姓名")
        } else if (et_company_name.text.isEmpty()) {
            ToastUtil.showToast(this, "请填写公司名称")
        } else if (!::cropHead.isInitialized || FileUtils.getFileSize(cropHead) <= 0) {
            ToastUtil.showToast(this, "请选择头像")
        } else
            upLoad()
    }

    /**
     * Multipart upload of the cropped avatar; tag(this) marks the request so it can be cancelled
     * by this tag.
     */
    private fun upLoad() {
        val params = HttpParams()
        params.put("fileType", "IMAGE")
        params.put("file", cropHead)

        OkGo.post<CurrencyBean>("https://roc.sz-its.com:6080/roc/api/common/uploadFile")
            .tag(this)
            .params(params)
            .client(RequestErrorBuilder().getBuilder(this).build())
            .execute(object : JsonCallback<CurrencyBean>(this) {
                override fun onSuccess(response: Response<CurrencyBean>?) {
                    if (response?.body()?.result!!) {
                        // The server's data field is taken as the image URL; calling submit only
                        // here means the form is posted only after this upload succeeds.
                        headImgUrl = response.body().data as String
                        submit()
                    }
                }
            })
    }

    private fun submit() {
        val params = HttpParams()
        params.put("companyName", et_company_name.text.toString())
        // Only the first selected province and city ids are sent.
        params.put("provinceId", provinceList[0].id)
        params.put("municipalId", cityList[0].id)
        params.put("token", token)
        params.put("userType", "SUPERVISOR")
        if (et_user_name.text.isNotEmpty())
            params.put("name", et_user_name.text.toString())
        if (::headImgUrl.isInitialized)
            params.put("headImg", headImgUrl)
        // Each street id is wrapped in StreetData, and the list's toString joins the entries as
        // "[a, b]" for the single followStreet parameter.
        val followStreet = ArrayList<String>()
        streetList.forEach {
            followStreet.add(StreetData(it.id.toString()).toString())
        }
        params.put("followStreet", followStreet.toString())

        OkGo.post<CurrencyBean>("https://roc.sz-its.com:6080/roc/api/handler/auth")
            .tag(this)
            .client(RequestErrorBuilder().getBuilder(this).build())
            .params(params)
            .execute(object : JsonCallback<CurrencyBean>(this) {
                override fun onSuccess(response: Response<CurrencyBean>?) {
                    if (response?.body()?.result!!) {
                        ToastUtil.showToast(
                            this@SupportManagerAuthActivity,
                            "提交成功,等待后台认证"
                        )
                        // An existing user just returns to the previous screen; a new user's whole
                        // stack is cleared and login is opened.
                        if (CommonUtil.getUserToken(this@SupportManagerAuthActivity) != "")
                            ActivityStack.getInstance().popCurrentActivity(this@SupportManagerAuthActivity)
                        else {
                            ActivityStack.getInstance().clearAllActivity()
                            startActivity(
                                Intent(
                                    this@SupportManagerAuthActivity,
                                    LoginActivity::class.java
                                )
                            )
                        }
                    }
                }
            })
    }

    /**
     * With request code 1, EasyPermissions calls this method again once all requested permissions
     * are granted, so the camera opens without a second tap and onPermissionsGranted can stay
     * empty.
     */
    @AfterPermissionGranted(1)
    private fun checkPermission() {
        if (EasyPermissions.hasPermissions(
                this,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        ) {//有权限
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            imageFile = FileUtil.createImageFile()
            mImageUriFromFile = Uri.fromFile(imageFile) // 传递路径
            imageFile?.let {
                mImageUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    FileProvider.getUriForFile(this, FILE_PROVIDER_AUTHORITY, imageFile)
                } else {
                    // 否则使用Uri.fromFile(file)方法获取uri
                    Uri.fromFile(imageFile)
                }
            }
            // EXTRA_OUTPUT makes the camera write the full photo into imageFile, so the result is
            // read from that file and not from the returned intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri)
            startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO)
        } else {//没有权限
            EasyPermissions.requestPermissions(this, "我们需要相机和SD卡存储权限", 1, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // EasyPermissions dispatches to onPermissionsGranted or onPermissionsDenied and to the
        // @AfterPermissionGranted method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // Only a permanent denial leads to the settings dialog; an ordinary denial does nothing,
        // and the next camera tap asks again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms))
            showToAppSettingDialog()
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
    }

    private fun showToAppSettingDialog() {
        val dialog = AlertDialog.Builder(this)
            .setTitle("需要权限")
            .setMessage("我们需要相关权限，才能实现功能，点击前往，将转到应用的设置界面，请开启应用的相关权限。")
            .setPositiveButton(
                "前往"
            ) { di, i -> PermissionUtils.toAppSetting(this@SupportManagerAuthActivity) }
            .setNegativeButton(
                "取消",
                null
            )
        // Density is recomputed for this activity just before the dialog is shown.
        AutoSize.autoConvertDensity(this, 860f, false)
        dialog.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only the first picked image is used; it is cropped at 10:10, which is a square, into a
        // new cropHead file.
        if (requestCode == REQUEST_CODE_IMAGE_PICKER && resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            cropHead = FileUtil.createCatchDirImageFile(this)
            val uri = Uri.fromFile(
                File(
                    (data?.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) as ArrayList<ImageItem>)[0].path
                )
            )
            val dest = Uri.fromFile(cropHead)
            UCrop.of(uri, dest)
                .withAspectRatio(10f, 10f)
                .start(this)
        } else if (requestCode == REQUEST_CODE_TAKE_PHOTO && resultCode == RESULT_OK) {//拍照
            // The photo is added to the gallery through its file Uri, then cropped the same way as
            // an album pick.
            cropHead = FileUtil.createCatchDirImageFile(this)
            FileUtil.galleryAddPic(this, mImageUriFromFile)
            val uri = Uri.fromFile(File(imageFile!!.absolutePath))
            val dest = Uri.fromFile(cropHead)
            UCrop.of(uri, dest)
                .withAspectRatio(10f, 10f)
                .start(this)
        } else if (resultCode == RESULT_OK && requestCode == com.yalantis.ucrop.UCrop.REQUEST_CROP) {// 裁剪结果
            val options = RequestOptions()
            val transform = RoundedCornersTransform(this, 180f)
            transform.setNeedCorner(true, true, true, true)
            options.transform(transform)
            Glide.with(this).load(cropHead).apply(options).into(iv_head)
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_GET_CITY) {
            provinceList = data?.getSerializableExtra("firstData") as ArrayList<AreaData>
            cityList = data.getSerializableExtra("secondData") as ArrayList<AreaData>
            tv_city.text = "${provinceList[0].name}/${cityList[0].name}"
            if (!::areaList.isInitialized) {
                areaList = ArrayList()
                streetList = ArrayList()
            } else {
                areaList.clear()
                streetList.clear()
            }
            tv_area.text = "请选择区域"
            tv_street.text = "请选择街道"
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_GET_AREA) {
            areaList.clear()
            streetList.clear()
            areaList.addAll(data?.getSerializableExtra("firstData") as ArrayList<AreaData>)
            streetList.addAll(data.getSerializableExtra("secondData") as ArrayList<AreaData>)
            var areaString = ""
            // The names are joined with commas: for A, B and C the string goes "A", then "A,B",
            // then "A,B,C"; an empty list leaves an empty label.
            areaList.forEachIndexed { index, data ->
                areaString = if (index == 0)
                    data.name
                else {
                    "$areaString,${data.name}"
                }
            }
            var streetString = ""
            streetList.forEachIndexed { index, data ->
                streetString = if (index == 0)
                    data.name
                else {
                    "$streetString,${data.name}"
                }
            }
            tv_area.text = areaString
            tv_street.text = streetString
        }
    }
}
