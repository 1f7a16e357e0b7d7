/*
 * Results the birthdays reducer folds into state: chat ability or a failure.
 */
package com.vallelix.feature.birthdays

sealed class BirthdaysResult {
    data class LoadPrivateMessagesAbility(val isChatEnabled: Boolean?) : BirthdaysResult()

    data class Error(val throwable: Throwable) : BirthdaysResult()
}
