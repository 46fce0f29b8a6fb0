/*
 * Parses the raw result string that the secure payer sends back, and reports success and the order
 * number to AlipayPayment's callback.
 */
package com.garvotor.outsdk;

import android.os.Handler;
import android.os.Message;

final class PayResultHandler extends Handler {

    final AlipayPayment payment;

    PayResultHandler(AlipayPayment AlipayPayment) {
        this.payment = AlipayPayment;
    }

    @Override
    public final void handleMessage(Message msg) {
        try
        {
            String result = (String)msg.obj;
            String orderNo = null;
            Boolean success = Boolean.valueOf(false);
            // Only message 1 is parsed; any other code reports failure with a null order number.
            switch (msg.what)
            {
            case 1:
                payment.dismissProgress();
                String str = AlipayPayment.TAG;
                Logger.log();
                try
                {
                    int memoIndex = result.indexOf("memo=");
                    result.substring("memo=".length() + memoIndex, result.indexOf(";result="));
                    // The order number is the text between &out_trade_no=" and "&subject=;
                    // ...&out_trade_no="A1"&subject=... gives A1.
                    orderNo = result.substring(result.indexOf("&out_trade_no=\"") + "&out_trade_no=\"".length(),
                            result.indexOf("\"&subject="));
                    String str4 = AlipayPayment.TAG;
                    String str5 = "out_trade_no = " + orderNo;
                    Logger.log();
                    // Expects the string to start with resultStatus={ and takes the status up to
                    // };memo=.
                    String resultStatus = result.substring("resultStatus={".length(), result.indexOf("};memo="));
                    PayResultParser parser = new PayResultParser(result);
                    // Both checks must pass. A parse failure leaves success false but keeps any
                    // order number already found.
                    if (resultStatus.equals("9000") && parser.getSuccess().equalsIgnoreCase("true"))
                    {
                        success = true;
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;
            default:
                break;
            }
            // The callback runs once for every message, even when parsing failed.
            this.payment.callback.onResult(success, orderNo);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


}
