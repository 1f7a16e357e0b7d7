/*
 * Defines a contract for registering this device for push and tracking its push ID.
 */
package com.vallelix.controller.push

interface PushProvider {
    fun registerDevice()
    fun deRegisterDevice()
    fun getPushID(): String?
    fun setNewPushId(newPushId: String?)
}
