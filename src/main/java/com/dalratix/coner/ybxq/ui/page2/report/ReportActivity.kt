/*
 * Lets the user report either a room or another user; the mode depends on whether a user_id extra
 * is present. The user picks one of seven reasons, types details and may attach one image. The
 * image is picked, compressed, previewed locally and uploaded, and its uploaded URL is kept in
 * image. Submit merges the reason and the text into a remark and sends it to the view model. The
 * screen closes when reportSuccess emits.
 */
package com.dalratix.coner.ybxq.ui.page2.report

import com.dalratix.coner.ybxq.util.GlideEngine
import android.content.Intent
import com.telvitia.developer.utils.utilcode.ImageLoader
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.BaseActivity
import com.dalratix.coner.ybxq.net.Constants
import com.dalratix.coner.ybxq.util.oss.OSSUpHelper
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import kotlinx.android.synthetic.main.activity_report.*
import java.io.File

class ReportActivity : BaseActivity<ReportViewModel>() {

    /**
     * An empty user_id means a room report that uses room_id, both for the title and on submit.
     */
    private var user_id=""
    private var room_id=""
    private var reason=""
    var selectList: List<LocalMedia?>? = null
    /**
     * Full URL of the uploaded image, which submit sends. It stays empty until an upload callback
     * sets it, so a submit before then sends "".
     */
    var image:String = ""

    override fun initAll() {
        user_id = intent.getStringExtra("user_id")?:""
        // The room id arrives under the extra key "id".
        room_id = intent.getStringExtra("id")?:""
        if(user_id.isNullOrEmpty()){
            toolbar.title = "举报房间"
        } else {
            toolbar.title = "举报用户"
        }
    }

    override fun setListener() {
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
        iv_upload.setOnClickListener { startChoose() }

        btn_submit.setOnClickListener {
            // For example, reason "Spam" and text "ads" give the remark "【Spam】ads".
            val remark = if (reason.isEmpty() && et.text.toString().isEmpty()) "" else "【$reason】"+et.text.toString()
            if(user_id.isNullOrEmpty()){
                // The reason is wrapped in 【】 ahead of the typed text. If no option is checked,
                // this yields "【】" followed by the text, or "" when no text is typed either.
                mViewModel.tipOffRoom(room_id, remark, image)
            } else {
                mViewModel.reportUser(user_id, remark, image)
            }
        }
        // Copies the checked button's label into reason. A checked id that matches none of the
        // seven buttons leaves reason unchanged.
        radioGroup.setOnCheckedChangeListener { radioGroup, i ->
            if (i==radio1.id){
                reason = radio1.text.toString()
            } else if (i==radio2.id){
                reason = radio2.text.toString()
            } else if (i==radio3.id){
                reason = radio3.text.toString()
            } else if (i==radio4.id){
                reason = radio4.text.toString()
            } else if (i==radio5.id){
                reason = radio5.text.toString()
            } else if (i==radio6.id){
                reason = radio6.text.toString()
            } else if (i==radio7.id){
                reason = radio7.text.toString()
            }
        }

        // Any emission closes the screen; the emitted value is not read.
        observe(mViewModel.reportSuccess){
            finish()
        }

    }

    override fun getLayoutRes() = R.layout.activity_report


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick skips everything below, so image and the preview keep their earlier
        // values.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> {
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data)

                    // Only keys[0] is read because the picker allows just one image; prefixing it
                    // with Constants.OSS_MEDIA gives the URL that submit sends.
                    OSSUpHelper(this, 1, selectList as MutableList<LocalMedia>, "正在上传...") { t, keys ->
                        image = "${Constants.OSS_MEDIA}${keys[0]}"
                    }.up()

                    // The compressed local file is shown at once, without waiting for the upload
                    // to finish. An empty path is passed when no compressed file exists.
                    ImageLoader.loadImageLocal(mContext,iv_upload , selectList?.get(0)?.compressPath ?: "")

                }
            }
        }
    }

    private fun startChoose(){

        // Opens a single-image picker that can use the gallery or the camera, does not crop and
        // compresses into getPath(). The request code given to forResult must match the one
        // onActivityResult checks, or the result is ignored.
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .imageEngine(GlideEngine)
            .selectionMode(PictureConfig.SINGLE)
            .previewImage(true)
            .isCamera(true)
            .setOutputCameraPath(Constants.FILE_PATH)
            .enableCrop(false)
            .compress(true)
            .withAspectRatio(1, 1)
            .cropCompressQuality(50)
            .minimumCompressSize(60)
            .compressSavePath(getPath())
            .freeStyleCropEnabled(false)
            .circleDimmedLayer(false)
            .showCropFrame(true)
            .rotateEnabled(false)
            .scaleEnabled(true)
            .isDragFrame(false)
            .forResult(188)
    }


    /**
     * Creates the compression output directory if it is missing, so the picker has somewhere to
     * write. The path is returned whatever mkdirs reports.
     */
    private fun getPath(): String {
        val path: String = Constants.IMAGE_PATH
        val file = File(path)
        file.mkdirs()
        return path
    }
}
