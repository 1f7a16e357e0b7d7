/*
 * Gives typed access to the views of the comment compose layout: a text field, attach and send
 * buttons, a sending progress bar and two lists. Callers either inflate the layout with one of the
 * inflate overloads or pass an already inflated tree to bind. Both paths end in bind, which looks
 * up each required view by id and builds the holder. All fields are final and set once in the
 * private constructor, so a binding keeps pointing at the tree it was built from.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ritualsconnect.R;

public final class FragmentComposeCommentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton commentAttachImageButton;

  @NonNull
  public final EditText commentContentEditText;

  @NonNull
  public final RecyclerView commentMentionsListRecyclerView;

  @NonNull
  public final ImageButton commentSendImageButton;

  @NonNull
  public final ProgressBar commentSendingProgress;

  @NonNull
  public final RecyclerView commentsFilesRecyclerView;

  /**
   * Holds the same LinearLayout object as rootView, because bind passes the root view for both
   * arguments.
   */
  @NonNull
  public final LinearLayout composeCommentRotView;

  private FragmentComposeCommentBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton commentAttachImageButton, @NonNull EditText commentContentEditText,
      @NonNull RecyclerView commentMentionsListRecyclerView,
      @NonNull ImageButton commentSendImageButton, @NonNull ProgressBar commentSendingProgress,
      @NonNull RecyclerView commentsFilesRecyclerView,
      @NonNull LinearLayout composeCommentRotView) {
    this.rootView = rootView;
    this.commentAttachImageButton = commentAttachImageButton;
    this.commentContentEditText = commentContentEditText;
    this.commentMentionsListRecyclerView = commentMentionsListRecyclerView;
    this.commentSendImageButton = commentSendImageButton;
    this.commentSendingProgress = commentSendingProgress;
    this.commentsFilesRecyclerView = commentsFilesRecyclerView;
    this.composeCommentRotView = composeCommentRotView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentComposeCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentComposeCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attachToRoot to false lets LayoutInflater build layout params
    // from parent without adding the view. It also keeps the returned view as the inflated root
    // rather than the parent, which is what bind expects.
    View root = inflater.inflate(R.layout.fragment_compose_comment, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly. The
    // one-argument inflate always passes false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentComposeCommentBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id, then breaks out of this labelled block if the view is
    // absent, so after a break id names the first missing view. For example, with the attach
    // button present but the edit text absent, id stays at commentContentEditText and the later
    // lookups never run.
    missingId: {
      id = R.id.commentAttachImageButton;
      ImageButton commentAttachImageButton = rootView.findViewById(id);
      if (commentAttachImageButton == null) {
        break missingId;
      }

      id = R.id.commentContentEditText;
      EditText commentContentEditText = rootView.findViewById(id);
      if (commentContentEditText == null) {
        break missingId;
      }

      id = R.id.commentMentionsListRecyclerView;
      RecyclerView commentMentionsListRecyclerView = rootView.findViewById(id);
      if (commentMentionsListRecyclerView == null) {
        break missingId;
      }

      id = R.id.commentSendImageButton;
      ImageButton commentSendImageButton = rootView.findViewById(id);
      if (commentSendImageButton == null) {
        break missingId;
      }

      id = R.id.commentSendingProgress;
      ProgressBar commentSendingProgress = rootView.findViewById(id);
      if (commentSendingProgress == null) {
        break missingId;
      }

      id = R.id.commentsFilesRecyclerView;
      RecyclerView commentsFilesRecyclerView = rootView.findViewById(id);
      if (commentsFilesRecyclerView == null) {
        break missingId;
      }

      // No lookup is needed here because this view is the root itself. This cast, like the one
      // below, throws ClassCastException if the root is not a LinearLayout.
      LinearLayout composeCommentRotView = (LinearLayout) rootView;

      return new FragmentComposeCommentBinding((LinearLayout) rootView, commentAttachImageButton,
          commentContentEditText, commentMentionsListRecyclerView, commentSendImageButton,
          commentSendingProgress, commentsFilesRecyclerView, composeCommentRotView);
    }
    // Reached only through a break. getResourceName turns the numeric id into its resource name,
    // so the exception message says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
