package com.vallelix.module.data.model.api.response

import android.os.Parcel
import android.os.Parcelable

data class TermsResponse(
    val name: String?,
    val url: String?,
    val version: String?
) : Parcelable {
    // The CREATOR object is a requirement of the Parcelable interface. It facilitates the creation of TermsResponse objects
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TermsResponse> = object : Parcelable.Creator<TermsResponse> {
            // Parcels write and read data in FIFO, so keep in mind that order has to be maintained
            override fun createFromParcel(parcel: Parcel): TermsResponse {
                // Reads name, url, version in the exact order writeToParcel writes them;
                // reordering either side swaps fields.
                return TermsResponse(parcel.readString(), parcel.readString(), parcel.readString())
            }

            override fun newArray(size: Int): Array<TermsResponse?> {
                // Array entries start as null.
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Zero because no file descriptors are written.
     */
    override fun describeContents() = 0

    // Method to write the TermsResponse object's data to a Parcel
    // Parcels write and read data in FIFO, so keep in mind that order has to be maintained
    override fun writeToParcel(out: Parcel, flags: Int) {
        // Null strings are written as null markers, so nullable fields survive the round trip.
        out.writeString(name)
        out.writeString(url)
        out.writeString(version)
    }
}
