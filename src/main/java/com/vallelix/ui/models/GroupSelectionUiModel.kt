/*
 * Carries a selectable group, with optional parent and display fields, across Android Parcel
 * boundaries. writeToParcel writes fields in declaration order and createFromParcel reads them
 * back in that same positional order, so any added, removed or reordered field must change both
 * sides together. The nullable groupType travels as a presence int followed by its enum name only
 * when present.
 */
package com.vallelix.ui.models

import android.os.Parcel
import android.os.Parcelable
import com.vallelix.module.data.model.domain.GroupType

data class GroupSelectionUiModel(
    val groupEid: String,
    val parentEid: String? = null,
    val parentName: String? = null,
    val avatarText: String? = null,
    val avatarUrl: String? = null,
    val name: String,
    val description: String? = null,
    val groupType: GroupType? = null,
    val hasChildren: Boolean = false,
    val isBusinessUnit: Boolean = false,
    val isMember: Boolean = false,
    val enabled: Boolean = true,
    /** Indicates if the user selected this group */
    val isSelected: Boolean = false
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<GroupSelectionUiModel> {
        /**
         * Reads strings by position; groupEid and name are asserted non-null with !!, so a parcel
         * whose first or sixth string is null throws.
         */
        override fun createFromParcel(parcel: Parcel): GroupSelectionUiModel {
            return GroupSelectionUiModel(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString(),
                if (parcel.readInt() == 0) null else GroupType.valueOf(parcel.readString()!!),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<GroupSelectionUiModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(groupEid)
        out.writeString(parentEid)
        out.writeString(parentName)
        out.writeString(avatarText)
        out.writeString(avatarUrl)
        out.writeString(name)
        out.writeString(description)
        // A 0 marks null; otherwise 1 is followed by the enum name, which createFromParcel
        // restores with GroupType.valueOf, so a name not in GroupType makes reading throw.
        if (groupType == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(groupType.name)
        }
        // Booleans are written as 1 or 0; the reader treats any non-zero int as true.
        out.writeInt(if (hasChildren) 1 else 0)
        out.writeInt(if (isBusinessUnit) 1 else 0)
        out.writeInt(if (isMember) 1 else 0)
        out.writeInt(if (enabled) 1 else 0)
        out.writeInt(if (isSelected) 1 else 0)
    }
}
