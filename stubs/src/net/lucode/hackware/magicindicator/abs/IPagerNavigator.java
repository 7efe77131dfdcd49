// Stand-in for MagicIndicator's IPagerNavigator: what a MagicIndicator drives (CommonNavigator, or the app's
// own navigators). Working replacement.
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** Called when the navigator is set on a MagicIndicator: build the views here. */
    void onAttachToMagicIndicator();

    void onDetachFromMagicIndicator();
}
