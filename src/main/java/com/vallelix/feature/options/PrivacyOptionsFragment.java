/*
 * Shows a bottom sheet where the user picks a notification privacy level and reports the choice
 * through PrivacyOptionsListener. newInstance stores the current level in the arguments, and
 * onViewCreated checks the matching radio button before attaching the change listener. A new
 * selection is mapped back to a level, passed to the listener and the sheet is dismissed. The
 * listener is taken from the parent fragment in onAttach or set with setListener, and it is
 * cleared in onDetach.
 */
package com.vallelix.feature.options;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.vallelix.usecase.model.notification.NotificationSettings;

import nl.vallelix.ritualsconnect.R;

public class PrivacyOptionsFragment extends BottomSheetDialogFragment {

    public static final String TAG = "PrivacyOptionsFragment";

    /**
     * Argument key for the serialized PrivacyLevel that newInstance stores and onViewCreated
     * reads.
     */
    private static final String PRIVACY_LEVEL = "privacy_level";

    private PrivacyOptionsListener listener;

    /**
     * The level read from the arguments; it is used only to pick the first checked radio button.
     */
    private NotificationSettings.PrivacyLevel privacylevel;

    private RadioGroup privacyLevelGroup;

    public static PrivacyOptionsFragment newInstance(NotificationSettings.PrivacyLevel privacyLevel) {
        Bundle args = new Bundle();
        // The enum is stored with putSerializable, so onViewCreated casts it back from
        // getSerializable.
        args.putSerializable(PRIVACY_LEVEL, privacyLevel);

        PrivacyOptionsFragment fragment = new PrivacyOptionsFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_options_privacy_level, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        privacylevel = (NotificationSettings.PrivacyLevel) getArguments().getSerializable(PRIVACY_LEVEL);
        privacyLevelGroup = view.findViewById(R.id.privacy_level_group);

        // The mapping runs from least to most shown: SHOW_NOTHING checks the high button,
        // SHOW_AUTHOR the medium one and SHOW_ALL the low one, and the listener below uses the
        // same mapping in reverse.
        switch (privacylevel) {
            case SHOW_NOTHING:
                privacyLevelGroup.check(R.id.privacy_level_high);
                break;

            case SHOW_AUTHOR:
                privacyLevelGroup.check(R.id.privacy_level_medium);
                break;

            case SHOW_ALL:
                privacyLevelGroup.check(R.id.privacy_level_low);
                break;
        }

        // The change listener is attached only after the first check call, so pre-selecting the
        // current level does not report a selection or close the sheet.
        privacyLevelGroup.setOnCheckedChangeListener((r, checkedId) -> {
            if (checkedId == R.id.privacy_level_high) {
                listener.onPrivacyLevelSelected(NotificationSettings.PrivacyLevel.SHOW_NOTHING);
            } else if (checkedId == R.id.privacy_level_medium) {
                listener.onPrivacyLevelSelected(NotificationSettings.PrivacyLevel.SHOW_AUTHOR);
            } else if (checkedId == R.id.privacy_level_low) {
                listener.onPrivacyLevelSelected(NotificationSettings.PrivacyLevel.SHOW_ALL);
            }

            // The sheet closes on every checked change, even when the id matches none of the three
            // buttons.
            dismiss();
        });
    }

    @Override
    public void onStart() {
        super.onStart();

        // Expands the sheet each time the fragment starts.
        expand();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A parent fragment that implements PrivacyOptionsListener becomes the listener
        // automatically. Otherwise, the listener stays as it is and can still be set with
        // setListener.
        Fragment fragment = getParentFragment();

        if (fragment instanceof PrivacyOptionsListener) {
            setListener((PrivacyOptionsListener) fragment);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference so the detached fragment no longer holds its listener.
        listener = null;
    }

    private void expand() {
        // The content view's parent is the sheet container inside a CoordinatorLayout, and its
        // layout params hold the BottomSheetBehavior. If the view or its parent is missing,
        // nothing happens.
        if (getView() != null && getView().getParent() != null) {
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ((View) getView().getParent()).getLayoutParams();
            CoordinatorLayout.Behavior behavior = params.getBehavior();

            // Only a BottomSheetBehavior is switched to STATE_EXPANDED; any other behavior is left
            // as it is.
            if (behavior instanceof BottomSheetBehavior) {
                ((BottomSheetBehavior) behavior).setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        }
    }

    public void setListener(PrivacyOptionsListener listener) {
        this.listener = listener;
    }

    public interface PrivacyOptionsListener {

        void onPrivacyLevelSelected(NotificationSettings.PrivacyLevel level);
    }
}
