/*
 * Shows a room user's profile in a bottom-anchored, full-height dialog, filled from a
 * RoomUserInfoBean: avatar, nickname, an age badge styled by sex, a room role tag, user code, fan
 * and follow counts, follow state, signature, and wealth and charm medals with level-number
 * images. initLogic fills the views and setListener wires the clicks. Each click is passed to
 * mActionListener as the clicked view's id. Another instance can be linked through `dialog`: on
 * start, this dialog closes that instance's own linked dialog and recolors its follow button, and
 * dismissing this dialog also dismisses the linked one.
 */
package com.dalratix.coner.ybxq.ui.page0.room.dialog

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.telvitia.developer.utils.utilcode.ImageLoader
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.BaseDialog
import com.dalratix.coner.ybxq.ui.page0.room.util.RoomUserInfoBean
import com.dalratix.coner.ybxq.util.ImageManager
import com.dalratix.coner.ybxq.util.LevelUtils
import com.makeramen.roundedimageview.RoundedImageView

/**
 * 房间-用户详情弹窗
 *
 * @param bean 数据
 */
class DialogRoomDetailUserInfo : BaseDialog,
        View.OnClickListener {
    var mContext: Context
    var role: Int = 0
    var pit: Int = 0
    var bean: RoomUserInfoBean? = null
    /**
     * Linked instance, or null. onStart reads its `dialog` and `mfollowBtn` fields, and dismiss
     * closes it together with this dialog.
     */
    var dialog: DialogRoomDetailUserInfo? = null

    /**
     * Receives the id of the clicked view, or 0 when onClick gets a null view.
     */
    var mActionListener: (Int) -> Unit
    /**
     * Cached in initLogic so that a later instance holding this one as `dialog` can recolor the
     * follow button in its onStart.
     */
    var mfollowBtn: TextView? = null

    constructor(
            mContext: Context,
            role: Int,
            pit: Int,
            bean: RoomUserInfoBean?,
            dialog: DialogRoomDetailUserInfo?,
            mActionListener: (Int) -> Unit
    ) : super(mContext, R.style.common_dialog) {
        this.mContext = mContext
        this.role = role
        this.pit = pit
        this.bean = bean
        this.dialog = dialog
        this.mActionListener = mActionListener
    }

    /**
     * Sizes the window to the display width (on a display 1080 px wide, lp.width becomes 1080) and
     * to full height, pins it to the bottom and sets the fade animation.
     */
    override fun show() {
        super.show()

        val wm = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val d = wm.defaultDisplay
        val lp = window?.attributes
        lp?.width = d.width * 1
        lp?.height = WindowManager.LayoutParams.MATCH_PARENT

        window?.attributes = lp
        window?.setGravity(Gravity.BOTTOM)
        window!!.setWindowAnimations(R.style.ShowDialogFade)
    }

    /**
     * Works two links back: it dismisses the dialog that the linked instance was itself linked to,
     * then resets the linked instance's follow button color.
     */
    override fun onStart() {
        super.onStart()
        dialog?.dialog?.dismiss()
        dialog?.mfollowBtn?.setTextColor(
                ContextCompat.getColor(context, R.color.color_user_info_follow)
        )
    }

    override fun getLayoutRes(): Int = R.layout.dialog_room_detail_user_info

    override fun initLogic() {
        mfollowBtn = findViewById(R.id.followBtn)

        // When bean is null, nothing is filled, and every view keeps what the layout gives it.
        bean?.let {
            ImageLoader.loadHead(
                    mContext,
                    findViewById<RoundedImageView>(R.id.riv),
                    it.head_picture
            )
            findViewById<TextView>(R.id.nickNameText).text = it.nickname
            findViewById<TextView>(R.id.ageText).text = it.age.toString()
            // 性别
            if (it.sex == 1) {
                findViewById<TextView>(R.id.ageText).setBackgroundResource(
                        R.drawable.bg_age_man
                )
                val drawable = context.getDrawable(R.mipmap.icon_man)!!
                // setCompoundDrawables draws with the drawable's own bounds, so without this
                // setBounds call the icon would not appear.
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                findViewById<TextView>(R.id.ageText).setCompoundDrawables(
                        drawable,
                        null,
                        null,
                        null
                )
                findViewById<TextView>(R.id.ageText).setTextColor(
                        ContextCompat.getColor(context, R.color.color_man)
                )
            } else {
                findViewById<TextView>(R.id.ageText).setBackgroundResource(
                        R.drawable.bg_age_woman
                )
                val drawable = context.getDrawable(R.mipmap.icon_woman)!!
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                findViewById<TextView>(R.id.ageText).setCompoundDrawables(
                        drawable,
                        null,
                        null,
                        null
                )
                findViewById<TextView>(R.id.ageText).setTextColor(
                        ContextCompat.getColor(context, R.color.color_woman)
                )
            }
            // 游客 房主 管理 接待
            when (bean?.room_role) {
                0 -> {
                    findViewById<TextView>(R.id.roleText).text = "游客"
                    findViewById<TextView>(R.id.roleText).setBackgroundResource(
                            R.drawable.bg_tourist
                    )
                }
                1 -> {
                    findViewById<TextView>(R.id.roleText).text = "房主"
                    findViewById<TextView>(R.id.roleText).setBackgroundResource(
                            R.drawable.bg_homeowner
                    )
                }
                2 -> {
                    findViewById<TextView>(R.id.roleText).text = "管理"
                    findViewById<TextView>(R.id.roleText).setBackgroundResource(
                            R.drawable.bg_admin
                    )
                }
                3 -> {
                    findViewById<TextView>(R.id.roleText).text = "接待"
                    findViewById<TextView>(R.id.roleText).setBackgroundResource(
                            R.drawable.bg_admin
                    )
                }
            }
            // 用户号
            findViewById<TextView>(R.id.idText).text = it.user_code
            // 粉丝数
            findViewById<TextView>(R.id.fansText).text = it.fans.toString()
            // 关注数
            findViewById<TextView>(R.id.followText).text = it.follow_nums.toString()
            // 关注
            when (bean?.follow) {
                0 -> {
                    findViewById<TextView>(R.id.followBtn).text = "关注"
                    val drawable = context.getDrawable(R.mipmap.icon_room_user_follow_plus)!!
                    drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                    findViewById<TextView>(R.id.followBtn).setCompoundDrawables(
                            drawable,
                            null,
                            null,
                            null
                    )
                }
                1 -> {
                    findViewById<TextView>(R.id.followBtn).text = "已关注"
                    findViewById<TextView>(R.id.followBtn).setCompoundDrawables(
                            null,
                            null,
                            null,
                            null
                    )
                }
            }
            // 签名
            findViewById<TextView>(R.id.signatureText).text =
                    if (it.signature.isNullOrEmpty()) "这个人很懒，什么都没留下~" else it.signature
            // 财富等级
            val wealthLevel: RoomUserInfoBean.Level = it.wealthLevel
            ImageLoader.loadImageWH(
                    context,
                    findViewById<ImageView>(R.id.levelImage),
                    wealthLevel.medal_picture
            )
            // levelText is an ImageView, so the level number is drawn as a bitmap built from digit
            // images by getLevelImage.
            findViewById<ImageView>(R.id.levelText).setImageBitmap(getLevelImage(wealthLevel.level))
            // 魅力等级
            val charmLevel: RoomUserInfoBean.Level = it.charmLevel
            ImageLoader.loadImageWH(
                    context,
                    findViewById<ImageView>(R.id.charmImage),
                    charmLevel.medal_picture
            )
            findViewById<ImageView>(R.id.charmText).setImageBitmap(getLevelImage(charmLevel.level))
        }
    }

    override fun setListener() {
        // A tap anywhere on the root layout that no child view handles closes the dialog.
        findViewById<ConstraintLayout>(R.id.rootView).setOnClickListener {
            dismiss()
        }
        findViewById<ImageView>(R.id.moreBtn).setOnClickListener(this)
        findViewById<RoundedImageView>(R.id.riv).setOnClickListener(this)
        findViewById<TextView>(R.id.followBtn).setOnClickListener(this)
        findViewById<Button>(R.id.personalBtn).setOnClickListener(this)
        findViewById<Button>(R.id.privateLetterBtn).setOnClickListener(this)
        findViewById<Button>(R.id.giveGiftBtn).setOnClickListener(this)
    }

    /**
     * Closes the linked instance first, so both dialogs leave the screen together.
     */
    override fun dismiss() {
        dialog?.dismiss()
        super.dismiss()
    }

    /**
     * The callback always runs first. Every button except followBtn then closes the dialog, so
     * after a follow tap the dialog stays open.
     */
    override fun onClick(p0: View?) {
        mActionListener.invoke(p0?.id ?: 0)
        if (p0?.id != R.id.followBtn)
            dismiss()
    }

    /**
     * Builds the level picture from per-digit resources chosen by
     * LevelUtils.getLevelNumberResouce. A single-digit level gets its digit image plus the empty
     * placeholder image. Larger levels are split into decimal digits, and each digit gets its own
     * image.
     */
    private fun getLevelImage(level: Int): Bitmap? {
        if (level < 0 || 9 < level) {
            // Example: level 12 becomes the chars '1' and '2', which decode to two digit bitmaps
            // in that order.
            val array: CharArray = level.toString().toCharArray()
            // 多位数等级：每一位数字对应一张图片
            val bitmaps: Array<Bitmap> = Array(array.size) { i ->
                val temp = array[i].toString().toInt()
                BitmapFactory.decodeResource(
                        context.resources,
                        LevelUtils.getLevelNumberResouce(temp)
                )
            }

            val manager = ImageManager()
            // The digit bitmaps are passed in written order, left to right.
            return manager.combinehorizontalImage(*bitmaps)
        }
        // Example: level 5 passes the digit-5 bitmap followed by icon_number_empty.
        val manager = ImageManager()
        val levelBitmap: Bitmap = BitmapFactory.decodeResource(
                context.resources,
                LevelUtils.getLevelNumberResouce(level)
        )
        val emptyBitmap: Bitmap = BitmapFactory.decodeResource(
                context.resources,
                R.mipmap.icon_number_empty
        )
        return manager.combinehorizontalImage(levelBitmap, emptyBitmap)
    }

    /**
     * Left empty, so nothing runs in this step.
     */
    override fun processLogic() {}
}
