/*
 * Holds typed references to a profile settings layout: a NestedScrollView root plus six pairs of
 * TextInputEditText and TextInputLayout for birthday, family name, first name, job title,
 * languages and pronouns. The static bind method is the only way to create one. It looks up every
 * child by resource ID under an already inflated root, then hands all of them to the private
 * constructor. No inflate method is offered, so the caller must inflate the layout first and pass
 * its root to bind. getRoot gives back the scroll view so a fragment can return it as its view.
 */
package nl.vallelix.vallelix.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import nl.vallelix.ritualsconnect.R;

public final class FragmentSettingsProfileBinding implements ViewBinding {
  /**
   * Same object that was passed to bind, cast to NestedScrollView; it is only exposed through
   * getRoot.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Each field below is final and assigned once by the constructor, so a binding keeps pointing at
   * the same views for its whole life; fields are paired by name, one edit text and one layout per
   * profile attribute.
   */
  @NonNull
  public final TextInputEditText birthdayTextInputEditText;

  @NonNull
  public final TextInputLayout birthdayTextInputLayout;

  @NonNull
  public final TextInputEditText familyNameTextInputEditText;

  @NonNull
  public final TextInputLayout familyNameTextInputLayout;

  @NonNull
  public final TextInputEditText firstNameTextInputEditText;

  @NonNull
  public final TextInputLayout firstNameTextInputLayout;

  @NonNull
  public final TextInputEditText jobTitleTextInputEditText;

  @NonNull
  public final TextInputLayout jobTitleTextInputLayout;

  @NonNull
  public final TextInputEditText languagesTextInputEditText;

  @NonNull
  public final TextInputLayout languagesTextInputLayout;

  @NonNull
  public final TextInputEditText pronounsTextInputEditText;

  @NonNull
  public final TextInputLayout pronounsTextInputLayout;

  /**
   * Reached only from bind, and only after every lookup returned a non-null view, so none of these
   * fields can hold null.
   */
  private FragmentSettingsProfileBinding(@NonNull NestedScrollView rootView,
      @NonNull TextInputEditText birthdayTextInputEditText,
      @NonNull TextInputLayout birthdayTextInputLayout,
      @NonNull TextInputEditText familyNameTextInputEditText,
      @NonNull TextInputLayout familyNameTextInputLayout,
      @NonNull TextInputEditText firstNameTextInputEditText,
      @NonNull TextInputLayout firstNameTextInputLayout,
      @NonNull TextInputEditText jobTitleTextInputEditText,
      @NonNull TextInputLayout jobTitleTextInputLayout,
      @NonNull TextInputEditText languagesTextInputEditText,
      @NonNull TextInputLayout languagesTextInputLayout,
      @NonNull TextInputEditText pronounsTextInputEditText,
      @NonNull TextInputLayout pronounsTextInputLayout) {
    this.rootView = rootView;
    this.birthdayTextInputEditText = birthdayTextInputEditText;
    this.birthdayTextInputLayout = birthdayTextInputLayout;
    this.familyNameTextInputEditText = familyNameTextInputEditText;
    this.familyNameTextInputLayout = familyNameTextInputLayout;
    this.firstNameTextInputEditText = firstNameTextInputEditText;
    this.firstNameTextInputLayout = firstNameTextInputLayout;
    this.jobTitleTextInputEditText = jobTitleTextInputEditText;
    this.jobTitleTextInputLayout = jobTitleTextInputLayout;
    this.languagesTextInputEditText = languagesTextInputEditText;
    this.languagesTextInputLayout = languagesTextInputLayout;
    this.pronounsTextInputEditText = pronounsTextInputEditText;
    this.pronounsTextInputLayout = pronounsTextInputLayout;
  }

  /**
   * Narrows the ViewBinding return type to NestedScrollView, so callers get the concrete type
   * without casting.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * findViewById searches rootView and all of its descendants, so the views may sit at any depth.
   * rootView must itself be a NestedScrollView, or the cast at the end throws ClassCastException,
   * but only after all twelve lookups have passed.
   */
  @NonNull
  public static FragmentSettingsProfileBinding bind(@NonNull View rootView) {
    // Keeps the ID of the lookup in progress, so the code after the labeled block can name the
    // exact view that was not found.
    int id;
    // Any break leaves this block, skipping the return, and falls through to the throw below;
    // falling off the end is impossible because the block ends with a return.
    missingId: {
      // The lookups run in a fixed order and stop at the first miss, so only one missing ID is
      // ever reported; if both birthday views were absent, the message names the birthday edit
      // text.
      id = R.id.birthdayTextInputEditText;
      TextInputEditText birthdayTextInputEditText = rootView.findViewById(id);
      if (birthdayTextInputEditText == null) {
        break missingId;
      }

      id = R.id.birthdayTextInputLayout;
      TextInputLayout birthdayTextInputLayout = rootView.findViewById(id);
      if (birthdayTextInputLayout == null) {
        break missingId;
      }

      id = R.id.familyNameTextInputEditText;
      TextInputEditText familyNameTextInputEditText = rootView.findViewById(id);
      if (familyNameTextInputEditText == null) {
        break missingId;
      }

      id = R.id.familyNameTextInputLayout;
      TextInputLayout familyNameTextInputLayout = rootView.findViewById(id);
      if (familyNameTextInputLayout == null) {
        break missingId;
      }

      id = R.id.firstNameTextInputEditText;
      TextInputEditText firstNameTextInputEditText = rootView.findViewById(id);
      if (firstNameTextInputEditText == null) {
        break missingId;
      }

      id = R.id.firstNameTextInputLayout;
      TextInputLayout firstNameTextInputLayout = rootView.findViewById(id);
      if (firstNameTextInputLayout == null) {
        break missingId;
      }

      id = R.id.jobTitleTextInputEditText;
      TextInputEditText jobTitleTextInputEditText = rootView.findViewById(id);
      if (jobTitleTextInputEditText == null) {
        break missingId;
      }

      id = R.id.jobTitleTextInputLayout;
      TextInputLayout jobTitleTextInputLayout = rootView.findViewById(id);
      if (jobTitleTextInputLayout == null) {
        break missingId;
      }

      id = R.id.languagesTextInputEditText;
      TextInputEditText languagesTextInputEditText = rootView.findViewById(id);
      if (languagesTextInputEditText == null) {
        break missingId;
      }

      id = R.id.languagesTextInputLayout;
      TextInputLayout languagesTextInputLayout = rootView.findViewById(id);
      if (languagesTextInputLayout == null) {
        break missingId;
      }

      id = R.id.pronounsTextInputEditText;
      TextInputEditText pronounsTextInputEditText = rootView.findViewById(id);
      if (pronounsTextInputEditText == null) {
        break missingId;
      }

      id = R.id.pronounsTextInputLayout;
      TextInputLayout pronounsTextInputLayout = rootView.findViewById(id);
      if (pronounsTextInputLayout == null) {
        break missingId;
      }

      return new FragmentSettingsProfileBinding((NestedScrollView) rootView,
          birthdayTextInputEditText, birthdayTextInputLayout, familyNameTextInputEditText,
          familyNameTextInputLayout, firstNameTextInputEditText, firstNameTextInputLayout,
          jobTitleTextInputEditText, jobTitleTextInputLayout, languagesTextInputEditText,
          languagesTextInputLayout, pronounsTextInputEditText, pronounsTextInputLayout);
    }
    // getResources().getResourceName turns the numeric ID back into its "package:type/name" form,
    // for example ending in id/pronounsTextInputLayout when the last lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here, rather than returning null or a partial binding, means every caller holding a
    // binding can use all twelve fields without null checks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
