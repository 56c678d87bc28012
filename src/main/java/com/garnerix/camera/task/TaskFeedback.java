package com.garnerix.camera.task;

import android.content.Context;

/**
 * Base of the task feedbacks (dialog, progress bar, refresh animation): holds the screen they show
 * on; every callback does nothing unless a feedback overrides it.
 */
public abstract class TaskFeedback implements Feedback {
    protected Context _context;

    @Override
    public void cancel(CharSequence prompt) {
    }

    @Override
    public void failed(CharSequence prompt) {
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public void setIndeterminate(boolean indeterminate) {
    }

    @Override
    public void start(CharSequence prompt) {
    }

    @Override
    public void success() {
        success("");
    }

    @Override
    public void success(CharSequence prompt) {
    }

    @Override
    public void update(Object obj) {
    }
}
