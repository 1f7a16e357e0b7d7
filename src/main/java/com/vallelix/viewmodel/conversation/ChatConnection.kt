/*
 * A closed set of four singleton connection states that callers can match exhaustively with
 * `when`.
 */
package com.vallelix.viewmodel.conversation

sealed class ChatConnection {
    object Connecting : ChatConnection()
    object ReConnecting : ChatConnection()
    object Connected : ChatConnection()
    object Disconnected : ChatConnection()
}
