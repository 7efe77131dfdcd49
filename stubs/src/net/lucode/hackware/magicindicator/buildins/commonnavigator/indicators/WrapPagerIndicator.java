// Stand-in for MagicIndicator's WrapPagerIndicator: a filled (rounded) block behind the selected title's text
// that slides between titles as the pager scrolls. Working replacement.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

/**
 * Draws a filled block behind the selected title's text, with its left and right edges blended
 * toward the next title as the pager scrolls; the horizontal padding is fixed at 10dp here with no
 * setter, while the library's WrapPagerIndicator also offers setHorizontalPadding.
 */
public class WrapPagerIndicator extends SlidingPagerIndicator {
    private int mVerticalPadding;
    private final int mHorizontalPadding;
    private int mFillColor = Color.LTGRAY;
    private float mRoundRadius;
    private boolean mRoundRadiusSet;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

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
        if (mPositions.isEmpty()) {
            return;
        }
        PositionData current = current();
        PositionData next = next();
        mRect.left = blendStart(current.mContentLeft - mHorizontalPadding,
                next.mContentLeft - mHorizontalPadding);
        mRect.right = blendEnd(current.mContentRight + mHorizontalPadding,
                next.mContentRight + mHorizontalPadding);
        mRect.top = current.mContentTop - mVerticalPadding;
        mRect.bottom = current.mContentBottom + mVerticalPadding;
        float radius = mRoundRadiusSet ? mRoundRadius : mRect.height() / 2f;
        mPaint.setColor(mFillColor);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
    }
}
