/*
 * Holds direct, typed references to the required views of the activity_compose_news layout, so
 * callers can use final fields instead of repeated findViewById calls. Instances come only from
 * bind. Either inflate builds the LinearLayout root and hands it to bind, or a caller passes an
 * already inflated root to bind directly. bind resolves each id in a fixed order and wraps each
 * included divider layout in a DividerBlack10Binding. It constructs the object only after every
 * lookup has succeeded; otherwise it throws with the first missing id. All fields are final and
 * set once, so each stays tied to the single view tree that bind searched.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import nl.vallelix.ritualsconnect.R;

/**
 * The constructor is private, so the only way to get an instance is through bind, directly or via
 * inflate. Every field is therefore a non-null view, or nested binding, found under the root that
 * bind received.
 */
public final class ActivityComposeNewsBinding implements ViewBinding {
  /**
   * The top view of the inflated layout, returned by getRoot. bind also passes the same object as
   * mainLayout, so both point to one view.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * An included divider layout kept as its nested binding rather than as a plain View. Its inner
   * views are reached through this object. The other DividerBlack10Binding fields follow the same
   * rule.
   */
  @NonNull
  public final DividerBlack10Binding acknowledgeableDivider;

  @NonNull
  public final SwitchCompat acknowledgeableSwitch;

  @NonNull
  public final ConstraintLayout acknowledgeableSwitchLayout;

  @NonNull
  public final TextView acknowledgeableTextView;

  /**
   * A ConstraintLayout Group only references other views. Changing its visibility applies to every
   * view it lists, so hiding the group hides those views even though they are not its children.
   */
  @NonNull
  public final Group allowCommentsAndOrReactionLayout;

  @NonNull
  public final Group allowCommentsAndReactionLayout;

  @NonNull
  public final DividerBlack10Binding allowCommentsDivider;

  @NonNull
  public final SwitchCompat allowCommentsSwitch;

  @NonNull
  public final TextView allowCommentsTextView;

  @NonNull
  public final DividerBlack10Binding allowReactionDivider;

  @NonNull
  public final SwitchCompat allowReactionSwitch;

  @NonNull
  public final TextView allowReactionTextView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final EditText bodyEditText;

  @NonNull
  public final TextView commentsAndLikesTextView;

  @NonNull
  public final DividerBlack10Binding commentsDivider;

  @NonNull
  public final SwitchCompat commentsSwitch;

  @NonNull
  public final DividerBlack10Binding coverDivider;

  @NonNull
  public final FloatingActionButton coverImageButton;

  @NonNull
  public final ImageView coverImageView;

  @NonNull
  public final TextView descriptionTextLayout;

  @NonNull
  public final Group descriptionViews;

  @NonNull
  public final RecyclerView filesRecyclerView;

  @NonNull
  public final ProgressBar horizontalProgressBar;

  @NonNull
  public final RecyclerView imagesRecyclerView;

  /**
   * This is not a separate child view. bind assigns the root itself here, so layout changes made
   * through mainLayout and through getRoot() act on the same LinearLayout.
   */
  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final MaterialButton newsPublishDataButton;

  @NonNull
  public final DividerBlack10Binding publishDateDivider;

  @NonNull
  public final TextView publishDateTextView;

  @NonNull
  public final Group publishDateViews;

  @NonNull
  public final TextView recipientLabelTextView;

  @NonNull
  public final AppCompatButton recipientSelectionButton;

  @NonNull
  public final TextView recipientSelectionTextView;

  @NonNull
  public final DividerBlack10Binding recipientsDivider;

  /**
   * Its id comes from the com.vallelix.module.data R class, not this app's R, so renaming it there
   * breaks the lookup here.
   */
  @NonNull
  public final Space spacer;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final DividerBlack10Binding titleDivider;

  @NonNull
  public final EditText titleEditText;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView videoOverlay;

  @NonNull
  public final ImageView videoPreviewImageView;

  @NonNull
  public final ProgressBar videoProgress;

  @NonNull
  public final ImageView videoRemoveButton;

  @NonNull
  public final Group videoViews;

  /**
   * Only bind calls this, and only after all lookups succeed, so no field can be null. Many
   * neighbouring parameters share a type, such as the two Groups or the TextViews, so a swapped
   * argument in bind's call would still compile and bind the wrong view silently.
   */
  private ActivityComposeNewsBinding(@NonNull LinearLayout rootView,
      @NonNull DividerBlack10Binding acknowledgeableDivider,
      @NonNull SwitchCompat acknowledgeableSwitch,
      @NonNull ConstraintLayout acknowledgeableSwitchLayout,
      @NonNull TextView acknowledgeableTextView,
      @NonNull Group allowCommentsAndOrReactionLayout,
      @NonNull Group allowCommentsAndReactionLayout,
      @NonNull DividerBlack10Binding allowCommentsDivider,
      @NonNull SwitchCompat allowCommentsSwitch, @NonNull TextView allowCommentsTextView,
      @NonNull DividerBlack10Binding allowReactionDivider,
      @NonNull SwitchCompat allowReactionSwitch, @NonNull TextView allowReactionTextView,
      @NonNull AppBarLayout appBarLayout, @NonNull EditText bodyEditText,
      @NonNull TextView commentsAndLikesTextView, @NonNull DividerBlack10Binding commentsDivider,
      @NonNull SwitchCompat commentsSwitch, @NonNull DividerBlack10Binding coverDivider,
      @NonNull FloatingActionButton coverImageButton, @NonNull ImageView coverImageView,
      @NonNull TextView descriptionTextLayout, @NonNull Group descriptionViews,
      @NonNull RecyclerView filesRecyclerView, @NonNull ProgressBar horizontalProgressBar,
      @NonNull RecyclerView imagesRecyclerView, @NonNull LinearLayout mainLayout,
      @NonNull MaterialButton newsPublishDataButton,
      @NonNull DividerBlack10Binding publishDateDivider, @NonNull TextView publishDateTextView,
      @NonNull Group publishDateViews, @NonNull TextView recipientLabelTextView,
      @NonNull AppCompatButton recipientSelectionButton,
      @NonNull TextView recipientSelectionTextView,
      @NonNull DividerBlack10Binding recipientsDivider, @NonNull Space spacer,
      @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull DividerBlack10Binding titleDivider, @NonNull EditText titleEditText,
      @NonNull Toolbar toolbar, @NonNull ImageView videoOverlay,
      @NonNull ImageView videoPreviewImageView, @NonNull ProgressBar videoProgress,
      @NonNull ImageView videoRemoveButton, @NonNull Group videoViews) {
    this.rootView = rootView;
    this.acknowledgeableDivider = acknowledgeableDivider;
    this.acknowledgeableSwitch = acknowledgeableSwitch;
    this.acknowledgeableSwitchLayout = acknowledgeableSwitchLayout;
    this.acknowledgeableTextView = acknowledgeableTextView;
    this.allowCommentsAndOrReactionLayout = allowCommentsAndOrReactionLayout;
    this.allowCommentsAndReactionLayout = allowCommentsAndReactionLayout;
    this.allowCommentsDivider = allowCommentsDivider;
    this.allowCommentsSwitch = allowCommentsSwitch;
    this.allowCommentsTextView = allowCommentsTextView;
    this.allowReactionDivider = allowReactionDivider;
    this.allowReactionSwitch = allowReactionSwitch;
    this.allowReactionTextView = allowReactionTextView;
    this.appBarLayout = appBarLayout;
    this.bodyEditText = bodyEditText;
    this.commentsAndLikesTextView = commentsAndLikesTextView;
    this.commentsDivider = commentsDivider;
    this.commentsSwitch = commentsSwitch;
    this.coverDivider = coverDivider;
    this.coverImageButton = coverImageButton;
    this.coverImageView = coverImageView;
    this.descriptionTextLayout = descriptionTextLayout;
    this.descriptionViews = descriptionViews;
    this.filesRecyclerView = filesRecyclerView;
    this.horizontalProgressBar = horizontalProgressBar;
    this.imagesRecyclerView = imagesRecyclerView;
    this.mainLayout = mainLayout;
    this.newsPublishDataButton = newsPublishDataButton;
    this.publishDateDivider = publishDateDivider;
    this.publishDateTextView = publishDateTextView;
    this.publishDateViews = publishDateViews;
    this.recipientLabelTextView = recipientLabelTextView;
    this.recipientSelectionButton = recipientSelectionButton;
    this.recipientSelectionTextView = recipientSelectionTextView;
    this.recipientsDivider = recipientsDivider;
    this.spacer = spacer;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.titleDivider = titleDivider;
    this.titleEditText = titleEditText;
    this.toolbar = toolbar;
    this.videoOverlay = videoOverlay;
    this.videoPreviewImageView = videoPreviewImageView;
    this.videoProgress = videoProgress;
    this.videoRemoveButton = videoRemoveButton;
    this.videoViews = videoViews;
  }

  /**
   * Returns the LinearLayout that inflate created or that bind was given. It is the same object
   * stored in mainLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the root gets no layout parameters from a container and is left detached;
   * the caller decides where to put it.
   */
  @NonNull
  public static ActivityComposeNewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout parameters during inflation. Attaching is done by hand
   * afterwards, so the returned binding always wraps the inflated root. When attachToParent is
   * true, parent must be non-null, or parent.addView throws a NullPointerException.
   */
  @NonNull
  public static ActivityComposeNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes LayoutInflater return the inflated root rather than the parent. bind
    // needs that root, because it casts it to LinearLayout and searches under it.
    View root = inflater.inflate(R.layout.activity_compose_news, parent, false);
    if (attachToParent) {
      // Adds the root as the parent's last child, using the layout parameters produced from the
      // parent during inflation.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks each id in a fixed order and stops at the first one it cannot find, so the order
   * decides which id is reported. For example, if both titleEditText and toolbar are missing, the
   * error names titleEditText, because it is checked first. On success, the found views and the
   * divider bindings go to the constructor in field order.
   */
  @NonNull
  public static ActivityComposeNewsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that could not be found.
    int id;
    // The labelled block acts as a single exit for failures. Every break jumps past the return to
    // the error code below, and the only normal way out of the block is the return.
    missingId: {
      id = R.id.acknowledgeableDivider;
      // findViewById checks rootView itself and then its descendants, returning the first match.
      // If two views share an id, the first one found is bound.
      View acknowledgeableDivider = rootView.findViewById(id);
      if (acknowledgeableDivider == null) {
        break missingId;
      }
      // The divider's raw View is used only to build its nested binding, which is what the field
      // stores.
      DividerBlack10Binding binding_acknowledgeableDivider = DividerBlack10Binding.bind(acknowledgeableDivider);

      id = R.id.acknowledgeableSwitch;
      SwitchCompat acknowledgeableSwitch = rootView.findViewById(id);
      if (acknowledgeableSwitch == null) {
        break missingId;
      }

      id = R.id.acknowledgeableSwitchLayout;
      ConstraintLayout acknowledgeableSwitchLayout = rootView.findViewById(id);
      if (acknowledgeableSwitchLayout == null) {
        break missingId;
      }

      id = R.id.acknowledgeableTextView;
      TextView acknowledgeableTextView = rootView.findViewById(id);
      if (acknowledgeableTextView == null) {
        break missingId;
      }

      id = R.id.allowCommentsAndOrReactionLayout;
      Group allowCommentsAndOrReactionLayout = rootView.findViewById(id);
      if (allowCommentsAndOrReactionLayout == null) {
        break missingId;
      }

      id = R.id.allowCommentsAndReactionLayout;
      Group allowCommentsAndReactionLayout = rootView.findViewById(id);
      if (allowCommentsAndReactionLayout == null) {
        break missingId;
      }

      id = R.id.allowCommentsDivider;
      View allowCommentsDivider = rootView.findViewById(id);
      if (allowCommentsDivider == null) {
        break missingId;
      }
      DividerBlack10Binding binding_allowCommentsDivider = DividerBlack10Binding.bind(allowCommentsDivider);

      id = R.id.allowCommentsSwitch;
      SwitchCompat allowCommentsSwitch = rootView.findViewById(id);
      if (allowCommentsSwitch == null) {
        break missingId;
      }

      id = R.id.allowCommentsTextView;
      TextView allowCommentsTextView = rootView.findViewById(id);
      if (allowCommentsTextView == null) {
        break missingId;
      }

      id = R.id.allowReactionDivider;
      View allowReactionDivider = rootView.findViewById(id);
      if (allowReactionDivider == null) {
        break missingId;
      }
      DividerBlack10Binding binding_allowReactionDivider = DividerBlack10Binding.bind(allowReactionDivider);

      id = R.id.allowReactionSwitch;
      SwitchCompat allowReactionSwitch = rootView.findViewById(id);
      if (allowReactionSwitch == null) {
        break missingId;
      }

      id = R.id.allowReactionTextView;
      TextView allowReactionTextView = rootView.findViewById(id);
      if (allowReactionTextView == null) {
        break missingId;
      }

      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.bodyEditText;
      EditText bodyEditText = rootView.findViewById(id);
      if (bodyEditText == null) {
        break missingId;
      }

      id = R.id.commentsAndLikesTextView;
      TextView commentsAndLikesTextView = rootView.findViewById(id);
      if (commentsAndLikesTextView == null) {
        break missingId;
      }

      id = R.id.commentsDivider;
      View commentsDivider = rootView.findViewById(id);
      if (commentsDivider == null) {
        break missingId;
      }
      DividerBlack10Binding binding_commentsDivider = DividerBlack10Binding.bind(commentsDivider);

      id = R.id.commentsSwitch;
      SwitchCompat commentsSwitch = rootView.findViewById(id);
      if (commentsSwitch == null) {
        break missingId;
      }

      id = R.id.coverDivider;
      View coverDivider = rootView.findViewById(id);
      if (coverDivider == null) {
        break missingId;
      }
      DividerBlack10Binding binding_coverDivider = DividerBlack10Binding.bind(coverDivider);

      id = R.id.coverImageButton;
      FloatingActionButton coverImageButton = rootView.findViewById(id);
      if (coverImageButton == null) {
        break missingId;
      }

      id = R.id.coverImageView;
      ImageView coverImageView = rootView.findViewById(id);
      if (coverImageView == null) {
        break missingId;
      }

      id = R.id.descriptionTextLayout;
      TextView descriptionTextLayout = rootView.findViewById(id);
      if (descriptionTextLayout == null) {
        break missingId;
      }

      id = R.id.descriptionViews;
      Group descriptionViews = rootView.findViewById(id);
      if (descriptionViews == null) {
        break missingId;
      }

      id = R.id.filesRecyclerView;
      RecyclerView filesRecyclerView = rootView.findViewById(id);
      if (filesRecyclerView == null) {
        break missingId;
      }

      id = R.id.horizontalProgressBar;
      ProgressBar horizontalProgressBar = rootView.findViewById(id);
      if (horizontalProgressBar == null) {
        break missingId;
      }

      id = R.id.imagesRecyclerView;
      RecyclerView imagesRecyclerView = rootView.findViewById(id);
      if (imagesRecyclerView == null) {
        break missingId;
      }

      // This is found without a lookup: the root itself is used. The cast throws
      // ClassCastException if the root is not a LinearLayout, so a wrong root fails here even
      // though the earlier lookups passed.
      LinearLayout mainLayout = (LinearLayout) rootView;

      id = R.id.newsPublishDataButton;
      MaterialButton newsPublishDataButton = rootView.findViewById(id);
      if (newsPublishDataButton == null) {
        break missingId;
      }

      id = R.id.publishDateDivider;
      View publishDateDivider = rootView.findViewById(id);
      if (publishDateDivider == null) {
        break missingId;
      }
      DividerBlack10Binding binding_publishDateDivider = DividerBlack10Binding.bind(publishDateDivider);

      id = R.id.publishDateTextView;
      TextView publishDateTextView = rootView.findViewById(id);
      if (publishDateTextView == null) {
        break missingId;
      }

      id = R.id.publishDateViews;
      Group publishDateViews = rootView.findViewById(id);
      if (publishDateViews == null) {
        break missingId;
      }

      id = R.id.recipientLabelTextView;
      TextView recipientLabelTextView = rootView.findViewById(id);
      if (recipientLabelTextView == null) {
        break missingId;
      }

      id = R.id.recipientSelectionButton;
      AppCompatButton recipientSelectionButton = rootView.findViewById(id);
      if (recipientSelectionButton == null) {
        break missingId;
      }

      id = R.id.recipientSelectionTextView;
      TextView recipientSelectionTextView = rootView.findViewById(id);
      if (recipientSelectionTextView == null) {
        break missingId;
      }

      id = R.id.recipientsDivider;
      View recipientsDivider = rootView.findViewById(id);
      if (recipientsDivider == null) {
        break missingId;
      }
      DividerBlack10Binding binding_recipientsDivider = DividerBlack10Binding.bind(recipientsDivider);

      id = com.vallelix.module.data.R.id.spacer;
      Space spacer = rootView.findViewById(id);
      if (spacer == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.titleDivider;
      View titleDivider = rootView.findViewById(id);
      if (titleDivider == null) {
        break missingId;
      }
      DividerBlack10Binding binding_titleDivider = DividerBlack10Binding.bind(titleDivider);

      id = R.id.titleEditText;
      EditText titleEditText = rootView.findViewById(id);
      if (titleEditText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.videoOverlay;
      ImageView videoOverlay = rootView.findViewById(id);
      if (videoOverlay == null) {
        break missingId;
      }

      id = R.id.videoPreviewImageView;
      ImageView videoPreviewImageView = rootView.findViewById(id);
      if (videoPreviewImageView == null) {
        break missingId;
      }

      id = R.id.videoProgress;
      ProgressBar videoProgress = rootView.findViewById(id);
      if (videoProgress == null) {
        break missingId;
      }

      id = R.id.videoRemoveButton;
      ImageView videoRemoveButton = rootView.findViewById(id);
      if (videoRemoveButton == null) {
        break missingId;
      }

      id = R.id.videoViews;
      Group videoViews = rootView.findViewById(id);
      if (videoViews == null) {
        break missingId;
      }

      // rootView is cast again for the root field and is also passed as mainLayout, so both fields
      // hold the same object. Divider arguments are the binding_ wrappers, not the raw Views.
      return new ActivityComposeNewsBinding((LinearLayout) rootView,
          binding_acknowledgeableDivider, acknowledgeableSwitch, acknowledgeableSwitchLayout,
          acknowledgeableTextView, allowCommentsAndOrReactionLayout, allowCommentsAndReactionLayout,
          binding_allowCommentsDivider, allowCommentsSwitch, allowCommentsTextView,
          binding_allowReactionDivider, allowReactionSwitch, allowReactionTextView, appBarLayout,
          bodyEditText, commentsAndLikesTextView, binding_commentsDivider, commentsSwitch,
          binding_coverDivider, coverImageButton, coverImageView, descriptionTextLayout,
          descriptionViews, filesRecyclerView, horizontalProgressBar, imagesRecyclerView,
          mainLayout, newsPublishDataButton, binding_publishDateDivider, publishDateTextView,
          publishDateViews, recipientLabelTextView, recipientSelectionButton,
          recipientSelectionTextView, binding_recipientsDivider, spacer, swipeRefreshLayout,
          binding_titleDivider, titleEditText, toolbar, videoOverlay, videoPreviewImageView,
          videoProgress, videoRemoveButton, videoViews);
    }
    // id still holds the value set just before the failed lookup, because every break follows its
    // own assignment. getResourceName turns it into a readable package:id/name string for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here means bind never returns null, which keeps its @NonNull return contract true
    // for every caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
