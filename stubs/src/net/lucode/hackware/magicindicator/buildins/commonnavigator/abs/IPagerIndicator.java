// Stand-in for MagicIndicator's IPagerIndicator: the mark (a View) drawn under/around the selected title of a
// CommonNavigator. Working replacement.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** Bounds of every title (and of its content), in the indicator's own coordinates. */
    void onPositionDataProvide(List<PositionData> dataList);
}
