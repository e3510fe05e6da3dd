/*
 * Wraps a Kotlin lambda as an RxJava Consumer, so it can be passed where subscribe expects an
 * error handler.
 */
package com.melmerix.hunliqiao.api

import io.reactivex.functions.Consumer

/**
 * The error consumer of a request's subscribe, written as a lambda.
 */
class RequestErrorConsumer(private val block: (Throwable) -> Unit) : Consumer<Throwable> {
    override fun accept(t: Throwable) = block(t)
}
