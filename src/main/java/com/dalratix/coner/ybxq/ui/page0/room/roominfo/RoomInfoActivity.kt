/*
 * Shows a chat room's settings and lets the user edit them. Room id and role come from the
 * launching intent. Each resume asks the view model for room info, and its observer fills the text
 * fields and three switches. Rows open sub-screens with request codes 1 to 8. The background and
 * cover rows open an image picker with codes 9 and 10. A picked image is uploaded through
 * OSSUpHelper, and the resulting URL goes to the view model. Success observers reload the room and
 * post EventBus event 12, while failure observers flip the affected switch back.
 */
package com.dalratix.coner.ybxq.ui.page0.room.roominfo

import com.dalratix.coner.ybxq.util.GlideEngine
import android.content.Intent
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout

import com.telvitia.developer.utils.utilcode.ImageLoader
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.BaseActivity
import com.dalratix.coner.ybxq.net.Constants
import com.dalratix.coner.ybxq.ui.page0.room.roominfo.bannedlist.BannedListActivity
import com.dalratix.coner.ybxq.ui.page0.room.roominfo.greeting.GreetingActivity
import com.dalratix.coner.ybxq.ui.page0.room.roominfo.managelist.ManageListActivity
import com.dalratix.coner.ybxq.ui.page0.room.roominfo.play.PlayActivity
import com.dalratix.coner.ybxq.ui.page0.room.roominfo.roomname.RoomNameActivity
import com.dalratix.coner.ybxq.ui.page0.room.roominfo.tagchoose.TagChooseActivity
import com.dalratix.coner.ybxq.ui.page0.room.userlist.UserListActivity
import com.dalratix.coner.ybxq.util.EventBusUtils
import com.dalratix.coner.ybxq.util.oss.OSSUpHelper
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.makeramen.roundedimageview.RoundedImageView

import java.io.File

import org.jetbrains.anko.internals.AnkoInternals

/**
 * Implements OnCheckedChangeListener so that one handler, onCheckedChanged, serves all three
 * switches.
 */
class RoomInfoActivity : BaseActivity<RoomInfoViewModel>(), CompoundButton.OnCheckedChangeListener {
    override fun getLayoutRes(): Int {
        return R.layout.activity_room_info
    }

    /**
     * Falls back to an empty string when the "id" extra is missing, and every view model request
     * uses this value.
     */
    private var roomId: String = ""
    /**
     * Role from the intent, defaulting to 0. It controls the background row and is forwarded to
     * the manager and mute screens.
     */
    private var role: Int = 0


    override fun initAll() {

        roomId = intent.getStringExtra("id") ?: ""
        role = intent.getIntExtra("role", 0)
        val ll_bg = findViewById<LinearLayout>(R.id.ll_bg)
        // The background row is shown only when role is exactly 1. For example, role 0 or 2 hides
        // it, which also makes its click handler unreachable.
        if (role != 1) {
            ll_bg.visibility = View.GONE
        } else {
            ll_bg.visibility = View.VISIBLE
        }

        // The mute list is requested once here, not on resume. Its observer shows only the list's
        // size.
        mViewModel.userBlackList(1)
    }

    /**
     * Latest room info from the view model. It stays null until the first response, so a tag
     * screen opened before then receives a null label.
     */
    private var bean: RoomInfoBean? = null

    override fun onResume() {
        super.onResume()
        // Reloading on every resume keeps the fields current after returning from any sub-screen.
        mViewModel.roomInfo(roomId)
    }

    override fun setListener() {
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }
        findViewById<TextView>(R.id.resetBgText).setOnClickListener {
            //恢复默认背景
            mViewModel.resetRoomBg(roomId)
        }
        // Request code 10 must match the cover branch in onActivityResult.
        findViewById<ConstraintLayout>(R.id.coverLayout).setOnClickListener {
            startChoose(10)
        }
        // Request code 9 must match the background branch in onActivityResult.
        findViewById<LinearLayout>(R.id.ll_bg).setOnClickListener {
            startChoose(9)
        }
        //房间名
        findViewById<ConstraintLayout>(R.id.ll_room_name).setOnClickListener {
            // Passes the name currently displayed, so the edit screen starts from what the user
            // sees. Request code 1 falls in the reload branch of onActivityResult.
            AnkoInternals.internalStartActivityForResult(
                this,
                RoomNameActivity::class.java, 1,
                arrayOf(
                    "id" to roomId,
                    "room_name" to findViewById<TextView>(R.id.tv_room_name).text.toString()
                )
            )
        }
        //房间玩法
        findViewById<ConstraintLayout>(R.id.ll_play).setOnClickListener {
            AnkoInternals.internalStartActivityForResult(
                this,
                PlayActivity::class.java, 2,
                arrayOf(
                    "id" to roomId,
                    "play" to findViewById<TextView>(R.id.tv_play).text.toString()
                )
            )
        }
        //问候语
        findViewById<ConstraintLayout>(R.id.ll_greeting).setOnClickListener {
            AnkoInternals.internalStartActivityForResult(
                this,
                GreetingActivity::class.java, 3,
                arrayOf(
                    "id" to roomId,
                    "greeting" to findViewById<TextView>(R.id.tv_greeting).text.toString()
                )
            )
        }
        //管理员管理
        findViewById<ConstraintLayout>(R.id.ll_manage_list).setOnClickListener {
            // The manager screen gets the caller's role along with the room id.
            AnkoInternals.internalStartActivityForResult(
                this,
                ManageListActivity::class.java, 4,
                arrayOf(
                    "id" to roomId,
                    "role" to role
                )
            )
        }
        //访问限制
        findViewById<ConstraintLayout>(R.id.ll_banned).setOnClickListener {
            AnkoInternals.internalStartActivityForResult(
                this,
                BannedListActivity::class.java, 6,
                arrayOf(
                    "id" to roomId,
                    "type" to 1
                )
            )
        }
        //禁言管理
        findViewById<ConstraintLayout>(R.id.ll_forbid).setOnClickListener {
            // The room id is sent both as "id" and as "chatrooms", with "index" 2, to the shared
            // user list screen.
            AnkoInternals.internalStartActivityForResult(
                this,
                UserListActivity::class.java, 7,
                arrayOf(
                    "id" to roomId,
                    "chatrooms" to roomId,
                    "role" to role,
                    "index" to 2
                )
            )
        }
        //房间标签
        findViewById<ConstraintLayout>(R.id.ll_room_lable).setOnClickListener {
            // The label comes from the cached bean rather than the text view.
            AnkoInternals.internalStartActivityForResult(
                this,
                TagChooseActivity::class.java, 8,
                arrayOf(
                    "id" to roomId,
                    "label" to bean?.type_name
                )
            )
        }
        // Listeners are attached here and then repeatedly detached and reattached by the observers
        // below.
        findViewById<Switch>(R.id.sw_xindong).setOnCheckedChangeListener(this)
        findViewById<Switch>(R.id.sw_gift).setOnCheckedChangeListener(this)
        findViewById<Switch>(R.id.sw_white).setOnCheckedChangeListener(this)


        // Runs on every room info response and rebinds all fields from it.
        observe(mViewModel.roomInfo) {
            bean = it
            ImageLoader.loadImageDefault(mContext, findViewById<RoundedImageView>(R.id.riv), it?.background, R.mipmap.ic_launcher)
            ImageLoader.loadImageDefault(mContext, findViewById<ImageView>(R.id.coverImage), it?.cover_picture, R.mipmap.ic_launcher)
            findViewById<TextView>(R.id.tv_room_name).text = it?.room_name
            findViewById<TextView>(R.id.tv_play).text = it?.playing
            findViewById<TextView>(R.id.tv_greeting).text = it?.greeting
            // Shows the manager count over a fixed 20. For example, manager_count 3 shows "3/20".
            findViewById<TextView>(R.id.tv_manager).text = "${it?.manager_count}/20"
            findViewById<TextView>(R.id.tv_banned).text = "${it?.banned_count}"
            findViewById<TextView>(R.id.tv_room_lable).text = "${it?.type_name}"
            // The listeners are removed before isChecked is set from server data. Otherwise each
            // programmatic change would call onCheckedChanged and send the same value straight
            // back to the server.
            findViewById<Switch>(R.id.sw_xindong).setOnCheckedChangeListener(null)
            findViewById<Switch>(R.id.sw_gift).setOnCheckedChangeListener(null)
            findViewById<Switch>(R.id.sw_white).setOnCheckedChangeListener(null)
            // A switch is on only when its field equals 1. Any other value, or a null bean, leaves
            // it off.
            findViewById<Switch>(R.id.sw_xindong).isChecked = it?.xindong_show == 1
            findViewById<Switch>(R.id.sw_gift).isChecked = it?.gift_show == 1
            findViewById<Switch>(R.id.sw_white).isChecked = it?.debar_white == 1
            findViewById<Switch>(R.id.sw_xindong).setOnCheckedChangeListener(this)
            findViewById<Switch>(R.id.sw_gift).setOnCheckedChangeListener(this)
            findViewById<Switch>(R.id.sw_white).setOnCheckedChangeListener(this)
        }
        //房间禁言
        observe(mViewModel.userBlackList) {
            // Displays the count of entries, not their contents.
            findViewById<TextView>(R.id.tv_fobid).text = "${it.size}"
        }

        // On a failed update, the switch matching the key is reverted to the opposite of the value
        // that was sent. For example, a failed value 1 turns it off again. Keys other than these
        // two are ignored.
        observe(mViewModel.setRoomShowError) {
            when (it.key) {
                "xindong_show" -> {
                    // The listener is removed during the revert so the revert does not fire
                    // another request.
                    findViewById<Switch>(R.id.sw_xindong).setOnCheckedChangeListener(null)
                    findViewById<Switch>(R.id.sw_xindong).isChecked = it?.value != 1
                    findViewById<Switch>(R.id.sw_xindong).setOnCheckedChangeListener(this)
                }
                "gift_show" -> {
                    findViewById<Switch>(R.id.sw_gift).setOnCheckedChangeListener(null)
                    findViewById<Switch>(R.id.sw_gift).isChecked = it?.value != 1
                    findViewById<Switch>(R.id.sw_gift).setOnCheckedChangeListener(this)
                }
            }
        }
        // Success does not reload this screen; it only posts event 12 with an empty payload for
        // other subscribers.
        observe(mViewModel.setRoomShow) {
            EventBusUtils.post(EventBusUtils.EventMessage(12, ""))
        }
        // Same revert pattern for the whitelist switch: a failed value 1 leaves it unchecked, and
        // any other value checks it.
        observe(mViewModel.setDebarWhitDeError) {
            findViewById<Switch>(R.id.sw_white).setOnCheckedChangeListener(null)
            findViewById<Switch>(R.id.sw_white).isChecked = it != 1
            findViewById<Switch>(R.id.sw_white).setOnCheckedChangeListener(this)
        }
        // Background reset, background upload and cover upload all finish the same way: reload the
        // room info, then post event 12.
        observe(mViewModel.resetRoomBg) {
            mViewModel.roomInfo(roomId)
            EventBusUtils.post(EventBusUtils.EventMessage(12, ""))
        }
        observe(mViewModel.setRoomBackground) {
            mViewModel.roomInfo(roomId)
            EventBusUtils.post(EventBusUtils.EventMessage(12, ""))
        }
        observe(mViewModel.setCoverPicture) {
            mViewModel.roomInfo(roomId)
            EventBusUtils.post(EventBusUtils.EventMessage(12, ""))
        }
    }

    /**
     * Only RESULT_OK is handled, so a cancelled sub-screen or picker changes nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                // The screen marks its own result OK so whoever opened it knows settings changed,
                // then refreshes.
                1, 2, 3, 4, 5, 6, 7, 8 -> {
                    setResult(RESULT_OK)
                    mViewModel.roomInfo(roomId)
                }
                9 -> {
                    // Reads the picked media from the returned intent. The picker uses
                    // selectionMode(1), so only the first uploaded path is used.
                    selectList = PictureSelector.obtainMultipleResult(data)
                    // The callback receives the uploaded paths. The first path, prefixed with
                    // Constants.OSS_MEDIA, becomes the background URL. The second argument is 1
                    // here and 2 in the cover branch.
                    OSSUpHelper(
                        this,
                        1,
                        selectList as MutableList<LocalMedia>,
                        "正在上传..."
                    ) { index: Int, list: List<String> ->
                        image = Constants.OSS_MEDIA + list.get(0)
                        mViewModel.setRoomBackground(roomId, image)
                    }.up()
                }
                10 -> {
                    selectList = PictureSelector.obtainMultipleResult(data)
                    OSSUpHelper(
                        this,
                        2,
                        selectList as MutableList<LocalMedia>,
                        "正在上传..."
                    ) { index: Int, list: List<String> ->
                        image = Constants.OSS_MEDIA + list.get(0)
                        mViewModel.setCoverPicture(roomId, image)
                    }.up()
                }
            }
        }
    }

    /**
     * Holds the most recent uploaded URL and picked media, and is overwritten by each upload.
     */
    var image = ""
    var selectList: List<LocalMedia>? = null

    /**
     * Identifies the switch by comparing it with each looked-up view, and maps checked to 1 and
     * unchecked to 0.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when (buttonView) {
            findViewById<Switch>(R.id.sw_xindong) -> {
                // The field name is sent as the key so that setRoomShowError can tell which switch
                // to revert.
                mViewModel.setRoomShow(
                    roomId, "xindong_show",
                    if (isChecked) 1 else 0
                )
            }
            findViewById<Switch>(R.id.sw_gift) -> {
                mViewModel.setRoomShow(
                    roomId, "gift_show",
                    if (isChecked) 1 else 0
                )
            }
            findViewById<Switch>(R.id.sw_white) -> {
                // The whitelist option uses its own request, and its failures arrive through
                // setDebarWhitDeError.
                mViewModel.setDebarWhitDe(roomId, if (isChecked) 1 else 0)
            }
        }
    }
    /**
     * The code is the request code the picker returns with, 9 for background or 10 for cover. One
     * image is picked, the camera is allowed, and compressed output is written to getPath().
     */
    private fun startChoose(code: Int) {
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .imageEngine(GlideEngine)
            .selectionMode(1)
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
            .forResult(code)
    }

    /**
     * Creates the image directory before the picker writes compressed files there. The mkdirs
     * result is ignored, so an existing directory is fine.
     */
    private fun getPath(): String {
        val path = Constants.IMAGE_PATH
        val file = File(path)
        file.mkdirs()
        return path
    }

}
