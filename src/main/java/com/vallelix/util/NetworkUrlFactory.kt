/*
 * Builds base URLs for the network whose EID is held in shared storage, by looking that network up
 * in the database.
 */
package com.vallelix.util

import com.vallelix.storage.IDBHandler
import javax.inject.Inject

class NetworkUrlFactory @Inject constructor(
    private val dbHandler: IDBHandler,
    private val sharedStorageUtils: SharedStorageUtils,
) {
    companion object {
        private val TAG = NetworkUrlFactory::class.java.simpleName
    }

    /**
     * Throws NullPointerException when no EID is stored or the database has no matching network.
     * For a baseUrl B, USER yields "B/user/" and null yields "B/".
     */
    fun getNetworkPath(type: UrlTypes?): String {
        val networkEid =
            sharedStorageUtils.getNetworkEid() ?: throw NullPointerException("networkEid is null in $TAG")

        val network =
            dbHandler.getNetwork(networkEid)
                ?: throw NullPointerException("networkResponse is null in $TAG")

        return if (type === UrlTypes.USER) {
            "${network.baseUrl}/${UrlTypes.USER.type}/"
        } else {
            "${network.baseUrl}/"
        }
    }

    enum class UrlTypes(val type: String) {
        USER("user"),
    }
}
