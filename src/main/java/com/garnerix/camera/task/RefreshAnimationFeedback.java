/*
 * Shared, lazily created feedback that declares no behaviour of its own and relies entirely on
 * what it inherits from TaskFeedback.
 */
package com.garnerix.camera.task;

class RefreshAnimationFeedback extends TaskFeedback {
    private static RefreshAnimationFeedback _instance;

    public static RefreshAnimationFeedback getInstance() {
        if (_instance == null) {
            _instance = new RefreshAnimationFeedback();
        }
        return _instance;
    }

    public RefreshAnimationFeedback() {
    }
}
