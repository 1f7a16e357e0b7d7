/*
 * Exposes a single integer uiId and nothing else.
 */
package com.vallelix.module.data.model.domain

interface IMenuModel {
    val uiId: Int
}
