/*
 * Callers get NavDirections only through the companion factory. Reading arguments builds a new
 * Bundle that holds the TaskOperation as a Parcelable under the key taskOperation, next to the
 * compose-task action id.
 */
package nl.vallelix.vallelix

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.vallelix.ui.fragments.tasks.TaskOperation
import nl.vallelix.ritualsconnect.R

public class TasksGraphDirections private constructor() {
  private data class ActionToComposeTaskScreen(
    public val taskOperation: TaskOperation,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_to_composeTaskScreen

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // The cast throws ClassCastException if the TaskOperation is not Parcelable.
        result.putParcelable("taskOperation", this.taskOperation as Parcelable)
        return result
      }
  }

  public companion object {
    public fun actionToComposeTaskScreen(taskOperation: TaskOperation): NavDirections =
        ActionToComposeTaskScreen(taskOperation)
  }
}
