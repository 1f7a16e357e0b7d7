/*
 * Reads the network eid from SharedStorageUtils on every call and throws NullPointerException when
 * it is null.
 */
package com.vallelix.viewmodel.tasks

import com.vallelix.util.SharedStorageUtils

internal class ComposeTaskInteractorNetworkEidClosure2(
    private val sharedStorageUtils: SharedStorageUtils
) : () -> String {

    override fun invoke(): String =
        sharedStorageUtils.networkEid!!
}
