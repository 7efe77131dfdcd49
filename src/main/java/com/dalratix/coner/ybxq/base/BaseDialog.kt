/*
 * Base dialog that defaults to the custom_dialog style. In onCreate it sets the subclass layout,
 * then runs initLogic, setListener and processLogic in that order.
 */
package com.dalratix.coner.ybxq.base

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.dalratix.coner.ybxq.R

abstract class BaseDialog : Dialog {

    constructor(mContext: Context, res: Int) : super(mContext, res)
    /**
     * Delegates with R.style.custom_dialog as the theme.
     */
    constructor(mContext: Context) : this(mContext, R.style.custom_dialog)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutRes())

        initView()

    }

    private fun initView(){
        initLogic()
        setListener()
        processLogic()
    }

    protected abstract fun initLogic()
    protected abstract fun setListener()
    protected abstract fun processLogic()
    abstract fun getLayoutRes(): Int
}
