/*
 * Emits a single Boolean for the permission, checked once when execute is called rather than when
 * the flow is collected.
 */
package com.vallelix.usecase

import android.content.Context
import com.vallelix.util.PermissionUtil
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

class CheckPermissionsUseCaseCo(private val context: Context) {
    fun execute(permission: String): Flow<Boolean> = flowOf(
        PermissionUtil.isPermissionGranted(context, permission),
    )
}
