/*
 * Builds a checkable tag for display from a domain tag model.
 */
package com.vallelix.ui.models

import com.vallelix.module.data.model.domain.TagModel

data class TagUiModel(val eid: String, val text: String, val isChecked: Boolean) {

    companion object {

        /**
         * Text is taken from the name of tagModel.recommended.
         */
        fun fromDomain(tagModel: TagModel, isChecked: Boolean): TagUiModel =
            TagUiModel(tagModel.eid, tagModel.recommended.name, isChecked)
    }
}
