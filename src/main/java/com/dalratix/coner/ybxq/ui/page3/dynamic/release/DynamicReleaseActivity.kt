/*
 * Lets the user write a post, optionally attach a topic and up to MAX_IMAGE_SIZE images picked
 * through PictureSelector, then publish it through DynamicViewModel. Chosen images are held twice,
 * in selectList and in the adapter's data, at matching positions, and a footer tile opens the
 * picker for the remaining slots. Publishing goes down one of two paths. With no images it calls
 * realse directly. With images it calls uploadFile first, and the uploadFile observer then calls
 * realse with the returned resource ids. The realse observer closes the progress dialog and the
 * screen.
 */
package com.dalratix.coner.ybxq.ui.page3.dynamic.release

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.recyclerview.widget.GridLayoutManager
import com.telvitia.developer.utils.singleclick.OnBaseClickListener
import com.telvitia.developer.utils.utilcode.BarUtils
import com.telvitia.developer.utils.utilcode.ToastUtils
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.BaseActivity
import com.dalratix.coner.ybxq.bean.UploadFileBean
import com.dalratix.coner.ybxq.net.Constants
import com.dalratix.coner.ybxq.ui.page3.dynamic.DynamicViewModel
import com.dalratix.coner.ybxq.util.EventBusUtils
import com.dalratix.coner.ybxq.util.GlideEngine
import com.dalratix.coner.ybxq.widget.MyProgressDialog
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import kotlinx.android.synthetic.main.activity_dynamic_release.*
import java.io.File

class DynamicReleaseActivity : BaseActivity<DynamicViewModel>(){

    val MAX_IMAGE_SIZE = 9

    /**
     * Shown while publishing is under way, and dismissed only by the realse observer.
     */
    var mDialog:MyProgressDialog?=null

    var adapter:DynamicReleaseAdapter?=null
    var footerView: View?=null
    /**
     * Read once in initAll and handed to the topic dialog.
     */
    var navigationBarHeight = 0

    // Selected topic id; the delete icon is only visible while a topic is set
    var mTopic: Int = 0
        set(value) {
            deleteTopicImage.visibility = if (value <= 0) View.GONE else View.VISIBLE
            field = value
        }
    /**
     * How many more images the next picker session may return; the footer click recomputes it
     * before opening the picker.
     */
    var chooseNum = MAX_IMAGE_SIZE

    override fun getLayoutRes(): Int = R.layout.activity_dynamic_release

    override fun initAll() {
        // Keeps the layout from resizing or panning when the soft keyboard opens.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        navigationBarHeight  = BarUtils.getNavBarHeight()
        mDialog = MyProgressDialog(this)
        mDialog?.setCanceledOnTouchOutside(false)

        recyclerView.layoutManager = GridLayoutManager(mContext, 3)

        adapter = DynamicReleaseAdapter(mutableListOf())
        recyclerView.adapter = adapter

        footerView = layoutInflater.inflate(R.layout.layout_adapter_footer, null)

        footerView?.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Does nothing once the limit is reached. For example, with 4 images chosen, chooseNum
        // becomes 9 - 4 = 5.
        footerView?.setOnClickListener {
            if (selectList.size < MAX_IMAGE_SIZE) {
                chooseNum = MAX_IMAGE_SIZE - selectList.size
                startChoose()
            }
        }

        footerView?.let {
            adapter?.addFooterView(it)
        }
        // Lays the footer out as a grid cell, so the add tile sits next to the images rather than
        // on a row of its own.
        adapter?.footerViewAsFlow = true

        adapter?.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.deleteLayout) {
                // selectList and the adapter data hold the same items in the same order, so both
                // lose the same position; removing from only one would pair later positions with
                // the wrong image.
                selectList.removeAt(position)

                val data = adapter.data as MutableList<LocalMedia>

                data.removeAt(position)
                adapter.notifyItemRemoved(position)

                if (selectList.size < MAX_IMAGE_SIZE) {
                    // The footer is taken off once 9 images are chosen, so it is added back when a
                    // deletion drops the count below the limit. The click listener is set again
                    // before the footer is re-added.
                    if (!adapter.hasFooterLayout()) {
                        footerView?.setOnClickListener {
                            if (selectList.size < MAX_IMAGE_SIZE) {
                                chooseNum = MAX_IMAGE_SIZE - selectList.size
                                startChoose()
                            }
                        }

                        footerView?.let {
                            adapter.addFooterView(it)
                        }
                    }
                }
            }
        }

    }

    override fun setListener() {
        topicText.setOnClickListener(listener)
        deleteTopicImage.setOnClickListener(listener)
        releaseBtn.setOnClickListener(listener)

        toolbar.setNavigationOnClickListener {
            finish()
        }

        // Builds a comma-separated list of the uploaded resource ids, for example ids 5 and 7 give
        // "5,7", then publishes with the current text and topic.
        observe(mViewModel.uploadFile){
            val sb = StringBuffer()
            it.resource.forEach {resourceBean ->
                if(sb.isNotEmpty()){
                    sb.append(",")
                }
                sb.append(resourceBean.id)
            }
            mViewModel.realse(contentEdit.text.toString(), sb.toString(), mTopic)
        }

        // Runs only after a successful publish: it posts event 9000, closes the dialog and leaves
        // the screen.
        observe(mViewModel.realse){
            EventBusUtils.post(EventBusUtils.EventMessage(9000, ""))
            if(mDialog != null && mDialog!!.isShowing){
                mDialog!!.dismiss()
            }
            ToastUtils.showLong("发布成功")
            finish()
        }

    }

    private val listener = object : OnBaseClickListener(){
        override fun onBaseClick(v: View?) {
            when(v?.id){
                R.id.topicText->{
                    // The dialog calls back with the chosen topic; setting mTopic also shows the
                    // delete icon when the id is positive.
                    DialogDynamicRelease(this@DynamicReleaseActivity, navigationBarHeight){ topicId, topicName ->
                        mTopic = topicId
                        topicText.text = topicName

                    }.show()
                }
                R.id.deleteTopicImage->{
                    // Zero counts as "no topic", which hides the delete icon through mTopic's
                    // setter.
                    mTopic = 0
                    topicText.text = "添加话题"
                }
                R.id.releaseBtn->{
                    // An empty text blocks publishing even when images are attached.
                    if(contentEdit.text.toString().isEmpty()){
                        ToastUtils.showShort("写点东西再发布吧")
                        return
                    }
                    if(selectList.isEmpty()){
                        if(mDialog != null && !mDialog!!.isShowing){
                            mDialog!!.show()
                        }

                        // Without images, nothing is uploaded and the post carries text and topic
                        // only.
                        mViewModel.realse(contentEdit.text.toString(), topic = mTopic)
                    }else{
                        if(mDialog != null && !mDialog!!.isShowing){
                            mDialog!!.show()
                        }
                        mViewModel.uploadFile(selectList.map {
                            // The compressed file is uploaded only when compression ran and
                            // produced a non-empty path; otherwise the original path is used.
                            UploadFileBean(1, File(if (it.isCompressed && !it.compressPath.isNullOrEmpty()) it.compressPath else it.path))
                        }, 0)
                    }

                }
            }
        }
    }

    var selectList = mutableListOf<LocalMedia>()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 188 matches the request code passed to forResult in startChoose.
        if(resultCode == Activity.RESULT_OK && requestCode == 188){
            val list = PictureSelector.obtainMultipleResult(data)
            // New picks are appended after existing ones in both lists, which keeps their
            // positions aligned.
            selectList.addAll(list)
            adapter?.addData(list)

            // Removing the footer at 9 or more stops further picks until an image is deleted.
            if(selectList.size >= MAX_IMAGE_SIZE){
                footerView?.let {
                    adapter?.removeFooterView(it)
                }
            }
        }
    }

    fun startChoose(){
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .imageEngine(GlideEngine)
            .selectionMode(PictureConfig.MULTIPLE)
            .maxSelectNum(chooseNum)
            .previewImage(true)
            .isCamera(true)
            .setOutputCameraPath(Constants.FILE_PATH)
            .enableCrop(false)// 是否裁剪
            .compress(true)// 是否压缩
            .withAspectRatio(1, 1)
            .cropCompressQuality(50)//压缩
            .minimumCompressSize(60)// 小于60k的图片不压缩
            .compressSavePath(getPath())//压缩保存地址
            .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
            .circleDimmedLayer(false)// 是否圆形裁剪
            .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
            .rotateEnabled(false) // 裁剪是否可旋转图片
            .scaleEnabled(true)// 裁剪是否可放大缩小图片
            .isDragFrame(false)// 是否可拖动裁剪框(固定)
            .forResult(188)
    }

    /**
     * Creates the compression output directory if it is missing, then returns its path for
     * compressSavePath.
     */
    private fun getPath(): String {
        val path = Constants.IMAGE_PATH
        val outFile = File(path)
        if (!outFile.exists()) {
            outFile.mkdirs()
        }
        return path
    }

}
