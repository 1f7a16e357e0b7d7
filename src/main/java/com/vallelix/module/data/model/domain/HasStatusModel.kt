/*
 * Contract for message models whose status comes from a fixed enum of five values.
 */
package com.vallelix.module.data.model.domain

interface HasStatusModel : MessageModel {
    val status: Status

    enum class Status {
        PUBLISHED,
        SCHEDULED,
        DRAFT,
        DUPLICATED,
        UNKNOWN,
    }
}
