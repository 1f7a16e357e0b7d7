/*
 * Once registered with the Application, each callback sends the activity's simple class name
 * followed by the step to Logger.logBreadcrumbs.
 */
package com.vallelix.util

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Leaves a breadcrumb for every activity lifecycle step, so crash reports show the screens before a
 * crash.
 */
class ActivityLifecycleLogger : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = log(activity, "created")

    override fun onActivityStarted(activity: Activity) = log(activity, "started")

    override fun onActivityResumed(activity: Activity) = log(activity, "resumed")

    override fun onActivityPaused(activity: Activity) = log(activity, "paused")

    override fun onActivityStopped(activity: Activity) = log(activity, "stopped")

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = log(activity, "saving state")

    override fun onActivityDestroyed(activity: Activity) = log(activity, "destroyed")

    private fun log(activity: Activity, step: String) {
        Logger.logBreadcrumbs(TAG, "${activity.javaClass.simpleName} $step")
    }

    private companion object {
        /**
         * All entries share this tag, so breadcrumbs from this class can be told apart from
         * others.
         */
        const val TAG = "ActivityLifecycle"
    }
}
