/*
 * Binds the group selection layout: a ConstraintLayout root holding a RecyclerView of groups and a
 * ContentLoadingProgressBar. inflate inflates the layout and delegates to bind. bind looks up the
 * list first and then the progress bar, throwing on the first one missing.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ritualsconnect.R;

/**
 * A view binding class for the layout <code>fragment_group_selection.xml</code>.
 */
public final class FragmentGroupSelectionBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView listGroups;

    @NonNull
    public final ContentLoadingProgressBar progressBar;

    private FragmentGroupSelectionBinding(@NonNull ConstraintLayout rootView,
            @NonNull RecyclerView listGroups, @NonNull ContentLoadingProgressBar progressBar) {
        this.rootView = rootView;
        this.listGroups = listGroups;
        this.progressBar = progressBar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentGroupSelectionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentGroupSelectionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so the returned view is the layout root. A true attachToParent then
        // requires a non-null parent for addView.
        View root = inflater.inflate(R.layout.fragment_group_selection, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentGroupSelectionBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup, and the list is checked first. So if both views are
        // missing, only listGroups is reported.
        missingId: {
            id = R.id.listGroups;
            RecyclerView listGroups = rootView.findViewById(id);
            if (listGroups == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ContentLoadingProgressBar progressBar = rootView.findViewById(id);
            if (progressBar == null) {
                break missingId;
            }

            // Casts the root to ConstraintLayout; a root of another type throws
            // ClassCastException.
            return new FragmentGroupSelectionBinding((ConstraintLayout) rootView, listGroups,
                    progressBar);
        }
        // Builds the error text from the resource name of the ID that failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
