/*
 * Turns screen calls into actions posted through CoViewModel to the interactor, and folds each
 * MoreMenuResult that comes back into one MoreMenuState via stateReducer, starting from
 * getDefaultState. Profile and menu results replace parts of the state. Badge results merge counts
 * only after a menu result has switched badges on. Navigation, error and permission results are
 * wrapped in OneShot. A helper at the end builds the profile header model from a user and its
 * network.
 */
package com.vallelix.feature.moremenu

import javax.inject.Inject

import com.vallelix.dagger.ComputationScheduler
import com.vallelix.dagger.UiScheduler
import com.vallelix.module.data.model.api.response.NetworkResponse
import com.vallelix.module.data.model.domain.UserModel
import com.vallelix.ui.models.mappers.MoreMenuUiMappers
import com.vallelix.usecase.StringProvider
import com.vallelix.viewmodel.coroutines.CoViewModel
import com.vallelix.viewmodel.rx.OneShot
import io.reactivex.rxjava3.core.Scheduler

class MoreMenuViewModel @Inject constructor(
    interactor: MoreMenuInteractor,
    private val moreMenuUiMappers: MoreMenuUiMappers,
    private val stringProvider: StringProvider,
    @UiScheduler val uiScheduler: Scheduler,
    @ComputationScheduler val computationScheduler: Scheduler
) : CoViewModel<MoreMenuAction, MoreMenuResult, MoreMenuState>(interactor) {

    /**
     * Blank placeholders stand in until a UserProfileLoaded result arrives; every optional item
     * starts hidden and badges start off.
     */
    override fun getDefaultState(): MoreMenuState {
        return MoreMenuState(
            userProfile = UserProfileUiModel(
                headerBackgroundUrl = "",
                defaultHeaderBackgroundUrl = null,
                avatarUrl = "",
                fullName = "",
                pronouns = null,
                jobTitle = "",
                networkName = ""
            ),
            isOrganizationItemVisible = false,
            isFilesItemVisible = false,
            isEventsItemVisible = false,
            menuItems = emptyMap(),
            error = OneShot.empty(),
            navigateTo = OneShot.empty(),
            askForStoragePermission = OneShot.empty(),
            badgeCountMap = emptyMap(),
            showBadges = false
        )
    }

    override fun stateReducer(): (MoreMenuState, MoreMenuResult) -> MoreMenuState = { state, result ->
        when (result) {
            is MoreMenuResult.UserProfileLoaded ->
                state.copy(
                    userProfile = result.userModel.toProfileUiModel(result.network),
                    isOrganizationItemVisible = result.canSeeOrganization,
                    isFilesItemVisible = result.canSeeFiles,
                    isEventsItemVisible = result.canSeeEvents
                )
            is MoreMenuResult.MenuLoaded ->
                state.copy(
                    menuItems = moreMenuUiMappers.mapToUiModel(result.menuItems),
                    showBadges = result.showBadges
                )
            is MoreMenuResult.BadgeUpdated ->
                if (state.showBadges) {
                    // Map plus keeps existing keys and lets the new counts overwrite any key
                    // present in both, e.g. {a=1, b=2} + {b=5} gives {a=1, b=5}.
                    state.copy(
                        badgeCountMap = state.badgeCountMap + result.badgeCounts
                    )
                } else {
                    // Badge counts that arrive before a MenuLoaded result with showBadges true are
                    // dropped, not buffered.
                    state
                }
            is MoreMenuResult.Navigation -> state.copy(navigateTo = OneShot(result.navigateTo))
            is MoreMenuResult.Error -> state.copy(error = OneShot(result.error))
            // Matched by equality since it is an object with no payload, so Unit fills the
            // OneShot.
            MoreMenuResult.PermissionNeeded -> state.copy(askForStoragePermission = OneShot(Unit))
        }
    }

    fun subscribe(networkEid: String) {
        postAction(MoreMenuAction.Subscribe(networkEid))
    }

    fun refreshMenu(networkEid: String) {
        postAction(MoreMenuAction.RefreshMenu(networkEid))
    }

    fun openProfile() {
        postAction(MoreMenuAction.OpenProfileScreen)
    }

    fun previewFile(networkEid: String, fileEid: String) {
        postAction(MoreMenuAction.PreviewFile(networkEid, fileEid))
    }
}

/**
 * Keeps the network theme's default header beside the user's own header, which becomes empty when
 * the user has none, so both reach the UI; pronouns stay nullable.
 */
internal fun UserModel.toProfileUiModel(networkResponse: NetworkResponse): UserProfileUiModel {
    return UserProfileUiModel(
        headerBackgroundUrl = headerBackgroundUrl.orEmpty(),
        defaultHeaderBackgroundUrl = networkResponse.theme.userHeaderBackgroundUrl,
        avatarUrl = avatarUrl.orEmpty(),
        fullName = name.fullName,
        jobTitle = jobTitle.orEmpty(),
        pronouns = pronouns,
        networkName = networkResponse.name
    )
}
