/*
 * Shows a video room: a main video view plus six remote slots that TXYVidelManager fills with
 * remote users' video, with checkboxes to switch camera and mute audio or video. initAll creates
 * the manager from the intent's room id; its first callback lays out remote streams and its second
 * closes the screen. onDestroy leaves the room through the same manager.
 */
package com.dalratix.coner.ybxq.ui.page0.room.factory

import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import com.telvitia.developer.utils.utilcode.BarUtils
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.BaseActivity
import com.dalratix.coner.ybxq.util.navigationbar.BarConfig
import com.dalratix.coner.ybxq.util.txysdk.video.TXYVidelManager
import com.tencent.rtmp.ui.TXCloudVideoView

class VideoRoomActivity : BaseActivity<RoomViewModel>() {
    private var videlManager: TXYVidelManager? = null
    private var roomId = ""
    /**
     * Stays 0 when BarConfig reports no navigation bar; otherwise it holds the bar height used as
     * bottom padding.
     */
    protected var navigationBarHeight: Int = 0
    /**
     * Slots in layout order; the slot at index i shows the i-th user id delivered by the manager's
     * first callback.
     */
    private val mRemoteViewList = ArrayList<TXCloudVideoView>()
    override fun getLayoutRes(): Int {
        return R.layout.activity_video_room
    }

    override fun initAll() {
        //沉浸式的状态栏设置
        BarUtils.setStatusBarAlpha(this@VideoRoomActivity, 0)
        //设置隐藏虚拟按键
        if (BarConfig(this).hasNavigationBar()) {
            // Padding the bottom layout by the bar height keeps its controls out of the area the
            // navigation bar occupies.
            navigationBarHeight = BarUtils.getNavBarHeight()
            findViewById<LinearLayout>(R.id.bottomLayout).setPadding(
                0,
                0,
                0,
                navigationBarHeight
            )
            BarUtils.setNavBarVisibility(this@VideoRoomActivity, false)
        }
        roomId = intent?.getStringExtra("roomId") ?: ""

        mRemoteViewList.add(findViewById<TXCloudVideoView>(R.id.trtc_tc_cloud_view_1))
        mRemoteViewList.add(findViewById<TXCloudVideoView>(R.id.trtc_tc_cloud_view_2))
        mRemoteViewList.add(findViewById<TXCloudVideoView>(R.id.trtc_tc_cloud_view_3))
        mRemoteViewList.add(findViewById<TXCloudVideoView>(R.id.trtc_tc_cloud_view_4))
        mRemoteViewList.add(findViewById<TXCloudVideoView>(R.id.trtc_tc_cloud_view_5))
        mRemoteViewList.add(findViewById<TXCloudVideoView>(R.id.trtc_tc_cloud_view_6))
        val view = findViewById<TXCloudVideoView>(R.id.trtc_tc_cloud_view_main)
        // The first lambda gets a list of remote user ids; slots that have a matching id are shown
        // and bound, and the rest are hidden. With two ids, slots 0 and 1 show those users and
        // slots 2 to 5 become GONE; ids past the sixth get no slot.
        videlManager = TXYVidelManager(this, roomId, view, {
            mRemoteViewList.forEachIndexed { index, s ->
                if (index < it.size) {//有视图画面的才显示
                    val uid = it[index]
                    mRemoteViewList[index].visibility = View.VISIBLE
                    videlManager?.startRemoteView(uid, s)
                } else {
                    mRemoteViewList[index].visibility = View.GONE
                }
            }
        }, {
            // The second callback closes the activity, which in turn runs onDestroy and exitRoom.
            finish()
        })
    }

    override fun setListener() {
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            finish()
        }
        // The isPressed check limits these handlers to user taps, so setChecked calls made from
        // code do not reach the manager.
        findViewById<CheckBox>(R.id.trtc_btn_switch_camera).setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed) {
                videlManager?.switchCamera()
            }
        }
        findViewById<CheckBox>(R.id.trtc_btn_mute_audio).setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed) {
                videlManager?.muteAudio(isChecked)
            }
        }
        findViewById<CheckBox>(R.id.trtc_btn_mute_video).setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed) {
                videlManager?.muteVideo(isChecked)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy; if the manager was never created, the null check skips the
        // exit.
        videlManager?.exitRoom()
    }
}
