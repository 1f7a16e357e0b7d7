/*
 * Three requests for the lockout statement: load it, accept it, or mark it read.
 */
package com.vallelix.feature.activitycontrol

sealed class LockoutAction {

    data class LoadStatement(val networkEid: String) : LockoutAction()
    data class AcceptStatement(val networkEid: String, val userEid: String) : LockoutAction()
    data class ReadStatement(val isRead: Boolean) : LockoutAction()
}
