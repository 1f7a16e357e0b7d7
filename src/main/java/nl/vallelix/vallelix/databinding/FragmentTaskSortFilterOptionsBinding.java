/*
 * Holds typed references to the sort-and-filter options screen. Its root is a ScrollView that
 * contains two radio groups, five radio buttons, two switches, three nested filter-option rows and
 * a nested clear-filters button. Both inflate overloads end in bind, and a caller may also call
 * bind directly on a view tree it already has. bind looks up the thirteen required IDs in a fixed
 * order and builds the object only when every lookup succeeds. The first missing ID aborts the
 * call with an exception that names it. Every reference is final, so an instance stays tied to the
 * tree it was bound to.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ritualsconnect.R;

public final class FragmentTaskSortFilterOptionsBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, whose covariant return type hands callers a
   * ScrollView without a cast.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Holds the nested binding for the clear-filters include rather than the raw view, so the
   * button's inner views are reached through this object.
   */
  @NonNull
  public final ViewMergedClearFiltersButtonBinding btnClearFilters;

  /**
   * The three filter-option rows share one binding type and expose the same inner views; they
   * differ only in which included view each one wraps.
   */
  @NonNull
  public final ItemTaskFilterOptionBinding filterOptionAssignee;

  @NonNull
  public final ItemTaskFilterOptionBinding filterOptionDueDate;

  @NonNull
  public final ItemTaskFilterOptionBinding filterOptionTag;

  /**
   * This class only keeps separate references to the groups and the buttons; the layout decides
   * which buttons sit in which group.
   */
  @NonNull
  public final RadioGroup radioGrpSortBy;

  @NonNull
  public final RadioGroup radioGrpSortOrder;

  @NonNull
  public final RadioButton radioSortAscending;

  @NonNull
  public final RadioButton radioSortByCreationDate;

  @NonNull
  public final RadioButton radioSortByDueDate;

  @NonNull
  public final RadioButton radioSortByTaskName;

  @NonNull
  public final RadioButton radioSortDescending;

  @NonNull
  public final SwitchCompat switchAssignedByMe;

  @NonNull
  public final SwitchCompat switchShowCompletedTasks;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private FragmentTaskSortFilterOptionsBinding(@NonNull ScrollView rootView,
      @NonNull ViewMergedClearFiltersButtonBinding btnClearFilters,
      @NonNull ItemTaskFilterOptionBinding filterOptionAssignee,
      @NonNull ItemTaskFilterOptionBinding filterOptionDueDate,
      @NonNull ItemTaskFilterOptionBinding filterOptionTag, @NonNull RadioGroup radioGrpSortBy,
      @NonNull RadioGroup radioGrpSortOrder, @NonNull RadioButton radioSortAscending,
      @NonNull RadioButton radioSortByCreationDate, @NonNull RadioButton radioSortByDueDate,
      @NonNull RadioButton radioSortByTaskName, @NonNull RadioButton radioSortDescending,
      @NonNull SwitchCompat switchAssignedByMe, @NonNull SwitchCompat switchShowCompletedTasks) {
    this.rootView = rootView;
    this.btnClearFilters = btnClearFilters;
    this.filterOptionAssignee = filterOptionAssignee;
    this.filterOptionDueDate = filterOptionDueDate;
    this.filterOptionTag = filterOptionTag;
    this.radioGrpSortBy = radioGrpSortBy;
    this.radioGrpSortOrder = radioGrpSortOrder;
    this.radioSortAscending = radioSortAscending;
    this.radioSortByCreationDate = radioSortByCreationDate;
    this.radioSortByDueDate = radioSortByDueDate;
    this.radioSortByTaskName = radioSortByTaskName;
    this.radioSortDescending = radioSortDescending;
    this.switchAssignedByMe = switchAssignedByMe;
    this.switchShowCompletedTasks = switchShowCompletedTasks;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays
   * detached; the caller must add getRoot() to a hierarchy.
   */
  @NonNull
  public static FragmentTaskSortFilterOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTaskSortFilterOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater build the root's layout params
    // from parent without attaching it. The call therefore returns this layout's own root rather
    // than the parent, which the cast in bind depends on.
    View root = inflater.inflate(R.layout.fragment_task_sort_filter_options, parent, false);
    // If attachToParent is true, parent must be non-null, because addView is called on it; the
    // root is attached before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTaskSortFilterOptionsBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block, so after a break it still holds the ID whose lookup just
    // failed.
    int id;
    // Any break skips the constructor call and falls through to the throw below; only a pass
    // through every check reaches the return.
    missingId: {
      id = R.id.btnClearFilters;
      View btnClearFilters = rootView.findViewById(id);
      if (btnClearFilters == null) {
        break missingId;
      }
      // The found view is wrapped in its nested binding at once, and the field stores that
      // binding, not the view.
      ViewMergedClearFiltersButtonBinding binding_btnClearFilters = ViewMergedClearFiltersButtonBinding.bind(
          btnClearFilters);

      id = R.id.filterOptionAssignee;
      View filterOptionAssignee = rootView.findViewById(id);
      if (filterOptionAssignee == null) {
        break missingId;
      }
      ItemTaskFilterOptionBinding binding_filterOptionAssignee = ItemTaskFilterOptionBinding.bind(
          filterOptionAssignee);

      id = R.id.filterOptionDueDate;
      View filterOptionDueDate = rootView.findViewById(id);
      if (filterOptionDueDate == null) {
        break missingId;
      }
      ItemTaskFilterOptionBinding binding_filterOptionDueDate = ItemTaskFilterOptionBinding.bind(
          filterOptionDueDate);

      id = R.id.filterOptionTag;
      View filterOptionTag = rootView.findViewById(id);
      if (filterOptionTag == null) {
        break missingId;
      }
      ItemTaskFilterOptionBinding binding_filterOptionTag = ItemTaskFilterOptionBinding.bind(
          filterOptionTag);

      // findViewById's generic return is assigned straight to the declared widget type. A view
      // with the right ID but a different class therefore fails with a ClassCastException here
      // instead of at the null check.
      id = R.id.radioGrpSortBy;
      RadioGroup radioGrpSortBy = rootView.findViewById(id);
      if (radioGrpSortBy == null) {
        break missingId;
      }

      id = R.id.radioGrpSortOrder;
      RadioGroup radioGrpSortOrder = rootView.findViewById(id);
      if (radioGrpSortOrder == null) {
        break missingId;
      }

      id = R.id.radioSortAscending;
      RadioButton radioSortAscending = rootView.findViewById(id);
      if (radioSortAscending == null) {
        break missingId;
      }

      id = R.id.radioSortByCreationDate;
      RadioButton radioSortByCreationDate = rootView.findViewById(id);
      if (radioSortByCreationDate == null) {
        break missingId;
      }

      id = R.id.radioSortByDueDate;
      RadioButton radioSortByDueDate = rootView.findViewById(id);
      if (radioSortByDueDate == null) {
        break missingId;
      }

      id = R.id.radioSortByTaskName;
      RadioButton radioSortByTaskName = rootView.findViewById(id);
      if (radioSortByTaskName == null) {
        break missingId;
      }

      id = R.id.radioSortDescending;
      RadioButton radioSortDescending = rootView.findViewById(id);
      if (radioSortDescending == null) {
        break missingId;
      }

      id = R.id.switchAssignedByMe;
      SwitchCompat switchAssignedByMe = rootView.findViewById(id);
      if (switchAssignedByMe == null) {
        break missingId;
      }

      id = R.id.switchShowCompletedTasks;
      SwitchCompat switchShowCompletedTasks = rootView.findViewById(id);
      if (switchShowCompletedTasks == null) {
        break missingId;
      }

      // The cast also requires rootView itself to be a ScrollView; any other root type throws
      // ClassCastException here, after all lookups have passed.
      return new FragmentTaskSortFilterOptionsBinding((ScrollView) rootView,
          binding_btnClearFilters, binding_filterOptionAssignee, binding_filterOptionDueDate,
          binding_filterOptionTag, radioGrpSortBy, radioGrpSortOrder, radioSortAscending,
          radioSortByCreationDate, radioSortByDueDate, radioSortByTaskName, radioSortDescending,
          switchAssignedByMe, switchShowCompletedTasks);
    }
    // getResourceName gives the full package:type/entry name. For example, if the first twelve
    // lookups succeed and switchShowCompletedTasks is absent, id was last set to
    // R.id.switchShowCompletedTasks and the message ends in ":id/switchShowCompletedTasks".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, rather than returning null, makes a layout/ID mismatch fail at bind time
    // instead of at the first use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
