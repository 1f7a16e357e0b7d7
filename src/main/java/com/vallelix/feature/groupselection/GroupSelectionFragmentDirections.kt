/*
 * Builds the navigation action that opens the group selection screen again on top of itself with a
 * given group id; only the companion factory can be reached from outside.
 */
package com.vallelix.feature.groupselection

import android.os.Bundle
import androidx.navigation.NavDirections
import nl.vallelix.ritualsconnect.R

class GroupSelectionFragmentDirections private constructor() {
    private data class ActionSelectGroupsFragmentSelf(
        val groupEid: String
    ) : NavDirections {
        override val actionId: Int
            get() = R.id.action_selectGroupsFragment_self

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // This key matches the one that GroupSelectionFragmentArgs.fromBundle reads.
                result.putString("groupEid", this.groupEid)
                return result
            }
    }

    companion object {
        fun actionSelectGroupsFragmentSelf(groupEid: String): NavDirections =
            ActionSelectGroupsFragmentSelf(groupEid)
    }
}
