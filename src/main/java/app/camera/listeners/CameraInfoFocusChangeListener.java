/*
 * Pairs a camera info input activity with an integer type, keeping both as final fields for use as
 * a BiuEditText focus-change listener.
 */
package app.camera.listeners;

import com.garnerix.base.widgets.BiuEditText;
import com.garnerix.camera.ui.CameraInfoInputActivity;

public final class CameraInfoFocusChangeListener implements BiuEditText.OnMyFocusChangeListener{
    public final int type;
    public final CameraInfoInputActivity activity;

    public CameraInfoFocusChangeListener(CameraInfoInputActivity activity,int type){
        this.type=type;
        this.activity=activity;
    }
}
