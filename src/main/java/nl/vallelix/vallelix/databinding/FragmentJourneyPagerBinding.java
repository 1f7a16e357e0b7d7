/*
 * Binds the journey pager layout: a toolbar, a ViewPager2 of journey pages, previous and next
 * image buttons, a mark-done button, a completion label, a page indicator, a border view and a
 * constraint barrier. inflate inflates the layout and passes the root to bind. bind looks up all
 * nine children by ID in field order and throws, naming the first missing one. No includes are
 * wrapped in nested bindings here, and each field is final and assigned only by the private
 * constructor.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.MaterialToolbar;
import com.vallelix.ui.view.DynamicPagerIndicator;

import nl.vallelix.ritualsconnect.R;

/**
 * A view binding class for the layout <code>fragment_journey_pager.xml</code>.
 */
public final class FragmentJourneyPagerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final View borderView;

    @NonNull
    public final Barrier bottomBarrier;

    @NonNull
    public final Button buttonMarkDone;

    @NonNull
    public final ImageButton buttonNext;

    @NonNull
    public final ImageButton buttonPrevious;

    @NonNull
    public final TextView labelComplete;

    @NonNull
    public final DynamicPagerIndicator pageIndicator;

    @NonNull
    public final MaterialToolbar toolbar;

    @NonNull
    public final ViewPager2 viewPagerJourneyPage;

    private FragmentJourneyPagerBinding(@NonNull ConstraintLayout rootView,
            @NonNull View borderView, @NonNull Barrier bottomBarrier,
            @NonNull Button buttonMarkDone, @NonNull ImageButton buttonNext,
            @NonNull ImageButton buttonPrevious, @NonNull TextView labelComplete,
            @NonNull DynamicPagerIndicator pageIndicator, @NonNull MaterialToolbar toolbar,
            @NonNull ViewPager2 viewPagerJourneyPage) {
        this.rootView = rootView;
        this.borderView = borderView;
        this.bottomBarrier = bottomBarrier;
        this.buttonMarkDone = buttonMarkDone;
        this.buttonNext = buttonNext;
        this.buttonPrevious = buttonPrevious;
        this.labelComplete = labelComplete;
        this.pageIndicator = pageIndicator;
        this.toolbar = toolbar;
        this.viewPagerJourneyPage = viewPagerJourneyPage;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentJourneyPagerBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentJourneyPagerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the inflater returns the layout root. Attachment, when
        // requested, is done by addView on a parent that must then be non-null.
        View root = inflater.inflate(R.layout.fragment_journey_pager, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentJourneyPagerBinding bind(@NonNull View rootView) {
        int id;
        // Before each lookup, id takes that view's ID. A null result breaks out with id naming the
        // missing view, so later views are never checked.
        missingId: {
            id = R.id.borderView;
            View borderView = rootView.findViewById(id);
            if (borderView == null) {
                break missingId;
            }

            id = R.id.bottomBarrier;
            Barrier bottomBarrier = rootView.findViewById(id);
            if (bottomBarrier == null) {
                break missingId;
            }

            id = R.id.buttonMarkDone;
            // The declared types must match the inflated views. findViewById is generic, so a view
            // of another class under this ID throws ClassCastException at the assignment instead
            // of reaching the missing-ID path.
            Button buttonMarkDone = rootView.findViewById(id);
            if (buttonMarkDone == null) {
                break missingId;
            }

            id = R.id.buttonNext;
            ImageButton buttonNext = rootView.findViewById(id);
            if (buttonNext == null) {
                break missingId;
            }

            id = R.id.buttonPrevious;
            ImageButton buttonPrevious = rootView.findViewById(id);
            if (buttonPrevious == null) {
                break missingId;
            }

            id = R.id.labelComplete;
            TextView labelComplete = rootView.findViewById(id);
            if (labelComplete == null) {
                break missingId;
            }

            id = R.id.pageIndicator;
            DynamicPagerIndicator pageIndicator = rootView.findViewById(id);
            if (pageIndicator == null) {
                break missingId;
            }

            id = R.id.toolbar;
            MaterialToolbar toolbar = rootView.findViewById(id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.viewPagerJourneyPage;
            ViewPager2 viewPagerJourneyPage = rootView.findViewById(id);
            if (viewPagerJourneyPage == null) {
                break missingId;
            }

            // Reached only when all nine lookups returned non-null. The root cast requires a
            // ConstraintLayout.
            return new FragmentJourneyPagerBinding((ConstraintLayout) rootView, borderView,
                    bottomBarrier, buttonMarkDone, buttonNext, buttonPrevious, labelComplete,
                    pageIndicator, toolbar, viewPagerJourneyPage);
        }
        // Converts the failing numeric ID to its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
