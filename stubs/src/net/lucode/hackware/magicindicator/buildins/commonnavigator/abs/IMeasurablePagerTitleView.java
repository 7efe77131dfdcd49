// Stand-in for MagicIndicator's IMeasurablePagerTitleView: a title that knows where its content (text) sits,
// in its own coordinates; used to place indicators and badges. Working replacement.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IMeasurablePagerTitleView extends IPagerTitleView {
    int getContentLeft();

    int getContentTop();

    int getContentRight();

    int getContentBottom();
}
