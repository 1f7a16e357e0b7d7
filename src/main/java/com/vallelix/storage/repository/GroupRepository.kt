package com.vallelix.storage.repository

import com.gojuno.koptional.None
import com.gojuno.koptional.Optional
import com.gojuno.koptional.Some
import com.gojuno.koptional.toOptional
import com.vallelix.dagger.IoDispatcher
import com.vallelix.dagger.IoScheduler
import com.vallelix.module.data.model.domain.GroupModel
import com.vallelix.module.data.model.domain.GroupsCollectionType
import com.vallelix.module.data.model.domain.toModel
import com.vallelix.storage.IDBHandler
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.subjects.BehaviorSubject
import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.Synchronized
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Keeps groups in memory: each collection, keyed by type and optional parent eid, holds an ordered
 * list of eids, and groupsByEid holds the latest model for each eid. Writers update the Rx and
 * Flow streams together.
 */
@Singleton
class GroupRepository @Inject constructor(
    private val dbHandler: IDBHandler,
    private val dbUpdateTrigger: DBUpdateTrigger,
    @IoScheduler private val scheduler: Scheduler,
    @IoDispatcher private val dispatcher: CoroutineDispatcher
) {

    /**
     * Seeded with an empty map, so observeGroups first emits an empty list and value!! in the
     * writers has a value from the start.
     */
    private val groupsCollections =
        BehaviorSubject.createDefault<ConcurrentHashMap<Pair<GroupsCollectionType, String?>, List<String>>>(
            ConcurrentHashMap()
        )

    /**
     * Flow twin of groupsCollections; replay = 1 gives new collectors the latest map.
     */
    private val groupsCollectionsCo =
        MutableSharedFlow<ConcurrentHashMap<Pair<GroupsCollectionType, String?>, List<String>>>(
            replay = 1,
            extraBufferCapacity = 64
        ).also { it.tryEmit(ConcurrentHashMap()) }

    /**
     * Shared by every collection, so a model is stored once and the last write for an eid wins.
     */
    private val groupsByEid = ConcurrentHashMap<String, GroupModel>()

    fun observeGroup(eid: String): Observable<Optional<GroupModel>> {
        // Re-reads the database each time the Groups trigger fires; switchMap drops a lookup still
        // pending when a newer trigger arrives.
        return dbUpdateTrigger.observe(DBUpdateTriggerIndex.Groups)
            .observeOn(scheduler)
            .switchMap {
                Observable.fromCallable {
                    dbHandler.getGroup(eid)
                        ?.toModel()
                        .toOptional()
                }
            }
            .map {
                when (it) {
                    // On a database miss the cached model is used, so a group known only from
                    // saveGroups or addGroups still emits Some.
                    None -> groupsByEid[eid].toOptional()
                    is Some -> it
                }
            }
            .distinctUntilChanged()
    }

    fun getGroupFlow(eid: String): Flow<Optional<GroupModel>> {
        // transformLatest cancels the previous read when a new trigger arrives; flowOn below moves
        // the read onto dispatcher.
        return dbUpdateTrigger.getUpdateTriggerFlow(DBUpdateTriggerIndex.Groups)
            .transformLatest {
                emitAll(
                    flowOf(
                        dbHandler.getGroup(eid)
                            ?.toModel()
                            .toOptional()
                    )
                )
            }.map {
                when (it) {
                    None -> groupsByEid[eid].toOptional()
                    is Some -> it
                }
            }
            .distinctUntilChanged()
            .flowOn(dispatcher)
    }

    fun observeGroups(
        type: GroupsCollectionType,
        parentEid: String? = null
    ): Observable<List<GroupModel>> {
        return groupsCollections.observeOn(scheduler)
            .map { getGroups(it, type, parentEid) }
            .distinctUntilChanged()
    }

    fun getGroupsFlow(
        type: GroupsCollectionType,
        parentEid: String? = null
    ): Flow<List<GroupModel>> {
        return groupsCollectionsCo.asSharedFlow()
            .map { getGroups(it, type, parentEid) }
            .distinctUntilChanged()
            .flowOn(dispatcher)
    }

    /**
     * Synchronized so two writers cannot both copy the same old map and lose one update.
     */
    @Synchronized
    fun saveGroups(
        type: GroupsCollectionType,
        parentEid: String?,
        groups: List<GroupModel>
    ) {
        // Writes go to a copy, so a map already sent to subscribers is not changed under them.
        val newMap = ConcurrentHashMap(groupsCollections.value!!)
        // Replaces the key's list: saving [a, b] over [c] leaves [a, b], though c stays in
        // groupsByEid.
        newMap[type to parentEid] = groups.map { it.eid }

        groups.forEach { groupsByEid[it.eid] = it }
        groupsCollectionsCo.tryEmit(newMap)
        groupsCollections.onNext(newMap)
    }

    @Synchronized
    fun addGroups(
        type: GroupsCollectionType,
        parentEid: String?,
        groups: List<GroupModel>
    ) {
        val newMap = ConcurrentHashMap(groupsCollections.value!!)
        // Appends after the current resolved list without removing duplicates: adding b to [a, b]
        // gives [a, b, b].
        val newGroups = getGroups(newMap, type, parentEid) + groups
        newMap[type to parentEid] = newGroups.map { it.eid }

        groups.forEach { groupsByEid[it.eid] = it }

        groupsCollectionsCo.tryEmit(newMap)
        groupsCollections.onNext(newMap)
    }

    fun updateGroup(group: GroupModel) {
        groupsByEid[group.eid] = group

        // Re-emit the current collections so observers pick up the updated group
        groupsCollectionsCo.tryEmit(groupsCollections.value!!)
        // Re-emits the same map, so list subscribers rebuild their lists from the updated
        // groupsByEid.
        groupsCollections.onNext(groupsCollections.value!!)
    }

    /**
     * Resolves eids in list order, skipping any without a cached model; an unknown key gives an
     * empty list.
     */
    private fun getGroups(
        groupsCollections: ConcurrentHashMap<Pair<GroupsCollectionType, String?>, List<String>>,
        type: GroupsCollectionType,
        parentEid: String?
    ) = groupsCollections[type to parentEid]?.mapNotNull { groupsByEid[it] } ?: emptyList()
}
