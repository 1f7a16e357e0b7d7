/*
 * Renders selectable group rows in a RecyclerView for GroupSelectionUiModel items. Each holder
 * inflates ItemSelectGroupBinding and fills in the avatar, name, optional description, chevron and
 * selection mark. The holder remembers the last bound model. Its click listener is set once in
 * init and reports that model to onItemClick, but only when the model is enabled.
 */
package com.vallelix.feature.groupselection.adapter

import android.graphics.drawable.GradientDrawable
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.vallelix.api.GlideApp
import com.vallelix.controller.adapter.delegates.AdapterDelegate
import com.vallelix.extensions.ViewUtils
import com.vallelix.extensions.inflater
import com.vallelix.ui.models.GroupSelectionUiModel
import com.vallelix.util.NetworkColors
import com.vallelix.util.TypefaceUtils
import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.ItemSelectGroupBinding

internal class GroupSelectionAdapterDelegate(
    private val onItemClick: (GroupSelectionUiModel) -> Unit
) : AdapterDelegate<GroupSelectionUiModel, GroupSelectionAdapterDelegate.ViewHolder> {

    /**
     * Derived from the class, so every instance of this delegate reports the same type and all its
     * rows share one pool of recycled holders.
     */
    override fun getViewType(): Int = GroupSelectionAdapterDelegate::class.java.hashCode()

    override fun isForViewType(item: Any, position: Int): Boolean {
        return item is GroupSelectionUiModel
    }

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val binding: ItemSelectGroupBinding =
            ItemSelectGroupBinding.inflate(parent.context.inflater, parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(item: GroupSelectionUiModel, holder: ViewHolder) = holder.bind(item)

    internal inner class ViewHolder(private val viewBinding: ItemSelectGroupBinding) : RecyclerView.ViewHolder(viewBinding.root) {
        // Assigned in bind; a click that arrives before the first bind would read an unset
        // lateinit and throw.
        private lateinit var group: GroupSelectionUiModel

        init {
            viewBinding.root.setOnClickListener {
                if (group.enabled) {
                    onItemClick(group)
                }
            }

            // These are set once per holder rather than in bind because they do not depend on the
            // item; the cast requires the avatar background to be a GradientDrawable.
            viewBinding.textAvatar.typeface = TypefaceUtils.getTypefaceAwesome(itemView.context)
            (viewBinding.textAvatar.background as GradientDrawable).setColor(NetworkColors.getInstance().toolbarBgColor)
        }

        fun bind(group: GroupSelectionUiModel) {
            this.group = group

            // A disabled row is drawn at half opacity and can still be tapped, but the listener in
            // init ignores the tap.
            viewBinding.root.alpha = if (group.enabled) 1.0f else 0.5f
            // Avatar priority is URL, then text, then a plain grey circle; for example, avatarUrl
            // "" with avatarText "AB" takes the text branch. Each branch sets both avatar views'
            // visibility because recycled holders keep the previous row's state.
            if (!group.avatarUrl.isNullOrEmpty()) {
                viewBinding.textAvatar.isGone = true
                viewBinding.imgAvatar.isVisible = true

                GlideApp.with(itemView)
                    .load(group.avatarUrl)
                    .placeholder(R.drawable.grey_circle)
                    .circleCrop()
                    .into(viewBinding.imgAvatar)
            } else if (!group.avatarText.isNullOrEmpty()) {
                viewBinding.imgAvatar.isGone = true
                viewBinding.textAvatar.isVisible = true

                viewBinding.textAvatar.text = group.avatarText
            } else {
                viewBinding.textAvatar.isGone = true
                viewBinding.imgAvatar.isVisible = true

                GlideApp.with(itemView)
                    .load(R.drawable.grey_circle)
                    .circleCrop()
                    .into(viewBinding.imgAvatar)
            }

            viewBinding.textMainText.text = group.name

            // Only null hides the subtitle; an empty string still shows an empty subtitle line.
            if (group.description != null) {
                viewBinding.textSubText.isVisible = true
                viewBinding.textSubText.text = group.description
            } else {
                viewBinding.textSubText.isGone = true
            }

            // The next arrow appears only for groups that have children.
            ViewUtils.setVisible(viewBinding.imgNext, group.hasChildren)

            viewBinding.selectedImageView.isVisible = group.isSelected
        }
    }
}
