// Part of the MagicIndicator stand-in: the page position shared by LinePagerIndicator and WrapPagerIndicator,
// and the interpolation of a mark between two titles. Working replacement.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.view.animation.Interpolator;

import androidx.viewpager.widget.ViewPager;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.Collections;
import java.util.List;

final class PagerIndicatorState {
    List<PositionData> positions = Collections.emptyList();
    int position;
    float offset;
    int scrollState = ViewPager.SCROLL_STATE_IDLE;

    void scrolled(int position, float offset) {
        this.position = position;
        this.offset = offset;
    }

    void selected(int position) {
        // While the pager scrolls, onPageScrolled places the mark.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            this.position = position;
            this.offset = 0f;
        }
    }

    PositionData at(int index) {
        return positions.get(Math.max(0, Math.min(index, positions.size() - 1)));
    }

    static float blend(float from, float to, Interpolator interpolator, float fraction) {
        return from + (to - from) * interpolator.getInterpolation(fraction);
    }
}
