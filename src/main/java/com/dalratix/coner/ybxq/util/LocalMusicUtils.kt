package com.dalratix.coner.ybxq.util

import android.content.Context
import android.provider.MediaStore
import com.dalratix.coner.ybxq.sugar.Song
import com.orm.SugarRecord

/**
 * Music files on the device (MediaStore) and the songs the user added to the play list (saved
 * Song rows).
 */
object LocalMusicUtils {

    /**
     * Every music file the device's media store knows. A file already added is returned as its
     * saved row, so it shows as added and is not saved twice.
     */
    fun getmusic(context: Context): MutableList<Song> {
        val added = getAddedMusicList()
        val list = mutableListOf<Song>()
        context.contentResolver.query(
            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
            null,
            MediaStore.Audio.Media.IS_MUSIC + " != 0",
            null,
            MediaStore.Audio.Media.DEFAULT_SORT_ORDER
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                val path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)) ?: continue
                val saved = added.firstOrNull { it.path == path }
                if (saved != null) {
                    list.add(saved)
                    continue
                }
                list.add(Song().apply {
                    name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)) ?: ""
                    singer = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST)) ?: ""
                    this.path = path
                    duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION))
                })
            }
        }
        return list
    }

    /**
     * The songs added to the play list, in the order they were added.
     */
    fun getAddedMusicList(): MutableList<Song> {
        return SugarRecord.listAll(Song::class.java)
    }

    /**
     * Milliseconds as minutes and seconds, e.g. 215000 -> "03:35".
     */
    fun formatTime(duration: Int): String {
        val seconds = duration / 1000
        return String.format("%02d:%02d", seconds / 60, seconds % 60)
    }
}
