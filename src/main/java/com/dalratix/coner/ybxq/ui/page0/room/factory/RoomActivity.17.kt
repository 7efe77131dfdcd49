package com.dalratix.coner.ybxq.ui.page0.room.factory

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalratix.coner.ybxq.base.BaseActivity
import com.dalratix.coner.ybxq.ui.page0.room.dialog.rank.FragmentRoomRank

// Late-initialised view references for the room layouts, images, microphone icons and cover labels.
open class RoomActivity : BaseActivity<RoomViewModel>() , FragmentRoomRank.OnFragmentInteractionListener{
    /**
     * Nothing in this class assigns these fields, so a subclass must set each one before reading
     * it. Reading an unset lateinit property throws UninitializedPropertyAccessException. A
     * subclass can check with ::name.isInitialized first.
     */
    protected lateinit var miv_mic2: ImageView
    protected lateinit var miv_pic: ImageView
    protected lateinit var miv_mic1: ImageView
    protected lateinit var miv_duke: ImageView
    protected lateinit var miv_duke1: ImageView
    protected lateinit var miv_mic3: ImageView
    protected lateinit var miv_duke2: ImageView
    protected lateinit var miv_mic4: ImageView
    protected lateinit var miv_duke3: ImageView
    protected lateinit var miv_pic4: ImageView
    protected lateinit var miv_mic5: ImageView
    protected lateinit var miv_duke4: ImageView
    protected lateinit var miv_pic5: ImageView
    protected lateinit var miv_duke5: ImageView

    /**
     * The pic fields are miv_pic plus miv_pic4 through miv_pic8, with no miv_pic1 to miv_pic3.
     * Code that picks a field by number must allow for that gap.
     */
    protected lateinit var miv_pic6: ImageView
    protected lateinit var miv_duke6: ImageView
    protected lateinit var miv_pic7: ImageView
    protected lateinit var miv_duke7: ImageView
    protected lateinit var miv_pic8: ImageView
    protected lateinit var miv_duke8: ImageView

    /**
     * The cover, duke and layout groups each have nine fields: the unsuffixed one plus 1 through
     * 8.
     */
    protected lateinit var mtv_cover: TextView
    protected lateinit var mtv_cover1: TextView
    protected lateinit var mtv_cover2: TextView
    protected lateinit var mtv_cover3: TextView
    protected lateinit var mtv_cover4: TextView
    protected lateinit var mtv_cover5: TextView
    protected lateinit var mtv_cover6: TextView
    protected lateinit var mtv_cover7: TextView
    protected lateinit var mtv_cover8: TextView

    protected lateinit var mcl: ConstraintLayout
    protected lateinit var mcl1: ConstraintLayout
    protected lateinit var mcl2: ConstraintLayout
    protected lateinit var mcl3: ConstraintLayout
    protected lateinit var mcl4: ConstraintLayout
    protected lateinit var mcl5: ConstraintLayout

    protected lateinit var mcl6: ConstraintLayout
    protected lateinit var mcl7: ConstraintLayout
    protected lateinit var mcl8: ConstraintLayout

}
