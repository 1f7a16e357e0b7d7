/*
 * Binds the journey overview layout: an empty-state container and text, an included error layout,
 * a filter view, a fragment container for the journey list, a progress bar and a swipe-to-refresh
 * layout. inflate creates the layout and passes its root to bind. bind finds the seven children by
 * ID in field order, wraps the error include in IncludeJourneyErrorBinding, and throws, naming the
 * first ID it cannot find. Fields are final and set only in the private constructor.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.FragmentContainerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.vallelix.ui.view.FilterView;

import nl.vallelix.ritualsconnect.R;

/**
 * A view binding class for the layout <code>fragment_journey_overview.xml</code>.
 */
public final class FragmentJourneyOverviewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout containerEmpty;

    /**
     * Holds the binding created from the view found under R.id.containerError, not that view. Its
     * child views are reached through this object.
     */
    @NonNull
    public final IncludeJourneyErrorBinding containerError;

    @NonNull
    public final FilterView filterView;

    /**
     * A container that hosts a fragment; this binding exposes only the container view.
     */
    @NonNull
    public final FragmentContainerView fragmentJourneyList;

    @NonNull
    public final ContentLoadingProgressBar progressBar;

    /**
     * Looked up by ID like the others, so it can sit anywhere below the root, not only as a direct
     * child.
     */
    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;

    @NonNull
    public final TextView textEmpty;

    private FragmentJourneyOverviewBinding(@NonNull ConstraintLayout rootView,
            @NonNull FrameLayout containerEmpty, @NonNull IncludeJourneyErrorBinding containerError,
            @NonNull FilterView filterView, @NonNull FragmentContainerView fragmentJourneyList,
            @NonNull ContentLoadingProgressBar progressBar,
            @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull TextView textEmpty) {
        this.rootView = rootView;
        this.containerEmpty = containerEmpty;
        this.containerError = containerError;
        this.filterView = filterView;
        this.fragmentJourneyList = fragmentJourneyList;
        this.progressBar = progressBar;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.textEmpty = textEmpty;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentJourneyOverviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentJourneyOverviewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so bind receives the layout root. A true attachToParent then needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.fragment_journey_overview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentJourneyOverviewBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets any failed lookup jump past the constructor call straight to the
        // error path, with id left holding the failing ID.
        missingId: {
            id = R.id.containerEmpty;
            FrameLayout containerEmpty = rootView.findViewById(id);
            if (containerEmpty == null) {
                break missingId;
            }

            id = R.id.containerError;
            View containerError = rootView.findViewById(id);
            if (containerError == null) {
                break missingId;
            }
            // The nested bind runs before filterView is looked up, so any exception it throws
            // surfaces before the later views are checked.
            IncludeJourneyErrorBinding binding_containerError = IncludeJourneyErrorBinding.bind(containerError);

            id = R.id.filterView;
            FilterView filterView = rootView.findViewById(id);
            if (filterView == null) {
                break missingId;
            }

            id = R.id.fragmentJourneyList;
            FragmentContainerView fragmentJourneyList = rootView.findViewById(id);
            if (fragmentJourneyList == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ContentLoadingProgressBar progressBar = rootView.findViewById(id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.swipeRefreshLayout;
            SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(id);
            if (swipeRefreshLayout == null) {
                break missingId;
            }

            id = R.id.textEmpty;
            TextView textEmpty = rootView.findViewById(id);
            if (textEmpty == null) {
                break missingId;
            }

            // The cast fails with ClassCastException if the root is not a ConstraintLayout.
            return new FragmentJourneyOverviewBinding((ConstraintLayout) rootView, containerEmpty,
                    binding_containerError, filterView, fragmentJourneyList, progressBar,
                    swipeRefreshLayout, textEmpty);
        }
        // getResourceName gives the full name of the failing ID for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
