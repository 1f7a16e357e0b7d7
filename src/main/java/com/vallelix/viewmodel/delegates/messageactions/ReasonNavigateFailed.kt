/*
 * Reasons navigation can fail; the only case is an anonymized user.
 */
package com.vallelix.viewmodel.delegates.messageactions

sealed class ReasonNavigateFailed {
    object UserAnonymized : ReasonNavigateFailed()
}
