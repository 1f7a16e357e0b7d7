/*
 * Keeps typed references to the views of the row_item_file_list layout. inflate builds the layout
 * and passes its root to bind, which also works on an existing root: it checks each required child
 * ID in a fixed order and hands the views to the private constructor. The root RelativeLayout is
 * stored twice, as the private rootView returned by getRoot and as the public basicRowItemLayout.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ritualsconnect.R;

public final class RowItemFileListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout basicRowItemLayout;

  @NonNull
  public final TextView itemDescription;

  @NonNull
  public final ImageView itemImage;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final ImageButton itemOptionsImageButton;

  @NonNull
  public final LinearLayout layoutItemName;

  private RowItemFileListBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout basicRowItemLayout, @NonNull TextView itemDescription,
      @NonNull ImageView itemImage, @NonNull TextView itemName,
      @NonNull ImageButton itemOptionsImageButton, @NonNull LinearLayout layoutItemName) {
    this.rootView = rootView;
    this.basicRowItemLayout = basicRowItemLayout;
    this.itemDescription = itemDescription;
    this.itemImage = itemImage;
    this.itemName = itemName;
    this.itemOptionsImageButton = itemOptionsImageButton;
    this.layoutItemName = layoutItemName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowItemFileListBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_item_file_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowItemFileListBinding bind(@NonNull View rootView) {
    // The cast comes first, before any lookup, so a root of another class fails with
    // ClassCastException and no child is searched.
    RelativeLayout basicRowItemLayout = (RelativeLayout) rootView;
    int id;
    // id is set before each search, so a break leaves it naming the missing view. Resource names
    // here are snake_case, such as item_description, while the fields are camelCase.
    missingId: {
      id = R.id.item_description;
      TextView itemDescription = rootView.findViewById(id);
      if (itemDescription == null) {
        break missingId;
      }

      id = R.id.item_image;
      ImageView itemImage = rootView.findViewById(id);
      if (itemImage == null) {
        break missingId;
      }

      id = R.id.item_name;
      TextView itemName = rootView.findViewById(id);
      if (itemName == null) {
        break missingId;
      }

      id = R.id.item_options_image_button;
      ImageButton itemOptionsImageButton = rootView.findViewById(id);
      if (itemOptionsImageButton == null) {
        break missingId;
      }

      id = R.id.layout_item_name;
      LinearLayout layoutItemName = rootView.findViewById(id);
      if (layoutItemName == null) {
        break missingId;
      }

      return new RowItemFileListBinding((RelativeLayout) rootView, basicRowItemLayout,
          itemDescription, itemImage, itemName, itemOptionsImageButton, layoutItemName);
    }
    // Example: with item_description and item_image found but item_name absent, id is
    // R.id.item_name and the message ends with its package:id/item_name resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
