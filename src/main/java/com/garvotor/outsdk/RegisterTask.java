/*
 * Runs a registration off the main thread for RegisterFlagHandler. doInBackground takes the name
 * path when an account is given, and otherwise an SMS path with a random number. onPostExecute
 * hides the progress, re-enables cancel, passes the map to the callback, and logs the elapsed
 * seconds since startTime.
 */
package com.garvotor.outsdk;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.garvotor.outsdk.register.rapid.RegisterMainLayout;

import java.util.Map;
import java.util.Random;

final class RegisterTask extends AsyncTask
{
    final String account;

    final long startTime;

    final RegisterFlagHandler outer;

    final RegisterResultCallback callback;

    final String mobile;

    final String password;

    final String token;

    RegisterTask(RegisterFlagHandler registerflaghandler, String account, String password, String mobile, String token, RegisterResultCallback registerresultcallback, 
            long startTime)
    {
        outer = registerflaghandler;
        this.account = account;
        this.password = password;
        this.mobile = mobile;
        this.token = token;
        callback = registerresultcallback;
        this.startTime = startTime;
    }

    @Override
    protected final Object doInBackground(Object params[])
    {
        // An empty or null account selects the SMS path, which uses only the password and ignores
        // mobile and token.
        if (!TextUtils.isEmpty(account))
        {
            return RegisterMainLayout.submitNameRegister(outer.layout, account, password, mobile, token);
        } else
        {
            RegisterMainLayout registermainlayout = outer.layout;
            RegisterMainLayout.getActivity(outer.layout);
            // Math.abs leaves Integer.MIN_VALUE negative, so in that single case the string is
            // -2147483648; in every other case it is a non-negative decimal.
            String randomValue = String.valueOf(Math.abs((new Random()).nextInt()));
            return RegisterMainLayout.sendSmsRegister(registermainlayout, password, randomValue);
        }
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        obj = (Map)obj;
        outer.layout.hideProgress(false);
        RegisterMainLayout.enableCancel(outer.layout);
        // With a null callback the result is dropped, but the progress has already been hidden and
        // cancel re-enabled.
        if (callback != null)
        {
            RegisterResultCallback registerresultcallback = callback;
            "md5 failure".equals(((Map) (obj)).get("error_md5"));
            registerresultcallback.onResult(((Map) (obj)));
        }
        (new StringBuilder("the used time: ")).append((System.currentTimeMillis() - startTime) / 1000L).toString();
        Logger.debug();
    }
}
