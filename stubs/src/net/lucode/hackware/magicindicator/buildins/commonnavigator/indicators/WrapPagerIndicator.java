// Stand-in for MagicIndicator's WrapPagerIndicator: a filled (rounded) block behind the selected title's text
// that slides between titles as the pager scrolls. Working replacement.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

public class WrapPagerIndicator extends View implements IPagerIndicator {
    private int mVerticalPadding;
    private final int mHorizontalPadding;
    private int mFillColor = Color.LTGRAY;
    private float mRoundRadius;
    private boolean mRoundRadiusSet;
    private Interpolator mStartInterpolator = new LinearInterpolator();
    private Interpolator mEndInterpolator = new LinearInterpolator();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final PagerIndicatorState mState = new PagerIndicatorState();

    public WrapPagerIndicator(Context context) {
        super(context);
        mVerticalPadding = UIUtil.dip2px(context, 6);
        mHorizontalPadding = UIUtil.dip2px(context, 10);
    }

    public float getRoundRadius() {
        return mRoundRadius;
    }

    /** Unset, the block has fully rounded ends. */
    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
        mRoundRadiusSet = true;
        invalidate();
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

    /** Pixels the block reaches above and below the title's text. */
    public int getVerticalPadding() {
        return mVerticalPadding;
    }

    public void setVerticalPadding(int verticalPadding) {
        mVerticalPadding = verticalPadding;
        invalidate();
    }

    public int getFillColor() {
        return mFillColor;
    }

    public void setFillColor(int fillColor) {
        mFillColor = fillColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mState.positions.isEmpty()) {
            return;
        }
        PositionData current = mState.at(mState.position);
        PositionData next = mState.at(mState.position + 1);
        mRect.left = PagerIndicatorState.blend(current.mContentLeft - mHorizontalPadding,
                next.mContentLeft - mHorizontalPadding, mStartInterpolator, mState.offset);
        mRect.right = PagerIndicatorState.blend(current.mContentRight + mHorizontalPadding,
                next.mContentRight + mHorizontalPadding, mEndInterpolator, mState.offset);
        mRect.top = current.mContentTop - mVerticalPadding;
        mRect.bottom = current.mContentBottom + mVerticalPadding;
        float radius = mRoundRadiusSet ? mRoundRadius : mRect.height() / 2f;
        mPaint.setColor(mFillColor);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mState.scrolled(position, positionOffset);
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        mState.selected(position);
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        mState.scrollState = state;
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        mState.positions = dataList;
        invalidate();
    }
}
