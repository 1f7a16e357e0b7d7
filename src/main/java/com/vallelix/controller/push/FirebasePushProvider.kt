/*
 * Keeps the Firebase registration token in memory behind the PushProvider interface. getPushID
 * returns the cached token; when none is cached it starts an asynchronous fetch and returns null
 * at once, and a later call sees the token once handleToken has stored it. setNewPushId replaces
 * the cache with refreshed tokens, and deRegisterDevice clears it and deletes the token in
 * Firebase.
 */
package com.vallelix.controller.push

import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import com.vallelix.util.Logger.Companion.logBreadcrumbs
import com.vallelix.util.Logger.Companion.reportWarning

class FirebasePushProvider : PushProvider {
    /**
     * Null until a fetch completes or a token is set, and again after deregistering.
     */
    private var internalPushId: String? = null

    override fun getPushID(): String? {
        if (internalPushId == null) {
            val task: Task<String> = FirebaseMessaging.getInstance().token
            // Only handleToken stores the token; the other three listeners just leave breadcrumbs.
            task.addOnCompleteListener { handleToken(it) }
            task.addOnCanceledListener { logBreadcrumbs(message ="FirebaseMessaging: OnCanceledListener") }
            task.addOnSuccessListener { logBreadcrumbs(message ="FirebaseMessaging: OnSuccessListener") }
            task.addOnFailureListener { logBreadcrumbs(message ="FirebaseMessaging: OnFailureListener") }
        }
        return internalPushId
    }

    override fun registerDevice() {
    }

    private fun handleToken(task: Task<String>) {
        if (!task.isSuccessful) {
            reportWarning(message = "FirebaseMessaging: Fetching token failed", e = task.exception)
        } else {
            try {
                // Reading task.result is guarded; if it throws, the cached value stays as it was.
                internalPushId = task.result
            } catch (e: Exception) {
                reportWarning(message = "FirebaseMessaging: task.result threw an exception", e = e)
            }
        }
    }

    override fun deRegisterDevice() {
        internalPushId = null
        FirebaseMessaging.getInstance().deleteToken()
    }

    override fun setNewPushId(internalPushId: String?) {
        this.internalPushId = internalPushId
    }
}
