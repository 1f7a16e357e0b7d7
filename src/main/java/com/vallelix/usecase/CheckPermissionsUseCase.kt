/*
 * Wraps a single permission check in a Flow; the check runs when execute is called, not when the
 * Flow is collected.
 */
package com.vallelix.usecase

import android.content.Context
import com.vallelix.util.PermissionUtil
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import javax.inject.Inject

class CheckPermissionsUseCase @Inject constructor(
    private val context: Context
) {

    fun execute(permission: String): Flow<Boolean> {
        return flowOf(PermissionUtil.isPermissionGranted(context, permission))
    }
}
