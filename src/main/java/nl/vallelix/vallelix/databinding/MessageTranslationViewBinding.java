/*
 * Binds a translation layout with a ConstraintLayout root, a nested body binding for the
 * bodyInclude view, and a plain View. bind first resolves the include and binds it through
 * MessageBodyTranslationViewBinding. It then aliases the root as translationLayout and finally
 * requires translationLineView.
 */
package nl.vallelix.vallelix.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ritualsconnect.R;

public final class MessageTranslationViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MessageBodyTranslationViewBinding bodyInclude;

  @NonNull
  public final ConstraintLayout translationLayout;

  @NonNull
  public final View translationLineView;

  private MessageTranslationViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull MessageBodyTranslationViewBinding bodyInclude,
      @NonNull ConstraintLayout translationLayout, @NonNull View translationLineView) {
    this.rootView = rootView;
    this.bodyInclude = bodyInclude;
    this.translationLayout = translationLayout;
    this.translationLineView = translationLineView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageTranslationViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bodyInclude;
      View bodyInclude = rootView.findViewById(id);
      if (bodyInclude == null) {
        break missingId;
      }
      MessageBodyTranslationViewBinding binding_bodyInclude = MessageBodyTranslationViewBinding.bind(bodyInclude);

      // translationLayout is the root itself, so it and getRoot() refer to one ConstraintLayout.
      // The cast throws ClassCastException for any other root type.
      ConstraintLayout translationLayout = (ConstraintLayout) rootView;

      // translationLineView is stored as a bare View with no sub-binding, so only its presence is
      // checked. If it is missing, the body binding already built is dropped and the error names
      // this id.
      id = R.id.translationLineView;
      View translationLineView = rootView.findViewById(id);
      if (translationLineView == null) {
        break missingId;
      }

      return new MessageTranslationViewBinding((ConstraintLayout) rootView, binding_bodyInclude,
          translationLayout, translationLineView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
