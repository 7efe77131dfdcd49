/*
 * Publishes the added songs from LocalMusicUtils through LiveData. getMusic() loads them
 * synchronously and assigns value, so it must run on the main thread.
 */
package com.dalratix.coner.ybxq.ui.page0.room.sound

import androidx.lifecycle.MutableLiveData

import com.dalratix.coner.ybxq.base.BaseViewModel
import com.dalratix.coner.ybxq.sugar.Song
import com.dalratix.coner.ybxq.util.LocalMusicUtils

class SoundViewModel:BaseViewModel(){
    val getMusic = MutableLiveData<List<Song>>()
    fun getMusic(){
        getMusic.value = LocalMusicUtils.getAddedMusicList()
    }
}
