/*
 * Receives the result map that RegisterTask produces after a registration attempt.
 */
package com.garvotor.outsdk;

import java.util.Map;

public interface RegisterResultCallback
{
    void onResult(Map map);
}
