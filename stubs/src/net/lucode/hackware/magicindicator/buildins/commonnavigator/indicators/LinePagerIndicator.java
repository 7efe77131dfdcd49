// Stand-in for MagicIndicator's LinePagerIndicator: a (rounded) line at the bottom of the selected title that
// slides between titles as the pager scrolls. Working replacement.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

public class LinePagerIndicator extends SlidingPagerIndicator {
    /** The line is lineWidth wide, centred under the title; other modes span the title's width. */
    public static final int MODE_EXACTLY = 2;

    private int mMode;
    private float mLineHeight;
    private float mLineWidth;
    private float mRoundRadius;
    private int mColor = Color.BLACK;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public LinePagerIndicator(Context context) {
        super(context);
        mLineHeight = UIUtil.dip2px(context, 3);
        mLineWidth = UIUtil.dip2px(context, 10);
    }

    public int getMode() {
        return mMode;
    }

    public void setMode(int mode) {
        mMode = mode;
        invalidate();
    }

    public float getLineHeight() {
        return mLineHeight;
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
        invalidate();
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
        invalidate();
    }

    public float getRoundRadius() {
        return mRoundRadius;
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
        invalidate();
    }

    /**
     * Takes a single colour. The library's setColors takes several and blends between them as the
     * pager scrolls.
     */
    public void setColors(int color) {
        mColor = color;
        invalidate();
    }

    /**
     * Modes other than MODE_EXACTLY use the title's outer edges here. The library's
     * MODE_WRAP_CONTENT instead uses the title's content bounds.
     */
    private float left(PositionData data) {
        return mMode == MODE_EXACTLY ? (data.mLeft + data.mRight) / 2f - mLineWidth / 2f : data.mLeft;
    }

    private float right(PositionData data) {
        return mMode == MODE_EXACTLY ? (data.mLeft + data.mRight) / 2f + mLineWidth / 2f : data.mRight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mPositions.isEmpty()) {
            return;
        }
        PositionData current = current();
        PositionData next = next();
        mRect.left = blendStart(left(current), left(next));
        mRect.right = blendEnd(right(current), right(next));
        mRect.bottom = getHeight();
        mRect.top = getHeight() - mLineHeight;
        mPaint.setColor(mColor);
        canvas.drawRoundRect(mRect, mRoundRadius, mRoundRadius, mPaint);
    }
}
