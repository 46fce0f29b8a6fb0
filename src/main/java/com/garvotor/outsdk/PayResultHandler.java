package com.garvotor.outsdk;

import android.os.Handler;
import android.os.Message;

final class PayResultHandler extends Handler {

    final AlipayPayment payment;

    PayResultHandler(AlipayPayment AlipayPayment) {
        this.payment = AlipayPayment;
    }

    @Override
    public final void handleMessage(Message paramMessage) {
        try
        {
            String str1 = (String)paramMessage.obj;
            String orderNo = null;
            Boolean bool = Boolean.valueOf(false);
            switch (paramMessage.what)
            {
            case 1:
                payment.dismissProgress();
                String str = AlipayPayment.TAG;
                Logger.log();
                try
                {
                    int memoIndex = str1.indexOf("memo=");
                    str1.substring("memo=".length() + memoIndex, str1.indexOf(";result="));
                    orderNo = str1.substring(str1.indexOf("&out_trade_no=\"") + "&out_trade_no=\"".length(),
                            str1.indexOf("\"&subject="));
                    String str4 = AlipayPayment.TAG;
                    String str5 = "out_trade_no = " + orderNo;
                    Logger.log();
                    String resultStatus = str1.substring("resultStatus={".length(), str1.indexOf("};memo="));
                    PayResultParser localPayResultParser = new PayResultParser(str1);
                    if (resultStatus.equals("9000") && localPayResultParser.getSuccess().equalsIgnoreCase("true"))
                    {
                        bool = true;
                    }
                }
                catch (Exception localException)
                {
                    localException.printStackTrace();
                }
                break;
            default:
                break;
            }
            this.payment.callback.onResult(bool, orderNo);
        }
        catch (Exception localException1)
        {
            localException1.printStackTrace();
        }
    }


}
