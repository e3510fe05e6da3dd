// Stand-in for net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData
// (MagicIndicator, not served by any registry here): where one title sits in the navigator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

public class PositionData {
    public int mLeft;
    /**
     * Only horizontal bounds exist in this stub; MagicIndicator's PositionData also carries top,
     * bottom and content bounds.
     */
    public int mRight;

    public int horizontalCenter() {
        return mLeft + (mRight - mLeft) / 2;
    }
}
