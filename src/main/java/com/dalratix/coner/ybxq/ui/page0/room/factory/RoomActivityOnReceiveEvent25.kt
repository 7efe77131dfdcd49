/*
 * Receives the loaded nobility badge drawable, then parses the matching SVGA from assets and hands
 * both to OnResourceReadyCompletion. Its state is kept in loosely typed ObjectRefs that are cast
 * when used, and the properties expose that state to the completion callback.
 */
package com.dalratix.coner.ybxq.ui.page0.room.factory

import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.dalratix.coner.ybxq.ui.page0.room.util.MessageNobilityBean
import com.opensource.svgaplayer.SVGAParser
import kotlin.jvm.internal.Ref

/**
 * 贵族图片加载完成后解析对应的 SVGA 动画
 */
class RoomActivityOnReceiveEvent25(
    val activity: RoomActivity,
    private val parserRef: Ref.ObjectRef<*>,
    private val dukesRef: Ref.ObjectRef<*>,
    private val messageBeanRef: Ref.ObjectRef<*>,
    private val dukeForkeysRef: Ref.ObjectRef<*>
) : SimpleTarget<Drawable>() {

    /** The room, the nobility message and the SVGA text keys, for OnResourceReadyCompletion. */
    val roomActivity: RoomActivity
        get() = activity
    val messageBean: Ref.ObjectRef<*>
        get() = messageBeanRef
    /**
     * This is an unchecked cast, so the caller must store a List<String> in dukeForkeysRef.
     */
    @Suppress("UNCHECKED_CAST")
    val duke_forkeys: Ref.ObjectRef<List<String>>
        get() = dukeForkeysRef as Ref.ObjectRef<List<String>>

    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        // The parser ref must hold an SVGAParser and the dukes ref an ArrayList of asset names;
        // each cast throws otherwise.
        val parser = parserRef.element as SVGAParser
        val dukes = dukesRef.element as ArrayList<*>
        val messageen = messageBeanRef.element as MessageNobilityBean
        // nobility_id is 1-based: id 1 loads the asset named at dukes index 0. The same index then
        // picks the text key in OnResourceReadyCompletion.
        parser.decodeFromAssets(
            dukes[messageen.message.nobility_id - 1] as String,
            OnResourceReadyCompletion(this, resource)
        )
    }
}
