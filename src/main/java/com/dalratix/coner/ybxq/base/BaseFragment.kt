/*
 * Base fragment that finds its view model from the subclass's generic type argument, inflates its
 * layout once and reuses that root, and links the view model's toast and progress-dialog LiveData
 * to the screen. In onViewCreated, initAll and then setListener run before those observers are
 * attached. onHiddenChanged, setUserVisibleHint and onPause all end in the onVisible/onInVisible
 * hooks, so subclasses react to hide/show from one place.
 */
package com.dalratix.coner.ybxq.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.telvitia.developer.utils.utilcode.ToastUtils
import com.telvitia.developer.view.ProgressDialogHelper
import org.jetbrains.anko.inputMethodManager
import java.lang.reflect.ParameterizedType

abstract class BaseFragment<V : BaseViewModel> : androidx.fragment.app.Fragment() {
    protected val TAG = javaClass.simpleName

    /**
     *用于替代activity
     */
     lateinit var mContext: Context
        protected set

    /**
     * 获取布局文件id
     * return
     */
    abstract fun getLayoutRes(): Int
    protected var rootView: View? = null
    protected var progressDialog =
        ProgressDialogHelper()

    /**
     * Reads type argument 0 from the direct superclass, so it needs the runtime class to extend
     * BaseFragment<X> directly with a concrete X; otherwise the ParameterizedType cast fails. The
     * factory calls newInstance, so X needs a public no-argument constructor.
     */
    val mViewModel by lazy {
        val javaClass = javaClass.genericSuperclass as ParameterizedType
        val type = javaClass.actualTypeArguments[0]
        val c = type as Class<V>
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel?> create(modelClass: Class<T>): T {
                return modelClass.newInstance()
            }
        })[c]
    }

    fun <T> LiveData<T>.observe(handle: (T) -> Unit) {
        // Once a view exists, observers follow the view lifecycle and stop when the view is
        // destroyed; before that they are bound to the fragment itself.
        val owner = if (this@BaseFragment.view != null) viewLifecycleOwner else this@BaseFragment
        observe(owner, Observer {
            // Null emissions are dropped, so handle only ever gets non-null values.
            it?.run(handle)
        })
    }

    @JvmName("observeLiveData")
    fun <T> observe(liveData: LiveData<T>, handle: (T) -> Unit) = liveData.observe(handle)

    @JvmName("viewModel")
    fun getMViewModel(): V = mViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! throws if the fragment is not attached to an activity.
        mContext = activity!!
    }


    @Suppress("DEPRECATION")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The root is inflated only on the first call and returned again on later calls, so
        // widgets keep their state when the view is rebuilt.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutRes(), null)
        }
        mContext = activity!!
        return rootView
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // initView runs before the observers below, so subclasses can set up views in initAll
        // before any toast or dialog event arrives.
        initView()
        super.onViewCreated(view, savedInstanceState)
        mViewModel.showToast.observe {
            ToastUtils.showShort(it)
        }

        mViewModel.showProgressDialog.observe {
            if (it.showing) {
                activity?.run {
                    progressDialog.showProgressDialog(this, it.title)
                }

            } else {
                progressDialog.dismissProgressDialog()
            }
        }
        // Returning true consumes touches on the root's empty areas, so they do not reach views
        // underneath this fragment.
        view.setOnTouchListener { v, event -> true }
    }


    /**
     * 用于fragment自行管理显示内容
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            onInVisible()
        } else {
            onVisible()
        }
    }

/**
 * 用于fragment自行管理显示内容
 */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            onVisible()
        } else {
            onInVisible()
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
        // Pausing also counts as becoming invisible, so onInVisible can run more than once without
        // onVisible in between.
        onInVisible()
    }

    /**
     * 当fragment从可见切换到不可见的时候，即前一个fragment.hide,后一个fragment.show的时候，子类可以重写此方法以实现暂停视频等操作。
     */
    protected open fun onInVisible() {}

    /**
     * 当fragment从不可见切换到可见的时候，即前一个fragment.hide,后一个fragment.show的时候，子类可以重写此方法以实现重启视频等操作。
     */
    protected open fun onVisible() {}

    private fun initView() {
        /**布局属性*/
        initAll()
        /**点击监听*/
        setListener()

    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**点击监听*/
    protected open fun setListener() {

    }

    protected abstract fun initAll()

    /**
     * 隐藏软键盘
     */
    protected fun hideSoftKeyboard(view: View) {
        activity?.inputMethodManager?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * 显示软键盘
     */

    protected fun showSoftKeyboard(view: View) {
        activity?.inputMethodManager?.showSoftInput(view, InputMethodManager.SHOW_FORCED)
    }
}
