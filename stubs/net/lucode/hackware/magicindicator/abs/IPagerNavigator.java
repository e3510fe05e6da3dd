// Stand-in for net.lucode.hackware.magicindicator.abs.IPagerNavigator (MagicIndicator, not served
// by any registry here): what MagicIndicator shows and forwards ViewPager events to.
package net.lucode.hackware.magicindicator.abs;

/**
 * Lacks the library's detach, scroll-state and data-change callbacks.
 */
public interface IPagerNavigator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onAttachToMagicIndicator();
}
