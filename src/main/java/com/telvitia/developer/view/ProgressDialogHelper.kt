/*
 * Keeps at most one MyProgressBar per helper. Showing a new one first closes the previous one, and
 * recycle closes it and clears the reference.
 */
package com.telvitia.developer.view

import android.content.Context

class ProgressDialogHelper {
    private var progressDialog: MyProgressBar? = null

    /**
     * Any exception while building or showing the dialog is caught and ignored, which can leave
     * progressDialog set but not showing.
     */
    fun showProgressDialog(context: Context, text: String = "正在加载...") {
        try {
            dismissProgressDialog()
            progressDialog = MyProgressBar.Builder(context).withMessage(text).create()
            progressDialog?.setCanceledOnTouchOutside(false)
            progressDialog?.show()
        } catch (e: Exception) {
        }
    }
    /**
     * Returns false if no dialog was ever created or after recycle.
     */
    fun dialogShowing(): Boolean {
        return progressDialog?.isShowing ?: false
    }

    /**
     * Only a showing dialog is dismissed, and the reference is kept until recycle or the next
     * show.
     */
    fun dismissProgressDialog() {
        try {
            if (progressDialog != null && progressDialog!!.isShowing) {
                progressDialog?.dismiss()
            }
        } catch (e: Exception) {
        }
    }

    fun recycle() {
        dismissProgressDialog()
        progressDialog = null
    }
}
