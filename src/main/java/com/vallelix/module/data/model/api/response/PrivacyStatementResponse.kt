/*
 * Holds a privacy statement's name, url and version and implements Parcelable by hand so it can
 * travel in an Android Parcel. writeToParcel and createFromParcel must keep the same field order,
 * name then url then version, or values land in the wrong fields.
 */
package com.vallelix.module.data.model.api.response

import android.os.Parcel
import android.os.Parcelable

data class PrivacyStatementResponse(
    val name: String?,
    val url: String?,
    val version: String?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        out.writeString(url)
        out.writeString(version)
    }

    companion object {
        @JvmField
        @Suppress("unused")
        val CREATOR: Parcelable.Creator<PrivacyStatementResponse> =
            object : Parcelable.Creator<PrivacyStatementResponse> {
                override fun createFromParcel(parcel: Parcel): PrivacyStatementResponse {
                    return PrivacyStatementResponse(
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString()
                    )
                }

                override fun newArray(size: Int): Array<PrivacyStatementResponse?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
