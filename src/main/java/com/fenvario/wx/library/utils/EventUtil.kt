/*
 * Thin wrappers around the default EventBus instance for registering subscribers and posting
 * normal or sticky events.
 */
package com.fenvario.wx.library.utils

import org.greenrobot.eventbus.EventBus

/**
 * 获取EventBus
 */
val eventBus: EventBus
    get() {
        return EventBus.getDefault()
    }

/**
 * 注册事件发射者
 */
fun Any.registerEvent() {
    // The isRegistered check makes repeated calls harmless, since EventBus throws when the same
    // subscriber registers twice.
    if (!EventBus.getDefault().isRegistered(this)) {
        EventBus.getDefault().register(this)
    }
}

/**
 * 取消注册事件发射者
 */
fun Any.unregisterEvent() {
    if (EventBus.getDefault().isRegistered(this)) {
        EventBus.getDefault().unregister(this)
    }
}

/**
 * 向EventBus发射事件
 *
 * @param event 事件，直接传入事件对象
 */
fun postEvent(event: Any) {
    EventBus.getDefault().post(event)
}

fun postSticky(event: Any) {
    // A sticky event is also kept as the latest event of its type and is delivered to subscribers
    // that register later.
    EventBus.getDefault().postSticky(event)
}
