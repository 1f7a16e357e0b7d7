/*
 * Binds the journey step page layout: a FrameLayout root holding an included error layout, a
 * fragment container for a custom page, and an acknowledgement image. inflate inflates the layout
 * and passes its root to bind. bind wraps the error include in IncludeJourneyErrorBinding, then
 * looks up the other two views, throwing with the name of the first ID it cannot find.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ritualsconnect.R;

/**
 * A view binding class for the layout <code>fragment_journey_step_page.xml</code>.
 */
public final class FragmentJourneyStepPageBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * Holds the binding built from the view under R.id.containerError, not the view itself.
     */
    @NonNull
    public final IncludeJourneyErrorBinding containerError;

    @NonNull
    public final FragmentContainerView fragmentCustomPage;

    @NonNull
    public final ImageView imageAcknowledged;

    private FragmentJourneyStepPageBinding(@NonNull FrameLayout rootView,
            @NonNull IncludeJourneyErrorBinding containerError,
            @NonNull FragmentContainerView fragmentCustomPage,
            @NonNull ImageView imageAcknowledged) {
        this.rootView = rootView;
        this.containerError = containerError;
        this.fragmentCustomPage = fragmentCustomPage;
        this.imageAcknowledged = imageAcknowledged;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentJourneyStepPageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentJourneyStepPageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so the returned view is the layout root. Attaching with a null
        // parent would fail at addView.
        View root = inflater.inflate(R.layout.fragment_journey_step_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentJourneyStepPageBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup sets id first, so a break leaves it naming the first missing view.
        missingId: {
            id = R.id.containerError;
            View containerError = rootView.findViewById(id);
            if (containerError == null) {
                break missingId;
            }
            // Runs before fragmentCustomPage is looked up. An exception from the nested bind
            // propagates out directly and skips the missing-ID message.
            IncludeJourneyErrorBinding binding_containerError = IncludeJourneyErrorBinding.bind(containerError);

            id = R.id.fragmentCustomPage;
            FragmentContainerView fragmentCustomPage = rootView.findViewById(id);
            if (fragmentCustomPage == null) {
                break missingId;
            }

            id = R.id.imageAcknowledged;
            ImageView imageAcknowledged = rootView.findViewById(id);
            if (imageAcknowledged == null) {
                break missingId;
            }

            // The root must be a FrameLayout, or the cast throws ClassCastException.
            return new FragmentJourneyStepPageBinding((FrameLayout) rootView, binding_containerError,
                    fragmentCustomPage, imageAcknowledged);
        }
        // Resolves the failing ID to its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
