/*
 * Binds the due-date filter list layout, exposing two checkboxes, two included dividers and an
 * included clear-filters button as final fields. inflate builds the tree from
 * R.layout.fragment_task_due_date_filter_list and passes it to bind. bind resolves ids in a fixed
 * order, wraps the three included layouts in their own bindings, and requires a ConstraintLayout
 * root.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ritualsconnect.R;

public final class FragmentTaskDueDateFilterListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewMergedClearFiltersButtonBinding btnClearFilters;

  /**
   * Declared as AppCompatCheckBox, so the view with this id must be that class or a subclass, or
   * the lookup's assignment cast fails with ClassCastException.
   */
  @NonNull
  public final AppCompatCheckBox checkBoxDueWithin24Hours;

  @NonNull
  public final AppCompatCheckBox checkBoxOverdue;

  /**
   * Both divider fields share DividerBlack10Binding, each wrapping a separate included root found
   * under its own id.
   */
  @NonNull
  public final DividerBlack10Binding dividerDueWithin24Hours;

  @NonNull
  public final DividerBlack10Binding dividerOverdue;

  private FragmentTaskDueDateFilterListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewMergedClearFiltersButtonBinding btnClearFilters,
      @NonNull AppCompatCheckBox checkBoxDueWithin24Hours,
      @NonNull AppCompatCheckBox checkBoxOverdue,
      @NonNull DividerBlack10Binding dividerDueWithin24Hours,
      @NonNull DividerBlack10Binding dividerOverdue) {
    this.rootView = rootView;
    this.btnClearFilters = btnClearFilters;
    this.checkBoxDueWithin24Hours = checkBoxDueWithin24Hours;
    this.checkBoxOverdue = checkBoxOverdue;
    this.dividerDueWithin24Hours = dividerDueWithin24Hours;
    this.dividerOverdue = dividerOverdue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTaskDueDateFilterListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTaskDueDateFilterListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies LayoutParams here; attaching is left to the check below.
    View root = inflater.inflate(R.layout.fragment_task_due_date_filter_list, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTaskDueDateFilterListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Same labeled-block pattern: a missing btnClearFilters is reported before any other id
    // because it is looked up first.
    missingId: {
      id = R.id.btnClearFilters;
      View btnClearFilters = rootView.findViewById(id);
      if (btnClearFilters == null) {
        break missingId;
      }
      // An exception from the nested bind propagates straight out of this method rather than
      // through the message below.
      ViewMergedClearFiltersButtonBinding binding_btnClearFilters = ViewMergedClearFiltersButtonBinding.bind(btnClearFilters);

      id = R.id.checkBoxDueWithin24Hours;
      AppCompatCheckBox checkBoxDueWithin24Hours = rootView.findViewById(id);
      if (checkBoxDueWithin24Hours == null) {
        break missingId;
      }

      id = R.id.checkBoxOverdue;
      AppCompatCheckBox checkBoxOverdue = rootView.findViewById(id);
      if (checkBoxOverdue == null) {
        break missingId;
      }

      id = R.id.dividerDueWithin24Hours;
      View dividerDueWithin24Hours = rootView.findViewById(id);
      if (dividerDueWithin24Hours == null) {
        break missingId;
      }
      DividerBlack10Binding binding_dividerDueWithin24Hours = DividerBlack10Binding.bind(dividerDueWithin24Hours);

      id = R.id.dividerOverdue;
      View dividerOverdue = rootView.findViewById(id);
      if (dividerOverdue == null) {
        break missingId;
      }
      DividerBlack10Binding binding_dividerOverdue = DividerBlack10Binding.bind(dividerOverdue);

      // The cast requires a ConstraintLayout root and runs only after all five lookups have
      // succeeded.
      return new FragmentTaskDueDateFilterListBinding((ConstraintLayout) rootView, binding_btnClearFilters,
          checkBoxDueWithin24Hours, checkBoxOverdue, binding_dividerDueWithin24Hours,
          binding_dividerOverdue);
    }
    // id still holds the lookup that broke out, so the message names exactly that view, such as
    // the package name followed by :id/checkBoxOverdue.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
