/*
 * Menu entry pairing a UI id with a MenuRepository.MenuItems feature type.
 */
package com.vallelix.model.domain

import com.vallelix.module.data.model.domain.IMenuModel
import com.vallelix.storage.repository.menu.MenuRepository

data class LegacyFeatureMenuModel(
    override val uiId: Int,
    val type: MenuRepository.MenuItems
) : IMenuModel
