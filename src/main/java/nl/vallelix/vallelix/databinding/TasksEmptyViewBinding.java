/*
 * Binds the empty tasks layout, a LinearLayout root holding one required animation view. There is
 * no inflate method, so bind on an existing root is the only way to get an instance.
 */
package nl.vallelix.vallelix.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;

import nl.vallelix.ritualsconnect.R;

public final class TasksEmptyViewBinding implements ViewBinding
{
    @NonNull
    private final LinearLayout rootView;

    /**
     * Typed as LottieAnimationView, so the view found under this ID must be that class or the
     * assignment in bind fails.
     */
    @NonNull
    public final LottieAnimationView emptyTasksAnimationView;

    private TasksEmptyViewBinding(@NonNull LinearLayout rootView,
            @NonNull LottieAnimationView emptyTasksAnimationView)
    {
        this.rootView = rootView;
        this.emptyTasksAnimationView = emptyTasksAnimationView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot()
    {
        return rootView;
    }

    @NonNull
    public static TasksEmptyViewBinding bind(@NonNull View rootView)
    {
        // Looks up each required view; the first missing one is reported by its ID.
        int id;
        // The animation view is the only lookup, so it is the only ID this block can name as
        // missing.
        missingId:
        {
            id = R.id.emptyTasksAnimationView;
            LottieAnimationView emptyTasksAnimationView = rootView.findViewById(id);
            if (emptyTasksAnimationView == null)
            {
                break missingId;
            }

            // The root is cast to LinearLayout only after the child is found; another root type
            // throws ClassCastException here.
            return new TasksEmptyViewBinding(((LinearLayout) rootView), emptyTasksAnimationView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
