/*
 * Wraps the activity_file_preview layout. bind finds a horizontal ProgressBar, a PDFView, a
 * loading TextView and a Toolbar under a ConstraintLayout root and stores them in public final
 * fields. inflate builds the tree from the resource and then calls bind, so both paths go through
 * the same checks. Any missing view ends bind with a NullPointerException naming its id.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.github.barteksc.pdfviewer.PDFView;

import nl.vallelix.ritualsconnect.R;

public final class ActivityFilePreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar horizontalProgressBar;

  @NonNull
  public final PDFView pdfView;

  @NonNull
  public final TextView textLoading;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Reached only from bind, once all four lookups have returned non-null views.
   */
  private ActivityFilePreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar horizontalProgressBar, @NonNull PDFView pdfView,
      @NonNull TextView textLoading, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.horizontalProgressBar = horizontalProgressBar;
    this.pdfView = pdfView;
    this.textLoading = textLoading;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFilePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFilePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the root take layout params from it, while inflate still
    // returns the root itself rather than the parent.
    View root = inflater.inflate(R.layout.activity_file_preview, parent, false);
    // If attachToParent is true and parent is null, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFilePreviewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Checks run in field order and the block is left at the first null. For example, if pdfView
    // and textLoading are both missing, only pdfView is reported.
    missingId: {
      id = R.id.horizontalProgressBar;
      ProgressBar horizontalProgressBar = rootView.findViewById(id);
      if (horizontalProgressBar == null) {
        break missingId;
      }

      id = R.id.pdfView;
      PDFView pdfView = rootView.findViewById(id);
      if (pdfView == null) {
        break missingId;
      }

      id = R.id.textLoading;
      TextView textLoading = rootView.findViewById(id);
      if (textLoading == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is not a ConstraintLayout.
      return new ActivityFilePreviewBinding((ConstraintLayout) rootView, horizontalProgressBar,
          pdfView, textLoading, toolbar);
    }
    // Reached only through a break. The resource name of the failed id goes into the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
