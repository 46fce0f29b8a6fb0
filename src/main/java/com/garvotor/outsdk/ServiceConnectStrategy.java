/*
 * Base type for the ways of reaching the account service. tryToStartWithAccountService calls
 * tryConnect only after isAvailable returns true, and stops at the first success.
 */
package com.garvotor.outsdk;

abstract class ServiceConnectStrategy {

	final LoginFlowController flow;

	ServiceConnectStrategy(LoginFlowController flow) {
		this.flow = flow;
	}

	/**
	 * 是否支持该策略
	 */
	public abstract boolean isAvailable();
	
	/**
	 * 尝试连接帐号服务
	 */
	public abstract boolean tryConnect();
}
