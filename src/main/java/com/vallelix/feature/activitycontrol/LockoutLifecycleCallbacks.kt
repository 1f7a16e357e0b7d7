package com.vallelix.feature.activitycontrol

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Marks the app as in use whenever one of its screens comes to the front, so a lockout found by
 * the activity-control checks is shown; ACTIVE when the screen was opened from a push
 * notification. The lockout screen itself changes nothing.
 */
class LockoutLifecycleCallbacks(
    private val lockoutRepository: LockoutRepository,
) : Application.ActivityLifecycleCallbacks {

    override fun onActivityResumed(activity: Activity) {
        if (activity is LockoutActivity) return
        // Only the key is checked, so the extra counts even when its value is null; a null intent
        // counts as not from push.
        val openedFromPush = activity.intent?.hasExtra("PUSH_MESSAGE") == true
        // Set on every resume, not once, so the state follows the intent of whichever screen is in
        // front.
        lockoutRepository.setPushState(
            if (openedFromPush) LockoutState.PushState.ACTIVE else LockoutState.PushState.INACTIVE
        )
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit

    override fun onActivityStarted(activity: Activity) = Unit

    override fun onActivityPaused(activity: Activity) = Unit

    override fun onActivityStopped(activity: Activity) = Unit

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

    override fun onActivityDestroyed(activity: Activity) = Unit
}
