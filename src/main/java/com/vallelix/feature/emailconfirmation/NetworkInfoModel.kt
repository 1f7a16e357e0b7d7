/*
 * Parcelable network identity: eid, name and an optional thumbnail the confirmation screen loads.
 */
package com.vallelix.feature.emailconfirmation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class NetworkInfoModel(
    val eid: String,
    val name: String,
    val thumbnail: String?
) : Parcelable
