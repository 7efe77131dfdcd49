// Part of the MagicIndicator stand-in: what LinePagerIndicator and WrapPagerIndicator share: the page position
// from the pager, the titles' positions, and the interpolation of the mark between two titles. Working replacement.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.viewpager.widget.ViewPager;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.Collections;
import java.util.List;

public abstract class SlidingPagerIndicator extends View implements IPagerIndicator {
    List<PositionData> mPositions = Collections.emptyList();
    private int mPosition;
    private float mOffset;
    private int mScrollState = ViewPager.SCROLL_STATE_IDLE;
    private Interpolator mStartInterpolator = new LinearInterpolator();
    private Interpolator mEndInterpolator = new LinearInterpolator();

    SlidingPagerIndicator(Context context) {
        super(context);
    }

    public Interpolator getStartInterpolator() {
        return mStartInterpolator;
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        mStartInterpolator = startInterpolator == null ? new LinearInterpolator() : startInterpolator;
    }

    public Interpolator getEndInterpolator() {
        return mEndInterpolator;
    }

    public void setEndInterpolator(Interpolator endInterpolator) {
        mEndInterpolator = endInterpolator == null ? new LinearInterpolator() : endInterpolator;
    }

    /** The selected title's position data, and the next one's (the same at the last title). */
    PositionData current() {
        return at(mPosition);
    }

    PositionData next() {
        return at(mPosition + 1);
    }

    private PositionData at(int index) {
        return mPositions.get(Math.max(0, Math.min(index, mPositions.size() - 1)));
    }

    /** The mark's left edge between from and to, as far as the pager has scrolled. */
    float blendStart(float from, float to) {
        return from + (to - from) * mStartInterpolator.getInterpolation(mOffset);
    }

    float blendEnd(float from, float to) {
        return from + (to - from) * mEndInterpolator.getInterpolation(mOffset);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mPosition = position;
        mOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // While the pager scrolls, onPageScrolled places the mark.
        if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
            mPosition = position;
            mOffset = 0f;
        }
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        mScrollState = state;
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        mPositions = dataList;
        invalidate();
    }
}
