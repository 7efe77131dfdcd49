// Stand-in for MagicIndicator's ViewPagerHelper: forwards a ViewPager's page events to a MagicIndicator.
// Working replacement. bind is generic so that the code's bind<MagicIndicator>(...) form compiles too.
package net.lucode.hackware.magicindicator;

import androidx.viewpager.widget.ViewPager;

public class ViewPagerHelper {

    public static <T extends MagicIndicator> void bind(final T magicIndicator, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
        // The strip starts on the page the pager shows now.
        magicIndicator.onPageSelected(viewPager.getCurrentItem());
    }
}
