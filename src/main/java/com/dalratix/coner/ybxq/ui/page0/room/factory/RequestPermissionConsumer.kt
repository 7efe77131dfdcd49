/*
 * An RxJava consumer of a permission grant result that reacts only to a refusal, with a short
 * toast asking the user to enable the permission.
 */
package com.dalratix.coner.ybxq.ui.page0.room.factory

import com.telvitia.developer.utils.utilcode.ToastUtils
import io.reactivex.functions.Consumer

/**
 * 权限请求结果回调，未授权时提示
 */
object RequestPermissionConsumer : Consumer<Boolean> {
    override fun accept(t: Boolean) {
        // A true result is ignored.
        if (!t) {
            ToastUtils.showShort("请开启相应权限")
        }
    }
}
