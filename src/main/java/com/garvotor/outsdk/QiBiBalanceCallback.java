/*
 * Declares callbacks for closing and for a changed balance with a flag.
 */
package com.garvotor.outsdk;

public interface QiBiBalanceCallback
{
    void onClosed();

    void onBalanceChanged(long l, boolean flag);
}
