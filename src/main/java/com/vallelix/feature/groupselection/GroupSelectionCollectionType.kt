/*
 * Parcelable sealed hierarchy naming the flow the group selection screen serves, so the choice can
 * be passed through an Intent or saved state. Every subtype calls the base constructor with its
 * defaults, which leaves isMultipleSelection false.
 */
package com.vallelix.feature.groupselection

import android.os.Parcelable
import androidx.compose.runtime.Stable
import kotlinx.parcelize.Parcelize

@Stable
@Parcelize
sealed class GroupSelectionCollectionType(
    open val title: String? = null,
    val isMultipleSelection: Boolean = false,
) : Parcelable {

    @Parcelize
    class RecipientPickerForNews(
        override val title: String
    ) : GroupSelectionCollectionType()

    @Parcelize
    class RecipientPickerForEvents(
        override val title: String
    ) : GroupSelectionCollectionType()

    @Parcelize
    class RecipientPickerForPolls(
        override val title: String
    ) : GroupSelectionCollectionType()

    @Parcelize
    class RecipientPickerForTasks(
        val showUsers: Boolean,
        override val title: String,
    ) : GroupSelectionCollectionType()

    @Parcelize
    class RecipientPickerForUpdates(
        override val title: String
    ) : GroupSelectionCollectionType()

    /**
     * PeopleFilter and TaskDetailAssigneesFilter do not override title, so their title stays null.
     */
    @Parcelize
    object PeopleFilter : GroupSelectionCollectionType()

    @Parcelize
    data class TaskDetailAssigneesFilter(val taskEid: String) : GroupSelectionCollectionType()
}
