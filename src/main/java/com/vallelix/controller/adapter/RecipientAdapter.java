/*
 * Adapter for the recipient selection list, where each item is a RecipientViewHolder model whose
 * Type decides both the row layout and how the icon is drawn. getItemViewType returns the type's
 * ordinal, and onCreateViewHolder turns it back into a Type with values(), so the two stay paired
 * through the same enum. Each holder caches its views and styles the icon text once, and bindView
 * fills the row from one recipient. A tap reaches the activity's selectRecipient only for enabled
 * recipients, and disabled ones are drawn at half opacity.
 */
package com.vallelix.controller.adapter;

import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallelix.api.GlideApp;
import com.vallelix.controller.recipient.RecipientViewHolder;
import com.vallelix.ui.activities.SelectRecipientActivity;
import com.vallelix.ui.view.imageView.AvatarWithStatusImageView;
import com.vallelix.util.NetworkColors;
import com.vallelix.util.TypefaceUtils;

import java.util.List;

import nl.vallelix.ritualsconnect.R;

public class RecipientAdapter extends RecyclerView.Adapter<RecipientAdapter.ViewHolder> {

    private final SelectRecipientActivity activity;

    /**
     * Items are RecipientViewHolder model objects, not RecyclerView holders. The caller's list is
     * kept as given and shared with the click handler.
     */
    private final List<RecipientViewHolder> recipients;


    public RecipientAdapter(SelectRecipientActivity activity, List<RecipientViewHolder> recipients) {
        this.activity = activity;
        this.recipients = recipients;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view;
        // viewType is the ordinal produced by getItemViewType. BUSINESS_UNIT,
        // BUSINESS_UNIT_WITH_CHILDREN and DEPARTMENT get the layout without a separator, GROUP
        // gets the basic list layout, and every other type gets the layout with the icon text
        // view.
        switch (RecipientViewHolder.Type.values()[viewType]) {
            case BUSINESS_UNIT:
            case BUSINESS_UNIT_WITH_CHILDREN:
            case DEPARTMENT:
                view = LayoutInflater.from(activity)
                        .inflate(R.layout.row_item_basic_list_without_seperator, viewGroup, false);
                break;
            case GROUP:
                view = LayoutInflater.from(activity)
                        .inflate(R.layout.row_item_of_basic_list, viewGroup, false);
                break;
            default:
                view = LayoutInflater.from(activity)
                        .inflate(R.layout.row_item_basic_list_with_fa_icon, viewGroup, false);
                break;
        }
        return new ViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Using the ordinal as the view type means recycled holders are only reused for rows of
        // the same Type, and so the same layout.
        return recipients.get(position).getType().ordinal();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        viewHolder.bindView(recipients.get(position));
    }

    @Override
    public int getItemCount() {
        return recipients.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private final View itemLayout;
        private final AvatarWithStatusImageView networkImageView;
        private final TextView iconTextView;
        private final TextView nameTextView;
        private final TextView descriptionTextView;
        private final ImageButton arrowButton;

        public ViewHolder(final View itemView) {
            super(itemView);
            // The position is read at click time. The click is ignored when the holder has no
            // binding position or the recipient is disabled, so dimmed rows do nothing when
            // tapped.
            itemView.setOnClickListener(v -> {
                int position = getBindingAdapterPosition();
                if (position != RecyclerView.NO_POSITION && recipients.get(position).isEnabled()) {
                    activity.selectRecipient(recipients.get(position));
                }
            });

            // The three layouts share these ids, but findViewById returns null for an id a layout
            // lacks, which is why iconTextView is null-checked below.
            itemLayout = itemView.findViewById(R.id.basic_row_item_layout);
            networkImageView = itemView.findViewById(R.id.avatarImage);
            iconTextView = itemView.findViewById(R.id.basic_row_item_icon_textView);
            nameTextView = itemView.findViewById(R.id.basic_row_item_name);
            descriptionTextView = itemView.findViewById(R.id.basic_row_item_description);
            arrowButton = itemView.findViewById(R.id.basic_row_item_arrow_button);

            // When the icon text view exists, it gets the typeface from
            // TypefaceUtils.getTypefaceAwesome, and its background is tinted with the network
            // toolbar colour. This is done once per holder, not per bind. The background is cast
            // to GradientDrawable, so the layout's background must be a shape drawable.
            if (iconTextView != null) {
                iconTextView.setTypeface(TypefaceUtils.getTypefaceAwesome(activity));
                GradientDrawable backgroundShape = (GradientDrawable) iconTextView.getBackground();
                backgroundShape.setColor(NetworkColors.getInstance().getToolbarBgColor());
            }
        }

        /**
         * Description visibility and row alpha are set in both branches because a recycled holder
         * may last have shown a different recipient.
         */
        public void bindView(RecipientViewHolder recipient) {
            nameTextView.setText(recipient.getName());
            if (TextUtils.isEmpty(recipient.getDescription())) {
                descriptionTextView.setVisibility(View.GONE);
            } else {
                descriptionTextView.setVisibility(View.VISIBLE);
                descriptionTextView.setText(recipient.getDescription());
            }
            // Disabled recipients are drawn at 0.5 alpha, matching the isEnabled check in the
            // click handler.
            if (recipient.isEnabled()) {
                itemLayout.setAlpha(1f);
            } else {
                itemLayout.setAlpha(0.5f);
            }
            // USERS and the three parent types show their icon text with the arrow visible. These
            // cases call iconTextView without a null check, so their layout must contain it.
            switch (recipient.getType()) {
                case USERS:
                case DEPARTMENTS_PARENT:
                case BUSINESS_UNITS_PARENT:
                case GROUPS_PARENT:
                    iconTextView.setText(recipient.getIconText());
                    iconTextView.setVisibility(View.VISIBLE);
                    arrowButton.setVisibility(View.VISIBLE);
                    break;
                case DEPARTMENT:
                case BUSINESS_UNIT:
                case BUSINESS_UNIT_WITH_CHILDREN:
                case GROUP:
                    // Text is used only when there is no icon URL (null or "") and there is some
                    // icon text. For example, URL "" with text "AB" shows "AB", while any
                    // non-empty URL loads the image and hides the text.
                    boolean hasNoIconUrl = recipient.getIconUrl() == null || recipient.getIconUrl().isEmpty();
                    boolean hasIconText = recipient.getIconText() != null && !recipient.getIconText().isEmpty();
                    // Icon text is shown only when there is no icon image to load
                    if (hasNoIconUrl && hasIconText) {
                        if (iconTextView != null) {
                            iconTextView.setText(recipient.getIconText());
                            iconTextView.setVisibility(View.VISIBLE);
                            // This break leaves the whole switch, so the image load below is
                            // skipped. If the layout has no icon text view, control falls through
                            // and Glide loads the URL anyway, showing the grey circle placeholder
                            // while it loads.
                            break;
                        }
                    }

                    GlideApp.with(itemView).load(recipient.getIconUrl())
                            .placeholder(R.drawable.grey_circle)
                            .circleCrop()
                            .into(networkImageView.getAvatarImage());
                    // The text view, if present, is hidden so the loaded image is not covered by
                    // leftover text from a recycled row.
                    if (iconTextView != null) {
                        iconTextView.setVisibility(View.GONE);
                    }
                    break;
                // Any other type shows its icon text with the arrow INVISIBLE, which keeps the
                // arrow's space so names stay aligned.
                default:
                    iconTextView.setText(recipient.getIconText());
                    iconTextView.setVisibility(View.VISIBLE);
                    arrowButton.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    }
}
