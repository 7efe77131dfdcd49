// Stand-in for MagicIndicator's ColorTransitionPagerTitleView: a text title shown in selectedColor when its
// page is selected and in normalColor otherwise. Working replacement.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;

/**
 * A centered single-line title that switches its text color at once in onSelected and
 * onDeselected; the library's version leaves those two empty and instead blends between
 * normalColor and selectedColor as the pager scrolls.
 */
public class ColorTransitionPagerTitleView extends TextView implements IMeasurablePagerTitleView {
    private int mNormalColor;
    private int mSelectedColor;

    public ColorTransitionPagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int padding = UIUtil.dip2px(context, 10);
        setPadding(padding, 0, padding, 0);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public int getNormalColor() {
        return mNormalColor;
    }

    public void setNormalColor(int normalColor) {
        mNormalColor = normalColor;
    }

    public int getSelectedColor() {
        return mSelectedColor;
    }

    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(mSelectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(mNormalColor);
    }

    private float textWidth() {
        return getPaint().measureText(getText().toString());
    }

    private float textHeight() {
        Paint.FontMetrics metrics = getPaint().getFontMetrics();
        return metrics.descent - metrics.ascent;
    }

    @Override
    public int getContentLeft() {
        return (int) (getWidth() / 2f - textWidth() / 2f);
    }

    @Override
    public int getContentTop() {
        return (int) (getHeight() / 2f - textHeight() / 2f);
    }

    @Override
    public int getContentRight() {
        return (int) (getWidth() / 2f + textWidth() / 2f);
    }

    @Override
    public int getContentBottom() {
        return (int) (getHeight() / 2f + textHeight() / 2f);
    }
}
