/*
 * Base activity that locks portrait orientation, sets the subclass layout and wires a lazily
 * created ViewModel whose toast and progress-dialog LiveData drive UI feedback. onCreate sets the
 * content view before calling initAll and then setListener, so subclasses can look up views in
 * initAll. The ViewModel type comes from the class's generic argument. Keyboard show and hide
 * callbacks from FKeyBoardHeightUtils land in empty overrides that subclasses may replace.
 */
package com.dalratix.coner.ybxq.base

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.telvitia.developer.utils.boardui.FKeyBoardHeightUtils
import com.telvitia.developer.utils.utilcode.ToastUtils
import com.telvitia.developer.view.ProgressDialogHelper
import com.dalratix.coner.ybxq.R
import java.lang.reflect.ParameterizedType
import org.jetbrains.anko.inputMethodManager

abstract class BaseActivity<out V : BaseViewModel> : AppCompatActivity(), FKeyBoardHeightUtils.KeyBoardVisiableListener {

    protected val TAG = javaClass.simpleName
    lateinit var mContext: Context
        protected set
    protected var progressDialog = ProgressDialogHelper()
    /**
     * The ViewModel class is read from the direct superclass's first generic argument, so that
     * argument must be a concrete class. The factory calls its no-argument constructor
     * reflectively, so V needs one.
     */
    val mViewModel: V by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                @Suppress("UNCHECKED_CAST")
                return modelClass.newInstance() as T
            }
        }).get((javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<V>)
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        setContentView(getLayoutRes())

        FKeyBoardHeightUtils.setKeyBoardHeigthListener(this, this)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.navigationBarColor = ContextCompat.getColor(this, R.color.white)
        }
        // mContext is assigned only here, so reading it before onCreate throws
        // UninitializedPropertyAccessException.
        mContext = this
        initView()
        // Whichever first touches mViewModel, initAll or this line, creates it. Both observers are
        // bound to this activity's lifecycle.
        mViewModel.showToast.observe {
            ToastUtils.showShort(it)
        }
        mViewModel.showProgressDialog.observe {
            if (!it.showing) {
                progressDialog.dismissProgressDialog()
            } else {
                progressDialog.showProgressDialog(this, it.title)
            }
        }
    }

    override fun showKeyBoard(heigth: Int, contentView: View?) {

    }

    override fun hideKeyBoard(heigth: Int, contentView: View?) {

    }

    protected fun hideSoftKeyboard(view: View) {
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    protected fun showSoftKeyboard(view: View) {
        inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_FORCED)
    }

    protected fun requestEditTextFocus(editText: EditText) {
        editText.requestFocus()
        editText.isFocusableInTouchMode = true
        editText.isFocusable = true
        editText.isCursorVisible = true
    }

    private fun initView() {
        initAll()
        setListener()
    }

    protected open fun setListener() {
    }

    protected abstract fun initAll()
    abstract fun getLayoutRes(): Int
    /**
     * Observes with this activity as lifecycle owner and drops null emissions, so handle only ever
     * receives non-null values.
     */
    fun <T> LiveData<T>.observe(handle: (T) -> Unit) = observe(this@BaseActivity, object : Observer<T> {
        override fun onChanged(it: T?) {
            it?.let { handle(it) }
        }
    })

    /**
     * This extension compiles to the same JVM parameters (LiveData, Function1), so JvmName is
     * needed to avoid a signature clash.
     */
    @JvmName("observeLiveData")
    fun <T> observe(liveData: LiveData<T>, handle: (T) -> Unit) = liveData.observe(handle)

    /**
     * JvmName keeps this function from clashing with the getMViewModel getter generated for the
     * mViewModel property.
     */
    @JvmName("viewModel")
    fun getMViewModel(): V = mViewModel
}
