/*
 * Asks the view model for more groups, passing the groups adapter's current item count; does
 * nothing when groupEid is null.
 */
package com.vallelix.feature.groupselection

internal class GroupSelectionFragmentListLoadMoreListenerClosure2x1(private val fragment: GroupSelectionFragment) : () -> Unit {
    override fun invoke() {
        fragment.args.groupEid?.let { groupId ->
            fragment.viewModel.loadGroups(groupId, fragment.type, fragment.groupsAdapter.itemCount)
        }
    }
}
