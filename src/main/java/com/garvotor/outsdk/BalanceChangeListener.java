package com.garvotor.outsdk;

/**
 * 余额变化监听器
 */
public interface BalanceChangeListener {
    /**
     * 重置余额
     */
    void onBalanceReset();

    /**
     * 余额变化。
     * 
     * @param balance
     *            获取到的余额值
     * @param silent
     *            是否静默执行
     */
    void onBalanceChanged(long balance, boolean silent);
}
