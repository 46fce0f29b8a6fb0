/*
 * Worker-thread job for GarvoTorMobileSecurePayer. It waits on the payer's lock while mAlixPay is
 * null, then registers mCallback and calls pay. It then clears mLoadingLock, unregisters the
 * callback and unbinds the payer from the application context.
 */
package com.garvotor.outsdk;

import android.os.Handler;
import android.os.Message;

import com.garvotor.outsdk.alipay.GarvoTorMobileSecurePayer;

/**
 * 通过remoteService向服务发送支付请求，期间阻塞，直到服务返回后，再通过
 * replyHandler将结果传回UI线程。
 */
public final class ServicePaymentTask implements Runnable {
    final String request;
    final int messageWhat;
    final GarvoTorMobileSecurePayer payer;
    final Handler replyHandler;

    public ServicePaymentTask(GarvoTorMobileSecurePayer payer,
            String request, Handler replyHandler) {
        this.payer = payer;
        this.request = request;
        // Fixed at 1, the only code PayResultHandler parses.
        this.messageWhat = 1;
        this.replyHandler = replyHandler;
    }

    @Override
    public final void run() {
        try {
            // A single wait is made, not a loop, so mAlixPay must already be set when the lock is
            // notified.
            synchronized (payer.lock) {
                if (payer.mAlixPay == null) {
                    payer.lock.wait();
                }
            }

            payer.mAlixPay.registerCallback(payer.mCallback);
            String str1 = payer.mAlixPay.pay(request);
            payer.mLoadingLock = false;
            payer.mAlixPay.unregisterCallback(payer.mCallback);
            payer.mContext.getApplicationContext().unbindService(payer);
            // 得到结果后，回到主线程
            Message message = new Message();
            message.what = messageWhat;
            message.obj = str1;
            replyHandler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
            Message msg = new Message();
            msg.what = messageWhat;
            msg.obj = e.toString();
            replyHandler.sendMessage(msg);
        }

    }

}
