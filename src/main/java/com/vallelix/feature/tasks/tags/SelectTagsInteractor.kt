/*
 * Turns a stream of tag-picker actions into results for the screen. actionProcessor splits actions
 * by type and routes each to a handler. Loading records the pre-selected tags and refreshes the
 * stored tags for a network. The subscription combines the repository's tags, filtered by the
 * search term and ordered, with the current selection. Selecting, unselecting, clearing and
 * searching only write to shared state flows and emit nothing themselves, so their effect reaches
 * the screen only while a SubscribeToData flow is active.
 */
package com.vallelix.feature.tasks.tags

import javax.inject.Inject

import com.vallelix.feature.tasks.tags.SelectTagsAction.ClearSelection
import com.vallelix.feature.tasks.tags.SelectTagsAction.LoadTags
import com.vallelix.feature.tasks.tags.SelectTagsAction.SearchTags
import com.vallelix.feature.tasks.tags.SelectTagsAction.SelectTag
import com.vallelix.feature.tasks.tags.SelectTagsAction.SubscribeToData
import com.vallelix.feature.tasks.tags.SelectTagsAction.UnSelectTag
import com.vallelix.feature.tasks.tags.SelectTagsResult.LoadingFinished
import com.vallelix.feature.tasks.tags.SelectTagsResult.LoadingStarted
import com.vallelix.feature.tasks.tags.SelectTagsResult.SubscribeDataChanged
import com.vallelix.storage.repository.tags.TagsRepository
import com.vallelix.usecase.tags.FetchAndStoreTagsUseCase
import com.vallelix.util.combineLatestWithPair
import com.vallelix.viewmodel.rx.CoInteractor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach

class SelectTagsInteractor @Inject constructor(
    private val fetchAndStoreTagsUseCase: FetchAndStoreTagsUseCase,
    private val tagsRepository: TagsRepository
) : CoInteractor<SelectTagsAction, SelectTagsResult> {

    /**
     * Eids from the latest LoadTags; only used to order the list, and user actions never change
     * it.
     */
    private val preSelectedTagEidList = MutableStateFlow(setOf<String>())
    /**
     * The live selection that subscribeToData pairs with the tag list.
     */
    private val newSelectedTagEidList = MutableStateFlow(setOf<String>())
    private val searchTerm = MutableStateFlow("")

    private fun loadTags(loadTags: LoadTags): Flow<SelectTagsResult> =
        flow<SelectTagsResult> {
            emit(LoadingStarted)
            preSelectedTagEidList.value = loadTags.preSelectedTagEidList.toSet()
            // Unlike the line above, this merges rather than replaces, so picks made before a
            // reload survive: selection {a} plus pre-selected [b] gives {a, b}.
            newSelectedTagEidList.value = newSelectedTagEidList.value + loadTags.preSelectedTagEidList.toSet()
            // If this throws, the catch still emits LoadingFinished, so the screen is not left
            // loading.
            fetchAndStoreTagsUseCase.execute(loadTags.networkEid)
            emit(LoadingFinished)
        }.catch { emit(LoadingFinished) }

    /**
     * Each new tag list first drops selected eids with no matching tag. Because sortedWith is
     * stable, the second sort keeps alphabetical order within the pre-selected and other groups.
     * The pre-selected set is read when a list is built, not observed, so changing it reorders
     * nothing until tags or the term emit again.
     */
    private fun subscribeToData(subscribeToData: SubscribeToData): Flow<SelectTagsResult> =
        combineLatestWithPair(
            tagsRepository.getFlow(subscribeToData.networkEid)
                // Keep only selections whose tag still exists
                .onEach { tags -> newSelectedTagEidList.value = newSelectedTagEidList.value.filterTo(HashSet()) { eid -> tags.any { it.eid == eid } } }
                .flatMapLatest { tags ->
                    searchTerm.map { term ->
                        (if (term.isNotBlank()) tags.filter { it.recommended.name.contains(term, true) } else tags)
                            .sortedWith(compareBy(String.CASE_INSENSITIVE_ORDER) { it.recommended.name })
                            // Pre-selected tags come first
                            .sortedWith(compareBy { tag -> if (preSelectedTagEidList.value.contains(tag.eid)) 0 else 1 })
                    }
                },
            newSelectedTagEidList.asStateFlow()
        )
            .map { (tags, selected) ->
                SubscribeDataChanged(
                    tags,
                    selected
                )
            }
            .catch<SelectTagsResult> {
                // After this the subscription has ended; only a new SubscribeToData restarts it.
                emit(SelectTagsResult.ErrorSubscribingTags)
            }

    private fun selectTag(selectTag: SelectTag): Flow<SelectTagsResult> =
        flow {
            // Adding an eid already present yields an equal set, which the state flow does not
            // re-emit.
            newSelectedTagEidList.value = newSelectedTagEidList.value + selectTag.tagEid
        }

    private fun unSelectTag(unSelectTag: UnSelectTag): Flow<SelectTagsResult> =
        flow {
            newSelectedTagEidList.value = newSelectedTagEidList.value - unSelectTag.tagEid
        }

    private fun clearSelection(): Flow<SelectTagsResult> =
        flow {
            newSelectedTagEidList.value = emptySet()
        }

    private fun searchTags(tags: SearchTags): Flow<SelectTagsResult> =
        flow {
            // A null text clears the filter, just as a blank term does.
            searchTerm.value = tags.text ?: ""
        }

    /**
     * flatMapLatest per type means a new action cancels the running flow of the same type, so a
     * second SubscribeToData replaces the first subscription.
     */
    override fun actionProcessor(action: Flow<SelectTagsAction>): Flow<SelectTagsResult> =
        merge(
            action.filterIsInstance<LoadTags>().flatMapLatest { loadTags(it) },
            action.filterIsInstance<SubscribeToData>().flatMapLatest { expenseFilterType ->
                subscribeToData(expenseFilterType)
            },
            action.filterIsInstance<SelectTag>().flatMapLatest { selectTag(it) },
            action.filterIsInstance<UnSelectTag>().flatMapLatest { unSelectTag(it) },
            action.filterIsInstance<SearchTags>().flatMapLatest { searchTags(it) },
            action.filterIsInstance<ClearSelection>().flatMapLatest { clearSelection() }
        )
}
