/*
 * Shows a bottom sheet of conversation options and reports the chosen option through a listener.
 * newInstance stores whether the chat is one-on-one in the fragment arguments, and onViewCreated
 * reads that flag to decide which rows are visible. Each row sends its taps to onClick, which
 * turns the view id into an Action, passes it to the listener and closes the sheet. The listener
 * comes only from setListener and has to be set before the user taps an option.
 */
package com.vallelix.feature.options;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.vallelix.util.UiUtils;

import nl.vallelix.ritualsconnect.R;

public class ConversationOptionsFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    /**
     * Argument key under which newInstance stores the one-on-one flag and onViewCreated reads it
     * back.
     */
    private static final String ARG_IS_ONE_ON_ONE = "ARG_IS_ONE_ON_ONE";
    public static final String TAG = ConversationOptionsFragment.class.getSimpleName();

    /**
     * Set only through setListener; onClick calls it without checking for null.
     */
    private ConversationOptionListener listener;

    public static ConversationOptionsFragment newInstance(boolean isOneOnOneChat) {
        ConversationOptionsFragment instance = new ConversationOptionsFragment();
        Bundle arguments = new Bundle();

        // The flag is kept in the arguments Bundle rather than a field, so it is still there when
        // the fragment is recreated.
        arguments.putBoolean(ARG_IS_ONE_ON_ONE, isOneOnOneChat);

        instance.setArguments(arguments);

        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_options_conversation, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        boolean isOneOnOneChat = getArguments().getBoolean(ARG_IS_ONE_ON_ONE);

        View leaveOption = view.findViewById(R.id.conversationOptionLeave);
        View settingsOption = view.findViewById(R.id.conversationOptionSettings);
        View userProfileOption = view.findViewById(R.id.conversationOptionUserProfile);

        leaveOption.setOnClickListener(this);
        settingsOption.setOnClickListener(this);
        userProfileOption.setOnClickListener(this);

        // A one-on-one chat hides Settings and shows User Profile, and a group chat does the
        // opposite; Leave is shown in both cases.
        settingsOption.setVisibility(isOneOnOneChat ? View.GONE : View.VISIBLE);
        userProfileOption.setVisibility(isOneOnOneChat ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start, so the sheet opens fully expanded and not at its default peek
        // height.
        UiUtils.expandBottomSheetFragment(getView());
    }

    public void setListener(ConversationOptionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Ids that match no option give null, and then the sheet closes without telling the
        // listener.
        ConversationOptionListener.Action action = getRespectiveAction(v.getId());

        if (action != null) {
            listener.onConversationActionSelected(action);
        }

        // The sheet closes after every tap, including taps that did not map to an action.
        dismiss();
    }

    /**
     * The ids are checked in order Leave, Settings, User Profile; any other id gives null.
     */
    private ConversationOptionListener.Action getRespectiveAction(int id) {
        return (id == R.id.conversationOptionLeave) ? ConversationOptionListener.Action.LEAVE
                : (id == R.id.conversationOptionSettings) ? ConversationOptionListener.Action.SETTINGS
                : (id == R.id.conversationOptionUserProfile) ? ConversationOptionListener.Action.VIEW_PROFILE
                : null;
    }

    public interface ConversationOptionListener {

        enum Action {
            LEAVE,
            SETTINGS,
            VIEW_PROFILE,
        }

        void onConversationActionSelected(Action action);
    }
}
