/*
 * Binds each added Song to an item_sound row with its name and singer. The row's action text
 * becomes either a now-playing label or a remove button, and a tap on the remove button reports to
 * deleteListener.
 */
package com.dalratix.coner.ybxq.ui.page0.room.sound

import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.application.AppInstance
import com.dalratix.coner.ybxq.sugar.Song

class SoundAdapter(data: MutableList<Song>) :
    BaseQuickAdapter<Song, BaseViewHolder>(R.layout.item_sound, data) {
    /**
     * Receives the row's adapter position, read at click time, and the bound Song. While this is
     * null, remove taps do nothing.
     */
    var deleteListener: ((position: Int, Song) -> Unit)? = null


    override fun convert(helper: BaseViewHolder, item: Song) {
        helper.setText(R.id.tv_song, item.name)
            ?.setText(R.id.tv_others, item.singer)

        // A row counts as playing only when playback is on and its position equals the shared
        // musicPosition, so the match is by index, not by Song.
        if (AppInstance.getInstance().isSongPlaying && (helper.adapterPosition == AppInstance.getInstance().musicPosition)) {
            helper.getView<TextView>(R.id.addedText)
                .apply {
                    text = "正在播放"
                    setTextColor(ContextCompat.getColor(context, R.color.colorAccent))
                    // This empty listener replaces any remove handler left on a recycled view, so
                    // tapping the playing row does nothing.
                    setOnClickListener {
                    }
                }
        } else {
            helper.getView<TextView>(R.id.addedText)
                .apply {
                    text = "移除"
                    helper.setTextColor(R.id.addedText, ContextCompat.getColor(context, R.color.black))
                    setOnClickListener {
                        // adapterPosition is read when the tap happens, so it reflects any moves
                        // since the row was bound.
                        deleteListener?.invoke(helper.adapterPosition, item)
                    }
                }
        }

    }
}
