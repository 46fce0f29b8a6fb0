/*
 * Checks Wi-Fi state and reads or switches mobile data. Mobile data access reaches through
 * ConnectivityManager's private mService field by reflection and calls the service's
 * getMobileDataEnabled or setMobileDataEnabled method. setMobileDataEnabled first asks
 * isMobileDataEnabled and acts only when the state differs. When the reflective setter fails,
 * openDataSettings launches a settings screen chosen from the device model and manufacturer, so
 * the user can change the setting by hand. Reflection failures are caught and logged instead of
 * thrown.
 */
package com.garvotor.outsdk;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/***
 * 网络类工具集类
 */
public final class NetworkUtils {

    /**
     * 判断wifi是否打开 ;
     */
    public static boolean isWifiEnabled2(Context context) {
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return (wm.isWifiEnabled());
    }

    /**
     * 通过反射设置数据网络开关，若当前已是目标状态则不再操作；
     * 反射调用失败时打开数据网络设置界面。
     *
     * @return 是否通过反射设置成功
     */
    public static boolean setMobileDataEnabled(Context context, boolean enabled) {
        boolean isSuccess = false;
        // When the current state already matches, nothing runs and false is returned, so false
        // means either already in that state or failed. Because isMobileDataEnabled reports false
        // when its own reflection fails, a request to enable still tries the setter then.
        if (isMobileDataEnabled(context) != enabled) {
            ConnectivityManager conman = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            try {
                // Class.forName on the runtime class name yields the concrete class.
                // getDeclaredField sees only fields declared in that exact class.
                Class connectClazz = Class.forName(conman.getClass().getName());
                Field field = connectClazz.getDeclaredField("mService");
                field.setAccessible(true);
                Object serviceObj = field.get(conman);
                Class serviceClazz = Class.forName(serviceObj.getClass().getName());
                // The lookup needs a method taking primitive boolean (Boolean.TYPE); a method
                // declared with a Boolean object parameter would not match.
                Method setMobileDataEnabledMethod = serviceClazz.getDeclaredMethod(
                        "setMobileDataEnabled", new Class[]{Boolean.TYPE});
                setMobileDataEnabledMethod.setAccessible(true);
                setMobileDataEnabledMethod.invoke(serviceObj, Boolean.valueOf(enabled));
                isSuccess = true;
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } finally {
                if (!isSuccess) {
                    SdkLogger.error();
                    NetworkUtils.openDataSettings(context);
                }
            }
        }
        return isSuccess;
    }

    public static boolean isMobileDataEnabled(Context context) {
        boolean isEnabled = false;
        ConnectivityManager conman = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        try {
            Class connectClazz = Class.forName(conman.getClass().getName());
            Field field = connectClazz.getDeclaredField("mService");
            field.setAccessible(true);
            Object serviceObj = field.get(conman);
            Class serviceClazz = Class.forName(serviceObj.getClass().getName());
            Method setMobileDataEnabledMethod = serviceClazz.getDeclaredMethod(
                    "getMobileDataEnabled", new Class[]{});
            setMobileDataEnabledMethod.setAccessible(true);
            // The invoke result is unboxed from Boolean. Any caught reflection error leaves
            // isEnabled at false.
            isEnabled = (Boolean) setMobileDataEnabledMethod.invoke(serviceObj);
        } catch (ClassNotFoundException e) {
            SdkLogger.warn();
        } catch (NoSuchFieldException e) {
            SdkLogger.warn();
        } catch (SecurityException e) {
            SdkLogger.warn();
        } catch (NoSuchMethodException e) {
            SdkLogger.warn();
        } catch (IllegalArgumentException e) {
            SdkLogger.warn();
        } catch (IllegalAccessException e) {
            SdkLogger.warn();
        } catch (InvocationTargetException e) {
            SdkLogger.warn();
        }
        return isEnabled;
    }

    /***
     * 打开数据网络设置；
     *
     * @param context
     */
    private static void openDataSettings(Context context) {
        try {
            String componentName = null;
            String className = null;
            String model = Build.MODEL;
            String manufactuer = Build.MANUFACTURER;

            // Model ME525 or MB525 opens a Motorola data manager screen, and any HTC device opens
            // wireless settings. Everything else opens com.android.phone.Settings. The model check
            // is tested before the manufacturer.
            if (model.equalsIgnoreCase("ME525") || model.equalsIgnoreCase("MB525")) {
                componentName = "com.motorola.blur.datamanager.app";
                className = "com.motorola.blur.datamanager.app.DataManagerAppPreferenceActivity";
            } else if (manufactuer.equalsIgnoreCase("HTC")) {
                componentName = "com.android.settings";
                className = "com.android.settings.WirelessSettings";
            } else {
                componentName = "com.android.phone";
                className = "com.android.phone.Settings";
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setClassName(componentName, className);
            // A null context skips the launch silently. Only ActivityNotFoundException is caught,
            // so a device lacking the chosen screen logs a warning.
            if (context != null) {
                context.startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            SdkLogger.warn();
        }
    }

}
