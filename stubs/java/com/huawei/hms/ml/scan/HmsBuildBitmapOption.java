/*
 * Stand-in for Huawei HMS Scan Kit's HmsBuildBitmapOption: background colour and margin of a
 * generated code bitmap, built with Creator.
 */
package com.huawei.hms.ml.scan;

import android.graphics.Color;

public class HmsBuildBitmapOption {
    public final int backgroundColor;
    public final int margin;

    private HmsBuildBitmapOption(int backgroundColor, int margin) {
        this.backgroundColor = backgroundColor;
        this.margin = margin;
    }

    public static class Creator {
        private int backgroundColor = Color.WHITE;
        private int margin = 1;

        public Creator setBitmapBackgroundColor(int color) {
            backgroundColor = color;
            return this;
        }

        public Creator setBitmapMargin(int margin) {
            this.margin = margin;
            return this;
        }

        public HmsBuildBitmapOption create() {
            return new HmsBuildBitmapOption(backgroundColor, margin);
        }
    }
}
