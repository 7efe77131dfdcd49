package com.dalratix.coner.ybxq.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.makeramen.roundedimageview.RoundedImageView
import com.telvitia.developer.utils.utilcode.ImageLoader
import com.telvitia.developer.utils.utilcode.SizeUtils

/**
 * A row of small round avatars, each overlapping the one before it (the likers of a dynamic).
 */
class DiscussionAvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    // Avatars beyond this count are not drawn.
    private val maxCount = 10

    init {
        orientation = HORIZONTAL
    }

    /**
     * Replaces the avatars with the given image URLs, at most maxCount of them.
     */
    fun initDatas(list: List<String>) {
        removeAllViews()
        val size = SizeUtils.dp2px(28f)
        list.take(maxCount).forEachIndexed { index, url ->
            val avatar = RoundedImageView(context)
            avatar.isOval = true
            avatar.scaleType = android.widget.ImageView.ScaleType.CENTER_CROP
            val params = LayoutParams(size, size)
            if (index > 0) params.marginStart = -size / 3
            addView(avatar, params)
            ImageLoader.loadHead(context, avatar, url)
        }
    }
}
