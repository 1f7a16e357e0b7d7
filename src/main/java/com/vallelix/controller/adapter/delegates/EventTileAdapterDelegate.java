/*
 * Draws event tiles, claiming only EventModel items whose type is EVENT. Each bind loads the
 * header image and title, then fills the date and time from the start and end in the device time
 * zone. Cancelled events show the cancelled banner and hide time, location and RSVP status. Other
 * events restore those containers, then handleLocation and handleRsvp hide any that have nothing
 * to show. Tapping a tile reports the last bound event to OnEventClicked when a listener is set.
 */
package com.vallelix.controller.adapter.delegates;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.vallelix.api.GlideApp;
import com.vallelix.module.data.model.domain.EventModel;
import com.vallelix.module.data.model.domain.HasEventModel;
import com.vallelix.module.data.model.domain.MessageModel;
import com.vallelix.ui.view.customView.TintedImageView;

import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

import nl.vallelix.ritualsconnect.R;

public class EventTileAdapterDelegate implements AdapterDelegate<EventModel, EventTileAdapterDelegate.EventTileViewHolder> {

    private final OnEventClicked listener;

    public EventTileAdapterDelegate(OnEventClicked listener) {
        this.listener = listener;
    }

    @Override
    public int getViewType() {
        return EventTileAdapterDelegate.class.hashCode();
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        // Requires both an EventModel and a type equal to EVENT, so EventModel items of other
        // message types are left to other delegates; getType must not return null here.
        return (item instanceof EventModel) && ((EventModel) item).getType().equals(MessageModel.Type.EVENT);
    }

    @Override
    public EventTileViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_event_tile, parent, false);
        return new EventTileViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(EventModel item, EventTileViewHolder holder) {
        holder.onBindViewHolder(item);
    }

    public static class EventTileViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ImageView thumbnail;
        private final TextView titleText;
        private final TextView dateText;
        private final TextView timeText;
        private final TextView locationText;
        private final TintedImageView statusIcon;
        private final TextView statusText;
        private final View timeContainer;
        private final View locationContainer;
        private final View statusContainer;
        private final View canceledContainer;

        /**
         * Last bound event, read by onClick.
         */
        private EventModel event;

        private final OnEventClicked listener;

        public EventTileViewHolder(View itemView, OnEventClicked listener) {
            super(itemView);

            this.listener = listener;
            itemView.setOnClickListener(this);
            this.thumbnail = itemView.findViewById(R.id.eventImageView);
            this.titleText = itemView.findViewById(R.id.eventTitleTextView);
            this.dateText = itemView.findViewById(R.id.eventDateTextView);
            this.timeText = itemView.findViewById(R.id.eventTimeTextView);
            this.locationText = itemView.findViewById(R.id.eventLocationTextView);
            this.statusIcon = itemView.findViewById(R.id.statusTintedImageView);
            this.statusText = itemView.findViewById(R.id.statusTextView);
            this.timeContainer = itemView.findViewById(R.id.timeContainerLinearLayout);
            this.locationContainer = itemView.findViewById(R.id.locationContainerLinearLayout);
            this.statusContainer = itemView.findViewById(R.id.statusContainerLinearLayout);
            this.canceledContainer = itemView.findViewById(R.id.eventCancelledLinearLayout);
        }

        public void onBindViewHolder(EventModel event) {
            this.event = event;

            GlideApp.with(thumbnail).load(event.getHeaderImage()).into(thumbnail);
            titleText.setText(event.getTitle());
            handleDate(event);

            // Order matters: hideCancelledView first makes the time, status and location
            // containers visible, and only then can handleLocation and handleRsvp hide the ones
            // without data. Reversing the calls would leave empty containers showing after
            // recycling.
            if (event.isCancelled()) {
                showCancelledView();
            } else {
                hideCancelledView();
                handleLocation(event);
                handleRsvp(event.getResponse());
            }
        }

        /**
         * Maps the RSVP to a label, colour and icon; MAYBE and any value not listed keep the
         * question-mark icon. A null RSVP hides the status container instead and leaves the
         * previous text untouched.
         */
        private void handleRsvp(HasEventModel.EventResponse rsvp) {
            if (rsvp != null) {
                String statusName;
                int statusColor;
                int drawableRes = R.drawable.ic_questionmark_default;
                Context context = itemView.getContext();
                Resources res = context.getResources();

                switch (rsvp) {
                    case ATTEND:
                        statusName = res.getString(R.string.EVENT_FILTER_PRESENCE_ATTENDING);
                        statusColor = ContextCompat.getColor(context, R.color.event_attending);
                        drawableRes = R.drawable.ic_checkmark;
                        break;
                    case DECLINE:
                        statusName = res.getString(R.string.EVENT_FILTER_PRESENCE_DECLINED);
                        statusColor = ContextCompat.getColor(context, R.color.event_declined);
                        drawableRes = R.drawable.ic_clear_default;
                        break;
                    case MAYBE:
                        statusName = res.getString(R.string.EVENT_FILTER_PRESENCE_MAYBE);
                        statusColor = ContextCompat.getColor(context, R.color.event_maybe);
                        break;
                    default:
                        statusName = res.getString(R.string.EVENT_FILTER_PRESENCE_NO_RESPONSE);
                        statusColor = ContextCompat.getColor(context, R.color.event_not_responded);
                        break;
                }

                statusText.setText(statusName);
                statusText.setTextColor(statusColor);

                statusIcon.setImageResource(drawableRes);
                statusIcon.setTintColor(statusColor);
            } else {
                statusContainer.setVisibility(View.GONE);
            }
        }

        private void handleLocation(EventModel event) {
            // getLocation() must be non-null, and only its name decides whether the row shows; a
            // null or empty name hides the location container.
            String eventLocation = event.getLocation().getName();
            if (eventLocation != null && !eventLocation.isEmpty()) {
                locationContainer.setVisibility(View.VISIBLE);
                locationText.setText(eventLocation);
            } else {
                locationContainer.setVisibility(View.GONE);
            }
        }

        /**
         * Both setters get the same start, end and all-day values. The date shows a range only for
         * multi-day timed events, and the time row shows a range for every timed event.
         */
        private void handleDate(EventModel event) {
            ZonedDateTime eventStartTime = event.getStartDate();
            ZonedDateTime eventEndDate = event.getEndDate();
            boolean isAllDayEvent = event.isAllDay();

            setEventDate(eventStartTime, eventEndDate, isAllDayEvent);
            setEventTime(eventStartTime, eventEndDate, isAllDayEvent);
        }

        private void hideCancelledView() {
            canceledContainer.setVisibility(View.GONE);
            timeContainer.setVisibility(View.VISIBLE);
            statusContainer.setVisibility(View.VISIBLE);
            locationContainer.setVisibility(View.VISIBLE);
        }

        private void showCancelledView() {
            canceledContainer.setVisibility(View.VISIBLE);
            timeContainer.setVisibility(View.GONE);
            statusContainer.setVisibility(View.GONE);
            locationContainer.setVisibility(View.GONE);
        }

        /**
         * The formatter moves the instant into the device zone before formatting, so a start at
         * 23:30 UTC shows the next day's date at UTC+1. For a timed event from Mar 03 to Mar 05,
         * the two "MMM dd" strings are joined through HYPHENATED_TERM and uppercased with the
         * default locale. All-day events show only the start date.
         */
        private void setEventDate(ZonedDateTime eventDateUtc, ZonedDateTime eventEndDate, boolean isAllDayEvent) {
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("MMM dd").withZone(ZoneId.systemDefault());
            String eventDate = eventDateUtc.format(formatter);

            // when it's not an all day event and the start day is not the same as the end day, we need to add a - between the dates
            if (!isAllDayEvent && !isSameDay(eventDateUtc, eventEndDate)) {
                String eventEndDateString = eventEndDate.format(formatter);
                eventDate = itemView.getResources().getString(R.string.HYPHENATED_TERM, eventDate, eventEndDateString);
            }

            dateText.setText(eventDate.toUpperCase());
        }

        private void setEventTime(ZonedDateTime eventDateUtc, ZonedDateTime endDateUtc, boolean isAllDayEvent) {
            // All-day events show a fixed label instead of times. Timed events always show a
            // start-to-end range, even on the same day: with pattern h:mm a, 14:05 becomes 2:05
            // followed by the locale's PM marker.
            if (isAllDayEvent) {
                timeText.setText(R.string.EVENT_DATE_ALLDAY);
            } else {
                DateTimeFormatter formatter = DateTimeFormatter.ofPattern("h:mm a").withZone(ZoneId.systemDefault());
                String eventTime = eventDateUtc.format(formatter);
                String eventEndTime = endDateUtc.format(formatter);

                eventTime = itemView.getResources().getString(R.string.HYPHENATED_TERM, eventTime, eventEndTime);
                timeText.setText(eventTime);
            }
        }

        /**
         * Compares calendar dates after moving both instants into the device zone. Example: 21:30
         * and 23:30 UTC on one date are the same day at UTC, but at UTC+1 the end falls on the
         * next date, so the tile shows a date range.
         */
        private boolean isSameDay(ZonedDateTime from, ZonedDateTime to) {
            ZoneId zone = ZoneId.systemDefault();
            return from.withZoneSameInstant(zone).toLocalDate().equals(to.withZoneSameInstant(zone).toLocalDate());
        }

        @Override
        public void onClick(View v) {
            // Without a listener clicks are ignored; with one, the event last bound to this holder
            // is passed.
            if (listener != null) {
                listener.onEventTileClicked(event);
            }
        }
    }

    public interface OnEventClicked {
        void onEventTileClicked(EventModel event);
    }
}
