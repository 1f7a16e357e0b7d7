/*
 * Binds the file list screen: a FrameLayout root with the list and its content container, an
 * empty-state block of image, title and description, a root folder row with its name, and an
 * included horizontal progress bar exposed through its own binding. bind checks nine children in a
 * fixed order and stops at the first absent one. It wraps the progress bar include in
 * ViewMergedHorizontalProgressBarBinding before building the holder. The inflate overloads create
 * the tree and delegate to bind, so both paths run the same checks.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ritualsconnect.R;

public final class FragmentFileListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView emptyContentDescriptionTextView;

  @NonNull
  public final ImageView emptyContentImageView;

  @NonNull
  public final TextView emptyContentTitleTextView;

  @NonNull
  public final LinearLayout emptyViewLayout;

  @NonNull
  public final LinearLayout fileListContentView;

  /**
   * Stored as a nested binding; bind gets it from the view with the horizontalProgressBar id.
   */
  @NonNull
  public final ViewMergedHorizontalProgressBarBinding horizontalProgressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout rootFolderContainer;

  @NonNull
  public final TextView rootFolderNameTextView;

  private FragmentFileListBinding(@NonNull FrameLayout rootView,
      @NonNull TextView emptyContentDescriptionTextView, @NonNull ImageView emptyContentImageView,
      @NonNull TextView emptyContentTitleTextView, @NonNull LinearLayout emptyViewLayout,
      @NonNull LinearLayout fileListContentView,
      @NonNull ViewMergedHorizontalProgressBarBinding horizontalProgressBar,
      @NonNull RecyclerView recyclerView, @NonNull LinearLayout rootFolderContainer,
      @NonNull TextView rootFolderNameTextView) {
    this.rootView = rootView;
    this.emptyContentDescriptionTextView = emptyContentDescriptionTextView;
    this.emptyContentImageView = emptyContentImageView;
    this.emptyContentTitleTextView = emptyContentTitleTextView;
    this.emptyViewLayout = emptyViewLayout;
    this.fileListContentView = fileListContentView;
    this.horizontalProgressBar = horizontalProgressBar;
    this.recyclerView = recyclerView;
    this.rootFolderContainer = rootFolderContainer;
    this.rootFolderNameTextView = rootFolderNameTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFileListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFileListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself, which bind needs for its
    // FrameLayout cast. The parent still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_file_list, parent, false);
    // Attaching calls addView on parent directly, so this branch needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFileListBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes id before calling findViewById, so at a break id holds the failing one. The
    // lookups run in alphabetical order of the view names, and that order decides which view is
    // reported when several are absent.
    missingId: {
      id = R.id.emptyContentDescriptionTextView;
      TextView emptyContentDescriptionTextView = rootView.findViewById(id);
      if (emptyContentDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.emptyContentImageView;
      ImageView emptyContentImageView = rootView.findViewById(id);
      if (emptyContentImageView == null) {
        break missingId;
      }

      id = R.id.emptyContentTitleTextView;
      TextView emptyContentTitleTextView = rootView.findViewById(id);
      if (emptyContentTitleTextView == null) {
        break missingId;
      }

      id = R.id.emptyViewLayout;
      LinearLayout emptyViewLayout = rootView.findViewById(id);
      if (emptyViewLayout == null) {
        break missingId;
      }

      id = R.id.fileListContentView;
      LinearLayout fileListContentView = rootView.findViewById(id);
      if (fileListContentView == null) {
        break missingId;
      }

      id = R.id.horizontalProgressBar;
      View horizontalProgressBar = rootView.findViewById(id);
      if (horizontalProgressBar == null) {
        break missingId;
      }
      // The found view is passed to the nested binding's bind. The holder keeps that result and
      // does not store the raw progress bar view.
      ViewMergedHorizontalProgressBarBinding binding_horizontalProgressBar = ViewMergedHorizontalProgressBarBinding.bind(
          horizontalProgressBar);

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rootFolderContainer;
      LinearLayout rootFolderContainer = rootView.findViewById(id);
      if (rootFolderContainer == null) {
        break missingId;
      }

      id = R.id.rootFolderNameTextView;
      TextView rootFolderNameTextView = rootView.findViewById(id);
      if (rootFolderNameTextView == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root; any other root type throws ClassCastException after
      // all nine lookups have passed.
      return new FragmentFileListBinding((FrameLayout) rootView, emptyContentDescriptionTextView,
          emptyContentImageView, emptyContentTitleTextView, emptyViewLayout, fileListContentView,
          binding_horizontalProgressBar, recyclerView, rootFolderContainer, rootFolderNameTextView);
    }
    // For example, a tree with every view except rootFolderNameTextView runs all earlier lookups,
    // binds the progress bar include, and then fails here with rootFolderNameTextView in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
