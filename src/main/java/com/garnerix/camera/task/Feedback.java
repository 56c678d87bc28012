/*
 * Contract for reporting a task's life cycle: start with a prompt, then success, failure or
 * cancellation, with optional progress updates.
 */
package com.garnerix.camera.task;

public interface Feedback {
    void cancel(CharSequence charSequence);

    void failed(CharSequence charSequence);

    boolean isAvailable();

    void setIndeterminate(boolean indeterminate);

    void start(CharSequence charSequence);

    void success();

    void success(CharSequence charSequence);

    void update(Object obj);
}
