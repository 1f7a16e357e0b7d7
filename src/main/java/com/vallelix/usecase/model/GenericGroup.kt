/*
 * A group type, optionally paired with its localized group type for the organizational variant.
 */
package com.vallelix.usecase.model

import com.vallelix.module.data.model.domain.GroupType
import com.vallelix.module.data.model.domain.LocalizedGroupType

sealed class GenericGroup {
    data class Basic(val groupType: GroupType) : GenericGroup()

    data class Organizational(val groupType: GroupType, val localizedGroupType: LocalizedGroupType) : GenericGroup()
}
