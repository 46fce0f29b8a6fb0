/*
 * Contract for register-screen actions: operate handles a string flag plus its payload, and
 * register submits account details with a result callback.
 */
package com.garvotor.outsdk;

public interface RegisterOperationListener
{
    void operate(String s, Object obj, CheckedCallback checkedcallback);

    void register(String account, String password, String mobile, String token, RegisterResultCallback registerresultcallback);
}
