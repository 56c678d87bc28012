/*
 * Shared, lazily created feedback that declares no behaviour of its own beyond what it inherits
 * from TaskFeedback.
 */
package com.garnerix.camera.task;

class ProgressBarFeedback extends TaskFeedback {
    private static ProgressBarFeedback _instance;

    public static ProgressBarFeedback getInstance() {
        if (_instance == null) {
            _instance = new ProgressBarFeedback();
        }
        return _instance;
    }

    public ProgressBarFeedback() {
    }
}
