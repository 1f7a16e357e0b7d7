/*
 * Gives typed access to the views of the R.layout.item_pinned_poll layout, so callers don't repeat
 * id lookups. inflate builds the layout and passes its root to bind. bind finds each required
 * child by id and wraps the four included sub-views (header, poll answers, poll title, pinner
 * info) in their own bindings. It throws on the first child it cannot find. Every field is final
 * and set once by the private constructor, so one binding stays tied to the single view tree it
 * was bound to.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

import nl.vallelix.ritualsconnect.R;

public final class ItemPinnedPollBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View gradientView;

  @NonNull
  public final MessageHeaderViewBinding messageHeaderView;

  @NonNull
  public final MessagePollAnswersViewBinding messagePollAnswersView;

  @NonNull
  public final MessagePollTitleViewBinding messagePollTitleView;

  @NonNull
  public final TextView pinnedUpdateBodyTextView;

  /**
   * Not looked up by id: bind takes the root itself, so this and getRoot() return the same
   * LinearLayout.
   */
  @NonNull
  public final LinearLayout pinnedUpdateContainer;

  @NonNull
  public final MaterialButton readFullButton;

  @NonNull
  public final ViewPinnerInfoBinding viewPinnerInfo;

  /**
   * Private, so instances come only from bind, after every argument has passed its null check.
   */
  private ItemPinnedPollBinding(@NonNull LinearLayout rootView, @NonNull View gradientView,
      @NonNull MessageHeaderViewBinding messageHeaderView,
      @NonNull MessagePollAnswersViewBinding messagePollAnswersView,
      @NonNull MessagePollTitleViewBinding messagePollTitleView,
      @NonNull TextView pinnedUpdateBodyTextView, @NonNull LinearLayout pinnedUpdateContainer,
      @NonNull MaterialButton readFullButton, @NonNull ViewPinnerInfoBinding viewPinnerInfo) {
    this.rootView = rootView;
    this.gradientView = gradientView;
    this.messageHeaderView = messageHeaderView;
    this.messagePollAnswersView = messagePollAnswersView;
    this.messagePollTitleView = messagePollTitleView;
    this.pinnedUpdateBodyTextView = pinnedUpdateBodyTextView;
    this.pinnedUpdateContainer = pinnedUpdateContainer;
    this.readFullButton = readFullButton;
    this.viewPinnerInfo = viewPinnerInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPinnedPollBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the layout's own root rather than parent, which
    // bind needs. parent still supplies the root's layout parameters, and attaching is then done
    // by hand when asked.
    View root = inflater.inflate(R.layout.item_pinned_poll, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPinnedPollBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its resource id in id before searching, so a break leaves id naming the
    // first missing view. Lookups run in field order, and the first gap stops the rest.
    missingId: {
      id = R.id.gradientView;
      View gradientView = rootView.findViewById(id);
      if (gradientView == null) {
        break missingId;
      }

      id = R.id.messageHeaderView;
      View messageHeaderView = rootView.findViewById(id);
      if (messageHeaderView == null) {
        break missingId;
      }
      // The sub-binding is built as soon as its view is found. A later failure simply drops the
      // sub-bindings already made.
      MessageHeaderViewBinding binding_messageHeaderView = MessageHeaderViewBinding.bind(messageHeaderView);

      id = R.id.messagePollAnswersView;
      View messagePollAnswersView = rootView.findViewById(id);
      if (messagePollAnswersView == null) {
        break missingId;
      }
      MessagePollAnswersViewBinding binding_messagePollAnswersView = MessagePollAnswersViewBinding.bind(messagePollAnswersView);

      id = R.id.messagePollTitleView;
      View messagePollTitleView = rootView.findViewById(id);
      if (messagePollTitleView == null) {
        break missingId;
      }
      MessagePollTitleViewBinding binding_messagePollTitleView = MessagePollTitleViewBinding.bind(messagePollTitleView);

      id = R.id.pinnedUpdateBodyTextView;
      TextView pinnedUpdateBodyTextView = rootView.findViewById(id);
      if (pinnedUpdateBodyTextView == null) {
        break missingId;
      }

      // The cast throws ClassCastException, not the missing-view exception, if the layout's root
      // is not a LinearLayout.
      LinearLayout pinnedUpdateContainer = (LinearLayout) rootView;

      id = R.id.readFullButton;
      MaterialButton readFullButton = rootView.findViewById(id);
      if (readFullButton == null) {
        break missingId;
      }

      id = R.id.viewPinnerInfo;
      View viewPinnerInfo = rootView.findViewById(id);
      if (viewPinnerInfo == null) {
        break missingId;
      }
      ViewPinnerInfoBinding binding_viewPinnerInfo = ViewPinnerInfoBinding.bind(viewPinnerInfo);

      return new ItemPinnedPollBinding((LinearLayout) rootView, gradientView,
          binding_messageHeaderView, binding_messagePollAnswersView, binding_messagePollTitleView,
          pinnedUpdateBodyTextView, pinnedUpdateContainer, readFullButton, binding_viewPinnerInfo);
    }
    // Reached only through a break. getResourceName turns the int into its full resource name, so
    // with readFullButton absent the message ends in id/readFullButton instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
