/*
 * Lets the user view and edit a profile: nickname, signature, birthday, sex, head picture and a
 * photo album. initAll builds the four-column album grid with an add tile and asks the view model
 * for the profile, and setListener wires the rows and fills the fields when that profile arrives.
 * Picked images return through onActivityResult under request code 1 (album) or 188 (head
 * picture), are uploaded with OSSUpHelper, and the resulting paths go into the adapter or
 * HeadPictureUrl. saveBtn then sends the fields, strBirthday, HeadPictureUrl, sex and the
 * adapter's photo list to perfectionUserData.
 */
package com.dalratix.coner.ybxq.ui.page2.personalpage.editinfo

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.view.ViewGroup
import android.widget.EditText

import androidx.recyclerview.widget.GridLayoutManager

import cn.qqtheme.framework.picker.DatePicker
import cn.qqtheme.framework.util.ConvertUtils

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.telvitia.developer.utils.boardui.FKeyBoardUtils
import com.telvitia.developer.utils.utilcode.ClipboardUtils
import com.telvitia.developer.utils.utilcode.DialogHelper
import com.telvitia.developer.utils.utilcode.ImageLoader
import com.telvitia.developer.utils.utilcode.SPUtils
import com.telvitia.developer.utils.utilcode.StringUtils
import com.telvitia.developer.utils.utilcode.ToastUtils
import com.telvitia.developer.view.MyListDialog
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.BaseActivity
import com.dalratix.coner.ybxq.net.Constants
import com.dalratix.coner.ybxq.ui.main.UserBean
import com.dalratix.coner.ybxq.util.oss.OSSUpHelper
import com.dalratix.coner.ybxq.util.GlideEngine
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia

import kotlinx.android.synthetic.main.activity_edit_info.*

import java.io.File
import java.util.Calendar

class EditInfoActivity : BaseActivity<EditInfoViewModel>() {

    private var photoAdapter: EditInfoPhotoAdapter? = null
    var picker: DatePicker? = null
    /**
     * Stays empty until a head picture upload finishes, so saving before any new head picture
     * sends the empty string.
     */
    private var HeadPictureUrl = ""  ///< 保存到服务器的头像路径
    /**
     * 1 stands for 男 and 2 for 女; both the sex dialog and the loaded profile set it, and the
     * profile maps "2" to 2 and any other value to 1.
     */
    var sex: Int = 1
    /**
     * Holds only images picked on this screen, in pick order; the delete handler assumes they
     * match the last entries of the adapter list.
     */
    var selectList = mutableListOf<LocalMedia>()
    val MAX_IMAGE_SIZE = 9
    /**
     * Read by startChoose as the picker's maximum, so each caller must set it before launching the
     * picker.
     */
    var chooseNum = MAX_IMAGE_SIZE
    val startYear = 1900
    val startMonth = 1
    val startDay = 1
    /**
     * The default selection is today's day and month, 18 years back; the month gets +1 because
     * Calendar.MONTH counts from 0.
     */
    var birthYear = Calendar.getInstance().get(Calendar.YEAR) - 18
    var birthMonth = Calendar.getInstance().get(Calendar.MONTH) + 1
    var birthDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
    /**
     * Set only by the date picker, so if the user never picks a date, save sends the empty string
     * even though birthText shows the loaded value.
     */
    var strBirthday = ""


    override fun getLayoutRes(): Int = R.layout.activity_edit_info

    override fun initAll() {
        recyclerView.layoutManager = GridLayoutManager(this, 4)
        photoAdapter = EditInfoPhotoAdapter(mutableListOf())
        recyclerView.adapter = photoAdapter

        // The footer serves as the add tile, and a tap opens the picker with request code 1.
        val footView = layoutInflater.inflate(R.layout.layout_adapter_footer, null)
        footView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        footView.setOnClickListener {
            val shown = photoAdapter?.data?.size ?: 0
            if (shown < MAX_IMAGE_SIZE) {
                // Limits the next pick to the free slots, e.g. 3 photos shown gives 9 - 3 = 6.
                chooseNum = MAX_IMAGE_SIZE - shown
                startChoose(1)
            }
        }
        photoAdapter?.addFooterView(footView)
        photoAdapter?.footerViewAsFlow = true
        photoAdapter?.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.deleteLayout) {
                // The adapter also holds photos loaded from the server ahead of the local picks,
                // so a local entry sits at the position less the count of those photos.
                val localStart = (adapter.data?.size ?: 0) - selectList.size
                // Example: with 5 adapter items and 2 local picks, localStart is 3, so tapping
                // position 4 also removes selectList index 1, while tapping position 1 removes a
                // server photo from the adapter only.
                if (position >= localStart) {
                    selectList.removeAt(position - localStart)
                }
                adapter.data?.removeAt(position)
                adapter.notifyItemRemoved(position)
                // This check counts only local picks; the footer is re-added with a fresh listener
                // only when the adapter has none.
                if (selectList.size < 9 && !adapter.hasFooterLayout()) {
                    footView.setOnClickListener {
                        val shown = photoAdapter?.data?.size ?: 0
                        if (shown < MAX_IMAGE_SIZE) {
                            chooseNum = MAX_IMAGE_SIZE - shown
                            startChoose(1)
                        }
                    }
                    adapter.addFooterView(footView)
                }
            }
        }

        // The answer arrives through the observe block registered in setListener.
        mViewModel.getUserCenterInfo()
    }

    override fun setListener() {
        toolbar.setNavigationOnClickListener {
            finish()
        }
        saveBtn.setOnClickListener {
            //修改头像，昵称，签名，出生日期，性别，相册
            val photoData = mutableListOf<UserBean.UserPhotoBean>()
            photoAdapter?.data?.forEach {
                photoData.add(it)
            }

            // The photo list goes through fastjson to a JSON string, is parsed into a JSONArray,
            // and is passed as that array's string; the null and empty arguments fill parameters
            // this screen does not set.
            mViewModel.perfectionUserData(
                nickEdit.text.toString(), signatureText.text.toString(),
                strBirthday, HeadPictureUrl, null, "", "",
                JSONArray.parseArray(JSON.toJSONString(photoData)).toString(), null, sex
            )
        }

        //复制
        idLayout.setOnClickListener {
            // Copies the user code shown in idText.
            ClipboardUtils.copyText(idText.text)
            ToastUtils.showShort("复制成功")
        }

        //修改头像
        headLayout.setOnClickListener {
            // Allows a single image, and request code 188 sends the result to the head picture
            // branch of onActivityResult.
            chooseNum = 1
            startChoose(188)
        }

        //修改昵称
        nickLayout.setOnClickListener {
            showSoftInputFromWindow(nickEdit)
        }

        //修改性别
        sexLayout.setOnClickListener {
            DialogHelper.showListDialog(
                this@EditInfoActivity, mutableListOf(
                    MyListDialog.ListDialogEntity("男") {
                        sexText.text = "男"
                        sex = 1
                    },
                    MyListDialog.ListDialogEntity("女") {
                        sexText.text = "女"
                        sex = 2
                    }
                )
            )
        }

        /*修改生日
        日期选择器
        */
        birthLayout.setOnClickListener {
            // The picker is built once on the first tap and reused, so its range end and default
            // selection come from the date of that first tap.
            if (picker == null) {
                picker = DatePicker(this@EditInfoActivity)
                picker?.titleText = ""
                picker?.submitTextColor = mContext.resources.getColor(R.color.colorAccent)
                picker?.cancelTextColor = mContext.resources.getColor(R.color.colorAccent)
                picker?.pressedTextColor = mContext.resources.getColor(R.color.colorAccent)
                picker?.setDividerColor(mContext.resources.getColor(R.color.color_bg))
                picker?.topLineColor = mContext.resources.getColor(R.color.color_bg)
                picker?.textColor = mContext.resources.getColor(R.color.color_text)
                picker?.labelTextColor = mContext.resources.getColor(R.color.color_text)
                picker?.isCanceledOnTouchOutside = true
                picker?.setUseWeight(true)
                picker?.cancelTextColor = mContext.resources.getColor(R.color.colorAccent)
                picker?.submitTextColor = mContext.resources.getColor(R.color.colorAccent)
                picker?.topPadding = ConvertUtils.toPx(this@EditInfoActivity, 10F)
                //设置可选日期范围及默认年月日
                picker?.setRangeStart(startYear, startMonth, startDay)
                // The range ends at today's date one year back, so a birthday within the last year
                // can't be chosen.
                picker?.setRangeEnd(Calendar.getInstance().get(Calendar.YEAR) - 1, Calendar.getInstance().get(Calendar.MONTH) + 1, Calendar.getInstance().get(Calendar.DAY_OF_MONTH))
                picker?.setSelectedItem(birthYear, birthMonth, birthDay)
                picker?.setResetWhileWheel(false)
                picker?.setOnDatePickListener(object : DatePicker.OnYearMonthDayPickListener {
                    override fun onDatePicked(year: String?, month: String?, day: String?) {
                        // Joins the picker's year, month and day strings with hyphens, and this
                        // value is what save sends.
                        strBirthday = "$year-$month-$day"
                        birthText.text = strBirthday
                    }
                })
            }
            picker?.show()
        }

        signatureLayout.setOnClickListener {
            showSoftInputFromWindow(signatureText)
        }
        // Runs on each profile emission and overwrites the nickname, signature, sex and album,
        // including any unsaved edits.
        observe(mViewModel.getUserCenterInfo) { userBean ->
            nickEdit.setText(Editable.Factory.getInstance().newEditable(userBean?.nickname))
            if (userBean?.signature.isNullOrEmpty()) {
                signatureText.hint = "暂无签名"
            } else {
                signatureText.setText(Editable.Factory.getInstance().newEditable(userBean?.signature))
            }
            idText.text = userBean.user_code
            // Shows the profile's age field; strBirthday is not changed here.
            birthText.text = userBean.age
            ImageLoader.loadHead(mContext, headImage, userBean.head_picture)
            val surl = userBean.head_picture
            if (surl != null) {
                // Caches the head picture URL under the key head_picture in the SPUtils store
                // named ssyy, skipping a null URL.
                SPUtils.getInstance("ssyy").apply {
                    put("head_picture", surl)
                }//存储
            }
            // Replaces the whole album with the server photos, which then come before any later
            // local picks.
            photoAdapter?.setList(userBean.user_photo)
            if (StringUtils.equals(userBean.sex, "2")) {
                sexText.text = "女"
                sex = 2
            } else {
                sexText.text = "男"
                sex = 1
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker returns another result code and is ignored.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                1 -> {
                    // 图片选择结果回调
                    val newList = PictureSelector.obtainMultipleResult(data)
                    // The picks join selectList before the upload ends, and the adapter gets their
                    // entries only in the upload callback.
                    selectList.addAll(newList)
                    OSSUpHelper(
                        this@EditInfoActivity,
                        2,
                        newList,
                        "正在上传..."
                    ) { file, list ->
                        list.forEach {
                            // Each uploaded name becomes a photo bean of type "1", whose path is
                            // the name prefixed with Constants.OSS_FILES.
                            var bean = UserBean.UserPhotoBean().apply {
                                type = "1"
                                photo_path = "${Constants.OSS_FILES}${it}"
                            }
                            photoAdapter?.run {
                                // Using the current size as the index appends the photo after all
                                // existing entries.
                                addData(this.data?.size ?: 0, bean)
                            }

                        }
                        photoAdapter?.notifyDataSetChanged()
                    }.up()
                }
                188 -> {
                    // 图片选择结果回调
                    val headList = PictureSelector.obtainMultipleResult(data)
                    OSSUpHelper(this@EditInfoActivity, 1, headList, "正在上传...") { file, list ->
                        list.forEach {
                            // If the callback lists several names, the last one is kept.
                            HeadPictureUrl = "${Constants.OSS_FILES}${it}"
                        }
                        // The new head shows at once, but the server gets it only when save is
                        // pressed.
                        ImageLoader.loadHead(mContext, headImage, HeadPictureUrl)
                    }.up()
                }
            }

        }
    }

    /**
     * 启动图片选择器
     */
    fun startChoose(code: Int) {
        // The head picture sets chooseNum to 1 first, and each footer click sets it to the free
        // slots.
        val pictureSelectionModel = PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .imageEngine(GlideEngine)
            .selectionMode(2)//多选
            .maxSelectNum(chooseNum)// 最大图片选择数量
            .previewImage(true)//是否可预览
            .isCamera(true)//是否显示拍照按钮
            .setOutputCameraPath(Constants.FILE_PATH)
            .enableCrop(false)// 是否裁剪
            .compress(true)// 是否压缩
            .withAspectRatio(1, 1)// 比例
            .cropCompressQuality(50)// 压缩率
            .minimumCompressSize(60)// 小于60kb的图片不压缩
            .compressSavePath(path)
            .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
            .circleDimmedLayer(false)// 是否圆形裁剪
            .showCropFrame(false)// 是否显示裁剪矩形边框
            .rotateEnabled(false) // 裁剪是否可旋转图片
            .scaleEnabled(true)// 裁剪是否可放大缩小图片
            .isDragFrame(false)// 是否可拖动裁剪框(固定)
        //结果回调onActivityResult code
        pictureSelectionModel.forResult(code)
    }

    /** 获取图片的存放路径 */
    private val path: String
        /**
         * Creates the directory on every read, so the compress step always gets a folder that
         * exists.
         */
        private get() {
            val path =
                Constants.IMAGE_PATH
            val file =
                File(path)
            file.mkdirs()
            return path
        }

    /**
     * 显示键盘
     */
    private fun showSoftInputFromWindow(editText: EditText) {
        //请求获取焦点
        requestEditTextFocus(editText)
        // Focus is requested first so the keyboard opens for this field.
        FKeyBoardUtils.openKeybord(editText, this@EditInfoActivity)
    }
}
