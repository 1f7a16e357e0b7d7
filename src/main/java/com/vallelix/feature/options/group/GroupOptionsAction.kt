/*
 * Action carrying the group and network ids that loading needs.
 */
package com.vallelix.feature.options.group

sealed class GroupOptionsAction {
    data class LoadData(val groupEid: String, val networkEid: String) : GroupOptionsAction()
}
