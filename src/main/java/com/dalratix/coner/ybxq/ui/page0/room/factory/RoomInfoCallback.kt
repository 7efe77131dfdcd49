/*
 * Handles the choice made in the dialog for a seat that holds another room. One view id opens a
 * detail dialog for the seated room, whose confirm jumps there. Another view id calls underWheat2
 * with this room's id and the seated room's id.
 */
package com.dalratix.coner.ybxq.ui.page0.room.factory

import com.dalratix.coner.ybxq.ui.page0.room.dialog.DialogRoomDetailSee
import com.dalratix.coner.ybxq.ui.page0.room.util.RoomDetailBean
import kotlin.jvm.internal.Ref

internal class RoomInfoCallback constructor(
        val owner: WheatViewItemListener,
        val item: Ref.ObjectRef<RoomDetailBean.HousePitBean>
) : (Int) -> Unit {
    /**
     * Accepts a nullable seat and wraps it in a ref. Ids other than the two listed do nothing.
     */
    constructor(owner: WheatViewItemListener, item: RoomDetailBean.HousePitBean?) : this(
        owner,
        Ref.ObjectRef<RoomDetailBean.HousePitBean>().apply { element = item }
    )
    override fun invoke(viewId: Int) {
        // actions by the id of the clicked dialog view
        when (viewId) {
            2131297696 -> {
                // pit_room_id must be non-null here, since !! throws otherwise. The same id is
                // used for both the detail dialog and the jump.
                DialogRoomDetailSee(owner.activity.mContext, item.element?.pit_room_id!!) {
                    owner.activity.jumpRoom(item.element?.pit_room_id!!)
                }.show()
            }
            2131297598 -> {
                owner.activity.mViewModel.underWheat2(owner.activity.id, item.element?.pit_room_id!!)
            }
            else -> {
            }
        }
    }
}
