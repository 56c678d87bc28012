/*
 * Stand-in for MagicIndicator's CommonNavigatorAdapter (hackware1993 MagicIndicator 1.7, served
 * only by JitPack): supplies a CommonNavigator's titles and indicator.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

public abstract class CommonNavigatorAdapter {
    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);
}
