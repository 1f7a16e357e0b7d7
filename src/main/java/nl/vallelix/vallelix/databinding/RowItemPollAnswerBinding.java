/*
 * Wraps the poll answer row layout so callers reach its five child views through typed fields
 * instead of repeated lookups. A caller either uses inflate, which always ends in bind, or passes
 * an existing root view straight to bind. bind resolves the children in a fixed order and throws
 * on the first one that is absent. Because the constructor is private and only bind calls it,
 * every instance holds a non-null reference for each field.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.vallelix.ui.view.customView.TintedImageView;

import nl.vallelix.ritualsconnect.R;

/**
 * Binding class for row_item_poll_answer.xml layout.
 */
public final class RowItemPollAnswerBinding implements ViewBinding
{
    /**
     * Root of the row and the value getRoot returns. bind casts it to FrameLayout, so a layout
     * with a different root type fails there with a ClassCastException rather than a missing-ID
     * error.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ConstraintLayout animationFrameLayout;

    @NonNull
    public final AppCompatButton answerButton;

    @NonNull
    public final TextView answerTitleTextView;

    @NonNull
    public final View answerVotedBackgroundView;

    @NonNull
    public final TintedImageView userHasVotedImageView;

    /**
     * Private, so instances only come from bind, and only after every argument has passed its null
     * check.
     */
    private RowItemPollAnswerBinding(
            @NonNull FrameLayout rootView,
            @NonNull ConstraintLayout animationFrameLayout,
            @NonNull AppCompatButton answerButton,
            @NonNull TextView answerTitleTextView,
            @NonNull View answerVotedBackgroundView,
            @NonNull TintedImageView userHasVotedImageView
    )
    {
        this.rootView = rootView;
        this.animationFrameLayout = animationFrameLayout;
        this.answerButton = answerButton;
        this.answerTitleTextView = answerTitleTextView;
        this.answerVotedBackgroundView = answerVotedBackgroundView;
        this.userHasVotedImageView = userHasVotedImageView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot()
    {
        return rootView;
    }

    @NonNull
    public static RowItemPollAnswerBinding inflate(
            @NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent,
            boolean attachToParent)
    {
        // Inflating against parent without attaching still lets parent supply the root's layout
        // parameters. Attaching then depends only on attachToParent, and addView places the row
        // after parent's existing children.
        View root = inflater.inflate(R.layout.row_item_poll_answer, parent, false);
        if (attachToParent)
        {
            parent.addView(root);
        }
        // Both entry points share bind, so a layout that lacks a required ID fails the same way
        // whether it was inflated here or elsewhere.
        return bind(root);
    }

    @NonNull
    public static RowItemPollAnswerBinding bind(@NonNull View rootView)
    {
        // Looks up each required view; the first missing one is reported by its ID.
        int id;
        // Each step stores its ID in id before searching, so a break leaves id naming the view
        // that was not found. Only the first missing view in this order is reported, even if later
        // ones are also absent.
        missingId:
        {
            id = R.id.animationFrameLayout;
            ConstraintLayout animationFrameLayout = rootView.findViewById(id);
            if (animationFrameLayout == null)
            {
                break missingId;
            }

            id = R.id.answerButton;
            AppCompatButton answerButton = rootView.findViewById(id);
            if (answerButton == null)
            {
                break missingId;
            }

            id = R.id.answerTitleTextView;
            TextView answerTitleTextView = rootView.findViewById(id);
            if (answerTitleTextView == null)
            {
                break missingId;
            }

            id = R.id.answerVotedBackgroundView;
            View answerVotedBackgroundView = rootView.findViewById(id);
            if (answerVotedBackgroundView == null)
            {
                break missingId;
            }

            id = R.id.userHasVotedImageView;
            TintedImageView userHasVotedImageView = rootView.findViewById(id);
            if (userHasVotedImageView == null)
            {
                break missingId;
            }

            return new RowItemPollAnswerBinding(
                    ((FrameLayout) rootView),
                    animationFrameLayout,
                    answerButton,
                    answerTitleTextView,
                    answerVotedBackgroundView,
                    userHasVotedImageView);
        }
        // Turns the numeric ID into its resource name so the exception message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
