/*
 * Lazily builds the table that maps five passport method names to the numeric codes used in the
 * from parameter. The synchronized getter stops concurrent first calls from building it twice, and
 * every caller receives the same shared map.
 */
package com.garvotor.outsdk;

import java.util.HashMap;

public final class PassportMethodMap
{
    private static HashMap methodCodes;

    public static synchronized HashMap getMethodCodes()
    {
        if (methodCodes == null)
        {
            methodCodes = new HashMap(5);
            methodCodes.put("UserIntf.login", "1");
            methodCodes.put("UserIntf.getCaptcha", "2");
            methodCodes.put("CommonAccount.register", "3");
            methodCodes.put("CommonAccount.trialRegister", "4");
            methodCodes.put("CommonAccount.checkAccountExist", "5");
        }
        return methodCodes;
    }
}
