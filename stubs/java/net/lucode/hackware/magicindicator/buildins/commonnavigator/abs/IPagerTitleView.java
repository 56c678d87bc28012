/*
 * Stand-in for MagicIndicator's IPagerTitleView (hackware1993 MagicIndicator 1.7, served only by
 * JitPack): a tab title told when its page is selected, deselected, entered or left.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
