/*
 * Shows the local song list with a play/pause button, title, duration and a seek bar, and keeps it
 * in step with the shared player state in AppInstance (songs, musicPosition, isSongPlaying). The
 * view model's getMusic result fills the adapter. Clicks, deletes and the play button copy the
 * adapter's list into AppInstance.songs and post EventBus codes 3000–3004. Incoming code 3005
 * redraws the rows and the title. Registration in initAll is paired with unregistration in
 * onDestroy.
 */
package com.dalratix.coner.ybxq.ui.page0.room.sound

import android.os.Build
import android.widget.SeekBar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.telvitia.developer.utils.utilcode.ToastUtils
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.application.AppInstance
import com.dalratix.coner.ybxq.base.BaseActivity
import com.dalratix.coner.ybxq.sugar.Song
import com.dalratix.coner.ybxq.ui.page0.room.sound.addsound.AddSoundActivity
import com.dalratix.coner.ybxq.util.EventBusUtils
import com.dalratix.coner.ybxq.util.EventBusUtils.EventMessage
import com.dalratix.coner.ybxq.util.LocalMusicUtils
import kotlinx.android.synthetic.main.activity_sound.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

class SoundActivity : BaseActivity<SoundViewModel>() {

    override fun getLayoutRes(): Int {
        return R.layout.activity_sound
    }

    /**
     * Created in initAll. setListener attaches its click and delete handlers through safe calls,
     * so those handlers exist only if initAll has already assigned it.
     */
    var adapter: SoundAdapter? = null

    override fun initAll() {
        EventBusUtils.register(this)
        rv.layoutManager = LinearLayoutManager(mContext)
        val list = arrayListOf<Song>()
        adapter = SoundAdapter(list)
        rv.adapter = adapter
        // The extra is a Double truncated toward zero, so 37.9 sets progress 37; with no extra,
        // the bar starts at 100.
        asb.progress = intent.getDoubleExtra("progress", 100.0).toInt()
        if (Build.VERSION.SDK_INT >= 21) {
            window.navigationBarColor = ContextCompat.getColor(this, R.color.color_sound)
        }
        // The refresh listener calls getMusic, and onResume calls it again, so the list may be
        // loaded more than once on start.
        srl?.autoRefresh()
    }

    override fun onResume() {
        super.onResume()
        mViewModel.getMusic()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveEvent(event: EventMessage<*>) {
        // The row before musicPosition is also redrawn, wrapping to the last index when the
        // position is 0. With 5 songs, position 0 redraws rows 4 and 0, and position 3 redraws
        // rows 2 and 3.
        if (event.code == 3005) {
            if (AppInstance.getInstance().musicPosition == 0) {
                adapter?.notifyItemChanged(AppInstance.getInstance().songs.size - 1)
                adapter?.notifyItemChanged(AppInstance.getInstance().musicPosition)
            } else {
                adapter?.notifyItemChanged(AppInstance.getInstance().musicPosition - 1)
                adapter?.notifyItemChanged(AppInstance.getInstance().musicPosition)
            }

            // Guards the lookup, since musicPosition can be past the end of the shared list.
            if (AppInstance.getInstance().songs.size > AppInstance.getInstance().musicPosition) {
                tv_music_title.text = AppInstance.getInstance().songs[AppInstance.getInstance().musicPosition].name
                //切歌时，将时长显示成时间
                tv_music_time.text = LocalMusicUtils.formatTime(AppInstance.getInstance().songs[AppInstance.getInstance().musicPosition].duration)
            }
        }
    }

    override fun setListener() {
        toolbar.setNavigationOnClickListener { finish() }
        addBtn.setOnClickListener {
            startActivity<AddSoundActivity>()
        }

        srl?.setOnRefreshListener {
            mViewModel.getMusic()
        }
        // Replaces the shared list with the adapter's current rows and marks playback on. It
        // redraws the previously current row (the old musicPosition) and the clicked row, then
        // posts 3000 with the clicked index. musicPosition itself is not changed here.
        adapter?.setOnItemClickListener { _, _, position ->

            //需要将本地数据加入Application内
            AppInstance.getInstance().songs.clear()
            adapter?.data?.let { AppInstance.getInstance().songs.addAll(it) }
            AppInstance.getInstance().isSongPlaying = true
            iv_play.setImageResource(R.mipmap.bf_z)
            if (AppInstance.getInstance().songs.size > position) {
                tv_music_title.text = AppInstance.getInstance().songs[position].name
                //点击某项歌曲时将时长显示成时间
                tv_music_time.text = LocalMusicUtils.formatTime(AppInstance.getInstance().songs[position].duration)
            }

            adapter?.notifyItemChanged(AppInstance.getInstance().musicPosition)
            adapter?.notifyItemChanged(position)

            EventBusUtils.post(EventMessage(3000, position))
        }

        // Ignores indices outside the adapter's range. Otherwise it clears isAdded, deletes the
        // stored record, removes the row and rebuilds the shared list.
        adapter?.deleteListener = setDeleteListener@{ position ,local->
            if (position < 0 || position >= adapter?.data!!.size) return@setDeleteListener

            //删除数据库数据
            local?.isAdded = false
            local?.delete()

            //删除歌单数据
            adapter?.remove(position)
            adapter?.notifyItemRemoved(position)
            AppInstance.getInstance().songs.clear()
            adapter?.data?.let { AppInstance.getInstance().songs.addAll(it) }
            // Deleting the current song resets to index 0, posts 3004, sets the paused state, and
            // shows the first remaining song or blanks the labels if none is left.
            if (position == AppInstance.getInstance().musicPosition) {
                AppInstance.getInstance().musicPosition = 0
                EventBusUtils.post(EventMessage(3004, ""))
                iv_play.setImageResource(R.mipmap.bf_w)
                AppInstance.getInstance().isSongPlaying = false
                if (AppInstance.getInstance().songs.size > 0) {
                    tv_music_title.text = AppInstance.getInstance().songs[0].name
                    tv_music_time.text = LocalMusicUtils.formatTime(AppInstance.getInstance().songs[0].duration)
                } else {
                    tv_music_title.text = ""
                    tv_music_time.text = ""
                }
            } else if (position < AppInstance.getInstance().musicPosition) {
                AppInstance.getInstance().musicPosition--
            }
        }

        //播放音乐
        iv_play.setOnClickListener {
            // An empty shared list means nothing was loaded into the player yet. The list is
            // seeded from the adapter and playback starts at musicPosition by posting 3000; with
            // no rows, a toast is shown instead.
            if (AppInstance.getInstance().songs.size == 0) {
                if (adapter?.data!= null && adapter?.data!!.size > 0) {
                    adapter?.getItem(AppInstance.getInstance().musicPosition)

                    //需要将本地数据加入Application内
                    AppInstance.getInstance().songs.clear()
                    adapter?.data?.let { AppInstance.getInstance().songs.addAll(it) }
                    AppInstance.getInstance().isSongPlaying = true
                    iv_play.setImageResource(R.mipmap.bf_z)
                    if (AppInstance.getInstance().songs.size > AppInstance.getInstance().musicPosition) {
                        tv_music_title.text = AppInstance.getInstance().songs[AppInstance.getInstance().musicPosition].name
                        tv_music_time.text = LocalMusicUtils.formatTime(AppInstance.getInstance().songs[AppInstance.getInstance().musicPosition].duration)

                        EventBusUtils.post(EventMessage(3000, AppInstance.getInstance().musicPosition))
                    }
                } else ToastUtils.showShort("暂无本地音乐")

            } else if (AppInstance.getInstance().isSongPlaying) {
                iv_play.setImageResource(R.mipmap.bf_w)
                AppInstance.getInstance().isSongPlaying = false
                EventBusUtils.post(EventMessage(3001, ""))
            } else {
                iv_play.setImageResource(R.mipmap.bf_z)
                AppInstance.getInstance().isSongPlaying = true
                EventBusUtils.post(EventMessage(3002, ""))
            }
        }

        asb.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Posts 3003 with the raw progress on every change, since fromUser is not checked.
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                EventBusUtils.post(EventMessage(3003, progress))
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })
        // Stops the refresh spinner and replaces the adapter rows. The button and labels are only
        // updated when the shared list is non-empty, and they read from AppInstance.songs, not
        // from the new rows.
        observe(mViewModel.getMusic) {
            srl?.finishRefresh()
            adapter?.setList(it)
            if (AppInstance.getInstance().songs.size == 0) return@observe
            if (AppInstance.getInstance().isSongPlaying) { //判断暂停和播放状态
                iv_play.setImageResource(R.mipmap.bf_z)
            } else {
                iv_play.setImageResource(R.mipmap.bf_w)
            }
            if (AppInstance.getInstance().songs.size > AppInstance.getInstance().musicPosition) {
                tv_music_title.text = AppInstance.getInstance().songs[AppInstance.getInstance().musicPosition].name
                tv_music_time.text = LocalMusicUtils.formatTime(AppInstance.getInstance().songs[AppInstance.getInstance().musicPosition].duration)

            }
        }
    }
}
