package com.dalratix.coner.ybxq.ui.page0.room.factory

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.telvitia.developer.utils.utilcode.ScreenUtils
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.BaseActivity
import com.dalratix.coner.ybxq.ui.page0.room.dialog.rank.FragmentRoomRank
import com.dalratix.coner.ybxq.ui.page0.room.util.RoomDetailBean
import com.opensource.svgaplayer.SVGAImageView
import me.panpf.sketch.SketchImageView

open class RoomActivity : BaseActivity<RoomViewModel>(), FragmentRoomRank.OnFragmentInteractionListener {

    private val HEAD_SIZE_RATIO: Float
    private val HEAD_SIZE_RATIOS: Float

        /**
         * Rebuilds the seat area only on the first call or when a different layout id is passed,
         * so repeated calls with the same id keep the existing views and their state.
         */
        protected fun changeWheatLayout(layoutid: Int) {
            // The flag forces the first build even if the passed id equals the current value of
            // layoutId.
            if (firstInitWheat || layoutid != layoutId) {
                layoutId = layoutid
                // Drops the previously inflated seat layout so only one layout is ever inside
                // wheatLayout.
                findViewById<ConstraintLayout>(R.id.wheatLayout).removeAllViews()
                val params = ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT
                )
                // All four edges are tied to the parent, which centres the full-width, wrap-height
                // layout in wheatLayout.
                params.topToTop = ConstraintSet.PARENT_ID
                params.bottomToBottom = ConstraintSet.PARENT_ID
                params.leftToLeft = ConstraintSet.PARENT_ID
                params.rightToRight = ConstraintSet.PARENT_ID

                // attachToRoot is false because the view is added on the next line with the params
                // built above.
                val v = layoutInflater.inflate(layoutId, findViewById<ConstraintLayout>(R.id.wheatLayout), false)
                findViewById<ConstraintLayout>(R.id.wheatLayout).addView(v, params)

                // Every layout passed here must define all of these ids with matching view types;
                // a missing id or another type makes the cast throw, and the rest of the method
                // does not run.
                miv_add1 = v.findViewById<View>(R.id.iv_add1) as ImageView
                miv_add2 = v.findViewById<View>(R.id.iv_add2) as ImageView
                miv_add3 = v.findViewById<View>(R.id.iv_add3) as ImageView
                miv_add4 = v.findViewById<View>(R.id.iv_add4) as ImageView
                miv_add5 = v.findViewById<View>(R.id.iv_add5) as ImageView
                miv_add6 = v.findViewById<View>(R.id.iv_add6) as ImageView
                miv_add7 = v.findViewById<View>(R.id.iv_add7) as ImageView
                miv_add8 = v.findViewById<View>(R.id.iv_add8) as ImageView

                miv_add = v.findViewById<View>(R.id.iv_add) as ImageView

                mriv1 = v.findViewById<View>(R.id.riv1) as ImageView
                mriv2 = v.findViewById<View>(R.id.riv2) as ImageView
                mriv3 = v.findViewById<View>(R.id.riv3) as ImageView
                mriv4 = v.findViewById<View>(R.id.riv4) as ImageView
                mriv5 = v.findViewById<View>(R.id.riv5) as ImageView
                mriv6 = v.findViewById<View>(R.id.riv6) as ImageView
                mriv7 = v.findViewById<View>(R.id.riv7) as ImageView
                mriv8 = v.findViewById<View>(R.id.riv8) as ImageView

                mriv = v.findViewById<View>(R.id.riv) as ImageView

                mtricky1 = v.findViewById<View>(R.id.tricky1) as SketchImageView
                mtricky2 = v.findViewById<View>(R.id.tricky2) as SketchImageView
                mtricky3 = v.findViewById<View>(R.id.tricky3) as SketchImageView
                mtricky4 = v.findViewById<View>(R.id.tricky4) as SketchImageView
                mtricky5 = v.findViewById<View>(R.id.tricky5) as SketchImageView
                mtricky6 = v.findViewById<View>(R.id.tricky6) as SketchImageView
                mtricky7 = v.findViewById<View>(R.id.tricky7) as SketchImageView
                mtricky8 = v.findViewById<View>(R.id.tricky8) as SketchImageView

                mtricky = v.findViewById<View>(R.id.tricky) as SketchImageView

                msvga1 = v.findViewById<View>(R.id.svga1) as ImageView
                msvga2 = v.findViewById<View>(R.id.svga2) as ImageView
                msvga3 = v.findViewById<View>(R.id.svga3) as ImageView
                msvga4 = v.findViewById<View>(R.id.svga4) as ImageView
                msvga5 = v.findViewById<View>(R.id.svga5) as ImageView
                msvga6 = v.findViewById<View>(R.id.svga6) as ImageView
                msvga7 = v.findViewById<View>(R.id.svga7) as ImageView
                msvga8 = v.findViewById<View>(R.id.svga8) as ImageView

                msvga = v.findViewById<View>(R.id.svga) as ImageView

                miv_pic1 = v.findViewById<View>(R.id.iv_pic1) as ImageView
                miv_pic2 = v.findViewById<View>(R.id.iv_pic2) as ImageView
                miv_pic3 = v.findViewById<View>(R.id.iv_pic3) as ImageView
                miv_pic4 = v.findViewById<View>(R.id.iv_pic4) as ImageView
                miv_pic5 = v.findViewById<View>(R.id.iv_pic5) as ImageView
                miv_pic6 = v.findViewById<View>(R.id.iv_pic6) as ImageView
                miv_pic7 = v.findViewById<View>(R.id.iv_pic7) as ImageView
                miv_pic8 = v.findViewById<View>(R.id.iv_pic8) as ImageView

                miv_pic = v.findViewById<View>(R.id.iv_pic) as ImageView

                miv_duke1 = v.findViewById<View>(R.id.iv_duke1) as ImageView
                miv_duke2 = v.findViewById<View>(R.id.iv_duke2) as ImageView
                miv_duke3 = v.findViewById<View>(R.id.iv_duke3) as ImageView
                miv_duke4 = v.findViewById<View>(R.id.iv_duke4) as ImageView
                miv_duke5 = v.findViewById<View>(R.id.iv_duke5) as ImageView
                miv_duke6 = v.findViewById<View>(R.id.iv_duke6) as ImageView
                miv_duke7 = v.findViewById<View>(R.id.iv_duke7) as ImageView
                miv_duke8 = v.findViewById<View>(R.id.iv_duke8) as ImageView

                miv_duke = v.findViewById<View>(R.id.iv_duke) as ImageView

                mcl1 = v.findViewById<View>(R.id.cl1) as ConstraintLayout
                mcl2 = v.findViewById<View>(R.id.cl2) as ConstraintLayout
                mcl3 = v.findViewById<View>(R.id.cl3) as ConstraintLayout
                mcl4 = v.findViewById<View>(R.id.cl4) as ConstraintLayout
                mcl5 = v.findViewById<View>(R.id.cl5) as ConstraintLayout
                mcl6 = v.findViewById<View>(R.id.cl6) as ConstraintLayout
                mcl7 = v.findViewById<View>(R.id.cl7) as ConstraintLayout
                mcl8 = v.findViewById<View>(R.id.cl8) as ConstraintLayout

                mcl = v.findViewById<View>(R.id.cl) as ConstraintLayout

                mtv_cover1 = v.findViewById<View>(R.id.tv_cover1) as TextView
                mtv_cover2 = v.findViewById<View>(R.id.tv_cover2) as TextView
                mtv_cover3 = v.findViewById<View>(R.id.tv_cover3) as TextView
                mtv_cover4 = v.findViewById<View>(R.id.tv_cover4) as TextView
                mtv_cover5 = v.findViewById<View>(R.id.tv_cover5) as TextView
                mtv_cover6 = v.findViewById<View>(R.id.tv_cover6) as TextView
                mtv_cover7 = v.findViewById<View>(R.id.tv_cover7) as TextView
                mtv_cover8 = v.findViewById<View>(R.id.tv_cover8) as TextView

                mtv_cover = v.findViewById<View>(R.id.tv_cover) as TextView

                miv_mic1 = v.findViewById<View>(R.id.iv_mic1) as ImageView
                miv_mic2 = v.findViewById<View>(R.id.iv_mic2) as ImageView
                miv_mic3 = v.findViewById<View>(R.id.iv_mic3) as ImageView
                miv_mic4 = v.findViewById<View>(R.id.iv_mic4) as ImageView
                miv_mic5 = v.findViewById<View>(R.id.iv_mic5) as ImageView
                miv_mic6 = v.findViewById<View>(R.id.iv_mic6) as ImageView
                miv_mic7 = v.findViewById<View>(R.id.iv_mic7) as ImageView
                miv_mic8 = v.findViewById<View>(R.id.iv_mic8) as ImageView

                miv_mic = v.findViewById<View>(R.id.iv_mic) as ImageView

                mtv_nicname1 = v.findViewById<View>(R.id.tv_nicname1) as TextView
                mtv_nicname2 = v.findViewById<View>(R.id.tv_nicname2) as TextView
                mtv_nicname3 = v.findViewById<View>(R.id.tv_nicname3) as TextView
                mtv_nicname4 = v.findViewById<View>(R.id.tv_nicname4) as TextView
                mtv_nicname5 = v.findViewById<View>(R.id.tv_nicname5) as TextView
                mtv_nicname6 = v.findViewById<View>(R.id.tv_nicname6) as TextView
                mtv_nicname7 = v.findViewById<View>(R.id.tv_nicname7) as TextView
                mtv_nicname8 = v.findViewById<View>(R.id.tv_nicname8) as TextView

                mtv_nicname = v.findViewById<View>(R.id.tv_nicname) as TextView
                miv_ripple1 = v.findViewById<View>(R.id.iv_ripple1) as SVGAImageView
                miv_ripple2 = v.findViewById<View>(R.id.iv_ripple2) as SVGAImageView
                miv_ripple3 = v.findViewById<View>(R.id.iv_ripple3) as SVGAImageView
                miv_ripple4 = v.findViewById<View>(R.id.iv_ripple4) as SVGAImageView
                miv_ripple5 = v.findViewById<View>(R.id.iv_ripple5) as SVGAImageView
                miv_ripple6 = v.findViewById<View>(R.id.iv_ripple6) as SVGAImageView
                miv_ripple7 = v.findViewById<View>(R.id.iv_ripple7) as SVGAImageView
                miv_ripple8 = v.findViewById<View>(R.id.iv_ripple8) as SVGAImageView
                miv_ripple = v.findViewById<View>(R.id.iv_ripple) as SVGAImageView

                miv_pic_cz = v.findViewById(R.id.iv_pic_cz)

                // All lists below share one index: 0 to 7 are the numbered seats 1 to 8, and 8 is
                // the unnumbered view. Reordering one list without the others mismatches seats.
                iv_adds = arrayListOf(miv_add1, miv_add2, miv_add3, miv_add4, miv_add5, miv_add6, miv_add7, miv_add8, miv_add)

                rivs = arrayListOf(mriv1, mriv2, mriv3, mriv4, mriv5, mriv6, mriv7, mriv8,mriv)
                trickys = arrayListOf(mtricky1, mtricky2, mtricky3, mtricky4, mtricky5, mtricky6, mtricky7, mtricky8,mtricky)
                svgas = arrayListOf(msvga1, msvga2, msvga3, msvga4, msvga5, msvga6, msvga7, msvga8,msvga)
                iv_pics = arrayListOf(miv_pic1, miv_pic2, miv_pic3, miv_pic4, miv_pic5, miv_pic6, miv_pic7, miv_pic8,miv_pic)
                iv_dukes = arrayListOf(miv_duke1, miv_duke2, miv_duke3, miv_duke4, miv_duke5, miv_duke6, miv_duke7, miv_duke8,miv_duke)
                constraintLayouts = arrayListOf(mcl1, mcl2, mcl3, mcl4, mcl5, mcl6, mcl7, mcl8,mcl)
                tv_covers = arrayListOf(mtv_cover1, mtv_cover2, mtv_cover3, mtv_cover4, mtv_cover5, mtv_cover6, mtv_cover7, mtv_cover8,mtv_cover)
                iv_mics = arrayListOf(miv_mic1, miv_mic2, miv_mic3, miv_mic4, miv_mic5, miv_mic6, miv_mic7, miv_mic8,miv_mic)
                tv_nicnames = arrayListOf(mtv_nicname1, mtv_nicname2, mtv_nicname3, mtv_nicname4, mtv_nicname5, mtv_nicname6, mtv_nicname7, mtv_nicname8,mtv_nicname)

                // These follow the same nine-slot order; the last slot uses a plain label and no
                // circled number.
                this.default_nicknames = arrayListOf("1未上", "2未上", "3未上", "4未上", "5未上", "6未上", "7未上", "8未上", "房主")
                this.default_nicknames2 = arrayListOf("①", "②", "③", "④", "⑤", "⑥", "⑦", "⑧", "")
                iv_ripples = arrayListOf(miv_ripple1, miv_ripple2, miv_ripple3, miv_ripple4, miv_ripple5, miv_ripple6, miv_ripple7, miv_ripple8,miv_ripple)

                // Runs only after every list is filled. The flag is cleared last, so if a cast
                // above throws, the next call rebuilds again.
                initWheatView()
                resetWheatSize()
                firstInitWheat = false
            }
        }

        protected fun resetWheatSize() {
            // Does nothing while bean or its house_pit is null. A house_pit with more than nine
            // entries makes trickys[index] throw.
            bean?.run {
                house_pit?.forEachIndexed { index ,bean->

                    //创建一个ConstraintSet实例
                    val constraintSet = ConstraintSet()
                    val ivsTricky = trickys[index]
                    val cs = ConstraintSet()
                    // The unnumbered slot, matched by view id, keeps its size from the layout.
                    // Only the numbered seats are resized.
                    if (ivsTricky.id  != mtricky.id) {
                        val cl = constraintLayouts[index]
                        // The size is set before cs.clone(cl) so the clone captures the new width
                        // and height. Cloning first would make applyTo restore the old size. The
                        // new params also drop earlier constraints, so all four edges are
                        // reconnected to centre the view in its seat container. The double is
                        // truncated to whole pixels.
                        ivsTricky.layoutParams = ConstraintLayout.LayoutParams(dukeWidth.toInt(), dukeWidth.toInt())
                        cs.clone(cl)
                        cs.connect(ivsTricky.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                        cs.connect(ivsTricky.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                        cs.connect(ivsTricky.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                        cs.connect(ivsTricky.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
                        cs.applyTo(cl)
                    }
                }
            }
        }

        private var screenWidth: Int = 0
        private var dukeWidth = 0.0
        /**
         * Sizes seats from screen width using HEAD_SIZE_RATIO. For example, a width of 1080 with a
         * ratio of 0.62 gives 1080 × 0.175 = 189 px. This should run before resetWheatSize: while
         * dukeWidth is still 0.0, seats get zero size.
         */
        protected fun compute() {
            screenWidth = ScreenUtils.getScreenWidth()
            dukeWidth = screenWidth * 0.175 * HEAD_SIZE_RATIO / 0.62
            // getDimension returns pixels for the current density. picParams is a square of that
            // size, truncated to an int.
            picWidth = resources.getDimension(R.dimen.dp_20)
            picParams = ConstraintLayout.LayoutParams(picWidth.toInt(), picWidth.toInt())
        }
        private var picWidth: Float = 0.toFloat()

        var picParams: ConstraintLayout.LayoutParams? = null
        /**
         * Same as compute() but uses HEAD_SIZE_RATIOS. Both write the same fields, so whichever
         * ran last decides the sizes.
         */
        protected fun computes() {
            screenWidth = ScreenUtils.getScreenWidth()
            dukeWidth = screenWidth * 0.175 * HEAD_SIZE_RATIOS / 0.62
            picWidth = resources.getDimension(R.dimen.dp_20)
            picParams = ConstraintLayout.LayoutParams(picWidth.toInt(), picWidth.toInt())
        }

        private var iv_adds: List<ImageView> = arrayListOf()
        private var rivs: List<ImageView> = arrayListOf()
        private var trickys: List<SketchImageView> = arrayListOf()
        private var svgas: List<ImageView> = arrayListOf()
        private var iv_pics: List<ImageView> = arrayListOf()
        private var iv_dukes: List<ImageView> = arrayListOf()
        private var tv_covers: List<TextView> = arrayListOf()
        private var iv_mics: List<ImageView> = arrayListOf()
        private var tv_nicnames: List<TextView> = arrayListOf()
        private var constraintLayouts: List<ConstraintLayout> = arrayListOf()
        private var default_nicknames: List<String> = arrayListOf()
        private var default_nicknames2: List<String> = arrayListOf()
        private var iv_ripples: List<SVGAImageView> = arrayListOf()

        /**
         * Stays true until changeWheatLayout completes once.
         */
        private var firstInitWheat = true

        /**
         * While this is null, resetWheatSize changes nothing.
         */
        private var bean: RoomDetailBean? = null


}
