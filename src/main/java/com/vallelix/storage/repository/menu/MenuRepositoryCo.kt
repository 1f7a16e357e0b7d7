package com.vallelix.storage.repository.menu

import javax.inject.Inject

import com.vallelix.model.domain.LegacyFeatureMenuModel
import com.vallelix.module.data.model.domain.IMenuModel
import com.vallelix.module.data.model.domain.MenuItemModel
import com.vallelix.storage.IDBHandler
import com.vallelix.storage.repository.DBUpdateTrigger
import com.vallelix.storage.repository.DBUpdateTriggerIndex
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf

class MenuRepositoryCo @Inject constructor(
    private val dbHandler: IDBHandler,
    private val dbUpdateTrigger: DBUpdateTrigger,
    private val featureToggleRepository: FeatureToggleRepositoryCo
) {

    /**
     * Returns a stream of menu items. Behaviour depends on the values coming from {@link FeatureToggleModel}.
     * If customMenu is enabled, it will observe the underlying menu table with any changes to the menu items.
     * Otherwise, it will emit once with an hardcodedMenuItems mapping [MenuRepository.MenuItems]
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    fun getFlow(
        networkEid: String
    ): Flow<List<IMenuModel>> = MenuFeatureToggleFlow(
        featureToggleRepository.getCombinedTogglesFlow()
    )
        .distinctUntilChanged()
        .flatMapLatest { customMenu ->
            if (!customMenu) {
                // flatMapLatest cancels the database subscription when the toggle turns off,
                // as switchMap does in the Rx version.
                flowOf(hardCodedMenuItems())
            } else {
                // Every trigger emission becomes a fresh getMenu read for this network; equal
                // consecutive menus are suppressed.
                MenuUpdatesFlow(dbUpdateTrigger.getUpdateTriggerFlow(DBUpdateTriggerIndex.Menu), this, networkEid)
                    .distinctUntilChanged()
            }
        }

    fun getMenu(networkEid: String): List<IMenuModel> {
        // A missing menu becomes an empty list rather than null.
        return dbHandler.getMenu(networkEid) ?: listOf()
    }

    fun save(networkEid: String, menuItems: List<MenuItemModel>) {
        dbHandler.saveMenu(networkEid, menuItems)
    }

    private fun hardCodedMenuItems(): List<LegacyFeatureMenuModel> {
        // The ids come from the shared enum, so both repositories emit the same uiId values.
        return MenuRepository.MenuItems.values().map { LegacyFeatureMenuModel(it.uiId, it) }
    }
}
