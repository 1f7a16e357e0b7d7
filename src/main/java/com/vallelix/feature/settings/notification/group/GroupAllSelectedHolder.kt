/*
 * Keeps a per-collection map of "all selected" metadata and publishes it as AllSelectedResult
 * values. changeAllSelected writes into a MutableStateFlow under a normalized key, and
 * allSelectedFlow converts every stored MetaWrapper with toResult each time the map changes.
 */
package com.vallelix.feature.settings.notification.group

import com.vallelix.dagger.IoDispatcher
import com.vallelix.module.data.model.domain.GroupsCollectionType
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.map

class GroupAllSelectedHolder @Inject constructor(@IoDispatcher private val dispatcher: CoroutineDispatcher) {
    private val allSelectedSubject: MutableStateFlow<Map<GroupsCollectionType, MetaWrapper>> =
        MutableStateFlow(emptyMap())

    val allSelectedFlow: Flow<Map<GroupsCollectionType, AllSelectedResult>>

    init {
        // The conversion runs per collector on each new map; StateFlow skips a map that equals the
        // current one.
        allSelectedFlow = allSelectedSubject.asSharedFlow().map { selected ->
            selected.mapValues { (_, metaWrapper) -> metaWrapper.toResult() }
        }
    }

    /**
     * The getter receives the stored wrapper, or null if the key has none, and returns the
     * replacement. Returning null leaves the map untouched and emits nothing. For example,
     * MY_DEPARTMENTS_SEARCH reads and writes the MY_DEPARTMENTS_STRUCTURED entry.
     */
    fun changeAllSelected(type: GroupsCollectionType, metaWrapperGetter: (MetaWrapper?) -> MetaWrapper?) {
        // Search collections share the selection state of their structured counterparts
        val newType = when (type) {
            GroupsCollectionType.MY_BASIC_GROUPS_SEARCH -> GroupsCollectionType.MY_BASIC_GROUPS_STRUCTURED
            GroupsCollectionType.MY_DEPARTMENTS_SEARCH -> GroupsCollectionType.MY_DEPARTMENTS_STRUCTURED
            GroupsCollectionType.MY_BUSINESS_UNITS_SEARCH -> GroupsCollectionType.MY_BUSINESS_UNITS_STRUCTURED
            else -> type
        }
        // A copy is edited so the emitted map is a new object, not the one the flow already holds.
        val currentMap = allSelectedSubject.value.toMutableMap()
        val result = currentMap[newType]

        metaWrapperGetter(result)?.let {
            currentMap[newType] = it
            allSelectedSubject.tryEmit(currentMap)
        }
    }
}
