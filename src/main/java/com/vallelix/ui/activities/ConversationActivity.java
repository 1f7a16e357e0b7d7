/*
 * Opens a chat whose thread is a React Native screen placed under a native toolbar. The intent
 * extras carry the network, the conversation and, for a one-on-one chat, the other participant's
 * id, thumbnail and the chat title. onCreate hands these to ConversationViewModel and observes its
 * UI state. render maps each state onto the toolbar's title or subtitle, or logs a warning. The
 * toolbar field is assigned only while the content view is built, and onCreate uses it afterwards.
 */
package com.vallelix.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;

import com.facebook.react.ReactInstanceManager;
import com.vallelix.Environment;
import com.vallelix.service.Status;
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo;
import com.vallelix.usecase.kvi.AnalyticsWrapper;
import com.vallelix.util.DateUtil;
import com.vallelix.util.Logger;
import com.vallelix.viewmodel.conversation.ConversationUiState;
import com.vallelix.viewmodel.conversation.ConversationViewModel;

import javax.inject.Inject;

import nl.vallelix.ritualsconnect.R;

/**
 * A chat hosted by React Native: the thread is the React screen, the toolbar shows the chat's
 * title and, for a one-on-one chat, the other user's presence.
 */
public class ConversationActivity extends ReactNativeBaseActivity {

    private static final String NETWORK_EID = "networkEid";
    private static final String CONVERSATION_ID = "conversationId";
    private static final String IS_ONE_ON_ONE = "isOneOnOneConversation";
    private static final String IS_NEW = "isNewConversation";
    private static final String OTHER_PARTICIPANT_ID = "otherParticipantId";
    private static final String OTHER_PARTICIPANT_THUMBNAIL_URL = "otherParticipantThumbnailUrl";
    private static final String TITLE = "title";

    @Inject
    ReactInstanceManager reactInstanceManager;
    @Inject
    ViewModelProvider.Factory viewModelFactory;
    @Inject
    Logger logger;
    @Inject
    Environment environment;
    @Inject
    AnalyticsWrapper analyticsWrapper;
    @Inject
    DateUtil dateUtil;
    @Inject
    FeatureToggleRepositoryCo featureToggleRepositoryCo;

    private Toolbar toolbar;

    /**
     * Sets only the network and conversation. A chat opened with just this intent reads
     * IS_ONE_ON_ONE as false, loads as a group chat and gets a null title.
     */
    public static Intent getStartIntent(Context context, String networkEid, String conversationEid) {
        return new Intent(context, ConversationActivity.class)
                .putExtra("activity", "ConversationActivity")
                .putExtra(NETWORK_EID, networkEid)
                .putExtra(CONVERSATION_ID, conversationEid);
    }

    /**
     * Adds the details needed for a one-on-one chat on top of the basic intent. isNewConversation
     * is stored under IS_NEW, which nothing in this class reads.
     */
    public static Intent getStartIntentForReactNative(Activity activity, String networkEid, String conversationId,
                                                      boolean isOneOnOneConversation, boolean isNewConversation,
                                                      String otherParticipantId, String otherParticipantThumbnailUrl,
                                                      String title) {
        return getStartIntent(activity, networkEid, conversationId)
                .putExtra(IS_ONE_ON_ONE, isOneOnOneConversation)
                .putExtra(IS_NEW, isNewConversation)
                .putExtra(OTHER_PARTICIPANT_ID, otherParticipantId)
                .putExtra(OTHER_PARTICIPANT_THUMBNAIL_URL, otherParticipantThumbnailUrl)
                .putExtra(TITLE, title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // toolbar is assigned only in createContentView, so that method must have run before this
        // line.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getIntent().getStringExtra(TITLE));

        ConversationViewModel viewModel = new ViewModelProvider(this, viewModelFactory).get(ConversationViewModel.class);
        // The observer is registered before init and the load calls, so render sees the states
        // those calls produce.
        viewModel.observeUiState(this, this::render);
        viewModel.init(getIntent().getStringExtra(NETWORK_EID));
        // Only a one-on-one chat passes the other participant's id, thumbnail URL and the title
        // from the intent. A group chat is loaded without extra arguments.
        if (getIntent().getBooleanExtra(IS_ONE_ON_ONE, false)) {
            viewModel.loadOneOnOneConversationDetails(getIntent().getStringExtra(OTHER_PARTICIPANT_ID),
                    getIntent().getStringExtra(OTHER_PARTICIPANT_THUMBNAIL_URL), getIntent().getStringExtra(TITLE));
        } else {
            viewModel.loadGroupConversationDetails();
        }
    }

    /**
     * Stacks the toolbar above the React container. The container's height of 0 with weight 1
     * makes it fill whatever height the toolbar leaves.
     */
    @Override
    protected View createContentView() {
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        toolbar = new Toolbar(this);
        content.addView(toolbar, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        content.addView(addReactNativeContainer(new FrameLayout(this)),
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        return content;
    }

    /**
     * A one-on-one state sets the title to the user's name. Status and last-online states replace
     * the subtitle, an error only logs a warning, and any other state is ignored.
     */
    private void render(ConversationUiState state) {
        if (state instanceof ConversationUiState.OneOnOneConversation) {
            setTitle(((ConversationUiState.OneOnOneConversation) state).getUserUiModel().getName());
        } else if (state instanceof ConversationUiState.Subtitle.StatusName) {
            toolbar.setSubtitle(statusName(((ConversationUiState.Subtitle.StatusName) state).getStatus()));
        } else if (state instanceof ConversationUiState.Subtitle.LastOnline) {
            toolbar.setSubtitle(((ConversationUiState.Subtitle.LastOnline) state).getLastOnline());
        } else if (state instanceof ConversationUiState.Error) {
            Logger.reportWarning("ConversationActivity", "Loading the chat details failed", ((ConversationUiState.Error) state).getThrowable());
        }
    }

    /**
     * Returns null for any other status, which clears the toolbar's subtitle.
     */
    private String statusName(Status status) {
        if (status instanceof Status.Online) return getString(R.string.CONVERSATION_STATE_ONLINE);
        if (status instanceof Status.Idle) return getString(R.string.CONVERSATION_STATE_IDLE);
        if (status instanceof Status.Offline) return getString(R.string.CONVERSATION_STATE_OFFLINE);
        return null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate arrives as android.R.id.home and behaves like Back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
