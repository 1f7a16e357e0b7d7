/*
 * Tag object with its recommended name nested one level down, plus converters to and from
 * TagModel.
 */
package com.vallelix.module.data.model.api.response

import com.google.gson.annotations.SerializedName
import com.vallelix.module.data.model.domain.TagModel

data class TagResponse(
    @SerializedName("EID") override val eid: String,
    override val type: String,
    val recommended: Recommended
) : IApiObject {
    data class Recommended(val name: String)

    companion object {
        /**
         * Builds the TagModel from only the EID and the recommended name; type is dropped.
         */
        fun toDomain(tag: TagResponse) = TagModel(tag.eid, TagModel.Recommended(tag.recommended.name))

        /**
         * Always sets type to tag, so a round trip keeps only the EID and the name.
         */
        fun fromDomain(tag: TagModel) = TagResponse(tag.eid, "tag", Recommended(tag.recommended.name))
    }
}
