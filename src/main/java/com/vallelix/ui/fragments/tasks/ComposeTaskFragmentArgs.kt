/*
 * Carries the single TaskOperation argument of the compose-task screen to and from a Bundle under
 * the key "taskOperation". toBundle writes it and fromBundle reads it back, so both must agree on
 * the key and on the Parcelable or Serializable form.
 */
package com.vallelix.ui.fragments.tasks

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavArgs

import java.io.Serializable

public data class ComposeTaskFragmentArgs(
  public val taskOperation: TaskOperation,
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  public fun toBundle(): Bundle {
    val result = Bundle()
    // The storage form is picked at run time from the TaskOperation class itself; Parcelable is
    // tested first, so a type implementing both interfaces is stored as a Parcelable.
    if (Parcelable::class.java.isAssignableFrom(TaskOperation::class.java)) {
      result.putParcelable("taskOperation", this.taskOperation as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(TaskOperation::class.java)) {
      result.putSerializable("taskOperation", this.taskOperation as Serializable)
    } else {
      throw UnsupportedOperationException(TaskOperation::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): ComposeTaskFragmentArgs {
      // Set before reading so the Bundle can rebuild the TaskOperation class when it unparcels.
      bundle.setClassLoader(ComposeTaskFragmentArgs::class.java.classLoader)
      val __taskOperation : TaskOperation?
      if (bundle.containsKey("taskOperation")) {
        if (Parcelable::class.java.isAssignableFrom(TaskOperation::class.java) ||
            Serializable::class.java.isAssignableFrom(TaskOperation::class.java)) {
          __taskOperation = bundle.get("taskOperation") as TaskOperation?
        } else {
          throw UnsupportedOperationException(TaskOperation::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A present key holding null is rejected just like a missing key, so the returned args
        // always hold a non-null operation.
        if (__taskOperation == null) {
          throw IllegalArgumentException("Argument \"taskOperation\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"taskOperation\" is missing and does not have an android:defaultValue")
      }
      return ComposeTaskFragmentArgs(__taskOperation)
    }
  }
}
