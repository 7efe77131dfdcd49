/*
 * Builds the home page from HomeRecommendBean blocks. convert binds each block's icon, title and
 * title colour, points "more" at MoreRoomActivity, and gives the block's room_data to a nested
 * RoomAdapter in a two-column grid. RoomAdapter binds each room and enters it on a tap through
 * RoomFactory. Holders are recycled, so the layout's own title colours are cached in the view's
 * tag.
 */
package com.dalratix.coner.ybxq.ui.page0.newhome

import android.content.res.ColorStateList
import android.graphics.Color
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvitia.developer.utils.utilcode.ImageLoader
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.ui.page0.moreroom.MoreRoomActivity
import com.dalratix.coner.ybxq.ui.page0.room.factory.RoomFactory
import org.jetbrains.anko.startActivity

/**
 * The home page's room blocks, one per room type: the type's title, its rooms two a row, and
 * "more", which lists every room of that type.
 */
class HomeRecommendAdapter(data: MutableList<HomeRecommendBean>) :
    BaseQuickAdapter<HomeRecommendBean, BaseViewHolder>(R.layout.item_home_recommend, data) {

    override fun convert(holder: BaseViewHolder, item: HomeRecommendBean) {
        ImageLoader.loadImage(context, holder.getView(R.id.typeIcon), item.icon)
        holder.setText(R.id.typeNameText, item.type_name)
        // An unreadable colour keeps the layout's own.
        val nameText = holder.getView<TextView>(R.id.typeNameText)
        // The first bind of a view stores its layout textColors under the typeNameText key. Later
        // binds of the recycled view read that copy, so a colour set for an earlier block never
        // becomes the fallback.
        val layoutColors = nameText.getTag(R.id.typeNameText) as? ColorStateList
            ?: nameText.textColors.also { nameText.setTag(R.id.typeNameText, it) }
        // A string such as "#FF0000" parses, while an empty or unknown one throws, and runCatching
        // routes that to onFailure.
        runCatching { Color.parseColor(item.type_color) }.onSuccess {
            nameText.setTextColor(it)
        }.onFailure { nameText.setTextColor(layoutColors) }
        holder.getView<TextView>(R.id.moreText).setOnClickListener {
            // Every room of a block has the block's type.
            item.room_data.firstOrNull()?.let {
                // An empty room_data makes the tap do nothing, because the type id comes only from
                // the first room.
                context.startActivity<MoreRoomActivity>("type_id" to it.type_id, "type_name" to item.type_name)
            }
        }
        holder.getView<RecyclerView>(R.id.roomRecycler).apply {
            // A new layout manager and adapter are set on every bind, so a recycled block's inner
            // list shows this item's rooms. Nested scrolling is off, so the outer list does the
            // scrolling.
            layoutManager = GridLayoutManager(context, 2)
            isNestedScrollingEnabled = false
            adapter = RoomAdapter(item.room_data)
        }
    }

    /**
     * The rooms of one block; a tap enters the room.
     */
    class RoomAdapter(data: MutableList<RecommendRoomBean>) :
        BaseQuickAdapter<RecommendRoomBean, BaseViewHolder>(R.layout.item_room_list, data) {

        init {
            addChildClickViewIds(R.id.itemRootView)
            setOnItemChildClickListener { _, _, position ->
                RoomFactory.startRoom(context, getItem(position).id, RoomFactory.NORMAL_ROOM)
            }
        }

        override fun convert(holder: BaseViewHolder, item: RecommendRoomBean) {
            ImageLoader.loadImage(context, holder.getView(R.id.image), if (item.cover_picture.isEmpty()) item.head_picture else item.cover_picture)
            holder.setText(R.id.typeNameText, item.type_name)
            holder.setText(R.id.personCountText, item.popularity.toString())
            holder.setText(R.id.roomNameText, item.room_name)
            holder.setText(R.id.homeownerText, item.nickname)
        }
    }
}
