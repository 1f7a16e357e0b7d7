/*
 * Converts the optional dueDateFilters int array between a Bundle and a typed NavArgs object.
 * toBundle writes it under the "dueDateFilters" key, and fromBundle reads it back.
 */
package com.vallelix.feature.tasks.duedate

import android.os.Bundle
import androidx.navigation.NavArgs

public data class TaskDueDateFilterListFragmentArgs(
  public val dueDateFilters: IntArray? = null,
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putIntArray("dueDateFilters", this.dueDateFilters)
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): TaskDueDateFilterListFragmentArgs {
      bundle.classLoader = TaskDueDateFilterListFragmentArgs::class.java.classLoader
      val __dueDateFilters : IntArray?
      if (bundle.containsKey("dueDateFilters")) {
        __dueDateFilters = bundle.getIntArray("dueDateFilters")
      } else {
        __dueDateFilters = null
      }
      return TaskDueDateFilterListFragmentArgs(__dueDateFilters)
    }
  }
}
