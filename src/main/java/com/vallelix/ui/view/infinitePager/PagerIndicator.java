package com.vallelix.ui.view.infinitePager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Base of the pager indicators: follows a ViewPager and tells subclasses the page count and
 * selection changes.
 */
public abstract class PagerIndicator extends LinearLayout {

    private ViewPager viewPager;
    private int selected;

    /**
     * One fixed listener instance, so setupWithViewPager can remove it from an earlier pager
     * before adding it to a new one.
     */
    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // The old position is passed along with the new one, so a subclass can unmark the
            // previous item and mark the current one.
            int previous = selected;
            selected = position;
            toggleSelected(previous, position);
        }
    };

    public PagerIndicator(Context context) {
        this(context, null);
    }

    public PagerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setupWithViewPager(@NonNull ViewPager pager) {
        // Detaches from a previous pager; otherwise both pagers would keep moving this indicator.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        viewPager = pager;
        pager.addOnPageChangeListener(pageChangeListener);
        PagerAdapter adapter = pager.getAdapter();
        // Set before populating, so the first page change reports the right previous position.
        selected = pager.getCurrentItem();
        // A pager without an adapter is shown with zero items.
        populateWithAdapter(selected, adapter == null ? 0 : adapter.getCount());
    }

    abstract void populateWithAdapter(int selection, int itemCount);

    abstract void toggleSelected(int prev, int current);
}
