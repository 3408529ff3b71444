/*
 * Collects the construction-permit details of a registration record inside
 * RegisterRecordDetailActivity and hands them to that activity before it moves to its map step.
 * The user takes a permit photo with the camera or picks one from the gallery, and it is uploaded
 * through an OSSClient built from temporary credentials fetched at start-up. The resulting public
 * URL goes to a recognition endpoint, whose answer prefills the text fields. Street and date range
 * come back from separate activities through onActivityResult, and the work type is picked from a
 * popup list loaded from the server. In edit mode a background thread waits for the activity's
 * project data and then fills every field from it, and the next button sends the values on only
 * after checking them in a fixed order.
 */
package com.velteria.construction.fragment

import android.Manifest
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity.RESULT_OK
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.base.Request
import com.velteria.construction.R
import com.velteria.construction.activity.ChooseDateActivity
import com.velteria.construction.activity.ChooseStreetActivity
import com.velteria.construction.activity.ImageGridActivityCancelAdapt
import com.velteria.construction.activity.RegisterRecordDetailActivity
import com.velteria.construction.adapter.IKotlinItemClickListener
import com.velteria.construction.adapter.RecycleViewPopupWorkTypeAdapter
import com.velteria.construction.bean.AreaData
import com.velteria.construction.bean.DistinguishPhotoBean
import com.velteria.construction.bean.FollowData
import com.velteria.construction.bean.OSSBean
import com.velteria.construction.bean.StreetData
import com.velteria.construction.bean.WorkTypeBean
import com.velteria.construction.bean.WorkTypeData
import com.velteria.construction.databinding.FragmentInfoBoardBinding
import com.velteria.construction.others.ImagePickerLoader
import com.velteria.construction.others.JsonCallback
import com.velteria.construction.others.RequestErrorBuilder
import com.velteria.construction.utils.CommonUtil
import com.velteria.construction.utils.DialogUtil
import com.velteria.construction.utils.FileUtil
import com.velteria.construction.utils.FileUtils
import com.velteria.construction.utils.HeightUtil
import com.velteria.construction.utils.PermissionUtils
import com.velteria.construction.utils.ToastUtil

import java.io.File
import java.util.ArrayList

import kotlinx.android.synthetic.main.fragment_info_board.*
import kotlinx.android.synthetic.main.recycleview.view.*

import me.jessyan.autosize.AutoSize
import me.jessyan.autosize.AutoSizeCompat

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

/**
 * Implements the EasyPermissions callbacks, so the camera permission request started in
 * checkPermission reports back to onPermissionsDenied.
 */
class InfoBoardFragment : Fragment(), EasyPermissions.PermissionCallbacks {

    /**
     * Photo file created for each camera capture. onActivityResult reads it again to get the path
     * to upload, so it must still be set when the camera returns.
     */
    private var imageFile: File? = null
    /**
     * URI handed to the camera as EXTRA_OUTPUT. It is a FileProvider content URI on Android 7.0
     * and later, and a file URI before that.
     */
    private var mImageUri: Uri? = null
    /**
     * Plain file URI of the same file, used for the gallery scan after capture on every version.
     */
    private var mImageUriFromFile: Uri? = null
    /**
     * Arrow state, flipped only in doRotateAnim's onAnimationEnd. A tap during a running animation
     * still sees the previous value.
     */
    var isShowMore = false
    /**
     * Public URL of the uploaded permit photo. The empty string means nothing has been uploaded
     * yet, and tv_next refuses to continue while it is empty.
     */
    var remotePhotoPath = ""
    private var binding: FragmentInfoBoardBinding? = null
    /**
     * Streets chosen in this session through ChooseStreetActivity. Null means none chosen yet,
     * which in edit mode makes tv_next reuse the record's saved streets.
     */
    private var streetList: ArrayList<AreaData>? = null
    private var popupWindow: PopupWindow? = null
    /**
     * onActivityResult uses these request codes to tell apart the four activities this fragment
     * starts.
     */
    private val REQUEST_CODE_GET_STREET = 1
    private val REQUEST_CODE_GET_DATE = 3
    private val REQUEST_CODE_IMAGE_PICKER = 613
    private val REQUEST_CODE_TAKE_PHOTO = 999
    /**
     * Must equal the authority of the app's declared FileProvider, otherwise getUriForFile throws.
     */
    private val FILE_PROVIDER_AUTHORITY = "com.velteria.construction.fileprovider"

    /**
     * Stays null until a type is picked from the popup or loaded in edit mode. tv_next refuses to
     * continue while it is null.
     */
    private var workTypeId: String? = null

    /**
     * Set together, either from ChooseDateActivity or from the edit-mode data. Both must be
     * non-null for tv_next to proceed.
     */
    private var startTime: String? = null
    private var endTime: String? = null

    /**
     * getWorkTypeData appends to this list on success. An empty list still opens the popup, with a
     * toast shown first.
     */
    private val workTypeList = ArrayList<WorkTypeData>()

    /**
     * Built only after getOssData succeeds. Until then uoLoad shows a failure toast instead of
     * uploading.
     */
    private var ossClient: OSSClient? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_info_board, container, false)
        return binding!!.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Gives the layout's binding this fragment as its variable. The same assignment is
        // repeated later to refresh the bound values.
        binding!!.fragment = this
        initView()
    }


    private fun initView() {

        // This zero-length rotation sets the arrow to 180 degrees at start. When it ends it flips
        // isShowMore to true, so the first tap on rl_show_more takes the collapsing branch.
        doRotateAnim(0f, 180f, 0)

        ll_top_photo.setOnClickListener {
            openChooseStyleDialog()
        }

        // Each branch turns the arrow half a turn over 300 ms and slides ll_info_board's top
        // margin between 0 and 470dp. isShowMore decides the direction.
        rl_show_more.setOnClickListener {
            if (!isShowMore) {
                doRotateAnim(0f, 180f, 300)
                doTranslateAnim(0, HeightUtil.dp2px(activity, 470f), 300)
            } else {
                doRotateAnim(180f, 360f, 300)
                doTranslateAnim(HeightUtil.dp2px(activity, 470f), 0, 300)
            }
        }

        rl_location.setOnClickListener {
            val intent = Intent(context, ChooseStreetActivity::class.java)
            startActivityForResult(intent, REQUEST_CODE_GET_STREET)
        }

        rl_work_date_range.setOnClickListener {
            val intent = Intent(context, ChooseDateActivity::class.java)
            startActivityForResult(intent, REQUEST_CODE_GET_DATE)
        }

        // Each tap builds a new PopupWindow as wide as tv_work_type and 400dp high. The empty
        // ColorDrawable background together with isOutsideTouchable lets a touch outside close it.
        tv_work_type.setOnClickListener {
            CommonUtil.hideKeyBoard(activity)
            if (workTypeList.isEmpty()) {
                //暂无工种类型
                ToastUtil.showToast(activity!!, "当前暂无施工类型,请联系管理员")
            }
            popupWindow = PopupWindow()
            popupWindow!!.width = tv_work_type.width
            popupWindow!!.height = HeightUtil.dp2px(activity, 400f);
            popupWindow!!.setBackgroundDrawable(ColorDrawable());
            popupWindow!!.isOutsideTouchable = true;
            val contentView = LayoutInflater.from(activity).inflate(R.layout.recycleview, null);
            popupWindow!!.contentView = contentView
            popupWindow!!.showAsDropDown(tv_work_type)


            //workTypeAdapter的实例化
            val workTypeAdapter = RecycleViewPopupWorkTypeAdapter(context, workTypeList)

            //线性布局的配置
            contentView.recyclerView.layoutManager = LinearLayoutManager(context)
            contentView.recyclerView.adapter = workTypeAdapter

            // A picked row stores both the shown name and the type id, then closes the popup
            // created in this same tap.
            workTypeAdapter.setOnKotlinItemClickListener(object : IKotlinItemClickListener {
                override fun onItemClickListener(view: View, position: Int, holder: Any) {
                    tv_work_type.text = workTypeList[position].typeName
                    workTypeId = workTypeList[position].typeId.toString()
                    popupWindow!!.dismiss()
                }
            })
        }

        // The checks run in a fixed order, and the first failing one shows its toast and stops.
        // Only when every check passes are the values sent to the activity.
        tv_next.setOnClickListener {
            if (remotePhotoPath == "") {
                ToastUtil.showToast(activity, "请上传施工许可证")
                return@setOnClickListener
            }
            if (et_work_num.text.isEmpty()) {
                ToastUtil.showToast(activity, "请填写施工许可证号")
                return@setOnClickListener
            }
            if (workTypeId == null) {
                ToastUtil.showToast(activity, "请选择施工类型")
                return@setOnClickListener
            }
            if (et_work_company.text.isEmpty()) {
                ToastUtil.showToast(activity, "请填写施工单位")
                return@setOnClickListener
            }
            if (et_work_reason.text.isEmpty()) {
                ToastUtil.showToast(activity, "请填写施工原因")
                return@setOnClickListener
            }
            if (et_work_range.text.isEmpty()) {
                ToastUtil.showToast(activity, "请填写施工范围")
                return@setOnClickListener
            }
            if (et_work_location.text.isEmpty()) {
                ToastUtil.showToast(activity, "请填写施工位置")
                return@setOnClickListener
            }
            if (et_work_day_count.text.isEmpty()) {
                ToastUtil.showToast(activity, "请填写施工时限")
                return@setOnClickListener
            }
            if (startTime == null || endTime == null) {
                ToastUtil.showToast(activity, "请选择施工时间范围")
                return@setOnClickListener
            } else {
                if (et_work_phone.text.isEmpty()) {
                    ToastUtil.showToast(activity, "请填写施工电话,姓名")
                    return@setOnClickListener
                } else {
                    // The phone field must hold two parts separated by a slash, the same form edit
                    // mode writes back as liabler/contact.
                    if (!et_work_phone.text.toString().contains("/")) {
                        ToastUtil.showToast(activity, "请正确填写施工姓名,电话并以/隔开")
                        return@setOnClickListener
                    } else {
                        // This cast ties the fragment to RegisterRecordDetailActivity; any other
                        // host activity throws ClassCastException here.
                        val registerRecordDetailActivity = activity as RegisterRecordDetailActivity
                        // Outside edit mode a fresh street choice is required. In edit mode the
                        // saved streets are used when none was chosen.
                        if (!registerRecordDetailActivity.isEditMode && streetList == null) {
                            ToastUtil.showToast(registerRecordDetailActivity, "请选择施工街道")
                            return@setOnClickListener
                        }

                        // split breaks at every slash. Index 0 is the text before the first slash
                        // and index 1 the text after it, up to any second slash, so 'name/123'
                        // gives 'name' and '123'.
                        val strings = et_work_phone.text.split("/")

                        // Both branches turn the street ids into a JSON array with one StreetData
                        // per street, in list order.
                        var streetData: String? = null
                        if (registerRecordDetailActivity.isEditMode && streetList == null) {//未重新选择街道时沿用原记录的街道
                            val streetList = registerRecordDetailActivity.projectDetailData!!.streetList

                            val streetDatas = ArrayList<StreetData>()
                            for (bean in streetList) {
                                val streetData = StreetData(bean.streetId.toString())
                                streetDatas.add(streetData)
                            }
                            streetData = Gson().toJson(streetDatas)
                        } else {
                            val streetDatas = ArrayList<StreetData>()
                            for (area in streetList!!) {
                                val streetData = StreetData(area.id.toString())
                                streetDatas.add(streetData)
                            }
                            streetData = Gson().toJson(streetDatas)
                        }

                        // strings[1] is passed before strings[0], so the part after the slash
                        // fills the earlier of the two parameters.
                        registerRecordDetailActivity.setInfoBoardParms(remotePhotoPath
                                , et_work_num.text.toString()
                                , workTypeId!!
                                , et_work_company.text.toString()
                                , et_work_reason.text.toString()
                                , et_work_range.text.toString()
                                , et_work_day_count.text.toString()
                                , startTime!!
                                , endTime!!
                                , strings[1]
                                , strings[0]
                                , streetData
                                , et_work_location.text.toString())

                        registerRecordDetailActivity.toMapTypeFragment()
                    }
                }
            }

        }

        // Both requests start on every initView call. The work types feed the popup, and the OSS
        // credentials enable uploads.
        getWorkTypeData()
        getOssData()

        val activity = activity as RegisterRecordDetailActivity
        if (activity.isEditMode) {
            Thread(Runnable {
                // Runs on a background thread and re-reads the activity's field on each pass until
                // the project data arrives or the activity is destroyed. Only then is the UI work
                // posted.
                while (activity.projectDetailData == null && !activity.isDestroyed) {//页面销毁则不再等待

                }
                activity.runOnUiThread {
                    if (view == null) return@runOnUiThread//用户已离开页面
                    //地址
                    var regionName = ""
                    var streetName = ""
                    // Every region name keeps its trailing comma, while the last street comma is
                    // cut off, so regions A,B with streets X,Y show as 'A,B,X,Y'. The list must
                    // hold at least one street, or substring(0, -1) throws.
                    for (bean in activity.projectDetailData!!.streetList) {
                        regionName += bean.regionName + ","
                        streetName += bean.streetName + ","
                    }
                    tv_location.text = regionName + streetName.substring(0, streetName.length - 1)
                    remotePhotoPath = activity.projectDetailData!!.licenceUrl//图片地址
                    et_work_num.setText(activity.projectDetailData!!.licence)//许可证号
                    workTypeId = activity.projectDetailData!!.constrType.toString()
                    tv_work_type.text = activity.projectDetailData!!.constrTypeName//施工类型
                    et_work_company.setText(activity.projectDetailData!!.companyName)//施工单位
                    et_work_reason.setText(activity.projectDetailData!!.reason)//施工原因
                    et_work_location.setText(activity.projectDetailData!!.position)//施工位置
                    et_work_range.setText(activity.projectDetailData!!.occupiedArea)//占用面积
                    et_work_day_count.setText(activity.projectDetailData!!.occupiedDays)//施工时限
                    // Both dates go through getYearMothDay and are joined with '-', whereas a
                    // fresh pick in onActivityResult joins them with a word instead.
                    startTime = CommonUtil.getYearMothDay((activity.projectDetailData!!.startTime))
                    endTime = CommonUtil.getYearMothDay((activity.projectDetailData!!.endTime))
                    tv_work_date_range.text = startTime + "-" + endTime//施工时间
                    et_work_phone.setText(activity.projectDetailData!!.liabler + "/" + activity.projectDetailData!!.contact)//联系电话
                    Glide.with(context!!).load(remotePhotoPath).into(iv_info_board)
                    binding!!.fragment = this//此处为刷新数据绑定
                }
            }).start()
        } else {
            // New records show the bundled placeholder image until a photo is uploaded.
            Glide.with(context!!).load(R.mipmap.info_board).into(iv_info_board)
        }

    }

    /**
     * Appends the server's work types to workTypeList once per initView call. The request is
     * tagged with this fragment, so OkGo can cancel it by that tag.
     */
    private fun getWorkTypeData() {
        OkGo.get<WorkTypeBean>("https://api.example:6080/roc/api/common/queryConstrType")
                .tag(this)
                .client(RequestErrorBuilder().getBuilder(activity!!).build())
                .execute(object : JsonCallback<WorkTypeBean>(activity) {
                    override fun onSuccess(response: Response<WorkTypeBean>?) {
                        // A null body or result throws at the !!. A false result leaves the list
                        // untouched.
                        if (response?.body()?.result!!) {
                            workTypeList.addAll(response.body().data)
                        }
                    }

                })
    }

    /**
     * Uploads the file at filePath. On success it makes the file's public URL the permit photo and
     * asks the server to read the permit from it. The loading dialog stays up until either
     * callback dismisses it.
     */
    private fun uoLoad(filePath: String) {
        if (ossClient == null) {//上传凭证尚未获取或获取失败
            ToastUtil.showToast(activity, "上传失败")
            return
        }
        val dialog = DialogUtil.showLoadingDialog(activity)
        dialog.findViewById<TextView>(R.id.tv_loading_hint)!!.text = "正在上传文件"

// 创建上传请求。
        var put = PutObjectRequest("example-bucket", FileUtils.getName(filePath), filePath)
        ossClient!!.asyncPutObject(put, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
            override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
                // The URL is built for the same bucket and key that were just written.
                val publicObjectURL = ossClient!!.presignPublicObjectURL("example-bucket", FileUtils.getName(filePath))
                dialog.dismiss()
                // The SDK calls back off the main thread, so the view updates and the follow-up
                // request are posted to the UI thread.
                activity!!.runOnUiThread {
                    Glide.with(this@InfoBoardFragment).load(publicObjectURL).into(iv_info_board)
                    binding!!.fragment = this@InfoBoardFragment
                    // Must be set before distinguishPhoto, which sends remotePhotoPath as the
                    // imageUrl parameter.
                    remotePhotoPath = publicObjectURL!!
                    distinguishPhoto()
                }
            }

            override fun onFailure(request: PutObjectRequest?, clientException: ClientException?, serviceException: ServiceException?) {
                // Only service-side errors carry the logged codes. Client errors go straight to
                // the toast.
                if (serviceException != null) {
                    // 服务异常。
                    Log.e("ErrorCode", serviceException.errorCode)
                    Log.e("RequestId", serviceException.requestId)
                    Log.e("HostId", serviceException.hostId)
                    Log.e("RawMessage", serviceException.rawMessage)
                }
                dialog.dismiss()
                activity?.runOnUiThread { ToastUtil.showToast(activity, "上传失败") }//回调在子线程，Toast 须在主线程
                AutoSizeCompat.autoConvertDensityOfGlobal(activity!!.getResources())
            }

        })
    }

    /**
     * Sends the uploaded photo URL and the user token to the recognition endpoint. On a true
     * result it overwrites the text fields with what was read, leaving work type, streets and
     * dates as they are.
     */
    fun distinguishPhoto() {
        val httpParams = HttpParams()
        httpParams.put("imageUrl", remotePhotoPath)
        httpParams.put("token", CommonUtil.getUserToken(context))
        OkGo.post<DistinguishPhotoBean>("https://api.example:6080/roc/api/handler/importConstr")
                .tag(this)
                .params(httpParams)
                .client(RequestErrorBuilder().getBuilder(activity!!).build())
                .execute(object : JsonCallback<DistinguishPhotoBean>(activity) {
                    @SuppressLint("SetTextI18n")
                    override fun onSuccess(response: Response<DistinguishPhotoBean>?) {
                        val result = response?.body()?.result!!
                        if (result) {
                            val data = response.body()?.data
                            et_work_num.setText(data!!.licence)//许可证号
                            et_work_company.setText(data.companyName)//施工单位
                            et_work_reason.setText(data.reason)//施工原因
                            et_work_location.setText(data.constrArea)//施工位置
                            et_work_range.setText(data.occupiedArea)//占用面积
                            et_work_day_count.setText(data.occupiedDays)//施工时限
                            // Written back in the same slash-separated form that tv_next checks
                            // and splits.
                            et_work_phone.setText(data.liabler + "/" + data.contact)//联系电话

                        }
                    }

                })
    }

    @SuppressLint("ObjectAnimatorBinding")
    private fun doRotateAnim(from: Float, to: Float, duration: Long) {
        val anim = RotateAnimation(from, to, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        anim.duration = duration
        anim.fillAfter = true
        anim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                isShowMore = !isShowMore
            }

            override fun onAnimationStart(animation: Animation?) {

            }
        })
        iv_arrow.startAnimation(anim)
    }

    @SuppressLint("ObjectAnimatorBinding")
    private fun doTranslateAnim(start: Int, end: Int, duration: Long) {

        val animator = ValueAnimator.ofInt(start, end)
        animator.duration = duration

        animator.addUpdateListener { animation ->
            val value = animation.animatedValue as Int

            if (value < HeightUtil.dp2px(activity, 450f)) {
                ll_top_photo.visibility = View.GONE
            } else if (value > HeightUtil.dp2px(activity, 450f)) {
                ll_top_photo.visibility = View.VISIBLE
            }

            var params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            params.setMargins(0, value, 0, HeightUtil.dp2px(activity, 150f))
            ll_info_board.layoutParams = params

        }
        animator.start()
    }


    //获取ossKey
    private fun getOssData() {
        // Fetches a temporary key, secret and security token and builds the OSSClient from them. A
        // failed request leaves ossClient null, so uploads are refused.
        OkGo.get<OSSBean>("https://api.example:6080/roc/api/common/queryOssSts")        // 请求方式和请求url
                .execute(object : JsonCallback<OSSBean>(activity) {
                    override fun onSuccess(response: Response<OSSBean>?) {
                        if (view == null) return//页面已离开或已被替换
                        val isSuccess = response?.body()?.result!!
                        if (isSuccess) {
                            val stsTokenCredentialProvider = OSSStsTokenCredentialProvider(
                                    response.body().data.accessKeyId, response.body().data.accessKeySecret, response.body().data.securityToken)
                            ossClient = OSSClient(activity, "https://oss-cn-shenzhen.aliyuncs.com", stsTokenCredentialProvider)
                        }
                    }

                    override fun onFinish() {

                    }

                    override fun onStart(request: Request<OSSBean, out Request<Any, Request<*, *>>>?) {

                    }

                })
    }


    /**
     * Lets the user choose camera or gallery. The camera path goes through the permission check,
     * while the gallery path sets up the shared ImagePicker instance for one uncropped image
     * without a camera tile.
     */
    private fun openChooseStyleDialog() {
        val builder = AlertDialog.Builder(context!!)
        builder.setMessage("请选择从'相机'或者'相册'选取")
        builder.setPositiveButton("相机")
        { dialog, _ ->
            checkPermission()
            dialog.dismiss()
        }
        builder.setNegativeButton("相册") { dialog, _ ->
            val imagePicker = ImagePicker.getInstance()
            imagePicker.imageLoader = ImagePickerLoader()   //设置图片加载器
            imagePicker.isShowCamera = false  //不显示拍照按钮
            imagePicker.isCrop = false        //不裁剪
            imagePicker.selectLimit = 1
            val intent = Intent(context, ImageGridActivityCancelAdapt::class.java)
            startActivityForResult(intent, REQUEST_CODE_IMAGE_PICKER)
            dialog.dismiss()
        }
        // The same density conversion is applied before both dialogs in this class are shown.
        AutoSize.autoConvertDensity(activity, 860f, false)
        builder.show()
    }

    /**
     * With request code 1, EasyPermissions calls this method again once both permissions are
     * granted, so the capture starts without a second tap.
     */
    @AfterPermissionGranted(1)
    private fun checkPermission() {
        if (EasyPermissions.hasPermissions(context!!, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            imageFile = FileUtil.createImageFile()
            mImageUriFromFile = Uri.fromFile(imageFile)
            // From Android 7.0 a file URI passed to another app throws, so there the camera gets a
            // FileProvider URI.
            mImageUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                FileProvider.getUriForFile(context!!, FILE_PROVIDER_AUTHORITY, imageFile!!)
            } else {
                Uri.fromFile(imageFile!!)
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri!!)
            startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO)

        } else {
            EasyPermissions.requestPermissions(this, "我们需要相机和SD卡存储权限", 1, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
    }

    /**
     * Forwards results to EasyPermissions, which then calls onPermissionsGranted or
     * onPermissionsDenied and reruns the annotated checkPermission.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // EasyPermissions framework handles the result
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)

    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {

    }

    /**
     * Only a permanent denial opens the settings dialog. An ordinary denial does nothing, and a
     * later tap asks again.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            showToAppSettingDialog()
        }
    }

    private fun showToAppSettingDialog() {
        val builder = AlertDialog.Builder(context!!)
                .setTitle("需要权限")
                .setMessage("我们需要相关权限，才能实现功能，点击前往，将转到应用的设置界面，请开启应用的相关权限。")
                .setPositiveButton("前往") { dialogInterface, i ->
                    PermissionUtils.toAppSetting(context!!)

                }
                .setNegativeButton("取消", null)
        AutoSize.autoConvertDensity(activity, 860f, false)
        builder.show()
    }

    /**
     * Dispatches on request code. Street, date and camera results require RESULT_OK, while the
     * image picker reports success with its own result code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_GET_STREET) {
            // The list instance is reused and cleared, so a new choice replaces the previous
            // streets instead of adding to them.
            if (streetList == null) {
                streetList = ArrayList()
            } else {
                streetList!!.clear()
            }
            val followDatas = data!!.getSerializableExtra("streetData") as ArrayList<FollowData>
            val areas: ArrayList<AreaData> = ArrayList()
            for (bean in followDatas) {
                // Each FollowData becomes an AreaData whose street and municipal ids are parsed
                // with toInt, which throws on non-numeric ids.
                areas.add(AreaData(bean.regionId, bean.streetId.toInt(), bean.municipalId.toInt(), bean.streetName, true, true))
            }

            streetList!!.addAll(areas)

            //地址
            var streetName = ""
            for (bean in streetList!!) {
                streetName += bean.name + ","
            }
            // Only the first region's name is shown, followed by '/' and the comma-joined street
            // names, so streets X and Y in region A show as 'A/X,Y'. An empty result fails at
            // followDatas[0].
            tv_location.text = followDatas[0].regionName + "/" + streetName.substring(0, streetName.length - 1)

        } else if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_GET_DATE) {
            // Both extras are required, and a missing one throws at the !!.
            val start = data?.getStringExtra("startTime")!!
            val end = data.getStringExtra("endTime")!!
            startTime = start
            endTime = end
            tv_work_date_range.text = start + "至" + end

        } else if (requestCode == REQUEST_CODE_IMAGE_PICKER && resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            //添加图片返回
            val path = (data?.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) as ArrayList<ImageItem>)[0].path
            // selectLimit is 1, so only the first picked item is uploaded.
            uoLoad(path)

        } else if (requestCode == REQUEST_CODE_TAKE_PHOTO && resultCode == RESULT_OK) {

            // Adds the captured file to the gallery, then uploads it from imageFile's path, which
            // checkPermission set before launching the camera.
            FileUtil.galleryAddPic(activity, mImageUriFromFile as Uri)
            val destPath = imageFile!!.absolutePath
            uoLoad(destPath)
        }

    }

}
