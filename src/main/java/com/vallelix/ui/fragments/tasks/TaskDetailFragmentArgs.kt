/*
 * Carries the task detail screen's arguments through a Bundle: a required task id and an optional
 * flag that defaults to false.
 */
package com.vallelix.ui.fragments.tasks

import android.os.Bundle

import androidx.navigation.NavArgs

public data class TaskDetailFragmentArgs(
  public val taskEid: String,
  public val isFromMyTasks: Boolean = false,
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("taskEid", this.taskEid)
    result.putBoolean("isFromMyTasks", this.isFromMyTasks)
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): TaskDetailFragmentArgs {
      bundle.setClassLoader(TaskDetailFragmentArgs::class.java.classLoader)
      val __taskEid : String?
      if (bundle.containsKey("taskEid")) {
        __taskEid = bundle.getString("taskEid")
        // A key that is present but holds null fails the same way as a missing key.
        if (__taskEid == null) {
          throw IllegalArgumentException("Argument \"taskEid\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"taskEid\" is missing and does not have an android:defaultValue")
      }
      val __isFromMyTasks : Boolean
      // An absent key gives false, e.g. a Bundle with only "taskEid" yields isFromMyTasks = false;
      // toBundle always writes both keys.
      if (bundle.containsKey("isFromMyTasks")) {
        __isFromMyTasks = bundle.getBoolean("isFromMyTasks")
      } else {
        __isFromMyTasks = false
      }
      return TaskDetailFragmentArgs(__taskEid, __isFromMyTasks)
    }
  }
}
