/*
 * ViewModel base exposing LiveData for progress-dialog state, toast text and request errors.
 */
package com.dalratix.coner.ybxq.base

import androidx.lifecycle.MutableLiveData
import com.telvitia.developer.vm.BBean
import com.telvitia.developer.vm.BaseVM
import com.dalratix.coner.ybxq.application.AppInstance

open class BaseViewModel : BaseVM() {

    /**
     * Returns the Java class of the reified V.
     */
    inline fun <reified V> getViewMdel(): Class<V> = V::class.java

    data class ProgressDialogUtil(var showing: Boolean, var title: String)

    var showProgressDialog: MutableLiveData<ProgressDialogUtil> = MutableLiveData()
    var showToast: MutableLiveData<String> = MutableLiveData()
    var requestError: MutableLiveData<Throwable> = MutableLiveData()

    override fun BBean<Any>.reLogin() {
        /**
         * Only status -1 triggers the app-wide relogin.
         */
        if(status == -1){
            AppInstance.getInstance().reLogin()
        }
    }
}
