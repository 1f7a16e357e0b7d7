/*
 * Gives typed access to the views of the fragment_options_task_create layout, which holds three
 * task options: personal, individual group and shared group. Each option is made of a container,
 * an image, a title text and a description text. inflate builds the tree from that layout and
 * passes it to bind. bind checks all twelve views in a fixed order and either returns a binding
 * holding them all with the root or throws, naming the first view that is missing.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ritualsconnect.R;

public final class FragmentOptionsTaskCreateBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    /**
     * Each container is kept as a plain View, so only View methods, such as click listeners or
     * visibility, are available without a cast.
     */
    public final View individualGroupTaskContainer;
    public final TextView individualGroupTaskDescriptionTextView;
    public final ImageView individualGroupTaskImageView;
    public final TextView individualGroupTaskTextView;
    public final View personalTaskContainer;
    public final TextView personalTaskDescriptionTextView;
    public final ImageView personalTaskImageView;
    public final TextView personalTaskTextView;
    public final View sharedGroupTaskContainer;
    public final TextView sharedGroupTaskDescriptionTextView;
    public final ImageView sharedGroupTaskImageView;
    public final TextView sharedGroupTaskTextView;

    /**
     * Private, so instances come only from bind, which has already checked that every argument is
     * non-null.
     */
    private FragmentOptionsTaskCreateBinding(ConstraintLayout rootView, View individualGroupTaskContainer,
            TextView individualGroupTaskDescriptionTextView, ImageView individualGroupTaskImageView,
            TextView individualGroupTaskTextView, View personalTaskContainer,
            TextView personalTaskDescriptionTextView, ImageView personalTaskImageView,
            TextView personalTaskTextView, View sharedGroupTaskContainer,
            TextView sharedGroupTaskDescriptionTextView, ImageView sharedGroupTaskImageView,
            TextView sharedGroupTaskTextView) {
        this.rootView = rootView;
        this.individualGroupTaskContainer = individualGroupTaskContainer;
        this.individualGroupTaskDescriptionTextView = individualGroupTaskDescriptionTextView;
        this.individualGroupTaskImageView = individualGroupTaskImageView;
        this.individualGroupTaskTextView = individualGroupTaskTextView;
        this.personalTaskContainer = personalTaskContainer;
        this.personalTaskDescriptionTextView = personalTaskDescriptionTextView;
        this.personalTaskImageView = personalTaskImageView;
        this.personalTaskTextView = personalTaskTextView;
        this.sharedGroupTaskContainer = sharedGroupTaskContainer;
        this.sharedGroupTaskDescriptionTextView = sharedGroupTaskDescriptionTextView;
        this.sharedGroupTaskImageView = sharedGroupTaskImageView;
        this.sharedGroupTaskTextView = sharedGroupTaskTextView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static FragmentOptionsTaskCreateBinding inflate(LayoutInflater inflater) {
        // With a null parent the inflater has nothing to create layout params from, so layout_
        // attributes on the layout's root are not applied.
        return inflate(inflater, (ViewGroup) null, false);
    }

    public static FragmentOptionsTaskCreateBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToParent is never forwarded to the inflater. Attachment happens through addView
        // after inflation, so a true flag with a null parent throws NullPointerException there.
        View root = inflater.inflate(R.layout.fragment_options_task_create, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentOptionsTaskCreateBinding bind(View rootView) {
        // id holds the last looked-up view, so a failed lookup reports its resource name.
        int id;
        // A break from this labeled block skips the return and lands at the throw below, with id
        // still naming the view that failed. Lookups stop at the first miss, so when several views
        // are missing only the earliest in this order is reported. For example, if
        // personalTaskImageView and sharedGroupTaskTextView are both absent, the message names
        // personalTaskImageView.
        missingId: {
            id = R.id.individualGroupTaskContainer;
            // findViewById searches rootView and all its descendants, so a view with this id
            // nested anywhere in the tree satisfies the check.
            View individualGroupTaskContainer = rootView.findViewById(id);
            if (individualGroupTaskContainer == null) {
                break missingId;
            }

            id = R.id.individualGroupTaskDescriptionTextView;
            TextView individualGroupTaskDescriptionTextView = rootView.findViewById(id);
            if (individualGroupTaskDescriptionTextView == null) {
                break missingId;
            }

            id = R.id.individualGroupTaskImageView;
            ImageView individualGroupTaskImageView = rootView.findViewById(id);
            if (individualGroupTaskImageView == null) {
                break missingId;
            }

            id = R.id.individualGroupTaskTextView;
            TextView individualGroupTaskTextView = rootView.findViewById(id);
            if (individualGroupTaskTextView == null) {
                break missingId;
            }

            id = R.id.personalTaskContainer;
            View personalTaskContainer = rootView.findViewById(id);
            if (personalTaskContainer == null) {
                break missingId;
            }

            id = R.id.personalTaskDescriptionTextView;
            TextView personalTaskDescriptionTextView = rootView.findViewById(id);
            if (personalTaskDescriptionTextView == null) {
                break missingId;
            }

            id = R.id.personalTaskImageView;
            ImageView personalTaskImageView = rootView.findViewById(id);
            if (personalTaskImageView == null) {
                break missingId;
            }

            id = R.id.personalTaskTextView;
            TextView personalTaskTextView = rootView.findViewById(id);
            if (personalTaskTextView == null) {
                break missingId;
            }

            id = R.id.sharedGroupTaskContainer;
            View sharedGroupTaskContainer = rootView.findViewById(id);
            if (sharedGroupTaskContainer == null) {
                break missingId;
            }

            id = R.id.sharedGroupTaskDescriptionTextView;
            TextView sharedGroupTaskDescriptionTextView = rootView.findViewById(id);
            if (sharedGroupTaskDescriptionTextView == null) {
                break missingId;
            }

            id = R.id.sharedGroupTaskImageView;
            ImageView sharedGroupTaskImageView = rootView.findViewById(id);
            if (sharedGroupTaskImageView == null) {
                break missingId;
            }

            id = R.id.sharedGroupTaskTextView;
            TextView sharedGroupTaskTextView = rootView.findViewById(id);
            if (sharedGroupTaskTextView == null) {
                break missingId;
            }

            // All twelve lookups have succeeded by this point. The root must be a
            // ConstraintLayout, or this cast throws ClassCastException.
            return new FragmentOptionsTaskCreateBinding((ConstraintLayout) rootView,
                    individualGroupTaskContainer, individualGroupTaskDescriptionTextView,
                    individualGroupTaskImageView, individualGroupTaskTextView,
                    personalTaskContainer, personalTaskDescriptionTextView, personalTaskImageView,
                    personalTaskTextView, sharedGroupTaskContainer,
                    sharedGroupTaskDescriptionTextView, sharedGroupTaskImageView,
                    sharedGroupTaskTextView);
        }
        // getResourceName gives the full package:type/entry form of the id. It throws
        // Resources.NotFoundException itself if the id is unknown to these resources.
        String missingId = rootView.getResources().getResourceName(id);
        // Failing with an unchecked exception means a layout that lacks any required view is
        // caught when bind runs, rather than later as a null field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
