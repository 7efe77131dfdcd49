/*
 * Binds GameHeaderBean items into item_game_header cards that show an image, a label and a
 * popularity count. Taps are reported through the onItemClickListener lambda instead of the base
 * adapter's listener.
 */
package com.dalratix.coner.ybxq.ui.page0.home

import android.view.View

import androidx.cardview.widget.CardView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvitia.developer.utils.singleclick.OnBaseClickListener
import com.telvitia.developer.utils.utilcode.ImageLoader
import com.telvitia.developer.utils.utilcode.SizeUtils
import com.dalratix.coner.ybxq.R

class GameHeaderAdapter(data: MutableList<GameHeaderBean>, private val screenWidth: Int) : BaseQuickAdapter<GameHeaderBean, BaseViewHolder>(R.layout.item_game_header, data) {

    // Renamed getter avoids clashing with the base adapter's getOnItemClickListener()
    @get:JvmName("getOnItemClickListener_2")
    var onItemClickListener: ((position: Int) -> Unit)? = null

    override fun convert(holder: BaseViewHolder, item: GameHeaderBean) {
        ImageLoader.loadHead2(context, holder.getView(R.id.circleHeaderImg), item.background_url)
        holder.setText(R.id.circleHeaderText, item.label)
        holder.setText(R.id.personCountText, String.format(context.getString(R.string.now_play_count_string), item.popularity))
        holder.getView<CardView>(R.id.clRoot).setOnClickListener(object : OnBaseClickListener() {
            override fun onBaseClick(v: View?) {
                // adapterPosition is read at tap time, so it follows later moves; it can be
                // RecyclerView.NO_POSITION (-1) while the item is being removed.
                onItemClickListener?.invoke(holder.adapterPosition)
            }
        })

        if (screenWidth > 0) {
            holder.itemView.layoutParams?.apply {
                // Fits three cards across, each 13dp narrower. At 1080px and density 3 this gives
                // 1080/3 − 39 = 321px; if screenWidth is 0 or less, the layout's own width stays.
                width = screenWidth / 3 - SizeUtils.dp2px(13F)
            }
        }
    }


}
