package com.vallelix.storage.repository.menu

import javax.inject.Inject

import com.vallelix.dagger.IoScheduler
import com.vallelix.model.domain.LegacyFeatureMenuModel
import com.vallelix.module.data.model.domain.IMenuModel
import com.vallelix.module.data.model.domain.MenuItemModel
import com.vallelix.storage.IDBHandler
import com.vallelix.storage.repository.DBUpdateTrigger
import com.vallelix.storage.repository.DBUpdateTriggerIndex
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepository
import com.vallelix.util.UiUtils

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler

class MenuRepository @Inject constructor(
    private val dbHandler: IDBHandler,
    private val dbUpdateTrigger: DBUpdateTrigger,
    private val featureToggleRepository: FeatureToggleRepository,
    @IoScheduler private val scheduler: Scheduler
) {

    /**
     * Returns a stream of menu items. Behaviour depends on the values coming from {@link FeatureToggleModel}.
     * If customMenu is enabled, it will observe the underlying menu table with any changes to the menu items.
     * Otherwise, it will emit once with an hardcodedMenuItems mapping [MenuItems]
     */
    fun observe(networkEid: String): Observable<List<IMenuModel>> = featureToggleRepository
        .observeCombinedToggles()
        .map { it.customMenu }
        .distinctUntilChanged()
        .switchMap {
            // When the custom menu is off, the fixed list is emitted once; the toggle changing
            // back re-subscribes through switchMap, which drops the previous inner stream.
            if (!it) {
                return@switchMap Observable.just(hardCodedMenuItems())
            } else {
                // Each menu trigger re-reads the table on the IO scheduler; distinctUntilChanged
                // drops re-reads whose list equals the previous one.
                dbUpdateTrigger.observe(DBUpdateTriggerIndex.Menu)
                    .observeOn(scheduler)
                    .map { getMenu(networkEid) }
                    .distinctUntilChanged()
            }
        }

    fun getMenu(networkEid: String): List<IMenuModel> {
        // A null result from the handler becomes an empty list, so subscribers never receive null.
        return dbHandler.getMenu(networkEid) ?: listOf()
    }

    fun save(networkEid: String, menuItems: List<MenuItemModel>) {
        dbHandler.saveMenu(networkEid, menuItems)
    }

    private fun hardCodedMenuItems(): List<LegacyFeatureMenuModel> {
        return MenuItems.values().map { LegacyFeatureMenuModel(it.uiId, it) }
    }

    /**
     * Each uiId is generated once, when the enum class initializes, so ids stay the same for the
     * process but may differ between runs.
     */
    enum class MenuItems(val uiId: Int) {
        FEATURED(UiUtils.generateViewId()),
        PEOPLE(UiUtils.generateViewId()),
        GROUPS(UiUtils.generateViewId()),
        ORGANIZATION(UiUtils.generateViewId()),
        EVENTS(UiUtils.generateViewId()),
        FILES(UiUtils.generateViewId())
    }
}
