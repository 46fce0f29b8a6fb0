/*
 * Stand-in for the payment app's pay service (the service the SDK binds with the action
 * com.alipay.android.app.IAlixPay): it implements the stand-in IAlixPay and answers every order
 * UNPAID, in the result form the SDK parses (resultStatus, memo, result with out_trade_no taken
 * from the order info it is given, success="false"). It never calls the registered callback.
 * Only a test's own call, setAnswerPaid(true), makes it answer paid (resultStatus 9000,
 * success="true"). Test scope only.
 */
package com.garvotor.standin;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;

import com.alipay.android.app.IAlixPay;
import com.alipay.android.app.IRemoteServiceCallback;

public final class StandInPayService extends Service {
	private static volatile boolean answerPaid = false;

	private final RemoteCallbackList<IRemoteServiceCallback> callbacks = new RemoteCallbackList<IRemoteServiceCallback>();

	/** For tests only: true makes the next orders answer paid, false (the default) unpaid. */
	public static void setAnswerPaid(boolean paid) {
		answerPaid = paid;
	}

	private final IAlixPay.Stub binder = new IAlixPay.Stub() {
		@Override
		public String pay(String orderInfo) {
			return result(orderInfo, answerPaid);
		}

		@Override
		public void registerCallback(IRemoteServiceCallback callback) {
			callbacks.register(callback);
		}

		@Override
		public void unregisterCallback(IRemoteServiceCallback callback) {
			callbacks.unregister(callback);
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	/** The payment app's answer to one order: the order's out_trade_no, paid or not. */
	static String result(String orderInfo, boolean paid) {
		return "resultStatus={" + (paid ? "9000" : "6001") + "};memo={" + (paid ? "paid" : "unpaid") + "};result={partner=\"0\"&out_trade_no=\""
				+ outTradeNo(orderInfo) + "\"&subject=\"-\"&success=\"" + paid + "\"}";
	}

	/** The value of out_trade_no in an order info of key="value" pairs joined by '&'. */
	static String outTradeNo(String orderInfo) {
		if (orderInfo == null) {
			return "";
		}
		for (String pair : orderInfo.split("&")) {
			if (pair.startsWith("out_trade_no=")) {
				String value = pair.substring("out_trade_no=".length());
				return value.startsWith("\"") && value.endsWith("\"") && value.length() > 1 ? value.substring(1, value.length() - 1) : value;
			}
		}
		return "";
	}
}
