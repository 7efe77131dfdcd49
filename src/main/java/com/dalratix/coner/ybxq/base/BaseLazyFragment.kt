/*
 * Base fragment that delays data loading until its view exists and it is visible to the user.
 * onCreateView inflates and caches the root view and sets isPrepared, then onViewCreated runs
 * subclass setup and tries the first load. Later visibility changes, from either
 * setUserVisibleHint or onHiddenChanged, go through onVisible and onInVisible, which track how
 * long the fragment was hidden and call loadData with isFirst. The ViewModel is built from the
 * class's generic argument and observed for toasts and progress-dialog state.
 */
package com.dalratix.coner.ybxq.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.telvitia.developer.utils.utilcode.ToastUtils
import com.telvitia.developer.view.ProgressDialogHelper
import java.lang.reflect.ParameterizedType

abstract class BaseLazyFragment<V : BaseViewModel>:Fragment() {

    /**
     * Set in onInVisible and zero until then, so invisibleDuration before any hide is the current
     * epoch milliseconds.
     */
    private var invisibleTime: Long = 0

    protected val TAG = javaClass.simpleName

    protected lateinit var mContext: Context

    protected var rootView: View? = null

    protected var isVisble = false
    protected var isPrepared = false
    protected var isFirst = true
    protected var invisibleDuration: Long = 0

    protected var progressDialog = ProgressDialogHelper()

    //获取ViewModel对象实例
    protected val mViewModel: V by lazy {
        // Reads the direct superclass's first type argument, so a subclass must extend
        // BaseLazyFragment with a concrete ViewModel class, or this cast fails.
        val type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel?> create(modelClass: Class<T>): T {
                // Reflective no-argument construction, so V needs a public no-argument
                // constructor.
                return modelClass.newInstance()
            }

        }).get((type as Class<V>))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated once and reused if the view is created again; inflated without a parent.
        if (null == rootView) rootView = inflater.inflate(getLayoutRes(), null)
        // mContext is unset until this runs.
        mContext = activity as Context
        isPrepared = true
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs before the observers are attached, so initAll and setListener come first.
        initView()
        super.onViewCreated(view, savedInstanceState)
        mViewModel.showToast.observeView {
            ToastUtils.showShort(it)
        }
        observeLoadProgress()
    }

    private fun initView() {
        initAll();
        setListener()
        // Loads right away only if already visible; otherwise loading waits for onVisible.
        if (isPrepared && userVisibleHint) {
            loadData(isFirst)
            if (isFirst)
                isFirst = false;
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        progressDialog.recycle()
    }


    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            onInVisible()
        } else {
            onVisible()
        }
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            onVisible()
        } else {
            onInVisible()
        }
    }

    open fun onInVisible() {
        isVisble = false
        invisibleTime = System.currentTimeMillis()
    }

    open fun onVisible() {
        isVisble = true
        // Hidden at 1000 ms and shown at 4500 ms gives 3500.
        invisibleDuration = System.currentTimeMillis() - invisibleTime
        // isPrepared stops loading when the visibility hint arrives before onCreateView.
        if (isPrepared && userVisibleHint) {
            loadData(isFirst)
            if (isFirst)
                isFirst = false
        }
    }

    abstract fun loadData(first: Boolean)
    abstract fun getLayoutRes(): Int
    protected abstract fun initAll()
    protected abstract fun setListener()

    protected open fun observeLoadProgress() {
        mViewModel.showProgressDialog.observeView {
            // Shows only while attached to an activity; false dismisses.
            if (it.showing) {
                activity?.run {
                    progressDialog.showProgressDialog(this, it.title)
                }
            } else {
                progressDialog.dismissProgressDialog()
            }
        }
    }

    /**
     * Owned by the fragment, not its view, so it lasts until the fragment is destroyed; null
     * values are skipped.
     */
    protected fun <T> LiveData<T>.observe(handle: ((T) -> Unit)) {
        this.observe(this@BaseLazyFragment, Observer {
            it?.run(handle)
        })
    }

    /**
     * Tied to the view lifecycle, so observers go away with the view and are not doubled when it
     * is recreated.
     */
    private fun <T> LiveData<T>.observeView(handle: ((T) -> Unit)) {
        this.observe(viewLifecycleOwner, Observer {
            it?.run(handle)
        })
    }

    /**
     * The JVM name keeps this from clashing with the extension observe, which compiles to the same
     * signature.
     */
    @JvmName("observeLiveData")
    protected fun <T> observe(liveData: LiveData<T>, handle: (T) -> Unit) = liveData.observe(handle)

}
