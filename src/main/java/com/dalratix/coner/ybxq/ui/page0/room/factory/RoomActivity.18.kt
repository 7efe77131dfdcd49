package com.dalratix.coner.ybxq.ui.page0.room.factory

import android.widget.ImageView
import android.widget.TextView
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.BaseActivity
import com.dalratix.coner.ybxq.ui.page0.room.dialog.rank.FragmentRoomRank
import com.opensource.svgaplayer.SVGAImageView

/**
 * Open so subclasses can extend the room screen. The rank fragment calls back through onRoomRank.
 */
open class RoomActivity : BaseActivity<RoomViewModel>(),FragmentRoomRank.OnFragmentInteractionListener {

    companion object {
    /**
     * A single process-wide reference that starts out null, so callers must check it before use.
     */
    var instance:RoomActivity? = null
    }


    override fun getLayoutRes(): Int = R.layout.activity_room

    /**
     * Reading any lateinit view before it is assigned throws UninitializedPropertyAccessException.
     * Being open lets subclasses provide their own.
     */
    protected open lateinit var mtv_nicname:TextView
    protected open lateinit var mtv_nicname1:TextView
    protected open lateinit var mtv_nicname2:TextView
    protected open lateinit var mtv_nicname3:TextView
    protected open lateinit var mtv_nicname4:TextView
    protected open lateinit var mtv_nicname5:TextView
    protected open lateinit var mtv_nicname6:TextView
    protected open lateinit var mtv_nicname7:TextView
    protected open lateinit var mtv_nicname8:TextView

    protected open lateinit var miv_pic_cz:ImageView

    /**
     * Nine ripple views, numbered like the nickname labels above.
     */
    protected open lateinit var miv_ripple:SVGAImageView
    protected open lateinit var miv_ripple1:SVGAImageView
    protected open lateinit var miv_ripple2:SVGAImageView
    protected open lateinit var miv_ripple3:SVGAImageView
    protected open lateinit var miv_ripple4:SVGAImageView
    protected open lateinit var miv_ripple5:SVGAImageView
    protected open lateinit var miv_ripple6:SVGAImageView
    protected open lateinit var miv_ripple7:SVGAImageView
    protected open lateinit var miv_ripple8:SVGAImageView


    /**
     * Mic icons exist only for the unnumbered slot and for slots 5–8.
     */
    protected open lateinit var miv_mic:ImageView
    protected open lateinit var miv_mic5:ImageView
    protected open lateinit var miv_mic6:ImageView
    protected open lateinit var miv_mic7:ImageView
    protected open lateinit var miv_mic8:ImageView

    override fun onRoomRank() {
    }

    fun sendOtherMessage(action:String,extra:String) {
    }


    fun goAnimation5() {
    }

    fun goAnimation4() {
    }

}
