/*
 * Single-method callback that the dialog button listeners invoke after a press.
 */
package com.garvotor.outsdk;

public interface DialogActionCallback {
    void onAction();
}
