/*
 * A bottom-sheet dialog that loads a list of topics from the network and lets the user pick one,
 * which is reported through chooseListener as id and content before the dialog closes.
 * processLogic sets up a flexbox-laid RecyclerView with an empty adapter, and each show() requests
 * topics, sizes the window and lets it draw behind the system bars. The adapter field is shared:
 * the network callback fills it and the item click reads from it.
 */
package com.dalratix.coner.ybxq.ui.page3.dynamic.release

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.google.android.flexbox.FlexboxLayoutManager
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.BaseDialog
import com.dalratix.coner.ybxq.net.CNet
import com.dalratix.coner.ybxq.ui.page3.dynamic.DynamicInterface
import com.dalratix.coner.ybxq.util.HttpSignHelper
import com.pririren.shumiao.ui.shumiao.fragment1.dynamic.release.TopicBean

/**
 * navigationBarHeight becomes the height of the bottom spacer view, and chooseListener receives
 * the chosen topic's id and content.
 */
class DialogDynamicRelease(var mContext: Context,private val navigationBarHeight: Int, val chooseListener: (Int, String) -> Unit) :
    BaseDialog(mContext, R.style.custom_dialog) {

    /**
     * This is null until processLogic runs, and both the network callback and the click handler
     * reach it with ?., so a response that arrives before then is dropped.
     */
    private var adapter: DynamicTopicAdapter? = null

    override fun getLayoutRes(): Int {
        return R.layout.dialog_dynamic_release
    }

    override fun initLogic() {}
    override fun setListener() {
    }

    override fun show() {
        super.show()
        // The topics are requested again on every show, always with type 1, and each response
        // replaces the whole list.
        getTopic(1)
        //获取当前Dialog所在的窗体
        val dialogWindow = window
        val wm = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        //获取屏幕宽、高用
        val size = wm.defaultDisplay
        val lp = dialogWindow?.attributes ?: null
        // The window is full display width and 60% of its height, so a 1080x2340 display gives a
        // 1080x1404 window.
        lp?.width = (size.width * 1) //宽度
        lp?.height = (size.height * 0.6).toInt() //高度
        dialogWindow?.attributes = lp
        dialogWindow?.setGravity(Gravity.BOTTOM)
        dialogWindow?.setWindowAnimations(R.style.NoAnimationDialog)
        dialogWindow?.let {
            // This runs after the size and gravity are applied, and it writes window.attributes
            // again.
            fullScreen(it)
        }

        // Zero or a negative value hides the spacer. A positive value sets its height so the
        // content sits above the navigation bar, which the full-screen layout would otherwise draw
        // under.
        if (navigationBarHeight <= 0) {
            findViewById<LinearLayout>(R.id.bottomView).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.bottomView).visibility = View.VISIBLE
            val linearParams: ViewGroup.LayoutParams = findViewById<LinearLayout>(R.id.bottomView).layoutParams//取控件bottomView当前的布局参数
            linearParams.height = navigationBarHeight//控件的高设成导航栏高度
            findViewById<LinearLayout>(R.id.bottomView).layoutParams = linearParams//使设置好的布局参数应用到控件bottomView
        }
    }



    override fun processLogic() {
        val flexboxLayoutManager = FlexboxLayoutManager(context)
        val rv = findViewById<RecyclerView>(R.id.rv)
        rv.layoutManager = flexboxLayoutManager
        adapter = DynamicTopicAdapter(arrayListOf<TopicBean>())
        rv.adapter = adapter
        adapter?.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                when (view.id) {
                    R.id.tv_topic -> {
                        // This reads this dialog's adapter, not the callback's parameter of the
                        // same name, and position indexes into its data.
                        this@DialogDynamicRelease.adapter?.let {
                            chooseListener.invoke(
                                it.data[position].id,
                                it.data[position].content
                            )
                            dismiss()
                        }

                    }
                }
            }
        })
    }


    private fun getTopic(type: Int) {
        CNet.CRequest().apply {
            mCall = CNet.retrofit.create(DynamicInterface::class.java).getTopicList(
                HttpSignHelper().buildSecretHttpParams(
                    mapOf(
                        "type" to type
                    )
                )
            )
            addCallback(object : CNet.ConerCallBack() {
                override fun onSuccess(t: Any?) {
                    // The untyped response is turned back into JSON text and then parsed as a list
                    // of TopicBean.
                    val list = JSON.parseArray(JSON.toJSONString(t), TopicBean::class.java)

                    adapter?.setList(list)

                }
            })
                .request()
        }

    }


    /**
     * 设置全屏
     */
    private fun fullScreen(window: Window?) {
        if (window == null) return
        if (Build.VERSION.SDK_INT >= 19) { //19表示4.4
            // On API 21 and above, the stable full-screen layout flags let content extend under
            // the status bar, which is made transparent.
            if (Build.VERSION.SDK_INT >= 21) { //21表示5.0
                val decorView = window.decorView
                //两个 flag 加起来的效果
                val option = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                decorView.systemUiVisibility = option
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = Color.TRANSPARENT
            } else {
                val attributes = window.attributes
                val flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                val flagTranslucentNavigation = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
                // On API 19 and 20, this assignment replaces all existing window flags with just
                // the two translucent-bar flags.
                attributes.flags = flagTranslucentStatus or flagTranslucentNavigation
                window.attributes = attributes
            }
        }
        // This is called whatever the API level, because fitsNotchScreen does its own version
        // check.
        fitsNotchScreen(window)
    }

    /**
     * 刘海屏全屏显示FLAG
     */
    private fun fitsNotchScreen(window: Window) {
        // From API 28, short-edges mode lets the window extend into a display cutout on the short
        // edges.
        if (Build.VERSION.SDK_INT >= 28) {
            val lp = window.attributes
            //允许内容绘制到刘海区 全屏显示
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.attributes = lp
        }
    }
}
