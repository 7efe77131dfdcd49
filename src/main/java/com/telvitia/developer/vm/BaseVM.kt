/*
 * Runs a suspend request on the main dispatcher in viewModelScope, passes its returned BBean to
 * the overridable reLogin hook, and reports errors and completion to optional callbacks.
 */
package com.telvitia.developer.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class BaseVM: ViewModel() {

    fun launch(
            error: suspend (Throwable)->Unit = { },
            complete: suspend () -> Unit = {},
            block: suspend () -> BBean<Any>) {
        viewModelScope.launch(Dispatchers.Main) {
            withContext(coroutineContext) {
                try {
                    block().apply {
                        reLogin()
                    }
                } catch (e: Exception) {
                    // Only Exception subclasses reach error; complete still runs from finally
                    // either way.
                    error(e)
                } finally {
                    complete()
                }
            }
        }
    }

    /**
     * Subclasses override this to react to the response status; it runs only when block returns
     * without throwing.
     */
    open fun BBean<Any>.reLogin() {
        status
    }
}
