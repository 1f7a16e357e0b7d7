/*
 * Lists the actions the birthdays feature sends: a private-messaging check.
 */
package com.vallelix.feature.birthdays

sealed class BirthdaysAction {
    object CheckPrivateMessagesAbility : BirthdaysAction()
}
