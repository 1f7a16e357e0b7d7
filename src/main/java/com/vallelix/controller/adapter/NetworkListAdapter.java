/*
 * RecyclerView adapter that lists networks in a single row layout and hands the tapped network to
 * the hosting SelectNetworkActivity through onNetworkSelected. The adapter keeps the list object
 * it is given, not a copy, so binding, item count, click lookup and getItems all read the same
 * list the caller owns. Each ViewHolder finds its views once when created. bind then fills them
 * from one NetworkResponse, and the click handler resolves the network from the holder's current
 * position in that shared list.
 */
package com.vallelix.controller.adapter;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallelix.api.GlideApp;
import com.vallelix.module.data.model.api.response.NetworkResponse;
import com.vallelix.ui.activities.SelectNetworkActivity;
import com.vallelix.ui.view.imageView.AvatarImageView;
import com.vallelix.ui.view.imageView.LetterImageView;

import java.util.List;

import nl.vallelix.ritualsconnect.R;

public class NetworkListAdapter extends RecyclerView.Adapter<NetworkListAdapter.ViewHolder> {

    /**
     * Tag for the debug line logged on every bind.
     */
    private static final String TAG = NetworkListAdapter.class.getCanonicalName();

    private final SelectNetworkActivity activity;

    /**
     * The caller's list object itself. Edits made through it or through getItems change what rows
     * show and which network a click reports.
     */
    private final List<NetworkResponse> networks;


    public NetworkListAdapter(SelectNetworkActivity activity, List<NetworkResponse> networks) {
        this.activity = activity;
        this.networks = networks;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The parent is passed so the row's layout params are resolved, but attachToRoot is false
        // because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_item_network_list, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        Log.d(TAG, "Element " + position + " set.");
        viewHolder.bind(networks.get(position));
    }

    @Override
    public int getItemCount() {
        return networks.size();
    }

    /**
     * Returns the live backing list, not a copy.
     */
    public List<NetworkResponse> getItems() {
        return networks;
    }


    /**
     * A non-static inner class, so the click handler can reach the enclosing adapter's activity
     * and networks.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final AvatarImageView iconImageView;
        private final TextView nameTextView;
        private final TextView memberCountTextView;

        private final LetterImageView badgeCountLetterView;

        public ViewHolder(View itemView) {
            super(itemView);
            // The position is read at click time rather than captured at bind, so the click
            // follows the row after moves; a click while the row has no binding position
            // (NO_POSITION) is ignored.
            itemView.setOnClickListener(v -> {
                int position = getBindingAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    activity.onNetworkSelected(networks.get(position));
                }
            });

            iconImageView = itemView.findViewById(R.id.network_icon_circleView);
            nameTextView = itemView.findViewById(R.id.network_name);
            memberCountTextView = itemView.findViewById(R.id.network_members_count);
            badgeCountLetterView = itemView.findViewById(R.id.network_icon_letter_view);
        }

        public void bind(NetworkResponse network) {
            nameTextView.setText(network.getName());

            // Despite its name, memberCountTextView shows the description. TextUtils.isEmpty is
            // true for both null and "", and in that case the view is GONE so the row collapses.
            // Both branches set visibility because holders are reused for other networks.
            final String description = network.getDescription();
            if (TextUtils.isEmpty(description)) {
                memberCountTextView.setVisibility(View.GONE);
            } else {
                memberCountTextView.setVisibility(View.VISIBLE);
                memberCountTextView.setText(description);
            }

            // The badge shows only for positive counts: 3 shows "3", while 0 or a negative count
            // makes it INVISIBLE. Unlike GONE, INVISIBLE keeps the badge's space in the layout.
            // Visibility is set in both branches so a recycled row does not keep the previous
            // network's badge.
            final int badgeCount = network.getBadgeCount();
            if (badgeCount > 0) {
                badgeCountLetterView.setLetters(String.valueOf(badgeCount));
                badgeCountLetterView.setVisibility(View.VISIBLE);
            } else {
                badgeCountLetterView.setVisibility(View.INVISIBLE);
            }

            // Glide crops the emblem thumbnail to a circle into the avatar view's target and shows
            // the placeholder drawable while it loads.
            GlideApp.with(itemView).load(network.getEmblemThumbnailUrl())
                    .placeholder(R.drawable.network_emblem_placeholder)
                    .circleCrop()
                    .into(iconImageView.getTarget());
        }
    }
}
