/*
 * Binds each EmojiBean to an item_emoji cell, showing its name and an image chosen by that name.
 * Items named "砸麦位" get a fixed mipmap. All others clear the image and then load item.picture
 * asynchronously through ImageLoader. Tagging the cell with its item lets a late load for a
 * recycled cell be dropped.
 */
package com.dalratix.coner.ybxq.ui.page0.room.dialog.emoji

import android.graphics.drawable.Drawable
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvitia.developer.utils.utilcode.ImageLoader
import com.dalratix.coner.ybxq.R

class EmojiAdapter(data: MutableList<EmojiBean>) : BaseQuickAdapter<EmojiBean, BaseViewHolder>(R.layout.item_emoji, data) {
    override fun convert(helper: BaseViewHolder, item: EmojiBean) {

        // The tag records which item this holder currently shows, so the async callbacks can
        // detect rebinding.
        helper.itemView.setTag(R.id.iv, item)
        when (item.name) {
            "麦序" -> {
                // Clearing first stops a recycled cell from showing the previous item's picture
                // while loading.
                helper.setImageDrawable(R.id.iv, null)
                ImageLoader.getImageDrawable(context, item.picture, object : ImageLoader.OnDrawableListener {
                    override fun onSuccess(drawable: Drawable?) {
                        // This is an identity check: the drawable is applied only if the holder
                        // still shows this exact item.
                        if (helper.itemView.getTag(R.id.iv) === item) {
                            helper.setImageDrawable(R.id.iv, drawable)
                        }
                    }
                })
                helper.setText(R.id.tv, item.name)
            }
            "砸麦位" -> {
                helper.setImageResource(R.id.iv, R.mipmap.ic_launcher)
                helper.setText(R.id.tv, item.name)
            }
            else -> {
                helper.setImageDrawable(R.id.iv, null)
                ImageLoader.getImageDrawable(context, item.picture, object : ImageLoader.OnDrawableListener {
                    override fun onSuccess(drawable: Drawable?) {
                        if (helper.itemView.getTag(R.id.iv) === item) {
                            helper.setImageDrawable(R.id.iv, drawable)
                        }
                    }
                })

                helper.setText(R.id.tv, item.name)
            }
        }
    }
}
