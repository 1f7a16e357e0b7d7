/*
 * Supplies one fragment per slide to a ViewPager, building each fragment from the slide at that
 * position; the page count is the size of the slide list passed in.
 */
package com.vallelix.feature.featureannouncements

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.vallelix.module.data.model.api.response.FeatureAnnouncementResponse

class FeatureAnnouncementsPagerAdapter(
    private val slides: List<FeatureAnnouncementResponse.Slide>,
    fragmentManager: FragmentManager,
    behavior: Int
) : FragmentStatePagerAdapter(fragmentManager, behavior) {
    override fun getCount(): Int = slides.size

    override fun getItem(position: Int): Fragment = FeatureAnnouncementFragment.newInstance(slides[position])
}
