/*
 * Receives a checkbox's new checked state each time RegisterCheckboxListener handles a click.
 */
package com.garvotor.outsdk;

public interface CheckedCallback
{
    void onToggled(boolean flag);
}
