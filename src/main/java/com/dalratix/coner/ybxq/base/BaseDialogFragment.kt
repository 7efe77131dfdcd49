/*
 * Base dialog fragment that inflates the subclass layout and runs initAll, setListener and
 * processLogic once the view exists. In onStart it makes the dialog window transparent, unpadded,
 * match-parent and bottom-aligned. mContext is taken from the host activity in both onCreate and
 * onCreateView.
 */
package com.dalratix.coner.ybxq.base

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.DialogFragment
import org.jetbrains.anko.inputMethodManager

abstract class BaseDialogFragment : DialogFragment() {

    protected val TAG = javaClass.simpleName
    lateinit var mContext: Context
        protected set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws if the fragment has no host activity at this point.
        this.mContext = activity as Context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout is inflated with a null parent, so layout params on the layout's root are not
        // applied. Window sizing comes from getLayoutParams instead.
        var view = inflater.inflate(getLayoutRes(), null)
        this.mContext = activity as Context
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Subclass setup runs before super.onViewCreated, on the view already returned from
        // onCreateView.
        initView()
        super.onViewCreated(view, savedInstanceState)
    }

    private fun initView() {

        initAll()
        setListener()
        processLogic()
    }

    protected fun hideSoftKeyboard(view: View) {
        activity?.apply {
            inputMethodManager?.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    protected fun showSoftKeyboard(view: View) {
        activity?.apply {
            inputMethodManager?.showSoftInput(view, InputMethodManager.SHOW_FORCED)
        }
    }

    override fun onStart() {
        super.onStart()
        // The dialog window exists only after the dialog is created, hence onStart. When dialog is
        // null, nothing is styled.
        setWindowStyle(dialog?.window)
    }

    protected fun setWindowStyle(window: Window?) {
        window?.let {
            if (context != null) {
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                window.decorView.setPadding(0, 0, 0, 0)
                window.attributes = getLayoutParams(window.attributes)
            }
        }
    }
    /**
     * Mutates and returns the given params as match-parent on both axes with bottom gravity. On
     * null it returns fresh default params without those settings.
     */
    protected fun getLayoutParams(layoutParams: WindowManager.LayoutParams?): WindowManager.LayoutParams? {

        layoutParams?.apply {
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.MATCH_PARENT
            gravity = Gravity.BOTTOM
        } ?: kotlin.run {
            return WindowManager.LayoutParams()
        }
        return layoutParams
    }

    protected abstract fun setListener()
    protected abstract fun processLogic()
    protected abstract fun initAll()
    abstract fun getLayoutRes(): Int

}
