/*
 * Turns a stream of More-menu actions into a stream of results for the menu screen. Each action
 * type is picked out with filterIsInstance and routed to its own branch, and all branches are
 * merged into one output. A Subscribe starts four branches: menu entries combined with the stored
 * menu and feature toggles, the user and network profile with visibility flags, and real-time task
 * and journey listeners. A RefreshMenu starts a menu fetch-and-store whose output is dropped, plus
 * a network fetch that yields badge results. OpenProfileScreen and PreviewFile each produce
 * one-off results, and a final catch handles errors that reach the merged flow.
 */
package com.vallelix.feature.moremenu

import javax.inject.Inject

import android.Manifest
import com.vallelix.api.ApiJsonResponseParsers
import com.vallelix.extensions.filterSome
import com.vallelix.feature.journeys.menu.ListenForJourneyUpdatesUseCase
import com.vallelix.feature.journeys.websocket.JourneyPayload
import com.vallelix.module.data.model.api.websocket.TaskPayload
import com.vallelix.ui.navigation.NavigateToUser
import com.vallelix.model.domain.LegacyMainMenuAppEntry
import com.vallelix.module.data.model.api.response.NetworkResponse
import com.vallelix.service.MembershipsService
import com.vallelix.storage.IDBHandler
import com.vallelix.storage.repository.SharedPreferenceRepository
import com.vallelix.storage.repository.UserRepository
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo
import com.vallelix.storage.repository.menu.MenuRepositoryCo
import com.vallelix.storage.repository.network.NetworkRepositoryCo
import com.vallelix.usecase.CheckPermissionsUseCase
import com.vallelix.usecase.FetchAndStoreMenuUseCaseCo
import com.vallelix.usecase.GetFileUseCaseCo
import com.vallelix.usecase.ListenForTaskUpdatesUseCase
import com.vallelix.viewmodel.rx.CoInteractor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.transformLatest
import kotlin.coroutines.coroutineContext

class MoreMenuInteractor @Inject constructor(
    private val userRepository: UserRepository,
    private val networkRepositoryRx: NetworkRepositoryCo,
    private val dbHandler: IDBHandler,
    private val membershipsService: MembershipsService,
    private val menuRepository: MenuRepositoryCo,
    private val fetchAndStoreMenuUseCase: FetchAndStoreMenuUseCaseCo,
    private val toggleRepository: FeatureToggleRepositoryCo,
    private val checkPermissionsUseCase: CheckPermissionsUseCase,
    internal val getFileUseCase: GetFileUseCaseCo,
    private val sharedPreferenceRepository: SharedPreferenceRepository,

    internal val listenForTaskUpdatesUseCase: ListenForTaskUpdatesUseCase,
    internal val listenForJourneyUpdatesUseCase: ListenForJourneyUpdatesUseCase
) : CoInteractor<MoreMenuAction, MoreMenuResult> {

    override fun actionProcessor(action: Flow<MoreMenuAction>): Flow<MoreMenuResult> = action.processAction()

    /**
     * Each branch collects the action flow on its own, so there are eight collectors. Because
     * every branch uses flatMapLatest, a repeated action of the same type cancels that branch's
     * earlier work, for example an older menu refresh.
     */
    private fun Flow<MoreMenuAction>.processAction(): Flow<MoreMenuResult> =
        merge(
            filterIsInstance<MoreMenuAction.Subscribe>().flatMapLatest { getMainMenuFlow(it) },
            filterIsInstance<MoreMenuAction.RefreshMenu>().flatMapLatest { action ->
                refreshMenu(action).flatMapLatest { emptyFlow<MoreMenuResult>() }
            },
            filterIsInstance<MoreMenuAction.RefreshMenu>().flatMapLatest { updateBadgeFromNetwork(it) },
            filterIsInstance<MoreMenuAction.OpenProfileScreen>().flatMapLatest { openProfile() },
            filterIsInstance<MoreMenuAction.Subscribe>().flatMapLatest { subscribeToData() },
            filterIsInstance<MoreMenuAction.PreviewFile>().flatMapLatest { previewFile(it) },
            filterIsInstance<MoreMenuAction.Subscribe>().flatMapLatest { subscribeToRealTimeTaskUpdate() },
            filterIsInstance<MoreMenuAction.Subscribe>().flatMapLatest { subscribeToRealTimeJourneyUpdates() }
        ).catch(MoreMenuInteractorProcessActionClosure9())

    /**
     * The app entries are read from the database once per collection. combine waits until all
     * three sources have emitted, then emits again whenever the stored menu or the toggles change,
     * reusing the last app-entry list. Any failure becomes a single MoreMenuResult.Error, after
     * which the flow completes.
     */
    internal fun getMainMenuFlow(action: MoreMenuAction.Subscribe): Flow<MoreMenuResult> {
        val appEntriesFlow = flow {
            // We get a Map<Int, MainMenuAppEntry> but we need List<LegacyMainMenuAppEntry>
            val appEntries = ApiJsonResponseParsers.makeMainMenuAppEntries(
                dbHandler.getNetworkApps(action.networkEid)
            )
            // Only the map values are used; the Int keys are dropped and the list follows the
            // map's iteration order.
            emit(
                appEntries.entries.map {
                    LegacyMainMenuAppEntry(
                        name = it.value.name,
                        icon = it.value.icon,
                        uiId = it.value.uiId,
                        appEntry = it.value.appEntry
                    )
                }
            )
        }

        return combine(
            appEntriesFlow,
            menuRepository.getFlow(action.networkEid),
            toggleRepository.combinedTogglesFlow,
            MoreMenuInteractorGetMainMenuFlowClosure()
        ).catch { emit(MoreMenuResult.Error(it)) }
    }

    /**
     * Emits nothing; collecting it only runs the use case. The scope is built from the collecting
     * coroutine's context, so coroutines launched in it belong to the collector's job and are
     * cancelled with it.
     */
    internal fun refreshMenu(action: MoreMenuAction.RefreshMenu): Flow<Unit> =
        flow { fetchAndStoreMenuUseCase.execute(action.networkEid, CoroutineScope(coroutineContext)) }

    /**
     * Waits for the first non-null user eid in shared preferences. take(1) means a later change to
     * the stored eid does not restart the listener. The listener then watches for journey CREATE
     * events.
     */
    internal fun subscribeToRealTimeJourneyUpdates(): Flow<MoreMenuResult> =
        sharedPreferenceRepository.getFlow<String>("GLOBAL_USER_EID")
            .filterNotNull()
            .take(1)
            .flatMapLatest { userEid -> MoreMenuInteractorClosure2(listenForJourneyUpdatesUseCase.getUpdatesFlow(userEid, JourneyPayload.Event.CREATE)) }

    /**
     * Follows the same steps as the journey listener above, but for task CREATED events.
     */
    internal fun subscribeToRealTimeTaskUpdate(): Flow<MoreMenuResult> =
        sharedPreferenceRepository.getFlow<String>("GLOBAL_USER_EID")
            .filterNotNull()
            .take(1)
            .flatMapLatest { userEid -> MoreMenuInteractorClosure3(listenForTaskUpdatesUseCase.getTaskUpdateFlow(userEid, TaskPayload.Event.CREATED)) }

    /**
     * filterSome drops empty active-user values. A new UserProfileLoaded is emitted whenever
     * either the user or the active network changes, and all three flags are recomputed from the
     * latest network response.
     */
    internal fun subscribeToData(): Flow<MoreMenuResult> = userRepository.activeUserFlow.filterSome()
        .combine(networkRepositoryRx.getActiveNetworkFlow()) { userModel, networkResponse ->
            val canSeeEvents = canSeeEvents(networkResponse)
            // The file flag checks the network response's own permissions list. The organization
            // flag checks endUserMetaData.permissions instead.
            val canSeeFiles = canSeeFiles(networkResponse.permissions)
            val canSeeOrganization = canSeeOrganization(networkResponse)

            MoreMenuResult.UserProfileLoaded(
                userModel,
                networkResponse,
                canSeeOrganization,
                canSeeFiles,
                canSeeEvents
            )
        }

    /**
     * Each item from fetchNetwork is handed to BadgeUpdateCollector, together with this flow's
     * collector, which emits the results downstream.
     */
    internal fun updateBadgeFromNetwork(menu: MoreMenuAction.RefreshMenu): Flow<MoreMenuResult> =
        flow { networkRepositoryRx.fetchNetwork(menu.networkEid).collect(BadgeUpdateCollector(this)) }

    /**
     * take(1) comes before filterSome, so only the first active-user value is checked. If that
     * value is empty, the flow completes without navigating.
     */
    internal fun openProfile(): Flow<MoreMenuResult.Navigation> = userRepository.activeUserFlow
        .take(1)
        .filterSome()
        .map { MoreMenuResult.Navigation(NavigateToUser(it.eid)) }

    private fun canSeeOrganization(networkResponse: NetworkResponse): Boolean {
        val endUserMetaData = networkResponse.endUserMetaData
        val userPermissions = endUserMetaData.permissions
        val isEnterprise: Boolean =
            networkResponse.subscriptionType == NetworkResponse.Subscription.Type.ENTERPRISE
        val isInAnyGroup = userPermissions.contains("access_network_groups")
        val isAllBusinessUnits =
            userPermissions.contains("access_all_business_units")
        // The membership flag is read on every call, so each profile emission picks up its current
        // value.
        val isMemberOfEnterpriseGroup = membershipsService.isMemberOfEnterpriseGroup

        // Example: an enterprise network whose permissions include access_network_groups but not
        // access_all_business_units gives false when the user is not in an enterprise group. The
        // same case gives true when the user is a member.
        return isEnterprise && isInAnyGroup && (isAllBusinessUnits || isMemberOfEnterpriseGroup)
    }

    private fun canSeeEvents(networkResponse: NetworkResponse): Boolean =
        networkResponse.isEventsEnabled

    private fun canSeeFiles(userPermissions: List<String>): Boolean =
        userPermissions.contains("browse_files")

    /**
     * Each permission-check emission is transformed by the closure, which receives this interactor
     * and the action. A newer emission cancels the work for the previous one, and errors are
     * handled by the second closure.
     */
    internal fun previewFile(action: MoreMenuAction.PreviewFile): Flow<MoreMenuResult> =
        checkPermissionsUseCase.execute(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .transformLatest(MoreMenuInteractorPreviewFileInlinedFlatMapLatestClosure(this, action))
            .catch(MoreMenuInteractorPreviewFileClosure2())

}
