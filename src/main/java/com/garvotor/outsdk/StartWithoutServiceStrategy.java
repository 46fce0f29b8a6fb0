/*
 * Fallback strategy that is always available and always succeeds. It shows the login page through
 * switchState(2, 1) with no account service, so it must stay last in the strategy list.
 */
package com.garvotor.outsdk;

/**
 *
 * 直接启动登录流程，无需绑定帐号服务
 *
 */
final class StartWithoutServiceStrategy extends ServiceConnectStrategy {
	
	final LoginFlowController flow3;
	
	StartWithoutServiceStrategy(LoginFlowController flow) {
		super(flow);
		flow3 = flow;
	}

	@Override
	public final boolean isAvailable() {
		return true;
	}

	@Override
	public final boolean tryConnect() {
        Logger.log();
        flow3.switchState(2, 1);
        return true;
	}
	
}
