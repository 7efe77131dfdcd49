// Stand-in for MagicIndicator's IPagerTitleView: one title (a View) of a CommonNavigator. Working replacement.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
