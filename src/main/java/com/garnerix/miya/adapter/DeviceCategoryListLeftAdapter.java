/*
 * Shows DeviceCategoryBean names in rows and tints only the row at selectedPosition;
 * setSelectedPosition moves that tint to another row.
 */
package com.garnerix.miya.adapter;

import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.garnerix.base.bean.DeviceCategoryBean;
import com.garnerix.miya.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class DeviceCategoryListLeftAdapter extends BaseQuickAdapter<DeviceCategoryBean,BaseViewHolder> {

    /**
     * Starts at 0, so the first row is tinted until another selection is made.
     */
    private int selectedPosition;

    public DeviceCategoryListLeftAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceCategoryBean item) {
        boolean isSelected = helper.getAdapterPosition() == selectedPosition;
        helper.setText(R.id.text, item.getName());
        helper.setTextColor(R.id.text, ContextCompat.getColor(helper.itemView.getContext(),R.color.color_333333));
        // 0 is a fully transparent colour int, which clears the tint on a recycled row that was
        // tinted before.
        helper.setBackgroundColor(R.id.text,isSelected? Color.parseColor("#EFF3E8"):0);
    }

    public void setSelectedPosition(int position) {
        // The old row is refreshed first so that it loses its tint. For example, moving from 2 to
        // 5 redraws row 2 plain and row 5 tinted.
        notifyItemChanged(selectedPosition);
        selectedPosition = position;
        notifyItemChanged(selectedPosition);
    }

    public int getSelectedPosition(){
        return selectedPosition;
    }
}
