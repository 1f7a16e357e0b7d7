/*
 * Maps domain task types to the UI enum whose type string is passed into task operations and
 * analytics calls.
 */
package com.vallelix.ui.fragments.tasks

import com.vallelix.module.data.model.domain.HasTaskModel

enum class TaskType(val type: String) {
    INDIVIDUAL("individual"),
    SHARED("shared"),
    SPLIT("split");

    companion object {
        /**
         * INDIVIDUAL and UNKNOWN both map to one value, so this mapping cannot be reversed to
         * recover the domain type.
         */
        fun fromDomain(type: HasTaskModel.Type): TaskType {
            return when (type) {
                HasTaskModel.Type.SHARED -> SHARED
                HasTaskModel.Type.SPLIT -> SPLIT
                // Unknown domain types are treated as individual tasks
                HasTaskModel.Type.INDIVIDUAL, HasTaskModel.Type.UNKNOWN -> INDIVIDUAL
            }
        }
    }
}
