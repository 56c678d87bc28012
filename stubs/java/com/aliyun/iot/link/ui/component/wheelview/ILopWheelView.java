/*
 * Stand-in for the Aliyun IoT link UI component ILopWheelView, the wheel picker of the Living-Link
 * SDK (vendor repository only). It is the WheelPicker stand-in under the names the project calls:
 * setData, setDefault, currentPosition/selectedItemPosition, selectedItemData, stopScroll and an
 * OnItemSelectedListener told when the wheel settles on an item.
 */
package com.aliyun.iot.link.ui.component.wheelview;

import android.content.Context;
import android.util.AttributeSet;

import com.aigestudio.wheelpicker.WheelPicker;

public class ILopWheelView extends WheelPicker {
    private OnItemSelectedListener onItemSelectedListener;

    public ILopWheelView(Context context) {
        super(context);
    }

    public ILopWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Selects the item at index without animation. */
    public void setDefault(int index) {
        setSelectedItemPosition(index, false);
    }

    public int getCurrentPosition() {
        return getCurrentItemPosition();
    }

    public int getSelectedItemPosition() {
        return getCurrentItemPosition();
    }

    /** The selected item, or null when there is no data. */
    public Object getSelectedItemData() {
        int position = getCurrentItemPosition();
        return position >= 0 && position < getData().size() ? getData().get(position) : null;
    }

    /** Ends a running scroll at once, so the position read next is the one shown. */
    public void stopScroll() {
        stopScrolling();
    }

    public <T> void setOnItemSelectedListener(OnItemSelectedListener<T> listener) {
        this.onItemSelectedListener = listener;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onItemSettled(int position) {
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(getSelectedItemData(), position);
        }
    }

    public interface OnItemSelectedListener<T> {
        void onWheelSelecting(T item, int selectIndex);

        void onItemSelected(T item, int selectIndex);
    }
}
