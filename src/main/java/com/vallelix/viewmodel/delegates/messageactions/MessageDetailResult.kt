/*
 * Enumerates message action outcomes as Result values; most are data-free objects, while three
 * cases carry a navigation target, an error or a pin outcome.
 */
package com.vallelix.viewmodel.delegates.messageactions

import com.vallelix.ui.navigation.NavigateTo
import com.vallelix.viewmodel.rx.Result

sealed interface MessageDetailResult : Result {
    object MessageReported : MessageDetailResult
    object UserReported : MessageDetailResult
    object MessageBlocked : MessageDetailResult
    object UserBlocked : MessageDetailResult
    object RequestStoragePermission : MessageDetailResult
    object MessageDuplicated : MessageDetailResult
    data class Navigation(val navigateTo: NavigateTo) : MessageDetailResult
    data class Error(val error: Throwable) : MessageDetailResult

    /**
     * Wraps a PinResult, so pin and unpin outcomes share one case.
     */
    data class PinFinished(
        val pinResult: PinResult
    ) : MessageDetailResult
}
