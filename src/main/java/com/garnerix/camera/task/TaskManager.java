/*
 * Keeps tasks as Observers and broadcasts CANCEL_ALL to every registered one when cancelAll runs.
 * A null task is silently ignored on add and delete.
 */
package com.garnerix.camera.task;

import java.util.Observable;
import java.util.Observer;

public class TaskManager extends Observable {
    public static final Integer CANCEL_ALL = 1;

    public void addTask(Observer task) {
        if (task == null) {
            return;
        }
        super.addObserver(task);
    }

    public void deleteTask(Observer task) {
        if (task == null) {
            return;
        }
        super.deleteObserver(task);
    }

    public void cancelAll() {
        // Without setChanged, notifyObservers returns without calling any observer.
        setChanged();
        notifyObservers(CANCEL_ALL);
    }
}
