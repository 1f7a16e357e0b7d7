/*
 * Binds the activity_news_detail layout of the news detail screen to typed references. These are
 * plain views such as the toolbar, header image, body text, comment containers and schedule card,
 * plus nested bindings for each included sub-layout: author, counters, duplication, embed, locked
 * footer, footer, acknowledgement label, pinner and translation. inflate creates the tree and
 * passes its root to bind. bind checks every id in a fixed order and wraps each included root with
 * its own bind, and only then runs the private constructor. The root CoordinatorLayout is stored
 * twice, as rootView and as newsItemRootView, so both fields name one object.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.vallelix.ui.view.customView.htmlTextView.HtmlTextView;

import nl.vallelix.ritualsconnect.R;

public final class ActivityNewsDetailBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout ackNewsLabelLayout;

  @NonNull
  public final AppCompatButton acknowledgeNewsButton;

  @NonNull
  public final TextView acknowledgedByTextView;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * Holds a nested binding built from the included layout's root, so the author views are reached
   * through it rather than through fields here.
   */
  @NonNull
  public final ViewChildNewsAuthorBinding authorInclude;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final FrameLayout commentsListContainer;

  /**
   * Typed as plain View, so bind accepts any view class for this id and checks only that it
   * exists.
   */
  @NonNull
  public final View commentsSeparator;

  @NonNull
  public final FrameLayout composeCommentContainer;

  @NonNull
  public final MessageCountersViewBinding countersInclude;

  @NonNull
  public final MessageDuplicateIndicationViewBinding duplicationInclude;

  @NonNull
  public final MessageEmbedViewBinding embedInclude;

  @NonNull
  public final ImageView headerImageView;

  @NonNull
  public final MessageNewsFooterLockedViewBinding lockedInclude;

  /**
   * Uses the custom HtmlTextView class. findViewById's generic result is cast on assignment in
   * bind, so a view of another type at this id fails there with ClassCastException.
   */
  @NonNull
  public final HtmlTextView messageBodyText;

  @NonNull
  public final MessageFooterViewBinding messageFooterView;

  @NonNull
  public final TextView messageHeaderTextView;

  @NonNull
  public final TextView messageReadMoreText;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final NewsAckLabelBinding newsAckInclude;

  @NonNull
  public final LinearLayout newsItemContainerLayout;

  @NonNull
  public final SwipeRefreshLayout newsItemDetailSwipeRefreshLayout;

  /**
   * Filled by casting the root passed to bind rather than by a lookup, so it can never be reported
   * missing.
   */
  @NonNull
  public final CoordinatorLayout newsItemRootView;

  @NonNull
  public final ViewPinnerInfoBinding pinnerInclude;

  @NonNull
  public final TextView readByTextView;

  @NonNull
  public final TextView recipientLabelTextView;

  @NonNull
  public final CardView scheduleTimeContainerCardView;

  @NonNull
  public final TextView scheduleTimeTextView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final MessageTranslationViewBinding translationInclude;

  /**
   * Private, so instances come only from bind after every argument has been resolved; it just
   * stores references and does no checks of its own.
   */
  private ActivityNewsDetailBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout ackNewsLabelLayout, @NonNull AppCompatButton acknowledgeNewsButton,
      @NonNull TextView acknowledgedByTextView, @NonNull AppBarLayout appBar,
      @NonNull ViewChildNewsAuthorBinding authorInclude,
      @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull FrameLayout commentsListContainer, @NonNull View commentsSeparator,
      @NonNull FrameLayout composeCommentContainer, @NonNull MessageCountersViewBinding countersInclude,
      @NonNull MessageDuplicateIndicationViewBinding duplicationInclude,
      @NonNull MessageEmbedViewBinding embedInclude, @NonNull ImageView headerImageView,
      @NonNull MessageNewsFooterLockedViewBinding lockedInclude,
      @NonNull HtmlTextView messageBodyText, @NonNull MessageFooterViewBinding messageFooterView,
      @NonNull TextView messageHeaderTextView, @NonNull TextView messageReadMoreText,
      @NonNull NestedScrollView nestedScrollView, @NonNull NewsAckLabelBinding newsAckInclude,
      @NonNull LinearLayout newsItemContainerLayout,
      @NonNull SwipeRefreshLayout newsItemDetailSwipeRefreshLayout,
      @NonNull CoordinatorLayout newsItemRootView, @NonNull ViewPinnerInfoBinding pinnerInclude,
      @NonNull TextView readByTextView, @NonNull TextView recipientLabelTextView,
      @NonNull CardView scheduleTimeContainerCardView, @NonNull TextView scheduleTimeTextView,
      @NonNull Toolbar toolbar, @NonNull MessageTranslationViewBinding translationInclude) {
    this.rootView = rootView;
    this.ackNewsLabelLayout = ackNewsLabelLayout;
    this.acknowledgeNewsButton = acknowledgeNewsButton;
    this.acknowledgedByTextView = acknowledgedByTextView;
    this.appBar = appBar;
    this.authorInclude = authorInclude;
    this.collapsingToolbar = collapsingToolbar;
    this.commentsListContainer = commentsListContainer;
    this.commentsSeparator = commentsSeparator;
    this.composeCommentContainer = composeCommentContainer;
    this.countersInclude = countersInclude;
    this.duplicationInclude = duplicationInclude;
    this.embedInclude = embedInclude;
    this.headerImageView = headerImageView;
    this.lockedInclude = lockedInclude;
    this.messageBodyText = messageBodyText;
    this.messageFooterView = messageFooterView;
    this.messageHeaderTextView = messageHeaderTextView;
    this.messageReadMoreText = messageReadMoreText;
    this.nestedScrollView = nestedScrollView;
    this.newsAckInclude = newsAckInclude;
    this.newsItemContainerLayout = newsItemContainerLayout;
    this.newsItemDetailSwipeRefreshLayout = newsItemDetailSwipeRefreshLayout;
    this.newsItemRootView = newsItemRootView;
    this.pinnerInclude = pinnerInclude;
    this.readByTextView = readByTextView;
    this.recipientLabelTextView = recipientLabelTextView;
    this.scheduleTimeContainerCardView = scheduleTimeContainerCardView;
    this.scheduleTimeTextView = scheduleTimeTextView;
    this.toolbar = toolbar;
    this.translationInclude = translationInclude;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewsDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewsDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching and then adds the view itself. This
    // keeps the returned root as the layout's own root, because inflating straight into the parent
    // would return the parent instead.
    View root = inflater.inflate(R.layout.activity_news_detail, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null, so callers
      // must pass a parent whenever they ask for attaching.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewsDetailBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the error below with its id.
    int id;
    // id is reassigned before each lookup, so when a check breaks out it still holds the id that
    // failed. Only the first missing view in this order is reported: without appBar, the message
    // names appBar even if later views are also absent.
    missingId: {
      id = R.id.ackNewsLabelLayout;
      FrameLayout ackNewsLabelLayout = rootView.findViewById(id);
      if (ackNewsLabelLayout == null) {
        break missingId;
      }

      id = R.id.acknowledgeNewsButton;
      AppCompatButton acknowledgeNewsButton = rootView.findViewById(id);
      if (acknowledgeNewsButton == null) {
        break missingId;
      }

      id = R.id.acknowledgedByTextView;
      TextView acknowledgedByTextView = rootView.findViewById(id);
      if (acknowledgedByTextView == null) {
        break missingId;
      }

      id = R.id.appBar;
      AppBarLayout appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.authorInclude;
      // findViewById on an include's id returns the root of the included layout, which is why it
      // is typed as plain View.
      View authorInclude = rootView.findViewById(id);
      if (authorInclude == null) {
        break missingId;
      }
      // The nested binding is built right here, before collapsing_toolbar is searched, so anything
      // its bind throws comes ahead of any later missing view.
      ViewChildNewsAuthorBinding binding_authorInclude = ViewChildNewsAuthorBinding.bind(authorInclude);

      // The resource id uses an underscore while the field is camel case; a failure message names
      // the resource, not the field.
      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = rootView.findViewById(id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.commentsListContainer;
      FrameLayout commentsListContainer = rootView.findViewById(id);
      if (commentsListContainer == null) {
        break missingId;
      }

      id = R.id.commentsSeparator;
      View commentsSeparator = rootView.findViewById(id);
      if (commentsSeparator == null) {
        break missingId;
      }

      id = R.id.composeCommentContainer;
      FrameLayout composeCommentContainer = rootView.findViewById(id);
      if (composeCommentContainer == null) {
        break missingId;
      }

      id = R.id.countersInclude;
      View countersInclude = rootView.findViewById(id);
      if (countersInclude == null) {
        break missingId;
      }
      MessageCountersViewBinding binding_countersInclude = MessageCountersViewBinding.bind(countersInclude);

      id = R.id.duplicationInclude;
      View duplicationInclude = rootView.findViewById(id);
      if (duplicationInclude == null) {
        break missingId;
      }
      MessageDuplicateIndicationViewBinding binding_duplicationInclude = MessageDuplicateIndicationViewBinding.bind(duplicationInclude);

      id = R.id.embedInclude;
      View embedInclude = rootView.findViewById(id);
      if (embedInclude == null) {
        break missingId;
      }
      MessageEmbedViewBinding binding_embedInclude = MessageEmbedViewBinding.bind(embedInclude);

      id = R.id.headerImageView;
      ImageView headerImageView = rootView.findViewById(id);
      if (headerImageView == null) {
        break missingId;
      }

      id = R.id.lockedInclude;
      View lockedInclude = rootView.findViewById(id);
      if (lockedInclude == null) {
        break missingId;
      }
      MessageNewsFooterLockedViewBinding binding_lockedInclude = MessageNewsFooterLockedViewBinding.bind(lockedInclude);

      // Same naming split as collapsing_toolbar: message_body_text and message_read_more_text map
      // to messageBodyText and messageReadMoreText.
      id = R.id.message_body_text;
      HtmlTextView messageBodyText = rootView.findViewById(id);
      if (messageBodyText == null) {
        break missingId;
      }

      id = R.id.messageFooterView;
      View messageFooterView = rootView.findViewById(id);
      if (messageFooterView == null) {
        break missingId;
      }
      // Unlike the other includes, this field drops the Include suffix, but it is built the same
      // way from the included root.
      MessageFooterViewBinding binding_messageFooterView = MessageFooterViewBinding.bind(messageFooterView);

      id = R.id.messageHeaderTextView;
      TextView messageHeaderTextView = rootView.findViewById(id);
      if (messageHeaderTextView == null) {
        break missingId;
      }

      id = R.id.message_read_more_text;
      TextView messageReadMoreText = rootView.findViewById(id);
      if (messageReadMoreText == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = rootView.findViewById(id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.newsAckInclude;
      View newsAckInclude = rootView.findViewById(id);
      if (newsAckInclude == null) {
        break missingId;
      }
      NewsAckLabelBinding binding_newsAckInclude = NewsAckLabelBinding.bind(newsAckInclude);

      id = R.id.newsItemContainerLayout;
      LinearLayout newsItemContainerLayout = rootView.findViewById(id);
      if (newsItemContainerLayout == null) {
        break missingId;
      }

      id = R.id.newsItemDetailSwipeRefreshLayout;
      SwipeRefreshLayout newsItemDetailSwipeRefreshLayout = rootView.findViewById(id);
      if (newsItemDetailSwipeRefreshLayout == null) {
        break missingId;
      }

      // There is no lookup or null check here because the root itself is cast. A root that is not
      // a CoordinatorLayout throws ClassCastException at this step, after all earlier views were
      // found.
      CoordinatorLayout newsItemRootView = (CoordinatorLayout) rootView;

      id = R.id.pinnerInclude;
      View pinnerInclude = rootView.findViewById(id);
      if (pinnerInclude == null) {
        break missingId;
      }
      ViewPinnerInfoBinding binding_pinnerInclude = ViewPinnerInfoBinding.bind(pinnerInclude);

      id = R.id.readByTextView;
      TextView readByTextView = rootView.findViewById(id);
      if (readByTextView == null) {
        break missingId;
      }

      id = R.id.recipientLabelTextView;
      TextView recipientLabelTextView = rootView.findViewById(id);
      if (recipientLabelTextView == null) {
        break missingId;
      }

      id = R.id.scheduleTimeContainerCardView;
      CardView scheduleTimeContainerCardView = rootView.findViewById(id);
      if (scheduleTimeContainerCardView == null) {
        break missingId;
      }

      // Searched from the root like every other view, so bind does not check that this text view
      // sits inside scheduleTimeContainerCardView.
      id = R.id.scheduleTimeTextView;
      TextView scheduleTimeTextView = rootView.findViewById(id);
      if (scheduleTimeTextView == null) {
        break missingId;
      }

      // The other layouts shown here use the same toolbar id; ids only need to be unique within
      // this tree, since findViewById returns the first match it finds.
      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.translationInclude;
      View translationInclude = rootView.findViewById(id);
      if (translationInclude == null) {
        break missingId;
      }
      MessageTranslationViewBinding binding_translationInclude = MessageTranslationViewBinding.bind(translationInclude);

      // Every local is non-null at this point because each failed lookup left the block. The root
      // is cast again for rootView, giving the same object as newsItemRootView.
      return new ActivityNewsDetailBinding((CoordinatorLayout) rootView, ackNewsLabelLayout,
          acknowledgeNewsButton, acknowledgedByTextView, appBar, binding_authorInclude,
          collapsingToolbar, commentsListContainer, commentsSeparator, composeCommentContainer,
          binding_countersInclude, binding_duplicationInclude, binding_embedInclude,
          headerImageView, binding_lockedInclude, messageBodyText, binding_messageFooterView,
          messageHeaderTextView, messageReadMoreText, nestedScrollView, binding_newsAckInclude,
          newsItemContainerLayout, newsItemDetailSwipeRefreshLayout, newsItemRootView,
          binding_pinnerInclude, readByTextView, recipientLabelTextView,
          scheduleTimeContainerCardView, scheduleTimeTextView, toolbar,
          binding_translationInclude);
    }
    // getResourceName turns the saved id into its package:type/name form, so a missing toolbar
    // reads Missing required view with ID: followed by the package, then id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
