/*
 * Shows a user's profile page. It works out whose profile to show from the intent extras and asks
 * the view model for that user's info, dress-up list and reputation. Results reach the observers
 * registered in setListener. The info observers hand the loaded LeftMenuBean to initView, which
 * fills the header and then asks for that user's photos and gift wall. The "more" dialog relies on
 * state left by earlier results (is_follow, room_ids, user_id and bean) to follow or unfollow,
 * report, or send a gift.
 */
package com.dalratix.coner.ybxq.ui.page2.personalpage

import android.annotation.SuppressLint
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.telvitia.developer.utils.utilcode.ClipboardUtils
import com.telvitia.developer.utils.utilcode.ImageLoader
import com.telvitia.developer.utils.utilcode.SPUtils
import com.telvitia.developer.utils.utilcode.ScreenUtils
import com.telvitia.developer.utils.utilcode.StringUtils
import com.telvitia.developer.utils.utilcode.ToastUtils
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.application.AppInstance
import com.dalratix.coner.ybxq.base.TranslucentActivity
import com.dalratix.coner.ybxq.ui.main.LeftMenuBean
import com.dalratix.coner.ybxq.ui.page0.room.dialog.givegift.fragment.GiveGiftFragments
import com.dalratix.coner.ybxq.ui.page0.room.factory.RoomFactory
import com.dalratix.coner.ybxq.ui.page0.room.util.Reputation
import com.dalratix.coner.ybxq.ui.page0.room.util.RoomDetailBean
import com.dalratix.coner.ybxq.ui.page1.news.chat.ChatActivity
import com.dalratix.coner.ybxq.ui.page2.personalpage.editinfo.EditInfoActivity
import com.dalratix.coner.ybxq.ui.page2.report.ReportActivity

import kotlinx.android.synthetic.main.activity_personal_page.*

import org.jetbrains.anko.startActivity

/**
 * 个人中心模块页面
 */
class PersonalPageActivity : TranslucentActivity<PersonalPageViewModel>() {

    // 屏幕参数
    protected var navigationBarHeight = 0

    var beans: RoomDetailBean? = null

    /**
     * Id of the profile being shown. It is set from the extras, or to the signed-in id in
     * isMyInfo(), and initView later replaces it with the id from the loaded bean. The photo,
     * gift-wall, follow and gift calls all use this value.
     */
    private var user_id: String = ""
    /**
     * Signed-in user's id. It is set only when the "user_id" extra is present and is used to fetch
     * that user's own info.
     */
    private var user_ids: String = ""
    /**
     * Id of the room the signed-in user is in, taken from getEMChatUserInfos. While it is empty,
     * the send-gift option only shows a toast.
     */
    private var room_ids: String = ""
    private var isMyInfo: Boolean = false
    /**
     * Read once when the activity is constructed from the "ssyy" preferences, then passed to the
     * info and photo requests.
     */
    private val token: String = SPUtils.getInstance("ssyy").getString("token")
    private val mReputation = Reputation()
    /**
     * Last loaded profile. It is null until the first info result arrives, so before that the join
     * button does nothing and report passes a null user_id.
     */
    private var bean: LeftMenuBean? = null
    /**
     * Taken from im_username of the loaded profile and used as the chat conversationId. It stays
     * empty until a profile loads.
     */
    private var emchat_username: String = ""

    /**
     * The "user_id" extra (local user_code) names the profile to show, and the "user_code" extra
     * (local passport) is an alternative key. Three cases apply. With neither extra, the signed-in
     * user's info is loaded. With only "user_code", getUserInfo is called with it. With "user_id"
     * = "42", user_id becomes "42", user_ids becomes the signed-in id, and both users' info is
     * fetched. isMyInfo() runs first, so its user_id assignment is overwritten by whichever branch
     * follows.
     */
    override fun initAll() {
        val user_code = intent.getStringExtra("user_id") ?: ""
        val passport =  intent.getStringExtra("user_code") ?: ""
        isMyInfo = intent.getBooleanExtra("isMyInfo", false)

        isMyInfo()

        if (StringUtils.isEmpty(user_code)) {
            if (StringUtils.isEmpty(passport)) {
                user_id = AppInstance.getInstance().user.user_id
                mViewModel.getEMChatUserInfo(token,user_id,"","")
            } else {
                // Reads the same extra again, so this holds the same non-empty value as passport.
                user_id = intent.getStringExtra("user_code")
                mViewModel.getUserInfo(user_id)
            }
        } else {
            user_id = user_code
            user_ids = AppInstance.getInstance().user.user_id
            mViewModel.getEMChatUserInfo(token,user_id,"","")
            mViewModel.getEMChatUserInfos(token,user_ids,"","") //获取个人用户信息
        }
        // Runs with the user_id chosen above, before initView may replace it with the loaded
        // bean's id.
        mViewModel.getDressUpList(1,user_id)

        mViewModel.getUserReputation()  // 获取用户荣誉信息
    }

    /**
     * Wires the click handlers and registers every result observer. Both info observers feed
     * initView, which in turn triggers the photo and gift-wall requests whose observers are also
     * set up here.
     */
    override fun setListener() {
        toolbar.setNavigationOnClickListener { finish() }

        // 编辑资料
        editBtn.setOnClickListener {
            startActivity<EditInfoActivity>()
        }

        // 更多操作
        moreBtn.setOnClickListener { dialogShow() }

        // 私聊
        hiLayout.setOnClickListener {
            startActivity<ChatActivity>("conversationId" to emchat_username)
        }

        // 加入房间
        joinRoomBtn.setOnClickListener {
            // Does nothing until a profile has loaded into bean.
            bean?.let {
                mViewModel.getUserInRoom(it.user_id)
            }

        }

        // 获取环信账号对应的生生号
        observe(mViewModel.getEMChatUserInfo){
            initView(it)
        }

        observe(mViewModel.getEMChatUserInfos){
            // Only the signed-in user's room id is kept here; the gift option in dialogShow needs
            // it.
            room_ids = it.inRoom.id
        }

        // 获取照片墙
        observe(mViewModel.getUserPhoto) {
            // An empty list hides both the photo strip and its label. The adapter is still
            // attached either way.
            if (it.size == 0) {
                photoRecycler.visibility = View.GONE
                photo.visibility = View.GONE
            } else {
                photoRecycler.visibility = View.VISIBLE
                photo.visibility = View.VISIBLE
            }
            // Each photo item is reduced to its photo_path before being handed to the adapter.
            val adapter = PersonalPhotoAdapter(this, it.map { it.photo_path }.toMutableList())
            photoRecycler.layoutManager = LinearLayoutManager(
                this,
                RecyclerView.HORIZONTAL, false
            )
            photoRecycler.adapter = adapter
        }

        // 获取用户座驾列表
        observe(mViewModel.getDressUpList){
            // The vehicle grid gets an adapter only when the list is non-empty, laid out in four
            // columns.
            if (it.size == 0) {
                driverRecycler.visibility = View.GONE
                driver.visibility = View.GONE
            } else {
                driverRecycler.visibility = View.VISIBLE
                driver.visibility = View.VISIBLE
                val driveAdapter = PersonalDriverAdapter(it)
                driverRecycler.layoutManager = GridLayoutManager(this,4)
                driverRecycler.adapter = driveAdapter
            }
        }

        // 获取用户礼物列表
        observe(mViewModel.giftWall) {
            // Items with is_hide == 1 are dropped. For example, five gifts with two hidden show
            // three, in three columns.
            val adapter = PersonalGiftAdapter(list = it.filter { it.is_hide!=1})
            giftRecycler.layoutManager = GridLayoutManager(this, 3)
            giftRecycler.adapter = adapter
        }

        // 设置关注
        observe(mViewModel.setFollow){
            // A successful follow triggers getFollow, whose observer stores the result and may
            // enter a room.
            mViewModel.getFollow()
        }

        // 取消关注
        observe(mViewModel.cancelFollow){
            AppInstance.getInstance().setFollow(null)
        }

        // 获取关注信息
        observe(mViewModel.getFollow){
            AppInstance.getInstance().setFollow(it)
            // Enters the followed user's room only when the returned room_id is non-empty.
            if (!TextUtils.isEmpty(it.room_id)){
                RoomFactory.startRoom(mContext, it.room_id, RoomFactory.NORMAL_ROOM)
            }
        }

        // 获取用户信息
        observe(mViewModel.getUserInfo){ initView(it) }

        // 获取用户所在的房间信息
        observe(mViewModel.getUserInRoom){ RoomFactory.startRoom(mContext, it, RoomFactory.NORMAL_ROOM) }
    }

    /**
     * Repeats initAll's id resolution and info request, so the header is reloaded on return, for
     * example after editing. Unlike initAll, it does not fetch the signed-in user's info, the
     * dress-up list or the reputation.
     */
    override fun onResume() {
        super.onResume()
        val user_code = intent.getStringExtra("user_id") ?: ""
        val passport =  intent.getStringExtra("user_code") ?: ""
        isMyInfo = intent.getBooleanExtra("isMyInfo", false)

        isMyInfo()

        if (StringUtils.isEmpty(user_code)) {
            if (StringUtils.isEmpty(passport)) {
                user_id = AppInstance.getInstance().user.user_id
                mViewModel.getEMChatUserInfo(token,user_id,"","")
            } else {
                user_id = intent.getStringExtra("user_code")
                mViewModel.getUserInfo(user_id)
            }
        } else {
            user_id = user_code
            mViewModel.getEMChatUserInfo(token,user_id,"","")
        }
    }

    /**
     * Keeps the bean, the chat username and its user_id. It then requests photos and the gift wall
     * for that id, so they always match the profile on screen, and fills the header views.
     */
    @Suppress("DEPRECATION")
    private fun initView(leftMenuBean: LeftMenuBean) {
        bean = leftMenuBean
        emchat_username = leftMenuBean.im_username
        user_id = leftMenuBean.user_id
        mViewModel.getUserPhoto(token, user_id) // 获取用户照片信息

        mViewModel.giftWall(user_id) // 获取用户礼物墙

        // 头像
        ImageLoader.loadImage(
            mContext,
            appBarBackgroundImage,
            leftMenuBean.head_picture
        )
        // 昵称
        nickNameText.text = leftMenuBean.nickname
        // ID
        idText.text = "生生号：${leftMenuBean.user_code}"
        // 签名
        signatureText.text = leftMenuBean.signature
        // 年龄
        ageText.text = leftMenuBean.age
        // 性别
        if (leftMenuBean.sex == "1") {
            // sex "1" gets the male styling; any other value, including empty, gets the female
            // styling.
            ageText.setBackgroundResource(R.drawable.bg_age_man)
            val drawable = getDrawable(R.mipmap.icon_man)!!
            // setCompoundDrawables draws with whatever bounds the drawable already has, so the
            // bounds are set to its intrinsic minimum size first.
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            ageText.setCompoundDrawables(drawable, null, null, null)
            ageText.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.color_man
                )
            )
        } else {
            ageText.setBackgroundResource(R.drawable.bg_age_woman)
            val drawable = getDrawable(R.mipmap.icon_woman)!!
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            ageText.setCompoundDrawables(drawable, null, null, null)
            ageText.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.color_woman
                )
            )
        }

        // 是否关注
        is_follow = leftMenuBean.is_follow
        // 粉丝
        fansText.text = "粉丝:${leftMenuBean.fans}"
        // 等级
        levelText.text = "等级:${leftMenuBean.experienceLevel?.level ?: ""}"

        // 在不在房间
        // 1表示在线 0不在
        if (leftMenuBean.online == 1) { // 在线
            // Clears the grey filter an earlier offline result may have left on the reused view. A
            // user online with no room shows the avatar and no join button. A user in a room shows
            // the room name and cover, and the join button.
            headImage.colorFilter = null
            if (leftMenuBean.inRoom.id.isNullOrEmpty()) {
                labelText.text = "在线中"
                welcomeText.visibility = View.GONE
                ImageLoader.loadHead(
                    this,
                    headImage,
                    leftMenuBean.head_picture
                )
                joinRoomBtn.visibility = View.GONE
            } else {
                labelText.text = "热聊中"
                welcomeText.text = leftMenuBean.inRoom.name
                welcomeText.visibility = View.VISIBLE
                ImageLoader.loadHead(
                    this,
                    headImage,
                    leftMenuBean.inRoom.cover_picture
                )
                joinRoomBtn.visibility = View.VISIBLE
            }
        } else { // 不在线
            // Offline users get their avatar with saturation 0, which renders it in greyscale.
            labelText.text = "离线中"
            welcomeText.text=leftMenuBean.inRoom.name
            welcomeText.visibility = View.GONE

            ImageLoader.loadHead(
                this,
                headImage,
                leftMenuBean.head_picture
            )
            joinRoomBtn.visibility = View.GONE
            val cm = ColorMatrix()
            // 设置饱和度为0，去除色彩
            cm.setSaturation(0f)
            val colorFilter = ColorMatrixColorFilter(cm)
            headImage.colorFilter = colorFilter
        }
    }

    /**
     * 1 means the viewer follows this user. It is set from each loaded profile and flipped locally
     * on the dialog's follow click without waiting for the server response.
     */
    private var is_follow: Int = 0

    /**
     * Toggles the own-profile controls: edit is shown, and more/chat are hidden. It also installs
     * a long-press handler on idText.
     */
    @SuppressLint("SetTextI18n")
    private fun isMyInfo() {
        if (isMyInfo) {
            user_id = AppInstance.getInstance().user.user_id
            editBtn.visibility = View.VISIBLE
            moreBtn.visibility = View.GONE
            hiLayout.visibility = View.GONE
        } else {
            editBtn.visibility = View.GONE
            moreBtn.visibility = View.VISIBLE
            hiLayout.visibility = View.VISIBLE
        }
        idText.setOnLongClickListener {
            // Copies the displayed text, so the "生生号：" prefix is included.
            ClipboardUtils.copyText(idText.text.toString())
            ToastUtils.showShort("复制成功")
            true
        }
    }

    private fun dialogShow() {
        // A new dialog and view are built on every click. The follow label therefore reflects
        // is_follow as it stands at that moment.
        val builder = AlertDialog.Builder(this, R.style.custom_dialog)
        val view = LayoutInflater.from(baseContext).inflate(R.layout.dialog_personal_center, null, false)
        val reportUser = view.findViewById<TextView>(R.id.tv_report_user)
        val song = view.findViewById<TextView>(R.id.tv_song)
        val guanzhu = view.findViewById<TextView>(R.id.tv_guanzhu)
        val cancel = view.findViewById<TextView>(com.zaltedex.z.R.id.tv_cancel)
        builder.setView(view)
        val dialog = builder.create()
        // The dialog spans the screen width and sits at the bottom with a slide animation style.
        dialog.window!!.let {
            val layoutParams = it.attributes
            layoutParams.width = ScreenUtils.getScreenWidth()
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            it.attributes = layoutParams
            it.setGravity(Gravity.BOTTOM)
            it.setWindowAnimations(R.style.ShowDialogBottom)
        }
        // 举报
        reportUser.setOnClickListener {
            // Passes null as the extra when no profile has loaded yet.
            startActivity<ReportActivity>("user_id" to bean?.user_id)
            dialog.dismiss()
        }
        // 是否关注
        if (is_follow == 1) {
            guanzhu.text = "取消关注"
        } else {
            guanzhu.text = "关注TA"
        }
        guanzhu.setOnClickListener {
            if (is_follow == 1) { // 取消关注
                // 2 is sent to unfollow and 1 to follow. is_follow is flipped immediately, so the
                // next dialog shows the opposite label even before the request completes.
                mViewModel.followRoomUser(user_id, 2)
                is_follow = 0
                dialog.dismiss()
            } else { // 关注
                mViewModel.followRoomUser(user_id, 1)
                is_follow = 1
                dialog.dismiss()
            }
        }

        // 送礼
        song.setOnClickListener {
            dialog.dismiss()
            // room_ids is filled only when the page was opened with a "user_id" extra, so in other
            // cases this always toasts.
            if (room_ids == "") {
                ToastUtils.showLong("请先进入房间！")
            } else {
                val giveGiftFragments =
                    GiveGiftFragments(navigationBarHeight)
                val bundle = Bundle()
                bundle.putString("id", room_ids)
                bundle.putString("user_ids", user_id)
                bundle.putString("nickname", nickNameText.text.toString())
                giveGiftFragments.arguments = bundle
                safeAddFragment(giveGiftFragments, "giveGiftFragment")
            }

        }

        // 取消
        cancel.setOnClickListener {  dialog.dismiss() }

        dialog.show()
    }

    /**
     * Dismisses the fragment if it is already added, otherwise shows it under the tag. dialogShow
     * passes a fresh instance each time, so that call always shows.
     */
    protected fun safeAddFragment(fragment: DialogFragment?, tag: String) {
        fragment?.let {
            if (it.isAdded) {
                it.dismiss()
            } else {
                it.show(supportFragmentManager, tag)
            }
        }
    }

    /**
     * Layout whose views are referenced through the synthetic imports above.
     */
    override fun getLayoutRes(): Int = R.layout.activity_personal_page

}
