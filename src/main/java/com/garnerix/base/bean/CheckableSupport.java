/*
 * Wraps an item with a checked flag that starts false; the item is fixed at construction and only
 * the flag changes.
 */
package com.garnerix.base.bean;

/**
 * A list item together with its checked state.
 */
public class CheckableSupport<T> {
    private final T data;
    private boolean checked;

    public CheckableSupport(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
