/*
 * Runs an administrator certification form. The user picks a head image by camera or album and
 * crops it, chooses a three-level department chain from server-fetched popups, selects a province
 * and city and then areas and streets through ChooseAreaActivity, and enters a name. Picker and
 * chooser results come back through onActivityResult and are kept in lateinit fields, which
 * checkParams checks before anything is sent. Sending happens in a fixed order: checkParams, then
 * upLoad posts the cropped file, and only upLoad's success callback calls submit with the returned
 * image URL. When a stored user token exists, getAuthData shows the current review status and
 * rebinds the submit button to match it.
 */
package com.velteria.construction.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.jaeger.library.StatusBarUtil
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.velteria.construction.R
import com.velteria.construction.adapter.IKotlinItemClickListener
import com.velteria.construction.adapter.RecycleViewPopupDepartmentAdapter
import com.velteria.construction.bean.AreaData
import com.velteria.construction.bean.AuthInfoBean
import com.velteria.construction.bean.CurrencyBean
import com.velteria.construction.bean.DepartmentBean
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
import com.velteria.construction.utils.HeightUtil
import com.velteria.construction.utils.PermissionUtils
import com.velteria.construction.utils.StatusBarTool
import com.velteria.construction.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_admin_auth.*
import kotlinx.android.synthetic.main.recycleview.view.*
import me.jessyan.autosize.AutoSize
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions
import java.io.File

/**
 *功能描述：管理员认证界面
 */
class AdminAuthActivity : AppCompatActivity(), EasyPermissions.PermissionCallbacks{
    /**
     * These request codes tell apart the results handled in onActivityResult. The crop result is
     * matched on UCrop's own REQUEST_CROP code instead.
     */
    private val REQUEST_CODE_GET_CITY = 1
    private val REQUEST_CODE_GET_AREA = 2
    private val REQUEST_CODE_IMAGE_PICKER = 613
    private val REQUEST_CODE_TAKE_PHOTO = 999
    /**
     * Authority passed to FileProvider.getUriForFile for the camera output on Android 7.0 and
     * later. It must match a provider the app declares, or getUriForFile throws.
     */
    private val FILE_PROVIDER_AUTHORITY = "com.velteria.construction.fileprovider"

    // 图片URL
    private lateinit var headImgUrl: String
    // 要保存的头像
    internal lateinit var cropHead: File
    // 拍照后保存的临时文件
    private lateinit var imageFile: File // 拍照后的图片
    private lateinit var mImageUriFromFile: Uri
    private lateinit var mImageUri: Uri
    // 部门
    internal lateinit var department1ID: String
    /**
     * An empty string means this level was reset after a higher level changed, and checkParams
     * treats it as not chosen.
     */
    internal lateinit var department2ID: String
    internal lateinit var department3ID: String
    /**
     * A new popup is created on each successful department fetch. onDestroy dismisses the latest
     * one if one was ever created.
     */
    internal lateinit var popupWindow: android.widget.PopupWindow
    // 现居
    private lateinit var provinceList: ArrayList<AreaData>
    /**
     * Only element 0 of provinceList and cityList is read, for the city label, the preAreaID extra
     * and the submit parameters.
     */
    internal lateinit var cityList: ArrayList<AreaData>
    // 对应区域和街道
    internal lateinit var areaList: ArrayList<AreaData>
    /**
     * Created and filled together with areaList. submit wraps each entry's id in a StreetData
     * string.
     */
    private lateinit var streetList: ArrayList<AreaData>
    private lateinit var token: String

    /**
     * The activity is pushed onto ActivityStack first, so that back navigation and the post-submit
     * clearAllActivity both include this screen.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setLightMode(this)
        StatusBarTool.setTranslucent(this)
        ActivityStack.getInstance().pushActivity(this)
        setContentView(R.layout.activity_admin_auth)
        initView()
    }

    private fun initView() {
        Glide.with(this).load(R.mipmap.admin_default_head).into(iv_head)
        // The starting Intent must carry a "token" extra, and the !! throws when it is missing.
        // This token is sent by submit and is separate from the stored user token that CommonUtil
        // reads.
        token = intent.getStringExtra("token")!!

        // 设置返回
        ib_back.setOnClickListener { ActivityStack.getInstance().popCurrentActivity(this) }
        // 设置头像
        iv_head.setOnClickListener {
            // Shows the camera/album chooser overlay. Tapping the overlay itself hides it again
            // without choosing.
            rl_head_img_choose.visibility = View.VISIBLE
        }
        rl_head_img_choose.setOnClickListener {
            rl_head_img_choose.visibility = View.GONE
        }

        tv_camera.setOnClickListener {
            // checkPermission either launches the camera at once or requests permissions first.
            // The overlay is hidden in both cases.
            checkPermission()
            rl_head_img_choose.visibility = View.GONE
        }
        tv_album.setOnClickListener {

            // Sets up the shared ImagePicker singleton without its own camera button or cropping,
            // because cropping is done by UCrop in onActivityResult.
            val imagePicker = ImagePicker.getInstance()
            imagePicker.setImageLoader(ImagePickerLoader())
            imagePicker.isShowCamera = false // 不显示拍照按钮
            imagePicker.isCrop = false // 不使用裁剪
            val intent = Intent(this, ImageGridActivityCancelAdapt::class.java)
            startActivityForResult(intent, REQUEST_CODE_IMAGE_PICKER)

            rl_head_img_choose.visibility = View.GONE

        }

        // 现居城市
        rl_city.setOnClickListener {
            val intent = Intent(this, ChooseAreaActivity::class.java)
            intent.putExtra("level", 1)
            startActivityForResult(intent, REQUEST_CODE_GET_CITY)
        }
        rl_area.setOnClickListener {
            // The area row and the street row both need the city result first. Both open the
            // chooser at level 3 under the chosen city, and a single result fills areas and
            // streets together.
            if (!this::provinceList.isInitialized) {
                ToastUtil.showToast(this, "请选择城市")
            } else if (provinceList.size == 0) {
                ToastUtil.showToast(this, "请选择城市")
            } else {
                val intent = Intent(this, ChooseAreaActivity::class.java)
                intent.putExtra("level", 3)
                intent.putExtra("preAreaID", cityList[0].id)
                startActivityForResult(intent, REQUEST_CODE_GET_AREA)
            }
        }
        rl_street.setOnClickListener {
            if (!this::provinceList.isInitialized) {
                ToastUtil.showToast(this, "请选择城市")
            } else if (provinceList.size == 0) {
                ToastUtil.showToast(this, "请选择城市")
            } else {
                val intent = Intent(this, ChooseAreaActivity::class.java)
                intent.putExtra("level", 3)
                intent.putExtra("preAreaID", cityList[0].id)
                startActivityForResult(intent, REQUEST_CODE_GET_AREA)
            }
        }

        // 部门选择
        rl_department1.setOnClickListener {
            // "-1" is sent as the parent id to ask for top-level departments.
            getDepartmentData(1, "-1")
        }
        rl_department2.setOnClickListener {
            // A level opens only once its parent has a non-empty ID, so the chain is always filled
            // from the top down.
            if (!this::department1ID.isInitialized) {
                ToastUtil.showToast(this, "请先选择一级部门")
            }else if(department1ID == ""){
                ToastUtil.showToast(this, "请先选择一级部门")
            }else{
                getDepartmentData(2, department1ID)
            }
        }
        rl_department3.setOnClickListener {
            if (!this::department2ID.isInitialized) {
                ToastUtil.showToast(this, "请先选择二级部门")
            }else if(department2ID == ""){
                ToastUtil.showToast(this, "请先选择二级部门")
            }else{
                getDepartmentData(3, department2ID)
            }
        }

        // 确认
        tv_ensure.setOnClickListener {
            checkParams()
        }

        tv_submit.setOnClickListener {
            checkParams()
        }

        // 加载认证信息
        if (CommonUtil.getUserToken(this) != "") {
            tv_ensure.visibility = View.GONE
            ll_auth_action.visibility = View.VISIBLE
            getAuthData()
        }
    }

    /**
     *描述：获取部门列表
     */
    private fun getDepartmentData(witchOne: Int ,departmentID: String){
        OkGo.get<DepartmentBean>("https://server.example:6080/roc/api/common/queryDepartment")
                .tag(this)
                .client(RequestErrorBuilder().getBuilder(this).build())
                .params("parentId", departmentID)
                .execute(object : JsonCallback<DepartmentBean>(this) {
                    @SuppressLint("InflateParams")
                    override fun onSuccess(response: Response<DepartmentBean>?) {
                        // result!! throws when the response, its body or its result is null. A
                        // false result silently does nothing.
                        val result = response?.body()?.result
                        if(result!!){
                            val body = response!!.body()
                            // An empty list shows a toast and no popup, so the level keeps its
                            // previous value.
                            if(body.data.size == 0){
                                ToastUtil.showToast(this@AdminAuthActivity, "未获取到部门数据,请联系管理员")
                                return
                            }

                            popupWindow = android.widget.PopupWindow()
                            // All three levels use the width of the first department row. The
                            // height is fixed at 400dp converted to pixels.
                            popupWindow.width = rl_department1.width
                            popupWindow.height = HeightUtil.dp2px(this@AdminAuthActivity, 400f)
                            // Setting a background drawable together with isOutsideTouchable lets
                            // a tap outside the popup dismiss it.
                            popupWindow.setBackgroundDrawable(ColorDrawable())
                            popupWindow.isOutsideTouchable = true
                            val view = LayoutInflater.from(this@AdminAuthActivity).inflate(R.layout.recycleview, null)
                            popupWindow.contentView = view
                            when (witchOne){
                                1 -> popupWindow.showAsDropDown(rl_department1)
                                2 -> popupWindow.showAsDropDown(rl_department2)
                                3 -> popupWindow.showAsDropDown(rl_department3)
                            }
                            val adapter = RecycleViewPopupDepartmentAdapter(this@AdminAuthActivity, body.data)
                            view.recyclerView.layoutManager = LinearLayoutManager(this@AdminAuthActivity)
                            view.recyclerView.adapter = adapter
                            adapter.setOnKotlinItemClickListener(object : IKotlinItemClickListener {
                                override fun onItemClickListener(view: View, position: Int, holder: Any) {
                                    // 对应部门
                                    when (witchOne){
                                        // Choosing level 1, for example the item at position 2,
                                        // stores body.data[2].id as department1ID and clears the
                                        // text and IDs of levels 2 and 3. This keeps a child
                                        // chosen under another parent from being submitted.
                                        1 -> {
                                            // 父节点部门ID
                                            department1ID = body.data[position].id.toString()
                                            tv_department1.text = body.data[position].name
                                            tv_department2.text = "请选择二级部门"
                                            tv_department3.text = "请选择三级部门"
                                            department2ID = ""
                                            department3ID = ""
                                        }
                                        // A new level-2 choice clears only level 3. Level 1 is
                                        // kept.
                                        2 -> {
                                            department2ID = body.data[position].id.toString()
                                            tv_department2.text = body.data[position].name
                                            tv_department3.text = "请选择三级部门"
                                            department3ID = ""
                                        }
                                        // Level 3 is a leaf, so nothing below it needs resetting.
                                        3 -> {
                                            department3ID = body.data[position].id.toString()
                                            tv_department3.text = body.data[position].name
                                        }
                                    }
                                    popupWindow.dismiss()
                                }
                            })

                        }
                    }

                })
    }

    /**
     *描述：上传图片
     */
    private fun upLoad() {
        val params = HttpParams()
        params.put("fileType", "IMAGE")
        params.put("file", cropHead)  // 这里上传的是一个文件
        OkGo.post<CurrencyBean>("https://server.example:6080/roc/api/common/uploadFile")
                .tag(this)
                .params(params)
                .client(RequestErrorBuilder().getBuilder(this).build())
                .execute(object : JsonCallback<CurrencyBean>(this@AdminAuthActivity) {
                    override fun onSuccess(response: Response<CurrencyBean>?) {
                        val result = response?.body()?.result
                        if(result!!){
                            headImgUrl = response!!.body().data as String
                            submit()
                        }
                    }
                })
    }

    /**
     *描述：检查参数是否填写完整
     */
    internal fun checkParams() {
        when {
            // department1ID is not compared with "" here. A non-empty department2ID can only be
            // set after a level-1 choice, so the level-2 and level-3 checks cover it.
            !this::department1ID.isInitialized || !this::department2ID.isInitialized||!this::department3ID.isInitialized || department2ID == "" || department3ID == "" -> {
                ToastUtil.showToast(this, "请选择部门")
            }
            !this::provinceList.isInitialized -> ToastUtil.showToast(this, "请选择城市")
            provinceList.size == 0 -> ToastUtil.showToast(this, "请选择城市")
            !this::areaList.isInitialized -> ToastUtil.showToast(this, "请选择区域和街道")
            areaList.size == 0 -> ToastUtil.showToast(this, "请选择区域和街道")
            et_user_name.text.isEmpty() -> ToastUtil.showToast(this, "请填写姓名")
            // The head image counts only if cropHead has been assigned and the file size is
            // greater than zero.
            !this::cropHead.isInitialized || FileUtils.getFileSize(cropHead) <= 0 -> ToastUtil.showToast(this, "请选择头像")
            else -> {
                upLoad()
            }
        }
    }
    /**
     *描述：把信息上传
     */
    private fun submit(){
        val params = HttpParams()
        params.put("parentClassId", department1ID)
        params.put("classId", department2ID)
        params.put("childClassId", department3ID)
        // 省份ID
        params.put("provinceId", provinceList[0].id)
        // 城市ID
        params.put("municipalId", cityList[0].id)
        params.put("token", token)
        params.put("userType", "ADMIN")
        params.put("name", et_user_name.text.toString())
        params.put("headImg", headImgUrl)
        val streetJsonList: ArrayList<String> = ArrayList()
        streetList.forEach {data-> streetJsonList.add(StreetData(data.id.toString()).toString())}
        // ArrayList.toString wraps the entries in brackets and separates them with ", ". Two
        // streets therefore give "[s1, s2]", where s1 and s2 are the StreetData strings.
        params.put("followStreet",streetJsonList.toString())
        // 提交认证信息
        OkGo.post<CurrencyBean>("https://server.example:6080/roc/api/handler/auth")
                .tag(this)
                .client(RequestErrorBuilder().getBuilder(this).build())
                .params(params)
                .execute(object : JsonCallback<CurrencyBean>(this@AdminAuthActivity) {
                    override fun onSuccess(response: Response<CurrencyBean>?) {
                        val result = response?.body()?.result
                        if(result!!){
                            ToastUtil.showToast(this@AdminAuthActivity, "提交成功,等待后台认证")
                            // With a stored user token, only this screen closes after success.
                            // Without one, the whole stack is cleared and LoginActivity opens.
                            if( CommonUtil.getUserToken(this@AdminAuthActivity) != ""){
                                ActivityStack.getInstance().popCurrentActivity(this@AdminAuthActivity)
                            } else{
                                ActivityStack.getInstance().clearAllActivity()
                                startActivity(Intent(this@AdminAuthActivity,LoginActivity::class.java))
                            }
                        }
                    }
                })

    }

    /**
     *描述：获取认证信息
     */
    private fun getAuthData() {
        val params = HttpParams()
        params.put("token", CommonUtil.getUserToken(this))
        OkGo.get<AuthInfoBean>("https://server.example:6080/roc/api/handler/queryAuthInfo")
                .client(RequestErrorBuilder().getBuilder(this).build())
                .params(params)
                .execute(object : JsonCallback<AuthInfoBean>(this) {
                    override fun onSuccess(response: Response<AuthInfoBean>?) {
                        val result = response?.body()?.result
                        if (result!!) {
                            val authInfo = response!!.body()
                            // AUDIT blocks resubmission with a toast, while ACCEPT and REJECT let
                            // tv_submit run checkParams again. Any other status leaves the label
                            // and the listener unchanged.
                            when (authInfo.data.authStatus) {
                                "AUDIT" -> {
                                    tv_auth_state.text = "审核中"
                                    tv_submit.setOnClickListener {
                                        ToastUtil.showToast(this@AdminAuthActivity,"正在审核中,审核通过后可重新认证")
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
     *描述： 权限设置
     */
    @AfterPermissionGranted(1)
    private fun checkPermission() {
        if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            //有权限
            val mIntent1 = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            //拍照后的图片
            imageFile = FileUtil.createImageFile()
            mImageUriFromFile = Uri.fromFile(imageFile)
            mImageUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //Android 兼容7.0统一使用FileProvider获取Uri
                FileProvider.getUriForFile(this, FILE_PROVIDER_AUTHORITY, imageFile)
            } else {
                Uri.fromFile(imageFile)
            }
            mIntent1.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri)
            startActivityForResult(mIntent1, REQUEST_CODE_TAKE_PHOTO)
        } else {
            //没有权限，申请权限。
            EasyPermissions.requestPermissions(this, "我们需要相机和SD卡存储权限", 1, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
    }

    /**
     * Results are forwarded to EasyPermissions so that the granted/denied callbacks and the
     * AfterPermissionGranted method run.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 有允许会走下面方法
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * Left empty because the AfterPermissionGranted method already relaunches the camera after a
     * grant.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {

    }

    /**
     * Only a permanent denial leads to the settings dialog. An ordinary denial does nothing, and
     * the user can tap the camera again to be asked again.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        /**
         * 这个函数参数是perms，说明是权限拒绝的用户
         * 那么我们可以使用EasyPermissions工具类，直接判断用户是不是永远拒绝了权限
         * 然后跳出提示框提示用户，让用户自己去到系统的APP管理页面去授权
         */
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms))
            showToAppSettingDialog()

    }

    private fun showToAppSettingDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("需要权限")
                .setMessage("我们需要相关权限，才能实现功能，点击前往，将转到应用的设置界面，请开启应用的相关权限。")
                .setPositiveButton("前往") { _, _ ->
                    PermissionUtils.toAppSetting(
                            this
                    )
                }
                .setNegativeButton("取消", null)
        // Density is adapted with a design size of 860 and isBaseOnWidth set to false just before
        // the dialog is shown.
        AutoSize.autoConvertDensity(this, 860f, false)
        builder.show()
    }


    @SuppressLint("SetTextI18n", "InflateParams")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // ImagePicker reports success with RESULT_CODE_ITEMS rather than RESULT_OK. Only the first
        // picked image is used, and it is cropped square (10:10) into a new cache file.
        if (requestCode == REQUEST_CODE_IMAGE_PICKER && resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            // 从相册选择图片结果
            cropHead = FileUtil.createCatchDirImageFile(this)
            val images = data?.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) as ArrayList<ImageItem>
            val src = Uri.fromFile(File(images[0].path))
            UCrop.of(src, Uri.fromFile(cropHead))
                    .withAspectRatio(10f, 10f)
                    .start(this)
        } else if (requestCode == REQUEST_CODE_TAKE_PHOTO && resultCode == Activity.RESULT_OK) { // 拍照结果
            // cropHead is replaced before cropping, so the head check in checkParams looks at this
            // new file. The photo is added to the gallery through its file Uri, then cropped from
            // imageFile's path.
            cropHead = FileUtil.createCatchDirImageFile(this)
            FileUtil.galleryAddPic(this, mImageUriFromFile)
            val imagePath = imageFile.absolutePath
            val src = Uri.fromFile(File(imagePath))
            UCrop.of(src, Uri.fromFile(cropHead))
                    .withAspectRatio(10f, 10f)
                    .start(this)

        } else if (resultCode == Activity.RESULT_OK && requestCode == com.yalantis.ucrop.UCrop.REQUEST_CROP) { // 剪切图片返回结果
            // Shows the cropped cropHead with a 180f rounded-corner transform applied to all four
            // corners.
            val transform = RoundedCornersTransform(this, 180f)
            transform.setNeedCorner(true, true, true, true)
            val options = RequestOptions().transform(transform)
            Glide.with(this)
                    .load(cropHead)
                    .apply(options)
                    .into(iv_head)
        } else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_GET_CITY) {
            // firstData holds the chosen province and secondData the chosen city, so a result such
            // as province P and city C shows "P/C".
            provinceList = data?.getSerializableExtra("firstData") as ArrayList<AreaData>
            cityList = data.getSerializableExtra("secondData") as ArrayList<AreaData>
            tv_city.text = "${provinceList[0].name}/${cityList[0].name}"

            // The first city choice creates both area and street lists. Later choices reset the
            // lists and the labels, so that areas from the old city are not submitted.
            if(!this::areaList.isInitialized){
                areaList= ArrayList()
                streetList = ArrayList()
            } else{
                areaList.clear()
                areaList.clear()
            }
            tv_area.text = "请选择区域"
            tv_street.text = "请选择街道"

        } else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_GET_AREA) {
            // The lists are cleared and refilled in place, so each area result replaces the
            // previous selection rather than adding to it.
            areaList.clear()
            streetList.clear()
            areaList.addAll(data?.getSerializableExtra("firstData") as ArrayList<AreaData>)
            streetList.addAll(data.getSerializableExtra("secondData") as ArrayList<AreaData>)
            var areaNameStr = ""
            var streetNameStr = ""
            var areaIndex = 0
            var streetIndex = 0
            // Names are joined with commas: the first name starts the string and each later one is
            // appended. Areas A and B give "A,B", and an empty list leaves an empty label.
            areaList.forEach {data-> areaNameStr = if(areaIndex == 0) data.name else "$areaNameStr,${data.name}"
                ++areaIndex}
            streetList.forEach {data-> streetNameStr = if(streetIndex == 0) data.name else "$streetNameStr,${data.name}"
                ++streetIndex}
            tv_area.text = areaNameStr
            tv_street.text = streetNameStr
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses the popup if it is still showing, so its window is not left attached to a
        // destroyed activity.
        if(this::popupWindow.isInitialized){
            popupWindow.dismiss()
        }
    }

}
