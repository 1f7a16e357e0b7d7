package com.vallelix.util

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import javax.inject.Inject

class Logger @Inject constructor() {

    /**
     * Defaults to this class's simple name until setTag replaces it.
     */
    private var tag: String = Logger::class.java.simpleName

    fun debug(message: String) = debug(tag, message)

    fun info(message: String) = info(tag, message)

    fun error(message: String, e: Throwable?) = error(tag, message, e)

    fun logBreadcrumbs(message: String) = logBreadcrumbs(tag, message)

    @JvmOverloads
    fun report(message: String? = null, e: Throwable? = null, trace: Boolean = true) =
        reportWarning(tag, message, e, trace)

    @JvmOverloads
    fun reportWithParams(message: String?, e: Throwable? = null, vararg params: Any?) =
        reportWarningWithParams(tag, message, e, *params)

    @JvmOverloads
    fun reportWithoutTrace(message: String? = null, e: Throwable) = reportWarningWithoutTrace(tag, message, e)

    fun reportWithParamsWithoutTrace(message: String?, e: Throwable, vararg params: Any?) =
        reportWarningWithParamsWithoutTrace(tag, message, e, *params)

    fun setTag(tag: String) {
        this.tag = tag
    }

    // Used to avoid useless and expensive trace chasing for exceptions that are used chiefly for grouping
    // as opposed to describing actual errors. This will only reduce creation time but not time for
    // collecting stack traces when thrown.
    //
    // WARNING: This might be not acceptable for you because you might lose the info from this exception.
    // Please consider passing an original exception as 'cause' in such case or at least some identifying param.
    class LightException(message: String?, cause: Throwable?) : RuntimeException(message, cause) {
        /**
         * Returning this skips stack capture, so creating the exception stays cheap and its trace
         * is empty unless one is assigned.
         */
        @Synchronized
        override fun fillInStackTrace(): Throwable {
            return this
        }
    }

    companion object {

        @JvmStatic
        @JvmOverloads
        fun getLightException(message: String? = null, cause: Throwable? = null): LightException {
            return LightException(message, cause)
        }

        @JvmStatic
        fun debug(tag: String?, message: String) {
            Log.d(tag, message)
        }

        @JvmStatic
        fun info(tag: String?, message: String) {
            Log.i(tag, message)
        }

        @JvmStatic
        fun error(tag: String?, message: String, e: Throwable?) {
            Log.e(tag, message, e)
        }

        @JvmStatic
        @JvmOverloads
        fun reportWarning(tag: String? = null, message: String? = null, e: Throwable? = null, trace: Boolean = true) {
            reportByNewException(tag, message, e, trace)
        }

        @JvmStatic
        @JvmOverloads
        fun reportWarningWithParams(
            tag: String? = null,
            message: String?,
            e: Throwable? = null,
            vararg params: Any?
        ) {
            // Always traced, so the passed exception is always kept as the cause.
            reportByNewException(tag, getCombinedMessageFromParams(message, params), e, true)
        }

        @JvmStatic
        @JvmOverloads
        fun reportWarningWithoutTrace(tag: String? = null, message: String? = null, e: Throwable) {
            // Reports the given exception itself, or a copy carrying the new message, without
            // wrapping it in a fresh traced exception.
            report(tag, getThrowableWithAddedMessage(message, e))
        }

        @JvmStatic
        fun reportWarningWithParamsWithoutTrace(tag: String? = null, message: String?, e: Throwable, vararg params: Any?) {
            report(tag, getThrowableWithAddedMessage(getCombinedMessageFromParams(message, params), e))
        }

        @JvmStatic
        fun logBreadcrumbs(tag: String? = null, message: String) {
            Log.i(tag, message)
            // Goes into the Crashlytics log attached to the next recorded exception, not reported
            // on its own.
            FirebaseCrashlytics.getInstance().log(message)
        }

        private fun reportByNewException(
            tag: String? = null,
            message: String? = null,
            e: Throwable? = null,
            trace: Boolean
        ) {
            // Only append the passed exception if there is a request for a trace
            val limitedE = if (trace) e else null
            // We use the exception's message instead of the original message (param) here
            val exceptionWithTrace = getExceptionWithTrace(message, limitedE)
            // However, the passed message (param) is written to logs for breadcrumbs
            logBreadcrumbs(message = getShortMessageFromCauseChain(exceptionWithTrace, e))
            // And the warning to be reported will have the updated message so if it was originally
            // null, it is now generated from the cause
            report(tag, exceptionWithTrace)
        }

        private fun getCombinedMessageFromParams(message: String?, params: Array<out Any?>): String? {
            val paramsString = params.joinToString(separator = ", ", prefix = "Parameters: ") { param ->
                param.toString()
            }
            // joinToString always returns at least the prefix, so with no params this appends
            // "Parameters: " with nothing after it; a null message is written as "null".
            return if (paramsString.isNotEmpty()) "$message $paramsString" else message
        }

        private fun getThrowableWithAddedMessage(message: String?, e: Throwable): Throwable {
            // The copy takes the original's cause and stack trace but not its class, and does not
            // chain the original as a cause.
            return if (message != null) LightException(message, e.cause).also { it.stackTrace = e.stackTrace }
            else e
        }

        private fun report(tag: String?, e: Throwable) {
            Log.w(tag, e)
            FirebaseCrashlytics.getInstance().recordException(e)
        }

        private fun getShortMessage(e: Throwable): String {
            // Yields, for example, "java.lang.IllegalStateException: boom at
            // com.x.Foo.bar(Foo.kt:10)", or "at null" for an empty trace.
            return e.toString() + " at " + e.stackTrace.firstOrNull()
        }

        private fun getShortMessageFromCauseChain(e: Throwable, cause: Throwable?): String {
            var currentCause = cause
            var result = getShortMessage(e)
            while (currentCause != null) {
                // Starts from the passed cause rather than e.cause, and follows cause links until
                // null.
                result += " || \nCaused by " + getShortMessage(currentCause)
                currentCause = currentCause.cause
            }
            return result
        }

        private fun getExceptionWithTrace(message: String?, e: Throwable? = null): RuntimeException {
            val newException = if (message != null) RuntimeException(message, e) else RuntimeException(e)
            // Filter out this file/class from the stack trace, it might be confusing
            val fileName = Logger::class.java.name
            // Removes frames of both Logger and its companion so the reported trace begins at the
            // caller.
            val stackTraceWithoutThis = newException.stackTrace.filter { it.className != fileName && it.className != Companion::class.java.name }.toTypedArray()
            newException.stackTrace = stackTraceWithoutThis
            return newException
        }
    }
}
