/*
 * Binds each DeviceCategoryBean.SubBean to a row from the layout given to the constructor. The row
 * shows its name in R.id.text and its icon in R.id.image, loaded through ImageLoader.
 */
package com.garnerix.miya.adapter;

import android.widget.ImageView;

import com.garnerix.base.bean.DeviceCategoryBean;
import com.garnerix.base.common.ImageLoader;
import com.garnerix.miya.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class DeviceCategoryListRightAdapter extends BaseQuickAdapter<DeviceCategoryBean.SubBean,BaseViewHolder> {

    public DeviceCategoryListRightAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceCategoryBean.SubBean item) {
        helper.setText(R.id.text, item.getName());
        ImageView imageView = (ImageView) helper.getView(R.id.image);
        // The same ic_empty_device drawable fills both trailing image arguments of loadImg.
        ImageLoader.INSTANCE.loadImg(imageView,item.getIcon(),R.mipmap.ic_empty_device,R.mipmap.ic_empty_device);
    }
}
