/*
 * Binds each Song from the local library to an item_sound row and styles the action text from
 * isAdded: gray "已添加" for songs already added, accent-colored "添加" for songs that can be added.
 */
package com.dalratix.coner.ybxq.ui.page0.room.sound.addsound

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.sugar.Song

class AddSoundAdapter(data: MutableList<Song>) :
    BaseQuickAdapter<Song, BaseViewHolder>(R.layout.item_sound, data) {
    override fun convert(helper: BaseViewHolder, item: Song) {
        helper.setText(R.id.tv_song, item.name)
            ?.setText(R.id.tv_others, item.singer)
        // Both branches set the text and the color, so a recycled row never keeps the previous
        // song's state.
        if (item.isAdded) {
            helper.setTextColor(R.id.addedText, ContextCompat.getColor(context, R.color.gray_normal))
                .setText(R.id.addedText, "已添加")
        } else {
            helper.setTextColor(R.id.addedText, ContextCompat.getColor(context, R.color.colorAccent))
                .setText(R.id.addedText, "添加")
        }
    }
}
