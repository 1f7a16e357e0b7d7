/*
 * Events an answer row sends to its listener: add a row, remove one, or change its text.
 */
package com.vallelix.controller.adapter.delegates

sealed class InputAnswerAction {
    object AddAnswer : InputAnswerAction()
    data class RemoveAnswer(val position: Int) : InputAnswerAction()
    data class AnswerTextChanged(val position: Int, val text: String?) : InputAnswerAction()
}
