/*
 * Callbacks reporting a GenericTask's start, progress, completion or cancellation, passing data
 * after the start in a Bundle.
 */
package com.garnerix.camera.task;

import android.os.Bundle;

public interface TaskListener {
    void onCancelled(GenericTask genericTask, Bundle bundle);

    void onPostExecute(GenericTask genericTask, Bundle bundle);

    void onPreExecute(GenericTask genericTask);

    void onProgressUpdate(GenericTask genericTask, Bundle bundle);
}
