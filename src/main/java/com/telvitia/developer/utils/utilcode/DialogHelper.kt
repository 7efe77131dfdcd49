/*
 * Builds and shows MyDialog or MyListDialog windows from data supplied by the caller. Each method
 * creates the dialog through its Builder, sets how it can be dismissed, and then shows it. Any
 * exception is caught and dropped, so a failure just leaves no dialog on screen. The Activity
 * versions return without showing anything if the activity is already destroyed, because a window
 * cannot be shown for a finished activity.
 */
package com.telvitia.developer.utils.utilcode

import android.app.Activity
import android.content.Context
import android.os.Build
import com.telvitia.developer.view.MyDialog
import com.telvitia.developer.view.MyListDialog

object DialogHelper {
    /**显示弹窗 */
    @JvmStatic
    fun showDialog(activity: Activity, dialogData: MyDialog.DialogEntity, hasCancel: Boolean = true) {
        try {
            // isDestroyed exists only from API 17, so older devices skip the check and go straight
            // to building the dialog.
            if (Build.VERSION.SDK_INT >= 17) {
                if (activity.isDestroyed) {
                    return
                }
            }
            val dialog = MyDialog.Builder(activity).setAllData(dialogData).withHasCancel(hasCancel).create()
            dialog.setCanceledOnTouchOutside(true)
            dialog.setCancelable(true)
            dialog.show()
        } catch (e: Exception) {
        }
    }

    /**
     * This overload has no lifecycle check, so the caller must make sure the context can still
     * show a window.
     */
    @JvmStatic
    fun showDialog(context: Context, dialogData: MyDialog.DialogEntity, hasCancel: Boolean = true) {
        try {
            val dialog = MyDialog.Builder(context).setAllData(dialogData).withHasCancel(hasCancel).create()
            dialog.setCanceledOnTouchOutside(true)
            dialog.setCancelable(true)
            dialog.show()
        } catch (e: Exception) {
        }
    }

    fun showListDialog(context: Activity, dialogData: MutableList<MyListDialog.ListDialogEntity>) {
        try {
            if (!context.isDestroyed) {
                val dialog = MyListDialog.Builder(context).setAllData(dialogData).create()
                dialog.setCanceledOnTouchOutside(true)
                dialog.show()
            }
        } catch (e: Exception) {
        }
    }

    /**显示弹窗 ，不能点外部消失 */
    @JvmStatic
    fun showDialogCannotCancel(context: Activity, dialogData: MyDialog.DialogEntity, hasCancel: Boolean = true) {
        try {
            if (Build.VERSION.SDK_INT >= 17) {
                if (context.isDestroyed) {
                    return
                }
            }
            val dialog = MyDialog.Builder(context).setAllData(dialogData).withHasCancel(hasCancel).create()
            // With both touch-outside and back-key cancelling turned off, the user cannot close
            // this dialog by tapping outside it or pressing back.
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(false)
            dialog.show()
        } catch (e: Exception) {
        }
    }
}
