/*
 * Turns a picked emoji into a sendFace call on the activity's view model, choosing the face type
 * from the emoji's name.
 */
package com.dalratix.coner.ybxq.ui.page0.room.factory

import com.dalratix.coner.ybxq.ui.page0.room.dialog.emoji.EmojiBean

internal class RoomEmojiClickHandler(
    private val listener: RoomActivityListener
) : Function1<EmojiBean?, Unit> {

    override fun invoke(emojiBean: EmojiBean?) {
        // A null bean has a null name and takes the else branch, sending type 0 with empty
        // special.
        when (emojiBean?.name) {
            "砸麦位" -> {
                // Type 2 is sent only while isShowRandom is false.
                if (!listener.activity.isShowRandom) {
                    listener.activity.mViewModel.sendFace(2)
                }
            }
            "麦序" -> listener.activity.mViewModel.sendFace(1, emojiBean?.special ?: "")
            else -> listener.activity.mViewModel.sendFace(0, emojiBean?.special ?: "")
        }
    }
}
