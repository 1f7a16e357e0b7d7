/*
 * Binds the recipient selection layout: a LinearLayout root with two lists, each with its own
 * title. There is also a separator view, a subtitle for the second list, and a toolbar. bind
 * checks seven ids in order and builds the instance only when all are present. Both inflate
 * overloads end in bind.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ritualsconnect.R;

public final class ActivitySelectRecipientBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Field names are camelCase forms of the snake_case layout ids, e.g. select_recipient_list_1
   * becomes selectRecipientList1.
   */
  @NonNull
  public final RecyclerView selectRecipientList1;

  @NonNull
  public final RecyclerView selectRecipientList2;

  @NonNull
  public final TextView selectRecipientListTitle1;

  @NonNull
  public final TextView selectRecipientListTitle2;

  /**
   * Typed only as View, so any view class carrying this id satisfies the lookup.
   */
  @NonNull
  public final View selectRecipientSeparator;

  /**
   * Only the second list has a subtitle field. The first list has a title alone.
   */
  @NonNull
  public final TextView selectRecipientSubTitle2;

  /**
   * Bound from the select_recipient_toolbar id, not from a plain toolbar id.
   */
  @NonNull
  public final Toolbar selectRecipientToolbar;

  private ActivitySelectRecipientBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView selectRecipientList1, @NonNull RecyclerView selectRecipientList2,
      @NonNull TextView selectRecipientListTitle1, @NonNull TextView selectRecipientListTitle2,
      @NonNull View selectRecipientSeparator, @NonNull TextView selectRecipientSubTitle2,
      @NonNull Toolbar selectRecipientToolbar) {
    this.rootView = rootView;
    this.selectRecipientList1 = selectRecipientList1;
    this.selectRecipientList2 = selectRecipientList2;
    this.selectRecipientListTitle1 = selectRecipientListTitle1;
    this.selectRecipientListTitle2 = selectRecipientListTitle2;
    this.selectRecipientSeparator = selectRecipientSeparator;
    this.selectRecipientSubTitle2 = selectRecipientSubTitle2;
    this.selectRecipientToolbar = selectRecipientToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectRecipientBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: no parent, nothing attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectRecipientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the layout's own root. Attaching below needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_select_recipient, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectRecipientBinding bind(@NonNull View rootView) {
    // Each lookup first stores its id here, so a break leaves the first missing id, such as
    // select_recipient_list_2 when only that list is absent.
    int id;
    missingId: {
      id = R.id.select_recipient_list_1;
      RecyclerView selectRecipientList1 = rootView.findViewById(id);
      if (selectRecipientList1 == null) {
        break missingId;
      }

      id = R.id.select_recipient_list_2;
      RecyclerView selectRecipientList2 = rootView.findViewById(id);
      if (selectRecipientList2 == null) {
        break missingId;
      }

      id = R.id.select_recipient_list_title_1;
      TextView selectRecipientListTitle1 = rootView.findViewById(id);
      if (selectRecipientListTitle1 == null) {
        break missingId;
      }

      id = R.id.select_recipient_list_title_2;
      TextView selectRecipientListTitle2 = rootView.findViewById(id);
      if (selectRecipientListTitle2 == null) {
        break missingId;
      }

      id = R.id.select_recipient_separator;
      View selectRecipientSeparator = rootView.findViewById(id);
      if (selectRecipientSeparator == null) {
        break missingId;
      }

      id = R.id.select_recipient_sub_title_2;
      TextView selectRecipientSubTitle2 = rootView.findViewById(id);
      if (selectRecipientSubTitle2 == null) {
        break missingId;
      }

      id = R.id.select_recipient_toolbar;
      Toolbar selectRecipientToolbar = rootView.findViewById(id);
      if (selectRecipientToolbar == null) {
        break missingId;
      }

      // Constructor arguments follow the same order as the lookups. The root must be a
      // LinearLayout, or the cast throws ClassCastException.
      return new ActivitySelectRecipientBinding((LinearLayout) rootView, selectRecipientList1,
          selectRecipientList2, selectRecipientListTitle1, selectRecipientListTitle2,
          selectRecipientSeparator, selectRecipientSubTitle2, selectRecipientToolbar);
    }
    // The resource name of the failed id becomes part of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
