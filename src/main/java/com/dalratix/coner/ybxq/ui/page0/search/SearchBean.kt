package com.dalratix.coner.ybxq.ui.page0.search

import android.os.Parcel
import android.os.Parcelable

/**
 * What a search finds: the users and the rooms matching the keyword. Both lists are handed to
 * their result pages through a Bundle, so their items are Parcelable. Each item keeps the single
 * no-argument constructor that fastjson fills through the setters.
 */
class SearchBean {
    var userList: ArrayList<User> = arrayListOf()
    var roomList: ArrayList<Room> = arrayListOf()

    class User : Parcelable {
        var user_id = ""
        var user_code = ""
        var nickname = ""
        var head_picture = ""

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(user_id)
            dest.writeString(user_code)
            dest.writeString(nickname)
            dest.writeString(head_picture)
        }

        override fun describeContents() = 0

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<User> {
                override fun createFromParcel(source: Parcel) = User().apply {
                    user_id = source.readString() ?: ""
                    user_code = source.readString() ?: ""
                    nickname = source.readString() ?: ""
                    head_picture = source.readString() ?: ""
                }

                override fun newArray(size: Int) = arrayOfNulls<User>(size)
            }
        }
    }

    /**
     * id is the room opened on a tap, room_id the number shown.
     */
    class Room : Parcelable {
        var id = ""
        var room_id = ""
        var room_name = ""
        var cover_picture = ""

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(id)
            dest.writeString(room_id)
            dest.writeString(room_name)
            dest.writeString(cover_picture)
        }

        override fun describeContents() = 0

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Room> {
                override fun createFromParcel(source: Parcel) = Room().apply {
                    id = source.readString() ?: ""
                    room_id = source.readString() ?: ""
                    room_name = source.readString() ?: ""
                    cover_picture = source.readString() ?: ""
                }

                override fun newArray(size: Int) = arrayOfNulls<Room>(size)
            }
        }
    }
}
