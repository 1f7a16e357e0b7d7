/*
 * Immutable snapshot of the people-list screen that is replaced by copy on each result, with its
 * UiStateWithId members supplied by delegation.
 */
package com.vallelix.feature.people.peoplelist

import com.vallelix.module.data.model.domain.GroupModel
import com.vallelix.ui.state.UiStateWithId
import com.vallelix.ui.state.UiStateWithIdDelegate
import com.vallelix.viewmodel.rx.OneShot

/**
 * filterGroup is null at start and after LoadFilterAllPeople.
 */
data class PeopleListState(
    val filterGroup: GroupModel?,
    val error: OneShot<Throwable>,
    val isEnterprise: Boolean,
    val peopleFilterType: PeopleFilterType = PeopleFilterType.DefaultRecipient
) : UiStateWithId by UiStateWithIdDelegate()
