/*
 * Gives typed access to the views of the group notification settings layout: an empty-state
 * layout, the settings list, a loading layout, and a horizontal progress bar with its container.
 * inflate builds the layout and hands the root to bind. bind finds the five children by ID in
 * field order and throws, naming the first one it cannot find. All fields are final and are set
 * only by the private constructor.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ritualsconnect.R;

/**
 * A view binding class for the layout <code>fragment_group_notification_settings.xml</code>.
 */
public final class FragmentGroupNotificationSettingsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout groupNotificationSettingsEmptyLayout;

    @NonNull
    public final RecyclerView groupNotificationSettingsList;

    @NonNull
    public final LinearLayout groupNotificationSettingsLoadingLayout;

    @NonNull
    public final ProgressBar horizontalProgressBar;

    @NonNull
    public final LinearLayout horizontalProgressBarLayout;

    private FragmentGroupNotificationSettingsBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout groupNotificationSettingsEmptyLayout,
            @NonNull RecyclerView groupNotificationSettingsList,
            @NonNull LinearLayout groupNotificationSettingsLoadingLayout,
            @NonNull ProgressBar horizontalProgressBar,
            @NonNull LinearLayout horizontalProgressBarLayout) {
        this.rootView = rootView;
        this.groupNotificationSettingsEmptyLayout = groupNotificationSettingsEmptyLayout;
        this.groupNotificationSettingsList = groupNotificationSettingsList;
        this.groupNotificationSettingsLoadingLayout = groupNotificationSettingsLoadingLayout;
        this.horizontalProgressBar = horizontalProgressBar;
        this.horizontalProgressBarLayout = horizontalProgressBarLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentGroupNotificationSettingsBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Convenience form that inflates with no parent and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentGroupNotificationSettingsBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false here, so the inflater returns the layout root itself. Attaching,
        // if asked for, happens separately below.
        View root = inflater.inflate(R.layout.fragment_group_notification_settings, parent, false);
        // parent must be non-null when attachToParent is true, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentGroupNotificationSettingsBinding bind(@NonNull View rootView) {
        int id;
        // id is overwritten before each lookup, so on a null result the break leaves it holding
        // the ID of the missing view.
        missingId: {
            id = R.id.groupNotificationSettingsEmptyLayout;
            LinearLayout groupNotificationSettingsEmptyLayout = rootView.findViewById(id);
            if (groupNotificationSettingsEmptyLayout == null) {
                break missingId;
            }

            id = R.id.groupNotificationSettingsList;
            RecyclerView groupNotificationSettingsList = rootView.findViewById(id);
            if (groupNotificationSettingsList == null) {
                break missingId;
            }

            id = R.id.groupNotificationSettingsLoadingLayout;
            LinearLayout groupNotificationSettingsLoadingLayout = rootView.findViewById(id);
            if (groupNotificationSettingsLoadingLayout == null) {
                break missingId;
            }

            id = R.id.horizontalProgressBar;
            ProgressBar horizontalProgressBar = rootView.findViewById(id);
            if (horizontalProgressBar == null) {
                break missingId;
            }

            id = R.id.horizontalProgressBarLayout;
            LinearLayout horizontalProgressBarLayout = rootView.findViewById(id);
            if (horizontalProgressBarLayout == null) {
                break missingId;
            }

            // Reached only when all five lookups returned a view. The cast fails with
            // ClassCastException if the root is not a LinearLayout.
            return new FragmentGroupNotificationSettingsBinding((LinearLayout) rootView,
                    groupNotificationSettingsEmptyLayout, groupNotificationSettingsList,
                    groupNotificationSettingsLoadingLayout, horizontalProgressBar,
                    horizontalProgressBarLayout);
        }
        // Resolves the failing ID to its resource name for the message. The exception type is
        // NullPointerException even though nothing was dereferenced.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
