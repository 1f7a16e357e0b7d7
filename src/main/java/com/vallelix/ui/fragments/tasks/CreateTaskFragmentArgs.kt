/*
 * Carries the two arguments for opening task creation, a task type and an optional task id, and
 * converts them to and from a Bundle under the keys "taskType" and "taskId". toBundle writes both
 * keys, and fromBundle reads them back, putting in NONE when the type key is absent and null when
 * the id key is absent.
 */
package com.vallelix.ui.fragments.tasks

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable

data class CreateTaskFragmentArgs(
    val taskType: TaskType = TaskType.NONE,
    val taskId: String? = null
) : NavArgs {
    @Suppress("UNCHECKED_CAST")
    fun toBundle(): Bundle {
        val result = Bundle()
        // The type is stored as Parcelable if TaskType implements it, else as Serializable; if it
        // implements neither, no taskType key is written and fromBundle then falls back to NONE.
        if (Parcelable::class.java.isAssignableFrom(TaskType::class.java)) {
            result.putParcelable("taskType", this.taskType as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(TaskType::class.java)) {
            result.putSerializable("taskType", this.taskType as Serializable?)
        }
        result.putString("taskId", this.taskId)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CreateTaskFragmentArgs {
            // The class loader is set so that a Parcelable TaskType can be rebuilt from this
            // bundle.
            bundle.classLoader = CreateTaskFragmentArgs::class.java.classLoader
            val __taskType : TaskType?
            if (bundle.containsKey("taskType")) {
                if (Parcelable::class.java.isAssignableFrom(TaskType::class.java) || Serializable::class.java.isAssignableFrom(TaskType::class.java)) {
                    __taskType = bundle.get("taskType") as TaskType?
                    if (__taskType == null) {
                        throw IllegalArgumentException("Argument \"taskType\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(TaskType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __taskType = TaskType.NONE
            }

            // A present key holding null and a missing key both give a null id.
            val __taskId: String? = if (bundle.containsKey("taskId")) {
                bundle.getString("taskId")
            } else null

            return CreateTaskFragmentArgs(__taskType, __taskId)
        }
    }
}
