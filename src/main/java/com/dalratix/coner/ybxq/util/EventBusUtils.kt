package com.dalratix.coner.ybxq.util

import org.greenrobot.eventbus.EventBus

/**
 * App-wide event bus (greenrobot EventBus). Subscribers take an [EventMessage] in an
 * `@Subscribe` method and switch on its code.
 */
object EventBusUtils {

    /**
     * A registered object must declare at least one `@Subscribe` method, or EventBus throws. One already
     * registered (RoomActivity.joinRoom runs again on each change of room) stays registered once.
     */
    fun register(subscriber: Any) {
        if (!EventBus.getDefault().isRegistered(subscriber)) EventBus.getDefault().register(subscriber)
    }

    fun unregister(subscriber: Any) {
        EventBus.getDefault().unregister(subscriber)
    }

    fun post(event: EventMessage<*>) {
        EventBus.getDefault().post(event)
    }

    /**
     * code names the event; data is what the subscriber for that code expects.
     */
    class EventMessage<T>(var code: Int, var data: T)
}
