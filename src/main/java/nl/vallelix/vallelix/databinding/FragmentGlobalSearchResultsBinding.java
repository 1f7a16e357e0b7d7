/*
 * Wraps the views of the global search results layout so callers reach them as typed fields
 * instead of repeated lookups. Callers get an instance from inflate, which inflates the layout and
 * passes its root to bind, or they call bind directly on a root that is already inflated. bind
 * looks up each required child by ID in a fixed order and wraps the two included sub-layouts in
 * their own binding classes. It throws on the first child it cannot find. Every field is assigned
 * once, in the private constructor, and never changes afterwards.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.chip.ChipGroup;

import nl.vallelix.ritualsconnect.R;

/**
 * A view binding class for the layout <code>fragment_global_search_results.xml</code>.
 */
public final class FragmentGlobalSearchResultsBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final LottieAnimationView emptySearchLottieAnimationView;

    @NonNull
    public final ChipGroup filtersChipGroup;

    @NonNull
    public final HorizontalScrollView filtersHorizontalScrollView;

    @NonNull
    public final ViewMergedHorizontalProgressBarBinding horizontalProgressBar;

    @NonNull
    public final FrameLayout initialInfoFrameLayout;

    @NonNull
    public final LayoutErrorBinding layoutError;

    @NonNull
    public final LinearLayout searchResultsEmptyLayout;

    @NonNull
    public final TextView searchResultsInfoTextView;

    @NonNull
    public final RecyclerView searchResultsRecyclerView;

    private FragmentGlobalSearchResultsBinding(@NonNull FrameLayout rootView,
            @NonNull LottieAnimationView emptySearchLottieAnimationView,
            @NonNull ChipGroup filtersChipGroup, @NonNull HorizontalScrollView filtersHorizontalScrollView,
            @NonNull ViewMergedHorizontalProgressBarBinding horizontalProgressBar,
            @NonNull FrameLayout initialInfoFrameLayout, @NonNull LayoutErrorBinding layoutError,
            @NonNull LinearLayout searchResultsEmptyLayout, @NonNull TextView searchResultsInfoTextView,
            @NonNull RecyclerView searchResultsRecyclerView) {
        this.rootView = rootView;
        this.emptySearchLottieAnimationView = emptySearchLottieAnimationView;
        this.filtersChipGroup = filtersChipGroup;
        this.filtersHorizontalScrollView = filtersHorizontalScrollView;
        this.horizontalProgressBar = horizontalProgressBar;
        this.initialInfoFrameLayout = initialInfoFrameLayout;
        this.layoutError = layoutError;
        this.searchResultsEmptyLayout = searchResultsEmptyLayout;
        this.searchResultsInfoTextView = searchResultsInfoTextView;
        this.searchResultsRecyclerView = searchResultsRecyclerView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentGlobalSearchResultsBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root gets no layout params from a container and is not
        // attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentGlobalSearchResultsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build layout params for the root;
        // attachment is left to the next step. With attachToRoot false the inflater returns the
        // layout root, which bind needs, rather than the parent.
        View root = inflater.inflate(R.layout.fragment_global_search_results, parent, false);
        // A true attachToParent requires a non-null parent, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentGlobalSearchResultsBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup writes its ID into id before testing the result. When a lookup returns null
        // and breaks out of this block, id still names that view for the error message below. Only
        // the first missing view is reported.
        missingId: {
            id = R.id.emptySearchLottieAnimationView;
            LottieAnimationView emptySearchLottieAnimationView = rootView.findViewById(id);
            if (emptySearchLottieAnimationView == null) {
                break missingId;
            }

            id = R.id.filtersChipGroup;
            ChipGroup filtersChipGroup = rootView.findViewById(id);
            if (filtersChipGroup == null) {
                break missingId;
            }

            id = R.id.filtersHorizontalScrollView;
            HorizontalScrollView filtersHorizontalScrollView = rootView.findViewById(id);
            if (filtersHorizontalScrollView == null) {
                break missingId;
            }

            id = R.id.horizontalProgressBar;
            View horizontalProgressBar = rootView.findViewById(id);
            if (horizontalProgressBar == null) {
                break missingId;
            }
            // The nested binding is built before the next lookup. An exception thrown by the
            // nested bind propagates out unchanged rather than going through the missing-ID path.
            ViewMergedHorizontalProgressBarBinding binding_horizontalProgressBar = ViewMergedHorizontalProgressBarBinding.bind(horizontalProgressBar);

            id = R.id.initialInfoFrameLayout;
            FrameLayout initialInfoFrameLayout = rootView.findViewById(id);
            if (initialInfoFrameLayout == null) {
                break missingId;
            }

            id = R.id.layoutError;
            View layoutError = rootView.findViewById(id);
            if (layoutError == null) {
                break missingId;
            }
            LayoutErrorBinding binding_layoutError = LayoutErrorBinding.bind(layoutError);

            id = R.id.searchResultsEmptyLayout;
            LinearLayout searchResultsEmptyLayout = rootView.findViewById(id);
            if (searchResultsEmptyLayout == null) {
                break missingId;
            }

            id = R.id.searchResultsInfoTextView;
            TextView searchResultsInfoTextView = rootView.findViewById(id);
            if (searchResultsInfoTextView == null) {
                break missingId;
            }

            id = R.id.searchResultsRecyclerView;
            RecyclerView searchResultsRecyclerView = rootView.findViewById(id);
            if (searchResultsRecyclerView == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded.
            return new FragmentGlobalSearchResultsBinding((FrameLayout) rootView, emptySearchLottieAnimationView,
                    filtersChipGroup, filtersHorizontalScrollView, binding_horizontalProgressBar,
                    initialInfoFrameLayout, binding_layoutError, searchResultsEmptyLayout,
                    searchResultsInfoTextView, searchResultsRecyclerView);
        }
        // getResourceName turns the numeric ID into its full resource name, so the message shows
        // the package, type and entry name instead of a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
