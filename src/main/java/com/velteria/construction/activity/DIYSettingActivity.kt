/*
 * Shows the user's settings screen: a rounded avatar and the user's name, plus rows that open the
 * map, chart, personal-info and identity-verification screens. Tapping the avatar shows a chooser
 * panel. The camera path checks permissions and has the camera write into a new file, while the
 * album path opens an image grid that allows one pick. Either result goes to UCrop for a square
 * crop written into cropHead, and the crop result calls upLoad. The server path that upLoad gets
 * back is passed to perfectUserInfo, which saves it in preferences and redraws the avatar.
 * imageFile, mImageUriFromFile and cropHead are lateinit fields shared across these callbacks, so
 * each is readable only after the step that assigns it has run.
 */
package com.velteria.construction.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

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
import com.velteria.construction.bean.CurrencyBean
import com.velteria.construction.bean.LoginBean
import com.velteria.construction.others.ImagePickerLoader
import com.velteria.construction.others.JsonCallback
import com.velteria.construction.others.RequestErrorBuilder
import com.velteria.construction.others.RoundedCornersTransform
import com.velteria.construction.others.UCrop
import com.velteria.construction.utils.ActivityStack
import com.velteria.construction.utils.CommonUtil
import com.velteria.construction.utils.FileUtil
import com.velteria.construction.utils.PermissionUtils
import com.velteria.construction.utils.StatusBarTool

import java.io.File
import java.util.ArrayList

import me.jessyan.autosize.AutoSize

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

class DIYSettingActivity : AppCompatActivity(), EasyPermissions.PermissionCallbacks {
    /**
     * Request code for the album grid; onActivityResult pairs it with
     * ImagePicker.RESULT_CODE_ITEMS rather than RESULT_OK.
     */
    private val REQUEST_CODE_IMAGE_PICKER = 613
    /**
     * Request code for the camera intent; onActivityResult matches it first and only then checks
     * resultCode.
     */
    private val REQUEST_CODE_TAKE_PHOTO = 999
    /**
     * Passed to FileProvider.getUriForFile; it has to equal the authority of a provider declared
     * for the app, or getUriForFile throws.
     */
    private val FILE_PROVIDER_AUTHORITY = "com.velteria.construction.fileprovider"
    /**
     * Uri given to the camera as EXTRA_OUTPUT; it is a content Uri from Android N on and a file
     * Uri below that.
     */
    private lateinit var mImageUri: Uri
    /**
     * Plain file Uri of the same capture file, used only when adding the photo to the gallery.
     */
    private lateinit var mImageUriFromFile: Uri
    /**
     * Assigned in checkPermission just before the camera starts, and read back when the camera
     * result arrives.
     */
    private lateinit var imageFile: File
    /**
     * Crop destination, assigned right before UCrop starts and read by upLoad once the crop
     * returns.
     */
    private lateinit var cropHead: File
    /**
     * The lazy delegate creates one editor for the "userInfo" preferences and reuses it for every
     * headImg write.
     */
    private val sp by lazy { getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setLightMode(this)
        StatusBarTool.setTranslucent(this)
        // Registering with ActivityStack lets the back row close this screen through
        // popCurrentActivity.
        ActivityStack.getInstance().pushActivity(this)
        setContentView(R.layout.activity_diysetting)
    }

    override fun onResume() {
        super.onResume()
        // Because this runs on every resume, the avatar and name reload after returning from other
        // screens or from the crop, and every listener is set again.
        initView()
    }

    private fun initView() {
        val transform = RoundedCornersTransform(this, 180f)
        // A radius of 180f with all four corners enabled gives the avatar its round shape;
        // perfectUserInfo repeats the same transform.
        transform.setNeedCorner(true, true, true, true)
        val options = RequestOptions().transform(transform)
        Glide.with(this@DIYSettingActivity)
            .load(CommonUtil.getUserHeadImg(this))
            .apply(options)
            .into(findViewById<ImageView>(R.id.iv_head))

        val tvNickName = findViewById<TextView>(R.id.tv_nick_name)
        tvNickName.text = CommonUtil.getUserName(this)

        //如果为普通用户或者独立施工企业就没有统计图表界面的按钮
        if (
            CommonUtil.getUserType(this)
            == this@DIYSettingActivity.resources.getString(R.string.user_type_citizen)
            || CommonUtil.getUserType(this) ==
            this@DIYSettingActivity.resources.getString(R.string.user_type_work_company)
        ) {
            // The user type is compared with string resources, so it must match those strings
            // exactly for the chart row to be hidden.
            val rlChart = findViewById<RelativeLayout>(R.id.rl_chart)
            rlChart.visibility = View.GONE
        }

        findViewById<RelativeLayout>(R.id.ib_back).setOnClickListener {
            ActivityStack.getInstance().popCurrentActivity(this@DIYSettingActivity)
        }
        //前往查看工地地图
        findViewById<RelativeLayout>(R.id.rl_map).setOnClickListener {
            startActivity(Intent(this, DIYMapActivity::class.java))
        }
        //打开统计图表界面
        findViewById<RelativeLayout>(R.id.rl_chart).setOnClickListener {
            startActivity(Intent(this, DIYTableActivity::class.java))
        }
        //个人信息编辑
        findViewById<RelativeLayout>(R.id.rl_personal_info).setOnClickListener {
            startActivity(Intent(this, PersonalInfoActivity::class.java))
        }
        //认证
        findViewById<RelativeLayout>(R.id.rl_id_auth).setOnClickListener {
            val intent = Intent(this, IdentityChooseActivity::class.java)
            intent.putExtra("token", CommonUtil.getUserToken(this))
            startActivity(intent)
        }
        //头像选择
        findViewById<LinearLayout>(R.id.ll_root).setOnClickListener {
            // Tapping the root layout works as a dismiss area for the chooser panel.
            val llHeadImgChoose = findViewById<LinearLayout>(R.id.ll_head_img_choose)
            llHeadImgChoose.visibility = View.GONE
        }
        findViewById<ImageView>(R.id.iv_head).setOnClickListener {
            val llHeadImgChoose = findViewById<LinearLayout>(R.id.ll_head_img_choose)
            llHeadImgChoose.visibility = View.VISIBLE
        }
        findViewById<TextView>(R.id.tv_camera).setOnClickListener {
            // checkPermission either starts the camera at once or asks for permissions; the panel
            // is hidden in both cases.
            checkPermission()
            val llHeadImgChoose = findViewById<LinearLayout>(R.id.ll_head_img_choose)
            llHeadImgChoose.visibility = View.GONE
        }
        findViewById<TextView>(R.id.tv_album).setOnClickListener {
            // 打开选择,本次允许选择的数量
            ImagePicker.getInstance().apply {
                // These settings go on the shared ImagePicker instance before each launch. A limit
                // of 1 is why onActivityResult reads only the first item.
                selectLimit = 1
                imageLoader = ImagePickerLoader()
                isShowCamera = false
                isCrop = false // 不裁剪
            }
            val intent = Intent(this, ImageGridActivityCancelAdapt::class.java)
            this@DIYSettingActivity.startActivityForResult(
                intent,
                REQUEST_CODE_IMAGE_PICKER
            )
            val llHeadImgChoose = findViewById<LinearLayout>(R.id.ll_head_img_choose)
            llHeadImgChoose.visibility = View.GONE
        }
    }

    /**
     * Sends cropHead as the multipart "file" field with fileType IMAGE. It must run only after a
     * crop has filled cropHead.
     */
    private fun upLoad() {
        val params = HttpParams()
        params.put("fileType", "IMAGE")
        params.put("file", cropHead)
        OkGo.post<CurrencyBean>("https://api.example:6080/app/api/common/uploadFile")
            .tag(this)
            .params(params)
            .client(RequestErrorBuilder().getBuilder(this).build())
            .execute(object : JsonCallback<CurrencyBean>(this@DIYSettingActivity) {
                override fun onSuccess(response: Response<CurrencyBean>?) {
                    val bean = response?.body()
                    if (bean?.result!!) {
                        //更新头像
                        perfectUserInfo(bean.data as String)
                    }
                }
            })
    }

    /**
     * The stored name and token are sent again along with the new headImg, so the name is
     * resubmitted unchanged.
     */
    private fun perfectUserInfo(headImg: String) {
        val params = HttpParams()
        params.put("headImg", headImg)
        params.put("name", CommonUtil.getUserName(this))
        params.put("token", CommonUtil.getUserToken(this))
        OkGo.post<LoginBean>("https://api.example:6080/app/api/handler/perfectUser")
            .tag(this)
            .client(RequestErrorBuilder().getBuilder(this).build())
            .params(params)
            .execute(object : JsonCallback<LoginBean>(this@DIYSettingActivity) {
                override fun onSuccess(response: Response<LoginBean>?) {
                    val bean = response?.body()
                    if (bean?.result!!) {
                        // The preference is saved only after the server accepts the change, so the
                        // stored avatar and the server stay in step.
                        sp.putString("headImg", headImg)
                        // apply writes the edit in the background and does not block the UI
                        // thread.
                        sp.apply()
                        val transform = RoundedCornersTransform(this@DIYSettingActivity, 180f)
                        transform.setNeedCorner(true, true, true, true)
                        val options = RequestOptions().transform(transform)
                        Glide.with(this@DIYSettingActivity)
                            .load(headImg)
                            .apply(options)
                            .into(findViewById<ImageView>(R.id.iv_head))
                    }
                }
            })
    }

    /**
     * Once every permission for request code 1 is granted, EasyPermissions calls this method
     * again, so the camera opens without a second tap. The code matches the one in
     * requestPermissions below.
     */
    @AfterPermissionGranted(1)
    private fun checkPermission() {
        if (EasyPermissions.hasPermissions(
                this,
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        ) {
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            // A new image file is made for each capture.
            imageFile = FileUtil.createImageFile()
            mImageUriFromFile = Uri.fromFile(imageFile)
            imageFile.run {
                mImageUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    //通过FileProvider创建一个content类型的Uri
                    FileProvider.getUriForFile(this@DIYSettingActivity, FILE_PROVIDER_AUTHORITY, this)
                } else {
                    Uri.fromFile(this)
                }
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri)
            // The camera writes the full image to mImageUri; onActivityResult does not read the
            // returned data intent.
            startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO)
        } else {
            //请求权限
            EasyPermissions.requestPermissions(
                this,
                "我们需要相机和SD卡存储权限",
                1,
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the results to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied and reruns the annotated checkPermission.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // The settings dialog appears only when a permission is denied permanently. A plain denial
        // does nothing, and the user can tap the camera again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            showToAppSettingDialog()
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
    }

    private fun showToAppSettingDialog() {
        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
        builder.setTitle("需要权限")   // 标题
            .setMessage("我们需要相关权限，才能实现功能，点击前往，将转到应用的设置界面，请开启应用的相关权限。")
            .setPositiveButton("前往",
                DialogInterface.OnClickListener { dialog, which -> //跳转到应用设置界面
                    PermissionUtils.toAppSetting(this)
                }).setNegativeButton("取消", null)
        // Resets the AutoSize density for this activity before the dialog is shown.
        AutoSize.autoConvertDensity(this, 860f, false)
        builder.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Album result: ImagePicker returns its own result code, which is checked instead of
        // RESULT_OK.
        if (requestCode == REQUEST_CODE_IMAGE_PICKER && resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            // 添加图片返回
            cropHead = FileUtil.createCatchDirImageFile(this)
            // Only images[0] is used, which matches the selectLimit of 1.
            val images =
                data?.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) as ArrayList<ImageItem>
            val sourceUri = Uri.fromFile(File(images[0].path))
            // A 10 to 10 aspect ratio gives a square crop, and start(this) returns here with
            // UCrop's REQUEST_CROP code.
            UCrop.of(sourceUri, Uri.fromFile(cropHead))
                .withAspectRatio(10f, 10f)
                .start(this)
        } else if (requestCode == REQUEST_CODE_TAKE_PHOTO) {
            // 照相返回,把照片添加到Gallery
            if (resultCode == Activity.RESULT_OK) {
                cropHead = FileUtil.createCatchDirImageFile(this)
                // The gallery entry is added from the file Uri, not the FileProvider Uri.
                FileUtil.galleryAddPic(this, mImageUriFromFile)
                val sourceUri = Uri.fromFile(File(imageFile.absolutePath))
                UCrop.of(sourceUri, Uri.fromFile(cropHead))
                    .withAspectRatio(10f, 10f)
                    .start(this)
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == com.yalantis.ucrop.UCrop.REQUEST_CROP) {
            // 裁剪返回
            upLoad()
        }
    }
}
