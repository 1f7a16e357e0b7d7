/*
 * Holds the tag-selection screen's immutable state: the listed tags, a one-shot error, a loading
 * flag and the selected tag ids.
 */
package com.vallelix.feature.tasks.tags

import com.vallelix.ui.models.TagUiModel
import com.vallelix.ui.state.UiStateWithId
import com.vallelix.ui.state.UiStateWithIdDelegate
import com.vallelix.viewmodel.rx.OneShot

data class SelectTagsState(
    val items: List<TagUiModel>,
    val error: OneShot<Throwable>,
    val isLoading: Boolean,
    val selectedTagEidList: List<String>,
) : UiStateWithId by UiStateWithIdDelegate()
