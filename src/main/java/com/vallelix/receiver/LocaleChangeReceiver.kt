/*
 * On a time zone change broadcast, injects its dependencies and hands the stored network id to the
 * time zone use case.
 */
package com.vallelix.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.vallelix.usecase.TimezoneUseCase
import com.vallelix.util.SharedStorageUtils

import dagger.android.AndroidInjection

import javax.inject.Inject

class LocaleChangeReceiver : BroadcastReceiver() {

    @Inject
    lateinit var timezoneUseCase: TimezoneUseCase

    @Inject
    lateinit var sharedStorageUtils: SharedStorageUtils

    override fun onReceive(context: Context?, intent: Intent?) {
        // Injection must come first because both lateinit fields are set only here.
        AndroidInjection.inject(this, context)
        if (intent?.action == Intent.ACTION_TIMEZONE_CHANGED) {
            // A null or blank network id skips the call.
            sharedStorageUtils.networkEid?.takeIf { it.isNotBlank() }?.let { timezoneUseCase.setTimeZone(it) }
        }
    }
}
