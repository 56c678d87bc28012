package com.garnerix.camera.task;

import android.os.AsyncTask;
import android.os.Bundle;

import java.util.Observable;
import java.util.Observer;

/**
 * Base of the camera's background tasks. doInBackground runs _doInBackground, which puts its
 * outcome into this task's own taskResult Bundle and returns it.
 */
public abstract class GenericTask extends AsyncTask<Object, Bundle, Bundle> implements Observer {
    protected final Bundle taskResult = new Bundle();

    public abstract Bundle _doInBackground(Object... params);

    @Override
    protected Bundle doInBackground(Object... params) {
        return _doInBackground(params);
    }

    /**
     * A task added to a TaskManager is cancelled by its cancelAll.
     */
    @Override
    public void update(Observable o, Object arg) {
        cancel(true);
    }
}
