/*
 * Gives typed access to the required views of the activity_compose_poll layout through the same
 * inflate-then-bind path. inflate creates the LinearLayout root, and bind resolves each required
 * id in order, wrapping the included divider in a DividerMessageLineBinding. The private
 * constructor runs only after every lookup succeeds, so each final field refers to a view in the
 * tree given to bind. A missing id ends in a NullPointerException that names it.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import nl.vallelix.ritualsconnect.R;

public final class ActivityComposePollBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView answersRecyclerView;

  @NonNull
  public final TextView answersTextView;

  @NonNull
  public final TextView composeToTextView;

  @NonNull
  public final TextInputEditText descriptionTextInputEditText;

  @NonNull
  public final TextInputLayout descriptionTextInputLayout;

  /**
   * The included divider layout is held as its nested binding, so its inner views are reached
   * through this object rather than through a plain View.
   */
  @NonNull
  public final DividerMessageLineBinding divider;

  @NonNull
  public final ProgressBar horizontalProgressBar;

  @NonNull
  public final TextView questionCharLimitTextView;

  @NonNull
  public final TextInputEditText questionTextInputEditText;

  @NonNull
  public final TextInputLayout questionTextInputLayout;

  @NonNull
  public final AppCompatButton recipientNameButton;

  /**
   * Unlike the root, this is found by id. It is a descendant of the root, or the root itself if
   * the root carries this id, since findViewById also checks the view it is called on.
   */
  @NonNull
  public final LinearLayout recipientSelectorLayout;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Reached only from bind once all thirteen lookups have succeeded. Several neighbouring
   * parameters share a type, such as the two TextInputEditTexts or the TextViews, so swapped
   * arguments would compile and bind the wrong view.
   */
  private ActivityComposePollBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView answersRecyclerView, @NonNull TextView answersTextView,
      @NonNull TextView composeToTextView,
      @NonNull TextInputEditText descriptionTextInputEditText,
      @NonNull TextInputLayout descriptionTextInputLayout, @NonNull DividerMessageLineBinding divider,
      @NonNull ProgressBar horizontalProgressBar, @NonNull TextView questionCharLimitTextView,
      @NonNull TextInputEditText questionTextInputEditText,
      @NonNull TextInputLayout questionTextInputLayout, @NonNull AppCompatButton recipientNameButton,
      @NonNull LinearLayout recipientSelectorLayout, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.answersRecyclerView = answersRecyclerView;
    this.answersTextView = answersTextView;
    this.composeToTextView = composeToTextView;
    this.descriptionTextInputEditText = descriptionTextInputEditText;
    this.descriptionTextInputLayout = descriptionTextInputLayout;
    this.divider = divider;
    this.horizontalProgressBar = horizontalProgressBar;
    this.questionCharLimitTextView = questionCharLimitTextView;
    this.questionTextInputEditText = questionTextInputEditText;
    this.questionTextInputLayout = questionTextInputLayout;
    this.recipientNameButton = recipientNameButton;
    this.recipientSelectorLayout = recipientSelectorLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityComposePollBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching so the returned view is the layout root, then adds it to parent
   * only when asked. A true attachToParent with a null parent makes parent.addView throw a
   * NullPointerException.
   */
  @NonNull
  public static ActivityComposePollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_compose_poll, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Order matters only for the error message. If both questionTextInputLayout and toolbar are
   * missing, the exception names questionTextInputLayout, because it is checked first.
   */
  @NonNull
  public static ActivityComposePollBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that could not be found.
    int id;
    missingId: {
      id = R.id.answersRecyclerView;
      RecyclerView answersRecyclerView = rootView.findViewById(id);
      if (answersRecyclerView == null) {
        break missingId;
      }

      id = R.id.answersTextView;
      TextView answersTextView = rootView.findViewById(id);
      if (answersTextView == null) {
        break missingId;
      }

      id = R.id.composeToTextView;
      TextView composeToTextView = rootView.findViewById(id);
      if (composeToTextView == null) {
        break missingId;
      }

      id = R.id.descriptionTextInputEditText;
      TextInputEditText descriptionTextInputEditText = rootView.findViewById(id);
      if (descriptionTextInputEditText == null) {
        break missingId;
      }

      id = R.id.descriptionTextInputLayout;
      TextInputLayout descriptionTextInputLayout = rootView.findViewById(id);
      if (descriptionTextInputLayout == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }
      // The raw divider View only feeds DividerMessageLineBinding.bind; the nested binding is what
      // gets stored.
      DividerMessageLineBinding binding_divider = DividerMessageLineBinding.bind(divider);

      id = R.id.horizontalProgressBar;
      ProgressBar horizontalProgressBar = rootView.findViewById(id);
      if (horizontalProgressBar == null) {
        break missingId;
      }

      id = R.id.questionCharLimitTextView;
      TextView questionCharLimitTextView = rootView.findViewById(id);
      if (questionCharLimitTextView == null) {
        break missingId;
      }

      id = R.id.questionTextInputEditText;
      TextInputEditText questionTextInputEditText = rootView.findViewById(id);
      if (questionTextInputEditText == null) {
        break missingId;
      }

      id = R.id.questionTextInputLayout;
      TextInputLayout questionTextInputLayout = rootView.findViewById(id);
      if (questionTextInputLayout == null) {
        break missingId;
      }

      id = R.id.recipientNameButton;
      AppCompatButton recipientNameButton = rootView.findViewById(id);
      if (recipientNameButton == null) {
        break missingId;
      }

      id = R.id.recipientSelectorLayout;
      LinearLayout recipientSelectorLayout = rootView.findViewById(id);
      if (recipientSelectorLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is never checked by id. Its only check is this cast, which throws
      // ClassCastException after all lookups have passed if the root is not a LinearLayout.
      return new ActivityComposePollBinding((LinearLayout) rootView, answersRecyclerView,
          answersTextView, composeToTextView, descriptionTextInputEditText,
          descriptionTextInputLayout, binding_divider, horizontalProgressBar,
          questionCharLimitTextView, questionTextInputEditText, questionTextInputLayout,
          recipientNameButton, recipientSelectorLayout, toolbar);
    }
    // The failing id is still in id, because each break directly follows its assignment. Its
    // resource name makes the message identify the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
