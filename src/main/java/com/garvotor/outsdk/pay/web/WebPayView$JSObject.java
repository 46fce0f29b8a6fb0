package com.garvotor.outsdk.pay.web;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.garvotor.outsdk.SdkLogger;

//web页面的js句柄
public class WebPayView$JSObject
{
	final WebPayView payView;
	Context mContext;

	WebPayView$JSObject(WebPayView view, Context act)
	{
		payView = view;
		mContext = act;
	}
	
	//js回调返回支付界面
	@JavascriptInterface
	public void backToPayUI()
	{
		SdkLogger.log();
		payView.paySuccess();
	}
	
	//js回调支付成功
	@JavascriptInterface
	public void onPaySuccess()
	{
		SdkLogger.log();
		payView.mIsSuccess = true;
	}
	//js回调重复下单
	@JavascriptInterface
	public void onRepeatOrderError()
	{
		SdkLogger.log();
		payView.mIsRepeatOrder = true;
	}
	
	//JS回调支付成功
	@JavascriptInterface
	public void paySucceed()
	{
		SdkLogger.log();
		payView.mIsSuccess = true;
		payView.paySuccess();
	}
	
	//JS回调重复下单
	@JavascriptInterface
	public void repeatOrderError()
	{
		SdkLogger.log();
		payView.mIsRepeatOrder = true;
		payView.paySuccess();
	}
}
