package com.dalratix.coner.ybxq.application

import com.tencent.tinker.loader.app.TinkerApplication
import com.tencent.tinker.loader.shareutil.ShareConstants

/**
 * The application replaced by tinker which loads patch.
 *
 * The application logic is done in MyApplicationLike.
 */
class MyTinkerApplication : TinkerApplication(
    ShareConstants.TINKER_ENABLE_ALL, "com.dalratix.coner.ybxq.application.MyApplicationLike",
    "com.tencent.tinker.loader.TinkerLoader", false
) {
    init {
        instance = this
    }

    companion object {
        private lateinit var instance: MyTinkerApplication

        @JvmStatic
        fun getInstance(): MyTinkerApplication = instance
    }
}
