package com.dalratix.coner.ybxq.ui.page0.room.factory

import android.widget.ImageView
import com.dalratix.coner.ybxq.base.BaseActivity
import com.dalratix.coner.ybxq.ui.page0.room.dialog.rank.FragmentRoomRank
import me.panpf.sketch.SketchImageView

/**
 * Open so that subclasses can assign the views below and override layoutId. Implementing
 * FragmentRoomRank.OnFragmentInteractionListener lets this activity receive that fragment's
 * callbacks.
 */
open class RoomActivity : BaseActivity<RoomViewModel>(), FragmentRoomRank.OnFragmentInteractionListener  {

    /**
     * None of these views is assigned in this class. They are lateinit, so reading one before it
     * is assigned throws UninitializedPropertyAccessException. Most groups have nine members: the
     * unsuffixed one plus 1 to 8.
     */
    protected lateinit var mriv: ImageView
    protected lateinit var mriv1: ImageView
    protected lateinit var mriv2: ImageView
    protected lateinit var mriv3: ImageView
    protected lateinit var mriv4: ImageView
    protected lateinit var mriv5: ImageView
    protected lateinit var mriv6: ImageView
    protected lateinit var mriv7: ImageView
    protected lateinit var mriv8: ImageView
    protected lateinit var mtricky: SketchImageView
    protected lateinit var mtricky1: SketchImageView
    protected lateinit var mtricky2: SketchImageView
    protected lateinit var mtricky3: SketchImageView
    protected lateinit var mtricky4: SketchImageView
    protected lateinit var mtricky5: SketchImageView
    protected lateinit var mtricky6: SketchImageView
    protected lateinit var mtricky7: SketchImageView
    protected lateinit var mtricky8: SketchImageView

    protected lateinit var msvga: ImageView
    protected lateinit var msvga1: ImageView
    protected lateinit var msvga2: ImageView
    protected lateinit var msvga3: ImageView
    protected lateinit var msvga4: ImageView
    protected lateinit var msvga5: ImageView
    protected lateinit var msvga6: ImageView
    protected lateinit var msvga7: ImageView
    protected lateinit var msvga8: ImageView

    protected lateinit var miv_pic1: ImageView
    protected lateinit var miv_pic2: ImageView
    protected lateinit var miv_pic3: ImageView
    protected lateinit var miv_pic4: ImageView

    protected lateinit var miv_add: ImageView
    protected lateinit var miv_add1: ImageView
    protected lateinit var miv_add2: ImageView
    protected lateinit var miv_add3: ImageView
    protected lateinit var miv_add4: ImageView
    protected lateinit var miv_add5: ImageView
    protected lateinit var miv_add6: ImageView
    protected lateinit var miv_add7: ImageView
    protected lateinit var miv_add8: ImageView

    /**
     * Android never issues 0 as a resource id, so this default names no layout.
     */
    protected open var layoutId: Int = 0
}
