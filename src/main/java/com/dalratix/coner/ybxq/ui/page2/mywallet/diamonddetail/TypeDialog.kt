/*
 * Shows a bottom dialog with a three-column grid of diamond types and reports the one that is
 * tapped. onCreate sends a request for the type list and then installs an empty adapter. When the
 * list arrives, the entry whose type equals oldType is preselected before setNewData. A tap moves
 * checkPosition, passes that entry's type and info to mActionListener and dismisses the dialog.
 */
package com.dalratix.coner.ybxq.ui.page2.mywallet.diamonddetail

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.BaseDialog
import com.dalratix.coner.ybxq.net.CNet
import com.dalratix.coner.ybxq.util.HttpSignHelper

class TypeDialog(var mContext:Context,val oldType:Int,var mActionListener: ((Int,String) -> Unit)) : BaseDialog(mContext, R.style.custom_dialog), View.OnClickListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The request is sent before the adapter is assigned, and each adapter?. call in onSuccess
        // does nothing while adapter is still null.
        CNet.CRequest().apply {
            val map = mapOf<String,Any>()
            mCall = CNet
                .getRetrofit()
                .create(DiamondDetailRequest::class.java)
                .diamondTypeList(HttpSignHelper().buildSecretHttpParams(map))
        }.addCallback(object : CNet.ConerCallBack() {
            override fun onSuccess(t: Any?) {
                val list = JSON.parseArray(JSON.toJSONString(t),DiamondTypeBean::class.java)
                // Preselect the entry matching the type chosen before
                for (e in list.withIndex()){
                    if (oldType==e.value.type){
                        adapter?.checkPosition=e.index
                    }
                }
                adapter?.setNewData(list)
            }

            override fun onError(apiException: Throwable?) {

            }

        }).request()


        findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager=GridLayoutManager(mContext,3)
        }
        val list = mutableListOf<DiamondTypeBean>()
        adapter= DiamondTypeAdapter(list)
        findViewById<RecyclerView>(R.id.recyclerView).adapter=adapter
        // i is the tapped index. notifyDataSetChanged redraws the checks before the callback runs
        // and the dialog closes.
        adapter?.setOnItemClickListener { adapter, view, i ->
            (adapter as DiamondTypeAdapter).apply {
                checkPosition = i
                adapter.notifyDataSetChanged()
                data[i].apply {
                    mActionListener.invoke(type,info)
                }
                this@TypeDialog.dismiss()
            }
        }

    }


    var adapter:DiamondTypeAdapter? =null

    override fun getLayoutRes() = R.layout.dialog_diamond_type

    override fun setListener() {
    }

    /**
     * Sizes the window after super.show() so the window exists. It takes the full display width,
     * wraps its height to the content, sits at the bottom, and from API 21 uses the background
     * color for the navigation bar.
     */
    override fun show() {
        super.show()
        @Suppress("DEPRECATION")
        val m = (mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
        val lp: WindowManager.LayoutParams? = window?.attributes
        // Multiplying by 1 keeps the full width, so a 1080-pixel display gives a 1080-pixel
        // dialog.
        lp?.width = (m.width * 1)
        lp?.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.attributes = lp
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.ShowDialogBottom)
        if (Build.VERSION.SDK_INT >= 21) window?.navigationBarColor = ContextCompat.getColor(mContext, R.color.color_bg)

    }

    override fun initLogic() {
    }

    override fun processLogic() {
    }

    override fun onClick(v: View?) {
        dismiss()
    }

}
