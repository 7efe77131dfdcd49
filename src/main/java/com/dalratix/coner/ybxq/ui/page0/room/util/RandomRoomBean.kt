package com.dalratix.coner.ybxq.ui.page0.room.util

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 *  随机房间: one room of the list the room switches through ("randoomRooms"), handed on through
 *  the Intent, so it is Parcelable. id is the room entered.
 */
@Parcelize
class RandomRoomBean(
    var id: String = ""
) : Parcelable
