package com.dalratix.coner.ybxq.application

/**
 * The proxy Application (Tinker's), the one that carries the Context; MyApplicationLike holds
 * the app's own start-up logic.
 */
typealias MyApplication = MyTinkerApplication
