/*
 * Renders plain String items as section headers in the event list. Any String is claimed by
 * isForViewType, inflated into a header layout, and bound by setting the header title text.
 */
package com.vallelix.controller.adapter.delegates;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import nl.vallelix.ritualsconnect.R;

public class EventListHeaderAdapterDelegate implements AdapterDelegate<String, EventListHeaderAdapterDelegate.StringViewHolder> {

    @Override
    public int getViewType() {
        return EventListHeaderAdapterDelegate.class.hashCode();
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        // Matches every String regardless of position, so any String item in the same adapter is
        // drawn as a header.
        return item instanceof String;
    }

    @Override
    public StringViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_event_list_section_header, parent, false);
        return new StringViewHolder(view);
    }

    @Override
    public void onBindViewHolder(String item, StringViewHolder holder) {
        holder.onBindViewHolder(item);
    }

    public static class StringViewHolder extends RecyclerView.ViewHolder {

        private final TextView title;

        public StringViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.headerTitleTextView);
        }

        public void onBindViewHolder(String title) {
            this.title.setText(title);
        }
    }
}
