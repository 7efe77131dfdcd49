package com.dalratix.coner.ybxq.ui.page0.room.factory

import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.BaseActivity
import com.dalratix.coner.ybxq.ui.page0.room.dialog.rank.FragmentRoomRank
import com.makeramen.roundedimageview.RoundedImageView

open class RoomActivity : BaseActivity<RoomViewModel>(), FragmentRoomRank.OnFragmentInteractionListener {

    // Looks up the views of every mic seat by id and stores them in their properties.
    protected override fun initWheatLayout() {
        // findViewById searches only the current content view, so this must run after the layout
        // is set. Otherwise every property here ends up null. R.id values are shared across the
        // whole app, so an id that exists only in some other layout still compiles but also yields
        // null here.
        miv_add1 = findViewById(R.id.iv_add1)
        miv_add2 = findViewById(R.id.iv_add2)
        miv_add3 = findViewById(R.id.iv_add3)
        miv_add4 = findViewById(R.id.iv_add4)
        miv_add5 = findViewById(R.id.iv_add5)
        miv_add6 = findViewById(R.id.iv_add6)
        miv_add7 = findViewById(R.id.iv_add7)
        miv_add8 = findViewById(R.id.iv_add8)

        // Each group holds ids 1 to 8 and then one id with no number. That makes nine lookups per
        // kind, and the unnumbered ones are set in step with the numbered eight. A new kind of
        // seat view needs all nine ids in the layout.
        miv_add = findViewById(R.id.iv_add)
        // The explicit RoundedImageView type means the views under riv1 to riv8 and riv in this
        // layout must be RoundedImageView. A view of another type fails at runtime when it is
        // assigned.
        mriv1 = findViewById<RoundedImageView>(R.id.riv1)
        mriv2 = findViewById<RoundedImageView>(R.id.riv2)
        mriv3 = findViewById<RoundedImageView>(R.id.riv3)
        mriv4 = findViewById<RoundedImageView>(R.id.riv4)
        mriv5 = findViewById<RoundedImageView>(R.id.riv5)
        mriv6 = findViewById<RoundedImageView>(R.id.riv6)
        mriv7 = findViewById<RoundedImageView>(R.id.riv7)
        mriv8 = findViewById<RoundedImageView>(R.id.riv8)
        mriv = findViewById<RoundedImageView>(R.id.riv)
        mtricky1 = findViewById(R.id.tricky1)
        mtricky2 = findViewById(R.id.tricky2)
        mtricky3 = findViewById(R.id.tricky3)
        mtricky4 = findViewById(R.id.tricky4)
        mtricky5 = findViewById(R.id.tricky5)
        mtricky6 = findViewById(R.id.tricky6)
        mtricky7 = findViewById(R.id.tricky7)
        mtricky8 = findViewById(R.id.tricky8)
        mtricky = findViewById(R.id.tricky)
        msvga1 = findViewById(R.id.svga1)
        msvga2 = findViewById(R.id.svga2)
        msvga3 = findViewById(R.id.svga3)
        msvga4 = findViewById(R.id.svga4)
        msvga5 = findViewById(R.id.svga5)
        msvga6 = findViewById(R.id.svga6)
        msvga7 = findViewById(R.id.svga7)
        msvga8 = findViewById(R.id.svga8)
        msvga = findViewById(R.id.svga)
        miv_pic1 = findViewById(R.id.iv_pic1)
        miv_pic2 = findViewById(R.id.iv_pic2)
        miv_pic3 = findViewById(R.id.iv_pic3)
        miv_pic4 = findViewById(R.id.iv_pic4)
        miv_pic5 = findViewById(R.id.iv_pic5)
        miv_pic6 = findViewById(R.id.iv_pic6)
        miv_pic7 = findViewById(R.id.iv_pic7)
        miv_pic8 = findViewById(R.id.iv_pic8)
        miv_pic = findViewById(R.id.iv_pic)
        miv_duke1 = findViewById(R.id.iv_duke1)
        miv_duke2 = findViewById(R.id.iv_duke2)
        miv_duke3 = findViewById(R.id.iv_duke3)
        miv_duke4 = findViewById(R.id.iv_duke4)
        miv_duke5 = findViewById(R.id.iv_duke5)
        miv_duke6 = findViewById(R.id.iv_duke6)
        miv_duke7 = findViewById(R.id.iv_duke7)
        miv_duke8 = findViewById(R.id.iv_duke8)
        miv_duke = findViewById(R.id.iv_duke)
        mcl1 = findViewById(R.id.cl1)
        mcl2 = findViewById(R.id.cl2)
        mcl3 = findViewById(R.id.cl3)
        mcl4 = findViewById(R.id.cl4)
        mcl5 = findViewById(R.id.cl5)
        mcl6 = findViewById(R.id.cl6)
        mcl7 = findViewById(R.id.cl7)
        mcl8 = findViewById(R.id.cl8)
        mcl = findViewById(R.id.cl)
        mtv_cover1 = findViewById(R.id.tv_cover1)
        mtv_cover2 = findViewById(R.id.tv_cover2)
        mtv_cover3 = findViewById(R.id.tv_cover3)
        mtv_cover4 = findViewById(R.id.tv_cover4)
        mtv_cover5 = findViewById(R.id.tv_cover5)
        mtv_cover6 = findViewById(R.id.tv_cover6)
        mtv_cover7 = findViewById(R.id.tv_cover7)
        mtv_cover8 = findViewById(R.id.tv_cover8)
        mtv_cover = findViewById(R.id.tv_cover)
        miv_mic1 = findViewById(R.id.iv_mic1)
        miv_mic2 = findViewById(R.id.iv_mic2)
        miv_mic3 = findViewById(R.id.iv_mic3)
        miv_mic4 = findViewById(R.id.iv_mic4)
        miv_mic5 = findViewById(R.id.iv_mic5)
        miv_mic6 = findViewById(R.id.iv_mic6)
        miv_mic7 = findViewById(R.id.iv_mic7)
        miv_mic8 = findViewById(R.id.iv_mic8)
        miv_mic = findViewById(R.id.iv_mic)
        mtv_nicname1 = findViewById(R.id.tv_nicname1)
        mtv_nicname2 = findViewById(R.id.tv_nicname2)
        mtv_nicname3 = findViewById(R.id.tv_nicname3)
        mtv_nicname4 = findViewById(R.id.tv_nicname4)
        mtv_nicname5 = findViewById(R.id.tv_nicname5)
        mtv_nicname6 = findViewById(R.id.tv_nicname6)
        mtv_nicname7 = findViewById(R.id.tv_nicname7)
        mtv_nicname8 = findViewById(R.id.tv_nicname8)
        mtv_nicname = findViewById(R.id.tv_nicname)
        miv_ripple1 = findViewById(R.id.iv_ripple1)
        miv_ripple2 = findViewById(R.id.iv_ripple2)
        miv_ripple3 = findViewById(R.id.iv_ripple3)
        miv_ripple4 = findViewById(R.id.iv_ripple4)
        miv_ripple5 = findViewById(R.id.iv_ripple5)
        miv_ripple6 = findViewById(R.id.iv_ripple6)
        miv_ripple7 = findViewById(R.id.iv_ripple7)
        miv_ripple8 = findViewById(R.id.iv_ripple8)
        miv_ripple = findViewById(R.id.iv_ripple)
        // This is the only view here with no numbered counterparts, so it is a single view rather
        // than one per seat.
        miv_pic_cz = findViewById(R.id.iv_pic_cz);
    }



}
