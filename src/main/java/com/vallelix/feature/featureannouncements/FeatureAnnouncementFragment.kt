/*
 * Shows one feature announcement slide: its title, a scrollable body and an image loaded with
 * Glide. newInstance stores the slide through the argument delegate, and onViewCreated reads it
 * back. Every slide shown here must come from newInstance, because onViewCreated fills the views
 * from that stored slide.
 */
package com.vallelix.feature.featureannouncements

import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.vallelix.api.GlideApp
import com.vallelix.module.data.model.api.response.FeatureAnnouncementResponse
import com.vallelix.util.argument
import com.vallelix.viewmodel.ViewBindingDelegate
import nl.vallelix.vallelix.databinding.FragmentFeatureAnnouncementBinding

class FeatureAnnouncementFragment : Fragment() {

    companion object {
        fun newInstance(slide: FeatureAnnouncementResponse.Slide) = FeatureAnnouncementFragment().apply {
            this.slide = slide
        }
    }

    private var slide: FeatureAnnouncementResponse.Slide by argument()

    private val binding by ViewBindingDelegate(FragmentFeatureAnnouncementBinding::inflate)

    /**
     * Returns the root of the binding that the delegate inflates. The inflater and container
     * passed in are not used.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.slideTitleTextView.text = slide.title
        binding.slideBodyTextView.text = slide.body
        // Lets a long body scroll inside the text view itself.
        binding.slideBodyTextView.movementMethod = ScrollingMovementMethod()

        // Glide ties this image load to the fragment's lifecycle.
        GlideApp.with(this).load(slide.image).into(binding.slideImageView)
    }
}
