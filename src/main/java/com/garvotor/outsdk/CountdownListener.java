/*
 * Callback that receives a new time value each time a countdown changes.
 */
package com.garvotor.outsdk;

public interface CountdownListener {

    void onTimeChanged(long time);

}
