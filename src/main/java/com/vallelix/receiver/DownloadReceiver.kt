/*
 * Turns a click on a download notification into opening the system downloads screen.
 */
package com.vallelix.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Opens download manager if notification was clicked
 */
class DownloadReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // Kotlin's nullable equals returns false for a null intent or action, so those are
        // ignored.
        if (intent?.action.equals("android.intent.action.DOWNLOAD_NOTIFICATION_CLICKED")) {
            val i = Intent("android.intent.action.VIEW_DOWNLOADS")
            // NEW_TASK is needed because a receiver's context is not an activity.
            i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context?.startActivity(i)
        }
    }
}
