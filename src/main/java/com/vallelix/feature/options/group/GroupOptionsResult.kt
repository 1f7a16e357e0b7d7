/*
 * Outcomes of a group-options load: the fetched option list, or the throwable that stopped it.
 */
package com.vallelix.feature.options.group

import com.vallelix.module.data.model.domain.GroupOptionModel

sealed class GroupOptionsResult {
    data class LoadSucceed(val groupOptions: List<GroupOptionModel>) : GroupOptionsResult()
    data class Error(val throwable: Throwable) : GroupOptionsResult()
}
