package com.dalratix.coner.ybxq.ui.page0.room.factory

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.telvitia.developer.utils.utilcode.ImageLoader
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.application.AppInstance
import com.dalratix.coner.ybxq.base.BaseActivity
import com.dalratix.coner.ybxq.net.Constants
import com.dalratix.coner.ybxq.ui.page0.room.chat.ChatFragment
import com.dalratix.coner.ybxq.ui.page0.room.dialog.rank.FragmentRoomRank
import com.dalratix.coner.ybxq.ui.page0.room.server.VoiceService
import com.dalratix.coner.ybxq.ui.page0.room.util.FollowRoomBean
import com.dalratix.coner.ybxq.ui.page0.room.util.RoomDetailBean
import com.dalratix.coner.ybxq.ui.page0.room.util.RoomDetailBean.HousePitBean
import com.dalratix.coner.ybxq.util.EventBusUtils
import com.makeramen.roundedimageview.RoundedImageView
import io.reactivex.disposables.Disposable
import me.panpf.sketch.SketchImageView

// This file holds one part of the RoomActivity class: the pop-up chooser for the wheat
// seat menus, the wheat seat refresh from the room data, the follow avatar display,
// the chat fragments, the activity result handling and the timer state.
// Members used here and declared in other parts of the class:
//   private fun initPop()
//   private fun initPop2()
open class RoomActivity : BaseActivity<RoomViewModel>(), FragmentRoomRank.OnFragmentInteractionListener {

    /**
     * 聊天Fragment
     */
    var chatFragment: ChatFragment? = null

    var chatFragment2: ChatFragment? = null

    private var id_2: String = ""

    /**
     * 密码
     */
    private var password = ""

    /**
     * 用户自己所在的麦位
     */
    private var mPit: HousePitBean? = null

    private var iv_adds: MutableList<ImageView> = arrayListOf()

    private var rivs: MutableList<ImageView> = arrayListOf()

    private var trickys: MutableList<SketchImageView> = arrayListOf()

    private var trickyDisposables = mutableMapOf<View, Disposable>()

    private var iv_dukes: MutableList<ImageView> = arrayListOf()

    private var tv_covers: MutableList<TextView> = arrayListOf()

    private var iv_mics: MutableList<ImageView> = arrayListOf()

    private var tv_nicnames: MutableList<TextView> = arrayListOf()

    private var default_nicknames: MutableList<String> = arrayListOf()

    private var type = 1

    private var bean: RoomDetailBean? = null

    private var opening = false

    var isFirstShowDriver = false

    var timer: CountDownTimer? = null

    var timers: CountDownTimer? = null

    /**
     * A full-screen chooser between the two seat menus. Each choice dismisses it before opening
     * its menu, and tapping the background only dismisses it.
     */
    private fun initPops() {
        val view =
            LayoutInflater.from(this).inflate(R.layout.fragment_star_explores, null)
        val popupWindow = PopupWindow(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.MATCH_PARENT
        )
        popupWindow.contentView = view


        val imageCommon = popupWindow.contentView
            .findViewById<ImageView>(R.id.image_commom)
        val imageLuxury = popupWindow.contentView
            .findViewById<ImageView>(R.id.image_luxury)
        val layout = popupWindow.contentView
            .findViewById<ConstraintLayout>(R.id.rootView)

        popupWindow.isOutsideTouchable = true
        popupWindow.isFocusable = true
        // Turning clipping off lets the window extend past the screen bounds.
        popupWindow.isClippingEnabled = false

        imageCommon.setOnClickListener {
            popupWindow.dismiss()
            initPop()
        }

        imageLuxury.setOnClickListener {
            popupWindow.dismiss()
            initPop2()
        }

        layout.setOnClickListener {
            popupWindow.dismiss()
        }

        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0)

    }


    /**
     * While opening is true, further calls send no new draw request. Nothing in this method sets
     * it back to false.
     */
    fun shakeTree(number: String, type: Int) {
        if (opening)
            return

        opening = true
        getMViewModel().useTicketLuckyDraw(type, number)
    }

    /**
     * Sorting the seats by pit_number first makes index i of house_pit match the i-th view in
     * rivs, iv_dukes, iv_mics, tv_nicnames, trickys, tv_covers and iv_adds. The sort changes the
     * list held by the room data itself. Each view list must be at least as long as house_pit.
     */
    private fun refreshWheatByApi() {
        bean?.house_pit?.let {
            if (it.size > 1) {
                //麦位排序
                it.sortBy { pit -> pit.pit_number }
            }
        }
        // The lambda's bean shadows the field, so the room data is reached as this.bean below.
        bean?.house_pit?.forEachIndexed { index: Int, bean: HousePitBean ->
            if (bean.user_id == AppInstance.getInstance().user?.user_id) {
                mPit = bean
                findViewById<ImageView>(R.id.iv_mic_open).visibility = View.VISIBLE
                // The mic is shown closed when the seat is either silenced (shutup 1) or has its
                // voice off (voice 0). Only then is the user's own audio muted.
                if ((bean.shutup == 1) || (bean.voice == 0)) {
                    //被禁麦或关闭了麦 则界面设置为闭麦状态
                    findViewById<ImageView>(R.id.iv_mic_open).setImageLevel(1)
                    VoiceService.audioManager?.muteMineAudio()

                } else {
                    //否则打开麦的状态
                    findViewById<ImageView>(R.id.iv_mic_open).setImageLevel(0)
                    VoiceService.audioManager?.vocalMineAudio()

                }
            }

            val riv = rivs[index]
            val iv_duke = iv_dukes[index]
            val iv_mic = iv_mics[index]
            val tv_nickname = tv_nicnames[index]
            val tricky = trickys[index]


            // A silenced seat shows its mic badge. If it is the user's own seat, the background
            // music also stops and event 3004 is posted.
            if (bean.shutup == 1) {
                iv_mic?.visibility = View.VISIBLE
                if (bean.user_id == AppInstance.getInstance().user.user_id) {
                    VoiceService.audioManager?.stopBGM()
                    EventBusUtils.post(EventBusUtils.EventMessage(3004, ""))
                }

            } else {
                iv_mic?.visibility = View.GONE
            }
            if (bean.user_id.isNullOrEmpty()) {
                // The tricky image is cleared and its disposable disposed only when both the
                // avatar and the tricky view were visible.
                if (riv?.visibility == View.VISIBLE && tricky?.visibility == View.VISIBLE) {
                    trickyDisposables[tricky]?.dispose()
                    tricky.setImageResource(0)
                    tricky.visibility = View.GONE
                }
                riv?.visibility = View.GONE
                iv_duke?.visibility = View.INVISIBLE
                tv_nickname.text = default_nicknames[index]
                // When prohibit is 0, an empty seat shows the locked icon; any other value shows
                // the open-seat icon.
                if (bean.prohibit == 0) {
                    iv_adds[index].setImageResource(R.mipmap.icon_wheat_locked)
                } else {
                    iv_adds[index].setImageResource(R.mipmap.icon_room_pit_empty)
                }
                tv_covers[index].visibility = View.GONE
            } else {
                riv?.visibility = View.VISIBLE
                when (bean.type) {
                    1 -> {
                        // Elvis binds tighter than ==, so a missing xindong_show counts as 1 and
                        // the cover text is shown.
                        if (this.bean?.house_user?.xindong_show ?: 1 == 1) {
                            tv_covers[index].visibility = View.VISIBLE
                        } else {
                            tv_covers[index].visibility = View.GONE
                        }
                        tv_covers[index].text = bean.xin_dong?.toString()
                        ImageLoader.loadHead(mContext, riv, bean.head_picture)
                        if (bean.dress_picture.isNullOrEmpty()) {
                            iv_duke?.visibility = View.INVISIBLE
                        } else {
                            iv_duke?.visibility = View.VISIBLE
                            // Any exception from the dress image load is ignored, and the dress
                            // view stays visible.
                            try {
                                Glide.with(mContext)
                                    .load(Constants.getUrl(bean.dress_picture ?: ""))
                                    .into(iv_duke!!)
                            } catch (_: Exception) {
                            }
                        }
                        // An empty or missing nickname falls back to the seat's default name.
                        tv_nickname.text = if (bean.nickname.isNullOrEmpty()) {
                            default_nicknames[index]
                        } else {
                            "" + bean.nickname
                        }
                    }
                    2 -> {
                        tv_covers[index].visibility = View.GONE
                        // An empty cover_picture falls back to head_picture.
                        ImageLoader.loadHead(
                            mContext,
                            riv,
                            if (bean.cover_picture?.isEmpty() == true) {
                                bean.head_picture
                            } else {
                                bean.cover_picture
                            }
                        )
                        // Seats of type 2 show a fixed symbol instead of a user name.
                        tv_nickname.text = "\uD83C\uDFE0"
                        iv_duke?.visibility = View.INVISIBLE
                    }
                }
            }
        }
    }


    var time = 0L


    fun showFollow() {
        val follow = AppInstance.getInstance().follow
        if (follow != null) {
            findViewById<RoundedImageView>(R.id.iv_follow).visibility = View.VISIBLE
            ImageLoader.loadHead2(
                mContext,
                findViewById<RoundedImageView>(R.id.iv_follow),
                follow.headPicture
            )
        } else {
            findViewById<RoundedImageView>(R.id.iv_follow).visibility = View.GONE
            // With no follow, an empty path is still loaded so the previous avatar does not
            // remain.
            ImageLoader.loadHead2(
                mContext,
                findViewById<RoundedImageView>(R.id.iv_follow),
                ""
            )
        }
    }

    /**
     * Both fragments join the same chatrooms, but only the first gets send set to true.
     */
    protected fun initEase() {
        chatFragment = ChatFragment()
        val bundle = Bundle()
        bundle.putString("chatrooms", bean?.house_user?.chatrooms)
        bundle.putBoolean("send", true)
        chatFragment?.arguments = bundle
        chatFragment?.clear()
        // commitAllowingStateLoss keeps the commit from throwing if the activity state has already
        // been saved.
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.fl_cotainer, chatFragment!!)
            .commitAllowingStateLoss()

        chatFragment2 = ChatFragment()
        val bundle2 = Bundle()
        bundle2.putString("chatrooms", bean?.house_user?.chatrooms)
        chatFragment2?.arguments = bundle2
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.fl_cotainer2, chatFragment2!!)
            .commitAllowingStateLoss()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are acted on only when they are RESULT_OK and requestCode is not 0.
        if (resultCode == RESULT_OK && requestCode != 0) {
            when (requestCode) {
                1, 2 -> {
                    getMViewModel().userRoomInfo(id_2, password)
                }
                5 -> {
                    // A missing pit_number is passed on as -1.
                    val number = data?.getIntExtra("pit_number", -1) ?: -1
                    val userId = data?.getStringExtra("user_id") ?: ""
                    val nickname = data?.getStringExtra("nickname")
                    getMViewModel().applyWheat1(id_2, number, userId, nickname ?: "")
                }
                4 -> {
                    val number = data?.getIntExtra("pit_number", -1) ?: -1
                    // When the type extra is absent, type 1 is used. Type 1 applies by user_id and
                    // type 2 by the bean's id.
                    val type = data?.getIntExtra("type", 1)
                    val bean: FollowRoomBean =
                        data?.getSerializableExtra("bean") as FollowRoomBean
                    when (type) {
                        1 -> {
                            getMViewModel().applyWheat1(id_2, number, bean.user_id, "")
                        }
                        2 -> {
                            getMViewModel().applyWheat2(id_2, number, bean.id)
                        }
                    }
                }
            }
        }
    }
}
