package com.dalratix.coner.ybxq.ui.page0.room.factory

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.os.CountDownTimer
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.application.AppInstance
import com.dalratix.coner.ybxq.base.BaseActivity
import com.dalratix.coner.ybxq.net.Constants
import com.dalratix.coner.ybxq.sugar.RoomChatMessage
import com.dalratix.coner.ybxq.ui.page0.room.dialog.rank.FragmentRoomRank
import com.dalratix.coner.ybxq.ui.page0.room.util.IMRoomMessage
import com.dalratix.coner.ybxq.ui.page0.room.util.RoomDetailBean
import com.dalratix.coner.ybxq.util.ImageManager
import com.dalratix.coner.ybxq.widget.NoFouseLinearLayout
import io.reactivex.disposables.Disposable

// This file is an excerpt: part 10 of the class RoomActivity. It covers the number and random-gift
// animations, their chat messages, and the scrolling notification bar.
// Members used here and declared in other parts of the class:
//   fun getBean(): RoomDetailBean?
//   fun buildFromUser(msg: RoomChatMessage, user: IMRoomMessage.User)
//   fun saveMessage(msg: RoomChatMessage)
class RoomActivity : BaseActivity<RoomViewModel>(), FragmentRoomRank.OnFragmentInteractionListener {
    companion object {
        var instance: RoomActivity? = null
    }

    private var bean: RoomDetailBean? = null

    private var countDown: CountDownTimer? = null

    var isShowRandom: Boolean = false

    var marqueeRuning: Boolean = false

    private var disposables: MutableMap<View, Disposable> = mutableMapOf()

    private val randomResult: IntArray = intArrayOf()

    private var TotalTimes: Long = 0

    var messages: MutableList<JSONObject> = mutableListOf()

    /* 显示数字 */
    fun showNumber(v: ImageView, random_num: String, nickname: String, user_id: String) {
        // A view still showing a number is left alone, so a second call before the timer hides it
        // is dropped.
        if (v.visibility == View.GONE) {
            v.visibility = View.VISIBLE
            try {
                // Only "0" to "8" load an image. Any other value still makes the view visible and
                // still saves the chat message.
                if (random_num == "0") {
                    Glide.with(this).load(R.mipmap.number0).into(v)
                } else if (random_num == "1") {
                    Glide.with(this).load(R.mipmap.number1).into(v)
                } else if (random_num == "2") {
                    Glide.with(this).load(R.mipmap.number2).into(v)
                } else if (random_num == "3") {
                    Glide.with(this).load(R.mipmap.number3).into(v)
                } else if (random_num == "4") {
                    Glide.with(this).load(R.mipmap.number4).into(v)
                } else if (random_num == "5") {
                    Glide.with(this).load(R.mipmap.number5).into(v)
                } else if (random_num == "6") {
                    Glide.with(this).load(R.mipmap.number6).into(v)
                } else if (random_num == "7") {
                    Glide.with(this).load(R.mipmap.number7).into(v)
                } else if (random_num == "8") {
                    Glide.with(this).load(R.mipmap.number8).into(v)
                }
                // Saved as action 15 with the sender id, number and nickname.
                RoomChatMessage.createTxtSendMessage(nickname + " 获得 " + random_num, bean?.house_user?.chatrooms)
                        .apply {
                            setFrom(AppInstance.getInstance().user.im_username)
                            setAttribute("action", 15)
                            setAttribute("from_user_id", user_id)
                            setAttribute("from_random_num", random_num)
                            setAttribute("from_nickname", nickname)
                        }.also {
                            saveMessage(it)
                        }
                // Hides the number again after TotalTimes ms. Ticks come every 1000 ms but do
                // nothing. Each call replaces the timer held in countDown.
                countDown = object : CountDownTimer(TotalTimes, 1000) {
                    override fun onFinish() {
                        runOnUiThread {
                            v.visibility = View.GONE
                        }
                    }

                    override fun onTick(millisUntilFinished: Long) {
                    }
                }
                countDown?.start()
            } catch (e: Exception) {
            }
        }
    }

    fun showGifRandom(user_id: String, v: ImageView, url: Int, random_num: Int, fromUser: IMRoomMessage.User) {
        if (v.visibility == View.GONE) {
            v.visibility = View.VISIBLE
            try {
                Glide.with(this).load(url).into(object : CustomViewTarget<ImageView, Drawable>(v) {
                    var width: Int = 0

                    // The parent's width is read in a posted runnable, after layout. Until it
                    // runs, width stays 0.
                    init {
                        v.post {
                            width = (v.parent as View).width
                        }
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                    }

                    override fun onResourceCleared(placeholder: Drawable?) {
                    }

                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        v.setImageDrawable(resource)
                        // Grows the image to half the parent's width. Example: parent 1080 and
                        // view 270 gives 540 / 270 = 2.0. The halving is integer division, so a
                        // parent of 1081 also gives 540.
                        val animator = ObjectAnimator.ofFloat(
                            v, "scaleX",
                            *floatArrayOf(1f, width / 2 / v.width.toFloat())
                        )
                        animator.duration = 3000
                        // Height targets 4% more than the half width, relative to the view's own
                        // height.
                        val animator2 = ObjectAnimator.ofFloat(
                            v, "scaleY",
                            *floatArrayOf(1f, (width / 2 * 1.04f) / v.height.toFloat())
                        )
                        animator2.duration = 3000

                        AnimatorSet().apply {
                            interpolator = LinearInterpolator()
                            play(animator).with(animator2)
                            addListener(object : Animator.AnimatorListener {

                                // Scale and image are reset so the next call starts hidden and at
                                // normal size. GONE is what lets the next showGifRandom run.
                                override fun onAnimationEnd(animation: Animator?) {
                                    v.visibility = View.GONE
                                    v.scaleX = 1f
                                    v.scaleY = 1f
                                    v.setImageBitmap(null)
                                    v.setImageDrawable(null)
                                    RoomChatMessage.createTxtSendMessage("发送砸麦序表情", bean?.house_user?.chatrooms)
                                        .apply {
                                            setAttribute("action", 3)
                                            setAttribute("random_num", random_num.toString())
                                            buildFromUser(this, fromUser)
                                        }.also {
                                            saveMessage(it)
                                        }
                                    // Clears the flag showGifRandoms sets, letting another random
                                    // display start.
                                    isShowRandom = false
                                }

                                override fun onAnimationRepeat(animation: Animator?) {
                                }

                                override fun onAnimationCancel(animation: Animator?) {
                                }

                                override fun onAnimationStart(animation: Animator?) {
                                }
                            })
                            start()
                        }
                    }
                })
            } catch (e: Exception) {
            }
        }
    }
    private var otherSpecial: Boolean = false

    fun showGifRandoms(user_id: String, v: ImageView, list: MutableList<Int>, fromUser: IMRoomMessage.User) {
        // Stops overlapping random displays. The flag is cleared only when the animation ends.
        if (!isShowRandom) {
            isShowRandom = true
            try {
                v.visibility = View.VISIBLE
                val stringBuilder = StringBuffer()
                // Joins the values with commas, e.g. [3, 1, 5] gives "3,1,5", which is sent as
                // random_num.
                list.forEachIndexed { index, s ->
                    if (stringBuilder.isNotEmpty()) {
                        stringBuilder.append(",")
                    }
                    stringBuilder.append(s)
                }
                // Each value in list is used as an index into randomResult, so every value must be
                // a valid index there.
                val bitmaps = Array(list.size) {
                    //取出图层
                    BitmapFactory.decodeResource(resources, randomResult[list[it]])
                }
                val allBitmap: Bitmap?
                allBitmap = ImageManager().combinehorizontalImage(*bitmaps)
                // A null combined bitmap shows nothing.
                if (otherSpecial) {
                    if (allBitmap != null) {
                        showRandomBitmap(user_id, v, allBitmap, stringBuilder.toString(), fromUser)
                    }
                } else {
                    if (allBitmap != null) {
                        showRandomBitmap(user_id, v, allBitmap, stringBuilder.toString(), fromUser)
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    private fun showRandomBitmap(user_id: String, v: ImageView, allBitmap: Bitmap?, msg: String, fromUser: IMRoomMessage.User) {
        v.setImageBitmap(allBitmap)
        // With linear timing the six keyframes are 600 ms apart over 3000 ms. The image grows from
        // 0 to 600 ms, holds until 2400 ms, then shrinks to nothing.
        val animator = ObjectAnimator.ofFloat(v, "scaleX", *floatArrayOf(0f, 1f, 1f, 1f, 1f, 0f))
        animator.duration = 3000
        val animator2 = ObjectAnimator.ofFloat(v, "scaleY", *floatArrayOf(0f, 1f, 1f, 1f, 1f, 0f))
        animator2.duration = 3000

        AnimatorSet().apply {
            interpolator = LinearInterpolator()
            play(animator).with(animator2)
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {
                }

                override fun onAnimationEnd(animation: Animator?) {
                    v.visibility = View.GONE
                    v.scaleX = 1f
                    v.scaleY = 1f
                    v.setImageBitmap(null)
                    v.setImageDrawable(null)
                    // The chat message is saved only after the animation finishes, with the comma
                    // list as random_num.
                    RoomChatMessage.createTxtSendMessage("发送砸麦序表情", getBean()?.house_user?.chatrooms)
                            .apply {
                                setAttribute("action", 3)
                                setAttribute("random_num", msg)
                                buildFromUser(this, fromUser)
                            }.also {
                                saveMessage(it)
                            }
                    isShowRandom = false
                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                override fun onAnimationStart(animation: Animator?) {
                }
            })
            start()
        }
    }

    fun showGif3(v: ImageView, url: String) {
        if (v.visibility != View.VISIBLE) {
            v.visibility = View.VISIBLE
        }
        try {
            // Drops any earlier disposable tied to this view, so the map holds at most one per
            // view.
            if (disposables.containsKey(v)) {
                disposables[v]?.dispose()
                disposables.remove(v)
            }
            Glide.with(this).load(Constants.getUrl(Constants.getUrl(url))).into(object : CustomViewTarget<ImageView, Drawable>(v) {
                override fun onResourceCleared(placeholder: Drawable?) {
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    // A failed load hides the view instead of leaving it visible and empty.
                    v.visibility = View.GONE
                }

                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    v.setImageDrawable(resource)
                    if (resource is GifDrawable) {
                        // Plays the GIF once. The view stays visible on the last frame.
                        resource.setLoopCount(1)
                        resource.start()
                    }
                }
            })
        } catch (e: Exception) {
        }
    }

    protected fun showNotification(notification: JSONObject) {
        // Only type 1 is shown; other types are ignored.
        if (notification.getIntValue("type") == 1) {
            val message = notification.getJSONObject("data").getString("room_name")
            val group = layoutInflater.inflate(R.layout.layout_notification_text, null)
            group.findViewById<TextView>(R.id.textView).text = message

            // Inserted at index 0, ahead of any notification still scrolling.
            findViewById<NoFouseLinearLayout>(R.id.notificaionLayout).addView(group, 0)
            val layoutParams = group.layoutParams
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            group.layoutParams = layoutParams

            // Measure with the largest possible size as an upper bound
            val w = View.MeasureSpec.makeMeasureSpec(
                (1 shl 30) - 1,
                View.MeasureSpec.AT_MOST
            )
            val h = View.MeasureSpec.makeMeasureSpec(
                (1 shl 30) - 1,
                View.MeasureSpec.AT_MOST
            )
            // Measured by hand because the view has not been laid out yet, so measuredWidth is
            // needed to know how far to scroll.
            group.measure(w, h)

            val width = group.measuredWidth
            // Scrolls from the container's right edge until the text has fully left on the left.
            // Example: container 1080 and text 300 moves from 1080 to -300, 1380 px in 8000 ms. No
            // interpolator is set, so the animator's default easing applies.
            val animator = ObjectAnimator.ofFloat(
                group, "translationX",
                *floatArrayOf(findViewById<NoFouseLinearLayout>(R.id.notificaionLayout).width.toFloat(), 0 - width.toFloat())
            )
            animator.duration = 8000
            AnimatorSet().apply {
                play(animator)
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator?) {
                    }


                    override fun onAnimationEnd(animation: Animator?) {
                        // Removed at the end so finished notifications do not pile up in the
                        // container.
                        findViewById<NoFouseLinearLayout>(R.id.notificaionLayout).removeView(group)
                    }


                    override fun onAnimationCancel(animation: Animator?) {
                    }

                    override fun onAnimationStart(animation: Animator?) {
                    }
                })
                start()
            }
        }
    }
}
