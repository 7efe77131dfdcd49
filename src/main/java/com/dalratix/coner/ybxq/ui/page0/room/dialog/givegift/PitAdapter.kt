/*
 * Renders room seats as selectable gift recipients: each row shows a seat label, the occupant's
 * picture or an empty-seat icon, and a highlight when chosen. The selection lives in each seat
 * bean's isChecked flag, not in the adapter. Tapping a seat flips that flag, redraws the row and
 * posts event 8 so listeners can re-read the chosen recipients.
 */
package com.dalratix.coner.ybxq.ui.page0.room.dialog.givegift

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvitia.developer.utils.utilcode.ImageLoader
import com.telvitia.developer.utils.utilcode.SizeUtils
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.ui.page0.room.util.RoomDetailBean
import com.dalratix.coner.ybxq.util.EventBusUtils
import com.makeramen.roundedimageview.RoundedImageView
import android.widget.TextView

class PitAdapter(data: MutableList<RoomDetailBean.HousePitBean>) : BaseQuickAdapter<RoomDetailBean.HousePitBean, BaseViewHolder>(R.layout.item_give_pit, data) {

    override fun convert(holder: BaseViewHolder, item: RoomDetailBean.HousePitBean) {
        val headIv = holder.getView<RoundedImageView>(R.id.headIv)
        val pitText = holder.getView<TextView>(R.id.pitText)

        // Seat number 9 is labelled "主"; every other number is shown as its digits.
        if (item.pit_number != 9) {
            pitText.text = item.pit_number.toString()
        } else {
            pitText.text = "主"
        }

        // Both branches set border and badge, since a recycled row would otherwise keep the
        // previous seat's styling.
        if (item.isChecked) {
            headIv.borderWidth = SizeUtils.dp2px(1.0f).toFloat()
            headIv.borderColor = ContextCompat.getColor(context, R.color.colorAccent)
            pitText.setBackgroundResource(R.drawable.bg_circle_yellow)
        } else {
            headIv.borderWidth = 0f
            headIv.borderColor = ContextCompat.getColor(context, R.color.transparent)
            pitText.setBackgroundResource(R.drawable.bg_circle_gray)
        }

        // A null or empty user_id marks an unoccupied seat.
        if (item.user_id.isNullOrEmpty()) {
            headIv.setImageResource(R.mipmap.icon_room_pit_empty)
        } else {
            if (item.type == 1) {//头像
                ImageLoader.loadHead2(context, headIv, item.head_picture)
            } else {
                ImageLoader.loadHead2(context, headIv, item.cover_picture) //封面
            }
        }

        // Only occupied seats of type 1 can be toggled; taps on any other seat do nothing.
        holder.getView<ConstraintLayout>(R.id.root).setOnClickListener {
            if (!item.user_id.isNullOrEmpty() && item.type == 1) {
                item.isChecked = !item.isChecked

                notifyItemChanged(holder.adapterPosition)

                EventBusUtils.post(EventBusUtils.EventMessage(8, ""))
            }
        }
    }
}
