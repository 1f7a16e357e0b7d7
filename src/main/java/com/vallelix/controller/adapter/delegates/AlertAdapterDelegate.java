/*
 * Binds alert list rows for a RecyclerView through the AdapterDelegate contract: the adapter asks
 * isForViewType which delegate owns an item, creates a holder with onCreateViewHolder, and passes
 * each AlertResponse to onBindViewHolder, which forwards it to the holder's onBind. The holder
 * picks the avatar from the alert type and embedded data, and shows the formatted text and a
 * relative time. It also shows accept and decline buttons for group invitations and read or unread
 * styling. Clicks go out through AlertClickListener, and the row or button tapped decides which
 * callback fires. The marker colour given at construction also tints the round background of every
 * icon avatar.
 */
package com.vallelix.controller.adapter.delegates;

import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.vallelix.api.GlideApp;
import com.vallelix.feature.alerts.formatter.AlertFormatter;
import com.vallelix.module.data.model.api.response.AlertResponse;
import com.vallelix.module.data.model.api.response.GroupResponse;
import com.vallelix.module.data.model.api.response.MessageResponse;
import com.vallelix.module.data.model.api.response.UserResponse;
import com.vallelix.ui.view.customView.FontAwesomeTextView;
import com.vallelix.ui.view.imageView.AvatarImageView;
import com.vallelix.util.DateUtil;

import nl.vallelix.ritualsconnect.R;

public class AlertAdapterDelegate implements AdapterDelegate<AlertResponse, AlertAdapterDelegate.AlertViewHolder> {

    /**
     * Colour for the unread marker strip, also used to fill the round background layer of each
     * icon drawn by setAvatarLayerDrawable.
     */
    @ColorInt
    private final int unreadMarkerColor;
    private final DateUtil dateUtil;
    private final AlertFormatter alertFormatter;
    private final AlertClickListener clickListener;

    public AlertAdapterDelegate(AlertClickListener clickListener, @ColorInt int unreadMarkerColor, AlertFormatter alertFormatter, DateUtil dateUtil) {
        this.clickListener = clickListener;
        this.unreadMarkerColor = unreadMarkerColor;
        this.alertFormatter = alertFormatter;
        this.dateUtil = dateUtil;
    }

    /**
     * The view type comes from the class object's hash code, so every instance of this delegate
     * reports the same type and the adapter can map it back to this delegate when creating
     * holders.
     */
    @Override
    public int getViewType() {
        return AlertAdapterDelegate.class.hashCode();
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return item instanceof AlertResponse;
    }

    @Override
    public AlertViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.alert_item, parent, false);

        return new AlertViewHolder(view, clickListener, unreadMarkerColor);
    }

    @Override
    public void onBindViewHolder(AlertResponse alert, AlertViewHolder holder) {
        holder.onBind(alert);
    }

    /**
     * Non-static inner class so onBind can read the enclosing delegate's formatter, date utility
     * and marker colour. One holder is rebound many times, so onBind sets each view state it
     * touches in every branch.
     */
    class AlertViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final View container;
        private final AvatarImageView avatar;
        private final FontAwesomeTextView iconFontAvatar;
        private final TextView description;
        private final TextView time;
        private final Button acceptButton;
        private final Button declineButton;
        private final View unreadMarker;
        @ColorInt
        private final int unreadBackgroundColor;
        @ColorInt
        private final int readBackgroundColor;

        private final AlertClickListener clickListener;

        /**
         * Last bound alert; onClick reads it, so a click reports the alert currently shown in this
         * row.
         */
        private AlertResponse alert;

        public AlertViewHolder(View view, AlertClickListener clickListener, @ColorInt int unreadMarkerColor) {
            super(view);
            this.clickListener = clickListener;
            container = view.findViewById(R.id.basic_row_item_layout);
            avatar = view.findViewById(R.id.alert_item_avatar);
            iconFontAvatar = view.findViewById(R.id.alert_item_avatar_icon_font);
            description = view.findViewById(R.id.alert_item_description);
            time = view.findViewById(R.id.alert_item_time);
            acceptButton = view.findViewById(R.id.alert_accept_button);
            declineButton = view.findViewById(R.id.alert_decline_button);
            unreadMarker = view.findViewById(R.id.alert_unread_marker);

            // The whole row is clickable; onClick treats any view id other than the two buttons as
            // a row click.
            view.setOnClickListener(this);

            unreadMarker.setBackgroundColor(unreadMarkerColor);
            readBackgroundColor = container.getResources().getColor(R.color.white);
            unreadBackgroundColor = container.getResources().getColor(R.color.grey_100);
        }

        public void onBind(AlertResponse alert) {
            this.alert = alert;

            AlertResponse.AlertType alertType = alert.getAlertType();

            // Defaults are the generic user placeholder, no image URL, not external and no
            // icon-font glyph, where -1 means none. The chain below overrides only what each alert
            // type needs.
            @DrawableRes int placeholderDrawableRes = R.drawable.icons_user_avatar_placeholder;
            String avatarUrl = null;
            boolean isExternal = false;
            @StringRes int iconResId = -1;

            // An alert with no type keeps a null URL, so only its own placeholder image is shown.
            if (alertType == null) {
                placeholderDrawableRes = R.drawable.images_sa_icon;
            } else if (alertType.equals(AlertResponse.AlertType.APP)) {
                // App alerts read the app's icon thumbnail, which requires both the embedded block
                // and its app to be present.
                avatarUrl = alert.getEmbedded().getApp().getIconThumbnailUrl();
            } else if (alertType.equals(AlertResponse.AlertType.VIDEO_PROCESSING_COMPLETE)) {
                iconResId = R.string.fa_video;
            } else if((alertType == AlertResponse.AlertType.SCHEDULED_NEWS_PUBLISHED)
                    || (alertType == AlertResponse.AlertType.DUPLICATED_NEWS_SUCCESS)
                    || (alertType == AlertResponse.AlertType.DUPLICATED_NEWS_FAILED)) {
                placeholderDrawableRes = R.drawable.ic_avatar_news_published;
            } else {
                // All other types show the group emblem for a single-recipient split task in a
                // group. Otherwise they show the first originator's avatar and external flag, and
                // with no originators the URL stays null and the placeholder is shown.
                if (shouldShowGroupIcon(alert)) {
                    GroupResponse group = alert.getEmbedded().getGroup();
                    avatarUrl = group.getEmblemThumbnailUrl();
                } else {
                    if (alert.getNumOriginators() > 0) {
                        UserResponse originator = alert.getEmbedded().getOriginators().get(0);
                        avatarUrl = originator.getAvatarThumbnailUrl();
                        isExternal = originator.isExternalSafe();
                    }
                }
            }

            // Every setAvatarLayerDrawable call and Glide load here targets the same avatar
            // target, so a later load replaces an earlier one. The journey-enrolled and icon-font
            // steps below therefore win over whatever this block loaded.
            if (alertType != null && alertType.equals(AlertResponse.AlertType.EVENT_REMINDER_NOTIFICATION)) {
                setAvatarLayerDrawable(R.drawable.event_reminder_icon, R.id.iconBackground, unreadMarkerColor);
            } else {
                if (shouldShowTaskIcon(alert)) {
                    setAvatarLayerDrawable(R.drawable.tasks_icon, R.id.iconBackground, unreadMarkerColor);
                } else {
                    GlideApp.with(avatar)
                            .load(avatarUrl)
                            .placeholder(placeholderDrawableRes)
                            .circleCrop()
                            .into(avatar.getTarget());
                }
            }

            if (alertType != null && alertType.equals(AlertResponse.AlertType.JOURNEY_PARTICIPANT_ENROLLED)) {
                setAvatarLayerDrawable(R.drawable.journey_enrolled_icon, R.id.iconBackground, unreadMarkerColor);
            }

            // Set on every bind so a recycled row does not keep the external flag of an earlier
            // alert.
            avatar.setIsExternalUser(isExternal);

            // Only video-processing alerts set an icon resource. Its glyph sits over a round
            // background tinted with the marker colour, and the glyph view is hidden for all other
            // alerts so recycled rows lose it.
            if (iconResId != -1) {
                iconFontAvatar.setVisibility(View.VISIBLE);
                iconFontAvatar.setIcon(iconResId);
                setAvatarLayerDrawable(R.drawable.round_icon, R.id.iconBackground, unreadMarkerColor);
            } else {
                iconFontAvatar.setVisibility(View.GONE);
            }

            SpannableString formattedAlert  = AlertAdapterDelegate.this.alertFormatter.format(alert);
            description.setText(formattedAlert);

            // The creation time is converted to epoch milliseconds for DateUtil.timeSince; a null
            // creation date would fail here.
            String time = AlertAdapterDelegate.this.dateUtil.timeSince(alert.getCreated().toInstant().toEpochMilli());
            this.time.setText(time);

            // Only group invitations show the buttons, with this holder as their listener so
            // onClick can tell them apart by view id. Other types hide the buttons, so listeners
            // left from an earlier bind stay attached but cannot be reached.
            if (alertType == null) {
                acceptButton.setVisibility(View.GONE);
                declineButton.setVisibility(View.GONE);
            } else if (alertType.equals(AlertResponse.AlertType.GROUP_INVITATION)) {
                acceptButton.setVisibility(View.VISIBLE);
                declineButton.setVisibility(View.VISIBLE);

                acceptButton.setOnClickListener(this);
                declineButton.setOnClickListener(this);
            } else {
                acceptButton.setVisibility(View.GONE);
                declineButton.setVisibility(View.GONE);
            }

            // Both branches set the marker and the background, so a recycled row never keeps the
            // styling of an earlier alert.
            if (alert.isRead()) {
                unreadMarker.setVisibility(View.GONE);
                container.setBackgroundColor(readBackgroundColor);
            } else {
                unreadMarker.setVisibility(View.VISIBLE);
                container.setBackgroundColor(unreadBackgroundColor);
            }
        }

        @Override
        public void onClick(View view) {
            // NO_POSITION means the holder is not currently bound to an adapter position, for
            // example while it is being removed, so the click is dropped.
            int position = getBindingAdapterPosition();

            if (position == RecyclerView.NO_POSITION) {
                return;
            }

            // The group is taken from the embedded block when present. Accept and decline do
            // nothing without a group, while row clicks fire regardless.
            GroupResponse group = null;
            if (alert.getEmbedded() != null) {
                group = alert.getEmbedded().getGroup();
            }

            int id = view.getId();
            if (id == R.id.alert_accept_button) {
                if (group != null) {
                    clickListener.onGroupJoinClicked(group, alert.getEid());
                }
            } else if (id == R.id.alert_decline_button) {
                if (group != null) {
                    clickListener.onGroupLeaveClicked(group, alert.getEid());
                }
            } else {
                clickListener.onAlertClicked(alert, position);
            }
        }

        /**
         * True for overdue and overdue-reminder alerts, or for completed-task alerts whose
         * embedded message is a split task with more than one recipient. Example: TASK_COMPLETED
         * with a SPLIT message and 3 recipients gives true; with 1 recipient it gives false, and
         * onBind then uses the Glide avatar path.
         */
        private boolean shouldShowTaskIcon(AlertResponse alert) {
            AlertResponse.AlertType alertType = alert.getAlertType();
            if (alertType == null) {
                return false;
            }

            AlertResponse.Embedded embedded = alert.getEmbedded();
            boolean isTaskMessage = embedded != null && embedded.getMessage() != null;

            boolean isOverdueAlert = alertType == AlertResponse.AlertType.TASK_OVERDUE_REMINDER
                    || alertType == AlertResponse.AlertType.TASK_OVERDUE;
            boolean isSplitTaskMessage = isTaskMessage && (embedded.getMessage().getTaskType() == MessageResponse.TaskType.SPLIT);
            boolean isCompletionAlert = alertType == AlertResponse.AlertType.TASK_COMPLETED;
            boolean isSingleRecipient = isTaskMessage && (embedded.getMessage().getNumRecipients() > 1);

            return isOverdueAlert || (isCompletionAlert && isSplitTaskMessage && isSingleRecipient);
        }

        /**
         * True only when the embedded message is a split task with exactly one recipient and a
         * group is embedded. A missing embedded block or message gives false.
         */
        private boolean shouldShowGroupIcon(AlertResponse alert) {
            AlertResponse.Embedded embedded = alert.getEmbedded();
            if (embedded != null) {
                if (alert.getEmbedded().getMessage() != null) {
                    MessageResponse message = alert.getEmbedded().getMessage();
                    return (message.getTaskType() == MessageResponse.TaskType.SPLIT &&
                            message.getNumRecipients() == 1 &&
                            alert.getEmbedded().getGroup() != null);
                }

            }
            return false;
        }

        /**
         * Loads a layer-list drawable, finds the layer with the given id and fills it with the
         * colour, then hands the whole drawable to Glide for the avatar. The resource must be a
         * LayerDrawable whose layer with that id is a GradientDrawable, or the casts and
         * recolouring fail.
         */
        private void setAvatarLayerDrawable(@DrawableRes int drawableId, @IdRes int backgroundIconId, @ColorInt int color) {
            LayerDrawable localLayerDrawable = (LayerDrawable) ContextCompat.getDrawable(itemView.getContext(), drawableId);
            GradientDrawable roundIcon = (GradientDrawable) localLayerDrawable.findDrawableByLayerId(backgroundIconId);
            roundIcon.setColor(color);
            GlideApp.with(avatar).load(localLayerDrawable).into(avatar.getTarget());
        }
    }

    public interface AlertClickListener {
        void onAlertClicked(AlertResponse alert, int position);
        void onGroupJoinClicked(GroupResponse group, String alertEid);
        void onGroupLeaveClicked(GroupResponse group, String alertEid);
    }
}
