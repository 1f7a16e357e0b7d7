/*
 * Turns a loaded statement model into the UI model the lockout screen shows, taking its text from
 * the injected Context.
 */
package com.vallelix.feature.activitycontrol

import android.content.Context
import com.vallelix.module.data.model.domain.ActivityControlStatementModel
import nl.vallelix.ritualsconnect.R
import javax.inject.Inject

class LockoutUiMapper @Inject constructor(private val context: Context) {

    /**
     * Only url comes from the model; the information text is always the same string resource.
     */
    fun mapLockoutUiModel(statementModel: ActivityControlStatementModel): LockoutUiModel {
        return LockoutUiModel(
            statementUrl = statementModel.url,
            statementInformationText = context.getString(R.string.ACTIVITY_CONTROL_CONFIRM_AGREE_SWITCH)
        )
    }
}
