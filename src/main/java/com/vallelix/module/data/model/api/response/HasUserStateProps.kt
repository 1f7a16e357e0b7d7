/*
 * Shared view of a deletion flag and a user state string, both nullable.
 */
package com.vallelix.module.data.model.api.response

interface HasUserStateProps {
    val isDeleted: Boolean?
    val userState: String?
}
