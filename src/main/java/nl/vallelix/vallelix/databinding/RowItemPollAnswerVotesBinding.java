/*
 * Gives typed access to the six child views of the poll result row, which adds a percentage text
 * and a progress bar to the title and voted marker of the plain answer row. inflate builds the
 * layout under a parent and hands the root to bind. bind can also be called on a root the caller
 * already has. bind searches for each child by ID in a fixed order, and a missing child stops
 * construction with an exception naming that ID. As a result, any binding that exists has every
 * field set.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;

import com.vallelix.ui.view.customView.TintedImageView;

import nl.vallelix.ritualsconnect.R;

/**
 * Binding class for row_item_poll_answer_votes.xml layout.
 */
public final class RowItemPollAnswerVotesBinding implements ViewBinding
{
    /**
     * Root view returned by getRoot. In bind it is cast to FrameLayout, which throws
     * ClassCastException if the layout's root is another type.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ConstraintLayout answerConstraintLayout;

    @NonNull
    public final TextView answerPercentTextView;

    @NonNull
    public final LinearLayout answerTitleLinearLayout;

    @NonNull
    public final TextView answerTitleTextView;

    @NonNull
    public final TintedImageView userHasVotedImageView;

    /**
     * Its resolved type must match the view declared under votePercentProgressBar; bind assigns
     * the lookup result to this type, so a mismatch fails at that assignment.
     */
    @NonNull
    public final ContentLoadingProgressBar votePercentProgressBar;

    /**
     * Reached only through bind, after all six lookups have succeeded.
     */
    private RowItemPollAnswerVotesBinding(
            @NonNull FrameLayout rootView,
            @NonNull ConstraintLayout answerConstraintLayout,
            @NonNull TextView answerPercentTextView,
            @NonNull LinearLayout answerTitleLinearLayout,
            @NonNull TextView answerTitleTextView,
            @NonNull TintedImageView userHasVotedImageView,
            @NonNull ContentLoadingProgressBar votePercentProgressBar
    )
    {
        this.rootView = rootView;
        this.answerConstraintLayout = answerConstraintLayout;
        this.answerPercentTextView = answerPercentTextView;
        this.answerTitleLinearLayout = answerTitleLinearLayout;
        this.answerTitleTextView = answerTitleTextView;
        this.userHasVotedImageView = userHasVotedImageView;
        this.votePercentProgressBar = votePercentProgressBar;
    }

    @Override
    @NonNull
    public FrameLayout getRoot()
    {
        return rootView;
    }

    @NonNull
    public static RowItemPollAnswerVotesBinding inflate(
            @NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent,
            boolean attachToParent)
    {
        // Passing parent with attach set to false gives the root layout parameters suited to
        // parent without adding it. The explicit addView below then attaches the row only when the
        // caller asks for it.
        View root = inflater.inflate(R.layout.row_item_poll_answer_votes, parent, false);
        if (attachToParent)
        {
            parent.addView(root);
        }
        // Whichever entry point is used, bind is the only place the views are resolved and
        // checked.
        return bind(root);
    }

    @NonNull
    public static RowItemPollAnswerVotesBinding bind(@NonNull View rootView)
    {
        // Looks up each required view; the first missing one is reported by its ID.
        int id;
        // id is rewritten before every lookup. When a lookup returns null, the break jumps past
        // the return with id still holding the ID that failed. For example, if the
        // answerTitleLinearLayout lookup fails, the message names that ID even when later views
        // are also missing.
        missingId:
        {
            id = R.id.answerConstraintLayout;
            ConstraintLayout answerConstraintLayout = rootView.findViewById(id);
            if (answerConstraintLayout == null)
            {
                break missingId;
            }

            id = R.id.answerPercentTextView;
            TextView answerPercentTextView = rootView.findViewById(id);
            if (answerPercentTextView == null)
            {
                break missingId;
            }

            id = R.id.answerTitleLinearLayout;
            LinearLayout answerTitleLinearLayout = rootView.findViewById(id);
            if (answerTitleLinearLayout == null)
            {
                break missingId;
            }

            id = R.id.answerTitleTextView;
            TextView answerTitleTextView = rootView.findViewById(id);
            if (answerTitleTextView == null)
            {
                break missingId;
            }

            id = R.id.userHasVotedImageView;
            TintedImageView userHasVotedImageView = rootView.findViewById(id);
            if (userHasVotedImageView == null)
            {
                break missingId;
            }

            id = R.id.votePercentProgressBar;
            ContentLoadingProgressBar votePercentProgressBar = rootView.findViewById(id);
            if (votePercentProgressBar == null)
            {
                break missingId;
            }

            // The root cast happens here, after all lookups have succeeded, so a missing child is
            // reported before a wrong root type is detected.
            return new RowItemPollAnswerVotesBinding(
                    ((FrameLayout) rootView),
                    answerConstraintLayout,
                    answerPercentTextView,
                    answerTitleLinearLayout,
                    answerTitleTextView,
                    userHasVotedImageView,
                    votePercentProgressBar);
        }
        // Resolves the failing ID to its resource name for the message; the numeric value alone
        // would say little.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
