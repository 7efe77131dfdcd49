/*
 * Supplies only the dialog_my_progress layout and custom_dialog2 style to BaseDialog; its
 * initLogic, processLogic and setListener hooks do nothing.
 */
package com.dalratix.coner.ybxq.widget

import android.content.Context

import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.BaseDialog

class MyProgressDialog(var mContext: Context) : BaseDialog(mContext, R.style.custom_dialog2) {

    override fun initLogic() {

    }

    override fun processLogic() {

    }

    override fun setListener() {

    }

    override fun getLayoutRes(): Int {
        return R.layout.dialog_my_progress
    }

}
