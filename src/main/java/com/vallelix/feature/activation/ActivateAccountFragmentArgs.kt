/*
 * Carries the single required ActivateAccountUIModel argument for the activation screen and
 * converts it to and from a Bundle under the key "activateAccountData". toBundle and fromBundle
 * must use that same key, and both accept the model only when its class is Parcelable or
 * Serializable, otherwise throwing UnsupportedOperationException. fromBundle rejects a missing key
 * or a null value with IllegalArgumentException, so every instance holds a non-null model.
 */
package com.vallelix.feature.activation

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable

data class ActivateAccountFragmentArgs(
    val activateAccountData: ActivateAccountUIModel
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is tested before Serializable, so a model class implementing both is stored
        // as a Parcelable.
        if (Parcelable::class.java.isAssignableFrom(ActivateAccountUIModel::class.java)) {
            result.putParcelable("activateAccountData", this.activateAccountData as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ActivateAccountUIModel::class.java)) {
            result.putSerializable("activateAccountData", this.activateAccountData as Serializable)
        } else {
            throw UnsupportedOperationException(ActivateAccountUIModel::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ActivateAccountFragmentArgs {
            // Setting the class loader first lets the bundle find the model's class when it
            // unpacks the stored value.
            bundle.classLoader = ActivateAccountFragmentArgs::class.java.classLoader
            val __activateAccountData : ActivateAccountUIModel?
            if (bundle.containsKey("activateAccountData")) {
                if (Parcelable::class.java.isAssignableFrom(ActivateAccountUIModel::class.java) ||
                        Serializable::class.java.isAssignableFrom(ActivateAccountUIModel::class.java)) {
                    __activateAccountData = bundle.get("activateAccountData") as ActivateAccountUIModel?
                } else {
                    throw UnsupportedOperationException(ActivateAccountUIModel::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // This check covers a key that is present but mapped to null, while an absent key
                // is handled by the else branch below.
                if (__activateAccountData == null) {
                    throw IllegalArgumentException("Argument \"activateAccountData\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"activateAccountData\" is missing and does not have an android:defaultValue")
            }
            return ActivateAccountFragmentArgs(__activateAccountData)
        }
    }
}
