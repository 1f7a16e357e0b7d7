/*
 * Wraps the action to the email-confirmed screen as NavDirections. The private constructor leaves
 * the companion factory as the only entry point.
 */
package com.vallelix.feature.emailconfirmation.screen

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import nl.vallelix.ritualsconnect.R

class EnterEmailConfirmationFragmentDirections private constructor() {
    companion object {
        fun actionToEmailConfirmationFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_to_emailConfirmationFragment)
    }
}
