/*
 * Lets the user pick one of four roles and, for the "市民" role, set a cropped avatar and a name
 * before the profile is submitted. Each role tile writes the identity field and rebinds the
 * layout. Avatar images come from the camera, after runtime permissions are granted, or from a
 * single-image gallery picker. Both replies reach onActivityResult, which sends the image through
 * UCrop into cropHead and then shows the cropped file rounded in iv_head. Confirming as "市民"
 * uploads cropHead and then posts the returned URL with the name and token; other roles open their
 * own authentication screen carrying the token.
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
import androidx.databinding.DataBindingUtil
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
import com.velteria.construction.databinding.ActivityIdentityChooseBinding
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
import kotlinx.android.synthetic.main.activity_identity_choose.*
import me.jessyan.autosize.AutoSize
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

/**
 * Implements the EasyPermissions callbacks, so permission results forwarded from
 * onRequestPermissionsResult reach onPermissionsDenied and onPermissionsGranted.
 */
class IdentityChooseActivity : AppCompatActivity(), EasyPermissions.PermissionCallbacks {

    /**
     * Destination of the UCrop output, created fresh in onActivityResult for every picked or
     * captured image. The confirm check, upLoad and the final Glide load all read it. Until an
     * image has been chosen it is uninitialized, which the confirm handler tests with
     * isInitialized.
     */
    private lateinit var cropHead: File
    /**
     * Set in checkPermission just before the camera is launched; onActivityResult reads its
     * absolute path as the crop source.
     */
    private lateinit var imageFile: File//照相获得的File
    /**
     * 请求照片选择
     */
    private val REQUEST_CODE_IMAGE_PICKER = 613

    /**
     * Camera request code; its reply is accepted only with RESULT_OK.
     */
    private val REQUEST_CODE_TAKE_PHOTO = 999

    /**
     * Must match the authority of the app's declared FileProvider, otherwise getUriForFile in
     * checkPermission throws.
     */
    private val FILE_PROVIDER_AUTHORITY = "com.velteria.construction.fileprovider"

    /**
     * A content URI on API 24 and above, or a file URI below, handed to the camera as
     * EXTRA_OUTPUT.
     */
    private lateinit var mImageUri: Uri

    /**
     * Always a file URI of imageFile, used only to register the captured photo with the gallery.
     */
    private lateinit var mImageUriFromFile: Uri

    private lateinit var binding: ActivityIdentityChooseBinding

    /**
     * Read from the launching intent with !!, so the screen cannot start without a "token" extra.
     * It is forwarded to every auth screen and to the profile request.
     */
    private lateinit var token: String

    /**
     * Holds the selected role as its display string. The confirm handler and perfectUserInfo both
     * branch on these exact strings, so a new role needs matching cases in both places.
     */
    var identity: String = "市民"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setLightMode(this)
        StatusBarTool.setTranslucent(this)
        // Registering with ActivityStack lets the back button's popCurrentActivity and the later
        // clearAllActivity reach this screen.
        ActivityStack.getInstance().pushActivity(this)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_identity_choose)
        // Must run after setContentView, because the synthetic view references resolve against the
        // inflated layout.
        initView()
    }

    private fun initView() {
        Glide.with(this).load(R.mipmap.citizen).into(iv_citizen)
        Glide.with(this).load(R.mipmap.admin).into(iv_admin)
        Glide.with(this).load(R.mipmap.work_company).into(iv_work_company)
        Glide.with(this).load(R.mipmap.support_managment).into(iv_support_manager)
        Glide.with(this).load(R.mipmap.citizen_default_head).into(iv_head)
        // Assigning the activity again after each identity change is how the layout is made to
        // re-read identity, which is a plain field without change notification.
        binding.activity = this
        token = intent.getStringExtra("token")!!
        ib_back.setOnClickListener {
            ActivityStack.getInstance().popCurrentActivity(this)
        }
        rl_citizen.setOnClickListener {
            identity = "市民"
            binding.activity = this
        }
        rl_admin.setOnClickListener {
            identity = "行政管理"
            binding.activity = this
        }
        rl_support_manager.setOnClickListener {
            identity = "辅助监管"
            binding.activity = this
        }
        rl_work_company.setOnClickListener {
            identity = "施工单位"
            binding.activity = this
        }
        tv_ensure.setOnClickListener{
            // The "市民" role is completed on this screen. It needs a non-empty cropped avatar and a
            // name, then goes straight to upload; every other role only navigates.
            if (identity == "市民"){
                if (!::cropHead.isInitialized || FileUtils.getFileSize(cropHead) <= 0) {
                    ToastUtil.showToast(this, "请选择头像")
                    return@setOnClickListener
                }
                if (et_name.text.isEmpty()) {
                    ToastUtil.showToast(this, "请输入姓名")
                    return@setOnClickListener
                }
                upLoad()
                return@setOnClickListener
            }
            // Any unmatched value falls back to SupportManagerAuthActivity, the same mapping used
            // in perfectUserInfo.
            val intent = when(identity){
                "行政管理" -> {
                    Intent(this, AdminAuthActivity::class.java)
                }
                "辅助监管" -> {
                    Intent(this, SupportManagerAuthActivity::class.java)
                }
                "施工单位" -> {
                    Intent(this, WorkCompanyAuthActivity::class.java)
                }
                else -> {
                    Intent(this, SupportManagerAuthActivity::class.java)
                }
            }
            intent.putExtra("token", token)
            startActivity(intent)
        }
        iv_head.setOnClickListener {
            rl_head_img_choose.visibility = View.VISIBLE
        }
        // Tapping the background both hides the soft keyboard and closes the avatar source
        // chooser.
        root.setOnClickListener {
            CommonUtil.hideKeyBoard(this)
            rl_head_img_choose.visibility = View.GONE
        }
        // The chooser closes at once. The camera starts only if both permissions are already held;
        // otherwise the system prompt appears.
        tv_camera.setOnClickListener {
            checkPermission()
            rl_head_img_choose.visibility = View.GONE
        }
        tv_album.setOnClickListener {
            // The shared ImagePicker instance is configured on every tap before launching: one
            // image, no camera tile and no built-in cropping. Cropping is done by UCrop in
            // onActivityResult instead.
            val imagePicker: ImagePicker = ImagePicker.getInstance()
            imagePicker.imageLoader = ImagePickerLoader() //设置图片加载器
            imagePicker.selectLimit = 1    //设置最大选择图片的数目
            imagePicker.isShowCamera = false  //不显示照相按钮
            imagePicker.isCrop = false           //不允许裁剪
            val intent = Intent(this, ImageGridActivityCancelAdapt::class.java)
            startActivityForResult(intent, REQUEST_CODE_IMAGE_PICKER)
            rl_head_img_choose.visibility = View.GONE
        }
    }

    /**
     * First of two chained requests. It posts cropHead as an "IMAGE" file, tagged with this
     * activity. On a true result it takes data as the uploaded image's URL string and passes it to
     * perfectUserInfo. A false result does nothing further here.
     */
    private fun upLoad() {
        val httpParams = HttpParams()
        httpParams.put("fileType", "IMAGE")
        httpParams.put("file", cropHead)
        OkGo.post<CurrencyBean>("https://api.example:6080/roc/api/common/uploadFile")
            .tag(this)
            .params(httpParams)
            .client(RequestErrorBuilder().getBuilder(this).build())
            .execute(object : JsonCallback<CurrencyBean>(this) {
                override fun onSuccess(response: Response<CurrencyBean>?) {
                    if(response?.body()?.result!!){
                        val url = response.body()?.data as String
                        perfectUserInfo(url)
                    }
                }
            })
    }

    /**
     * Sends the avatar URL, the current text of et_name and the token. On success a "市民" user has
     * the whole ActivityStack cleared and is sent to LoginActivity. Other identities open their
     * auth screen using the confirm handler's mapping.
     */
    private fun perfectUserInfo(imgUrl: String) {
        val httpParams = HttpParams()
        httpParams.put("headImg", imgUrl)
        httpParams.put("name", et_name.text.toString())
        httpParams.put("token", token)
        OkGo.post<LoginBean>("https://api.example:6080/roc/api/handler/perfectUser")
            .tag(this)
            .client(RequestErrorBuilder().getBuilder(this).build())
            .params(httpParams)
            .execute(object : JsonCallback<LoginBean>(this) {
                override fun onSuccess(response: Response<LoginBean>?) {
                    if(response?.body()?.result!!){
                        ToastUtil.showToast(this@IdentityChooseActivity, "姓名完善成功")
                        if(identity == "市民"){
                            ActivityStack.getInstance().clearAllActivity()
                            startActivity(Intent(this@IdentityChooseActivity, LoginActivity::class.java))
                            return
                        }
                        val intent = when(identity){
                            "行政管理" -> {
                                Intent(this@IdentityChooseActivity, AdminAuthActivity::class.java)
                            }
                            "辅助监管" -> {
                                Intent(this@IdentityChooseActivity, SupportManagerAuthActivity::class.java)
                            }
                            "施工单位" -> {
                                Intent(this@IdentityChooseActivity, WorkCompanyAuthActivity::class.java)
                            }
                            else -> {
                                Intent(this@IdentityChooseActivity, SupportManagerAuthActivity::class.java)
                            }
                        }
                        intent.putExtra("token", token)
                        startActivity(intent)
                    }
                }
            })
    }

    /**
     * EasyPermissions calls this method again with request code 1 once both permissions are
     * granted, so the camera launches without another tap.
     */
    @AfterPermissionGranted(1)
    private fun checkPermission() {
        val permissions = arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        if (EasyPermissions.hasPermissions(this, *permissions)) {
            //有权限要做的事情
            val takePhotoIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

            imageFile = FileUtil.createImageFile()
            mImageUriFromFile = Uri.fromFile(imageFile)

            //兼容Android7.0及以上处理拍照流程
            var photoURI: Uri? = null
            // From API 24, handing a file URI to another app throws FileUriExposedException, so
            // the camera receives a FileProvider content URI instead.
            photoURI = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                FileProvider.getUriForFile(this, FILE_PROVIDER_AUTHORITY, imageFile)
            } else {
                Uri.fromFile(imageFile)
            }
            mImageUri = photoURI!!
            takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri)
            //在这用startActivityForResult方法，待会儿重写onActivityResult()方法，拿到照相返回的数据
            startActivityForResult(takePhotoIntent, REQUEST_CODE_TAKE_PHOTO)
        } else {
            //没有权限要做的事情
            EasyPermissions.requestPermissions(this, "我们需要相机和SD卡存储权限",
                1, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {

        // Only a permanent denial leads anywhere, to the dialog offering app settings. An ordinary
        // denial leaves the user to tap the camera option again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            showToAppSettingDialog()
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
    }

    private fun showToAppSettingDialog(){
        val builder = AlertDialog.Builder(this)
        builder.setTitle("需要权限")
            .setMessage("我们需要相关权限，才能实现功能，点击前往，将转到应用的设置界面，请开启应用的相关权限。")
            .setPositiveButton("前往") { dialog, i -> PermissionUtils.toAppSetting(this) }
            .setNegativeButton("取消", null)
        // Density is re-adapted by AutoSize just before showing, height-based because
        // isBaseOnWidth is false, so the dialog follows the app's scaled layout.
        AutoSize.autoConvertDensity(this, 860F, false)
        builder.show()
    }

    /**
     * Works in three stages. A gallery pick or a camera capture starts UCrop with a fresh cropHead
     * as target and a 10f by 10f, that is 1:1, ratio. UCrop's own REQUEST_CROP reply then displays
     * cropHead. That constant is taken from the library class by its full name, distinct from the
     * imported UCrop.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_IMAGE_PICKER && resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            cropHead = FileUtil.createCatchDirImageFile(this)
            // Takes the first item of the picker's result list; with selectLimit 1, that is the
            // chosen image.
            val sourcePath =
                (data?.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) as ArrayList<*>)[0] as ImageItem
                val sourceUri = Uri.fromFile(File(sourcePath.path))
                val desUri = Uri.fromFile(cropHead)
                UCrop.of(sourceUri, desUri)
                    .withAspectRatio(10f, 10f)
                    .start(this)
        } else if(requestCode == REQUEST_CODE_TAKE_PHOTO && resultCode == RESULT_OK){
            cropHead = FileUtil.createCatchDirImageFile(this)
            // Registers the full-size photo with the gallery before cropping it from its absolute
            // path.
            FileUtil.galleryAddPic(this, mImageUriFromFile)
            val path = imageFile.absolutePath
            val sourceUri = Uri.fromFile(File(path))
            val desUri = Uri.fromFile(cropHead)
            UCrop.of(sourceUri, desUri)
                .withAspectRatio(10f, 10f)
                .start(this)
        } else if(resultCode == RESULT_OK && requestCode == com.yalantis.ucrop.UCrop.REQUEST_CROP) {
            // 裁剪页面返回
            val cornersTransform =
                RoundedCornersTransform(this, 180f)
            // Rounds all four corners with radius 180 for display only; the cropHead file itself
            // stays square.
            cornersTransform.setNeedCorner(true, true, true, true)
            val option = RequestOptions()
                .transform(cornersTransform)
            Glide.with(this)
                .load(cropHead)
                .apply(option)
                .into(iv_head)
        }
    }
}
