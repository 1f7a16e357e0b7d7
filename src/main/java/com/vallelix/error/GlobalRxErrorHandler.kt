/*
 * Routes errors reaching a global RxJava hook: an UndeliverableException is unwrapped to its
 * cause, I/O and interruption errors are only logged, and everything else goes to the current
 * thread's uncaught-exception handler.
 */
package com.vallelix.error

import com.vallelix.util.Logger
import io.reactivex.rxjava3.exceptions.UndeliverableException
import io.reactivex.rxjava3.functions.Consumer
import java.io.IOException
import java.net.SocketException
import javax.inject.Inject

internal class GlobalRxErrorHandler @Inject constructor() : Consumer<Throwable> {
    private val tag = GlobalRxErrorHandler::class.java.simpleName

    override fun accept(throwable: Throwable) {
        // Unwrap
        val error = if (throwable is UndeliverableException) {
            // A null cause matches none of the checks below, so the wrapper is passed on.
            throwable.cause
        } else {
            throwable
        }

        if (error is IOException || error is SocketException) {
            Logger.reportWarning(tag, "probably a normal event", throwable)
            return
        } else if (error is InterruptedException) {
            Logger.reportWarning(tag, "probably a normal event", throwable)
            return
        } else if (error is NullPointerException || error is IllegalArgumentException) {
            throwAgain(throwable)
            return
        } else if (error is IllegalStateException) {
            throwAgain(throwable)
            return
        }
        throwAgain(throwable)
    }

    private fun throwAgain(e: Throwable) {
        // The original throwable, not its unwrapped cause, is passed on, and this method then
        // returns normally.
        Thread.currentThread().uncaughtExceptionHandler?.uncaughtException(Thread.currentThread(), e)
    }

}
