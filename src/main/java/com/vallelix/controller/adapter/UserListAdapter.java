/*
 * RecyclerView adapter for user lists in several forms, where one ItemType fixes a single row
 * layout for the whole adapter. setItems copies the incoming users and rebinds all rows. Each bind
 * shows the avatar with badges, the full name with optional pronouns in a secondary colour, and
 * then a job title or next birthday. It also shows an RSVP status icon shared by every row or a
 * chat icon, plus a reaction icon from the user's meta. Row and chat-icon taps go to two Kotlin
 * callbacks, each with the user last bound to that holder.
 */
package com.vallelix.controller.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.base.Strings;
import com.vallelix.api.GlideApp;
import com.vallelix.module.data.model.api.response.MessageResponse;
import com.vallelix.module.data.model.api.response.PronounsResponse;
import com.vallelix.module.data.model.api.response.UserResponse;
import com.vallelix.module.data.model.domain.PronounsModel;
import com.vallelix.ui.view.imageView.AvatarWithStatusImageView;
import com.vallelix.ui.view.reactions.ReactionButton;
import com.vallelix.util.DateUtilsKt;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import nl.vallelix.ritualsconnect.R;

public class UserListAdapter extends RecyclerView.Adapter<UserListAdapter.ViewHolder> {
    private final Function1<UserResponse, Unit> userClickListener;
    private final Function1<UserResponse, Unit> chatClickListener;
    private final ItemType itemType;
    private final Context context;
    /**
     * One RSVP status applied to every row. It stays null with the short constructor, and then no
     * status icon is shown.
     */
    private MessageResponse.RsvpStatus status;
    /**
     * Starts empty, so getItemCount is 0 until setItems is called.
     */
    private List<UserResponse> users = new ArrayList<>();
    private boolean isChatEnabled;
    private boolean isPronounsEnabled;
    /**
     * The options against which predefined pronoun codes are looked up. It is null with the short
     * constructor.
     */
    private List<PronounsResponse.Options> pronounsList;
    /**
     * Optional hook, run on each bind with the position before the row is filled.
     */
    private ItemBoundedListener listener;

    /**
     * This constructor leaves status and pronounsList null and both flags false, so rows get no
     * status icon, no chat icon and no pronouns.
     */
    public UserListAdapter(final Context context, final Function1<UserResponse, Unit> userClickListener, final Function1<UserResponse, Unit> chatClickListener, ItemType itemType) {
        this.context = context;
        this.userClickListener = userClickListener;
        this.chatClickListener = chatClickListener;
        this.itemType = itemType;
    }

    /**
     * The Boolean arguments are unboxed into boolean fields, so they must not be null.
     */
    public UserListAdapter(final Context context, final Function1<UserResponse, Unit> userClickListener, final Function1<UserResponse, Unit> chatClickListener, ItemType itemType, MessageResponse.RsvpStatus status, Boolean isChatEnabled, Boolean isPronounsEnabled, List<PronounsResponse.Options> pronounsList) {
        this.context = context;
        this.userClickListener = userClickListener;
        this.chatClickListener = chatClickListener;
        this.itemType = itemType;
        this.status = status;
        this.isChatEnabled = isChatEnabled;
        this.isPronounsEnabled = isPronounsEnabled;
        this.pronounsList = pronounsList;
    }

    public void setItemBoundListener(ItemBoundedListener listener) {
        this.listener = listener;
    }

    public interface ItemBoundedListener {
        void onItemBound(int position);
    }

    /**
     * Each type names the one layout inflated for all rows. USERS and AUDIENCE share the basic
     * list layout.
     */
    public enum ItemType {
        MENTIONS(R.layout.row_item_of_mention_list),
        USERS(R.layout.row_item_of_basic_list),
        AUDIENCE(R.layout.row_item_of_basic_list),
        BIRTHDAYS(R.layout.row_item_of_birthday_list),
        SELECTED(R.layout.row_item_user_horizontal);

        private final int resId;

        ItemType(int resId) {
            this.resId = resId;
        }

        public int getResId() {
            return resId;
        }
    }

    public void setItems(List<UserResponse> users) {
        // Copying decouples the adapter from later changes to the caller's list.
        // notifyDataSetChanged then rebinds every visible row.
        this.users = new ArrayList<>(users);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // getItemViewType is not overridden, so viewType is unused and every row uses the layout
        // of the adapter's ItemType.
        View view = LayoutInflater.from(context).inflate(itemType.getResId(), viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        if (listener != null) {
            listener.onItemBound(position);
        }
        viewHolder.bindView(users.get(position), status);
    }

    @Override
    public int getItemCount() {
        return users.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private final AvatarWithStatusImageView networkImageView;
        private final TextView nameTextView;
        private final TextView descriptionTextView;
        private final ImageView statusIcon;
        private final ImageView reactionIcon;
        private final ImageView chatIcon;

        /**
         * The user most recently bound to this holder, read by both click handlers when a tap
         * happens. A recycled holder therefore reports the user it now shows, and before the first
         * bind it is null.
         */
        private UserResponse user;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(v -> userClickListener.invoke(user));

            networkImageView = itemView.findViewById(R.id.avatarImage);
            nameTextView = itemView.findViewById(R.id.basic_row_item_name);
            descriptionTextView = itemView.findViewById(R.id.basic_row_item_description);
            statusIcon = itemView.findViewById(R.id.audience_status_icon);
            reactionIcon = itemView.findViewById(R.id.imgReaction);
            chatIcon = itemView.findViewById(R.id.imgChat);
            // Only some layouts contain the chat icon, so its listener is attached only when
            // findViewById finds it.
            if (chatIcon != null) {
                chatIcon.setOnClickListener(v -> chatClickListener.invoke(user));
            }
        }

        public void bindView(UserResponse user, MessageResponse.RsvpStatus status) {
            this.user = user;

            // The admin badge shows only when the user has a membership that is admin. The second
            // flag comes from isExternalSafe.
            boolean isAdminEnabledFeature = user.getMembership() != null && user.getMembership().isAdmin();
            networkImageView.setBadge(isAdminEnabledFeature, user.isExternalSafe());
            GlideApp.with(itemView).load(user.getAvatarThumbnailUrl())
                    .placeholder(R.drawable.icons_user_avatar_placeholder)
                    .dontAnimate()
                    .circleCrop()
                    .into(networkImageView.getAvatarImage());

            StringBuilder userBuilder = new StringBuilder();
            userBuilder.append(user.getFullName());

            // getPronounTextFromModel may return null. Strings.isNullOrEmpty below treats null and
            // "" alike, so either leaves the name without pronouns.
            String pronounString = "";
            if (user.getPronouns() != null) {
                PronounsModel pronounsModel = new PronounsModel(user.getPronouns().getPredefined(), user.getPronouns().getCustom());
                pronounString = getPronounTextFromModel(pronounsModel);
            }

            if (isPronounsEnabled && !Strings.isNullOrEmpty(pronounString)) {
                userBuilder.append(" (");
                userBuilder.append(pronounString);
                userBuilder.append(")");
            }

            SpannableString userStringBuilder = new SpannableString(userBuilder.toString());
            // The span runs from the end of the full name to the end of the text, so only the
            // pronoun suffix is coloured. For "Sam" with "they/them", the text "Sam (they/them)"
            // has length 15 and the span covers 3 to 15. Without pronouns, start equals end and
            // nothing is coloured.
            userStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.message_secondary_text_color)), user.getFullName().length(), userBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            nameTextView.setText(userStringBuilder);

            // BIRTHDAYS rows show the next birthday instead of the job title. If the user has no
            // day of birth, showBirthday leaves the description as the previous bind left it.
            // Other types show the job title or hide the description when it is empty.
            if (itemType == ItemType.BIRTHDAYS) {
                showBirthday(user);
            } else if (!TextUtils.isEmpty(user.getJobTitle())) {
                descriptionTextView.setVisibility(View.VISIBLE);
                descriptionTextView.setText(user.getJobTitle());
            } else {
                descriptionTextView.setVisibility(View.GONE);
            }

            // The status icon is not null-checked here, so layouts used with a non-null status
            // must contain it. YES, NO and MAYBE set an icon and tint it. UNSPECIFIED clears the
            // tint so a recycled holder does not keep a previous colour.
            if (status != null) {
                statusIcon.setVisibility(View.VISIBLE);

                switch (status) {
                    case YES:
                        statusIcon.setImageResource(R.drawable.ic_checkmark);
                        int colorYes = ContextCompat.getColor(itemView.getContext(), R.color.event_attending);
                        statusIcon.setColorFilter(colorYes, PorterDuff.Mode.SRC_ATOP);
                        break;
                    case NO:
                        statusIcon.setImageResource(R.drawable.ic_clear_default);
                        int colorNo = ContextCompat.getColor(itemView.getContext(), R.color.event_declined);
                        statusIcon.setColorFilter(colorNo, PorterDuff.Mode.SRC_ATOP);
                        break;
                    case MAYBE:
                        statusIcon.setImageResource(R.drawable.ic_questionmark_default);
                        int colorMaybe = ContextCompat.getColor(itemView.getContext(), R.color.event_maybe);
                        statusIcon.setColorFilter(colorMaybe, PorterDuff.Mode.SRC_ATOP);
                        break;
                    case UNSPECIFIED:
                        statusIcon.setImageResource(R.drawable.ic_questionmark_default);
                        statusIcon.clearColorFilter();
                        break;
                }
            } else if (itemType == ItemType.BIRTHDAYS && isChatEnabled && chatIcon != null) {
                chatIcon.setVisibility(View.VISIBLE);
            } else {
                if (statusIcon != null) {
                    statusIcon.setVisibility(View.GONE);
                }
            }

            showReaction(user);
        }

        private void showReaction(UserResponse user) {
            // The reaction icon is hidden when the user has no meta, the meta has no reaction
            // type, or the layout lacks the icon. The inner check avoids calling a null view in
            // the last case.
            if (user.getMeta() == null || user.getMeta().getReactionType() == null || reactionIcon == null) {
                if (reactionIcon != null) {
                    reactionIcon.setVisibility(View.GONE);
                }

                return;
            }

            MessageResponse.ReactionType reactionType = user.getMeta().getReactionType();
            // The response reaction type is converted to its domain form, and ReactionButton picks
            // the image for it.
            ReactionButton.Companion.setReaction(reactionIcon, MessageResponse.ReactionType.Companion.toDomain(reactionType));
            reactionIcon.setVisibility(View.VISIBLE);
        }

        private void showBirthday(UserResponse user) {
            if (user.getDayOfBirth() != null && !user.getDayOfBirth().isEmpty()) {
                descriptionTextView.setVisibility(View.VISIBLE);
                // DateUtilsKt formats the next occurrence of the stored day of birth for display.
                descriptionTextView.setText(DateUtilsKt.getNextBirthdayForDisplay(user.getDayOfBirth()));
            }
        }

        /**
         * A non-empty custom pronoun always wins. Otherwise the predefined code is matched against
         * pronounsList and the first matching option's value is returned. The result is null when
         * there is no list or no option matches.
         */
        private String getPronounTextFromModel(PronounsModel model) {
            if (model.getCustom() != null && !model.getCustom().isEmpty()) {
                return model.getCustom();
            }

            if (pronounsList == null) {
                return null;
            }

            return pronounsList.stream()
                    .filter(options -> options.getCode().equals(model.getCode()))
                    .findFirst()
                    .map(PronounsResponse.Options::getValue)
                    .orElse(null);
        }
    }
}
