// Stand-in for com.github.islamkhsh's CardSliderViewPager (not served): a pager of cards, built on
// androidx's ViewPager.
package com.github.islamkhsh;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class CardSliderViewPager extends ViewPager {
    /**
     * Attributes go only to ViewPager here; the library's pager also reads its own card slider
     * attributes.
     */
    public CardSliderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
