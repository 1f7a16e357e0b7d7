/*
 * Binds the task row layout: a LinearLayoutCompat root with avatars, a completion checkbox, group
 * details, title, due date and icons, plus two included sub-layouts. The included views are found
 * by ID like any other view and then wrapped in their own binding classes. This means a task row
 * fails either on its own missing ID or on a missing view inside an include. The
 * taskContainerLayout field is the root itself, taken by cast between lookups. Callers use inflate
 * to build and attach the row, or bind on an existing root. Either way every field is non-null
 * once construction returns.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ritualsconnect.R;

/**
 * Binding class for row_task.xml layout.
 */
public final class RowTaskBinding implements ViewBinding
{
    /**
     * Root returned by getRoot; the same instance as taskContainerLayout.
     */
    @NonNull
    private final LinearLayoutCompat rootView;

    @NonNull
    public final ImageView attachmentsImageViewNew;

    @NonNull
    public final FrameLayout avatarImageContainer;

    @NonNull
    public final ImageView avatarImageView;

    @NonNull
    public final AppCompatCheckBox completedCheckBox;

    @NonNull
    public final FrameLayout completedCheckBoxContainer;

    @NonNull
    public final TextView dueDateTextView;

    @NonNull
    public final ImageView groupIconImageView;

    @NonNull
    public final TextView groupNameTextView;

    /**
     * Holds a nested binding, not a view. Its views are reached through its own fields, and its
     * root is the view found under this include's ID.
     */
    @NonNull
    public final ViewAssigneeCountBadgeBinding includeAssigneeCountView;

    @NonNull
    public final FrameLayout secondAvatarImageContainer;

    @NonNull
    public final ImageView secondAvatarImageView;

    /**
     * Filled by casting the root in bind, not by lookup, so it cannot be reported as missing.
     */
    @NonNull
    public final LinearLayoutCompat taskContainerLayout;

    @NonNull
    public final LinearLayoutCompat taskContentLayout;

    @NonNull
    public final ImageView taskMoreIcon;

    @NonNull
    public final TextView titleTextView;

    /**
     * Nested binding for the included translation icon layout, built from the view found under
     * translationIconView.
     */
    @NonNull
    public final ViewTranslationIconBinding translationIconView;

    /**
     * Called only from bind, after all fifteen lookups have succeeded and both nested bindings
     * have been built.
     */
    private RowTaskBinding(
            @NonNull LinearLayoutCompat rootView,
            @NonNull ImageView attachmentsImageViewNew,
            @NonNull FrameLayout avatarImageContainer,
            @NonNull ImageView avatarImageView,
            @NonNull AppCompatCheckBox completedCheckBox,
            @NonNull FrameLayout completedCheckBoxContainer,
            @NonNull TextView dueDateTextView,
            @NonNull ImageView groupIconImageView,
            @NonNull TextView groupNameTextView,
            @NonNull ViewAssigneeCountBadgeBinding includeAssigneeCountView,
            @NonNull FrameLayout secondAvatarImageContainer,
            @NonNull ImageView secondAvatarImageView,
            @NonNull LinearLayoutCompat taskContainerLayout,
            @NonNull LinearLayoutCompat taskContentLayout,
            @NonNull ImageView taskMoreIcon,
            @NonNull TextView titleTextView,
            @NonNull ViewTranslationIconBinding translationIconView
    )
    {
        this.rootView = rootView;
        this.attachmentsImageViewNew = attachmentsImageViewNew;
        this.avatarImageContainer = avatarImageContainer;
        this.avatarImageView = avatarImageView;
        this.completedCheckBox = completedCheckBox;
        this.completedCheckBoxContainer = completedCheckBoxContainer;
        this.dueDateTextView = dueDateTextView;
        this.groupIconImageView = groupIconImageView;
        this.groupNameTextView = groupNameTextView;
        this.includeAssigneeCountView = includeAssigneeCountView;
        this.secondAvatarImageContainer = secondAvatarImageContainer;
        this.secondAvatarImageView = secondAvatarImageView;
        this.taskContainerLayout = taskContainerLayout;
        this.taskContentLayout = taskContentLayout;
        this.taskMoreIcon = taskMoreIcon;
        this.titleTextView = titleTextView;
        this.translationIconView = translationIconView;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot()
    {
        return rootView;
    }

    @NonNull
    public static RowTaskBinding inflate(
            @NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent,
            boolean attachToParent)
    {
        // Inflated with parent's layout parameters, attached only when asked, then validated in
        // bind like any row.
        View root = inflater.inflate(R.layout.row_task, parent, false);
        if (attachToParent)
        {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RowTaskBinding bind(@NonNull View rootView)
    {
        // Looks up each required view; the first missing one is reported by its ID.
        int id;
        // Lookups run in field order, and each one sets id first. The first null result breaks out
        // with id naming that view. For example, if avatarImageView and titleTextView are both
        // absent, only avatarImageView is reported.
        missingId:
        {
            id = R.id.attachmentsImageViewNew;
            ImageView attachmentsImageViewNew = rootView.findViewById(id);
            if (attachmentsImageViewNew == null)
            {
                break missingId;
            }

            id = R.id.avatarImageContainer;
            FrameLayout avatarImageContainer = rootView.findViewById(id);
            if (avatarImageContainer == null)
            {
                break missingId;
            }

            id = R.id.avatarImageView;
            ImageView avatarImageView = rootView.findViewById(id);
            if (avatarImageView == null)
            {
                break missingId;
            }

            id = R.id.completedCheckBox;
            AppCompatCheckBox completedCheckBox = rootView.findViewById(id);
            if (completedCheckBox == null)
            {
                break missingId;
            }

            id = R.id.completedCheckBoxContainer;
            FrameLayout completedCheckBoxContainer = rootView.findViewById(id);
            if (completedCheckBoxContainer == null)
            {
                break missingId;
            }

            id = R.id.dueDateTextView;
            TextView dueDateTextView = rootView.findViewById(id);
            if (dueDateTextView == null)
            {
                break missingId;
            }

            id = R.id.groupIconImageView;
            ImageView groupIconImageView = rootView.findViewById(id);
            if (groupIconImageView == null)
            {
                break missingId;
            }

            id = R.id.groupNameTextView;
            TextView groupNameTextView = rootView.findViewById(id);
            if (groupNameTextView == null)
            {
                break missingId;
            }

            // The include is looked up by the ID it carries in this layout, and the view found is
            // the root of the included layout.
            id = R.id.includeAssigneeCountView;
            View includeAssigneeCountView = rootView.findViewById(id);
            if (includeAssigneeCountView == null)
            {
                break missingId;
            }
            // Binding the included layout can throw its own missing-view exception. That exception
            // propagates from here, and later lookups in this block never run.
            ViewAssigneeCountBadgeBinding binding_includeAssigneeCountView = ViewAssigneeCountBadgeBinding.bind(includeAssigneeCountView);

            id = R.id.secondAvatarImageContainer;
            FrameLayout secondAvatarImageContainer = rootView.findViewById(id);
            if (secondAvatarImageContainer == null)
            {
                break missingId;
            }

            id = R.id.secondAvatarImageView;
            ImageView secondAvatarImageView = rootView.findViewById(id);
            if (secondAvatarImageView == null)
            {
                break missingId;
            }

            // Placed between lookups without touching id, so a break further down never reports
            // this field.
            LinearLayoutCompat taskContainerLayout = (LinearLayoutCompat) rootView;

            id = R.id.taskContentLayout;
            LinearLayoutCompat taskContentLayout = rootView.findViewById(id);
            if (taskContentLayout == null)
            {
                break missingId;
            }

            id = R.id.taskMoreIcon;
            ImageView taskMoreIcon = rootView.findViewById(id);
            if (taskMoreIcon == null)
            {
                break missingId;
            }

            id = R.id.titleTextView;
            TextView titleTextView = rootView.findViewById(id);
            if (titleTextView == null)
            {
                break missingId;
            }

            id = R.id.translationIconView;
            View translationIconView = rootView.findViewById(id);
            if (translationIconView == null)
            {
                break missingId;
            }
            // Like the other include, a missing view inside the translation icon layout fails
            // inside this nested bind, not through this block.
            ViewTranslationIconBinding binding_translationIconView = ViewTranslationIconBinding.bind(translationIconView);

            // The root is cast again here for rootView; it is the same instance already held as
            // taskContainerLayout.
            return new RowTaskBinding(
                    ((LinearLayoutCompat) rootView),
                    attachmentsImageViewNew,
                    avatarImageContainer,
                    avatarImageView,
                    completedCheckBox,
                    completedCheckBoxContainer,
                    dueDateTextView,
                    groupIconImageView,
                    groupNameTextView,
                    binding_includeAssigneeCountView,
                    secondAvatarImageContainer,
                    secondAvatarImageView,
                    taskContainerLayout,
                    taskContentLayout,
                    taskMoreIcon,
                    titleTextView,
                    binding_translationIconView);
        }
        // Converts the last ID set before the break into its resource name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
