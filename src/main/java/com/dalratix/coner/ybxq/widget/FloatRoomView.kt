package com.dalratix.coner.ybxq.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.telvitia.developer.utils.utilcode.ImageLoader

/**
 * The floating entry back into the room that is playing: the room's cover, cut to a circle.
 */
class FloatRoomView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    fun setImage(cover: String?) {
        ImageLoader.loadHead(context, this, cover)
    }
}
