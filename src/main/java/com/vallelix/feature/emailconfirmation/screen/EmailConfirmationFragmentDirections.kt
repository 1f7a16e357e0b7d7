/*
 * Builds NavDirections for the single action to the confirmed screen, the same action id the
 * fragment navigates with directly.
 */
package com.vallelix.feature.emailconfirmation.screen

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import nl.vallelix.ritualsconnect.R

class EmailConfirmationFragmentDirections private constructor() {
    companion object {

        fun actionToEmailConfirmedFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_to_emailConfirmedFragment)
    }
}
