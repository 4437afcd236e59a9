/*
 * Callback taking a payment success flag and an int moneyIdx.
 */
package com.obvitix.darkfire.pay;

public interface PaySuccess {
	/**
	 * 是否支付成功
	 */
	void paySuccess(boolean isSuccess,int moneyIdx);
}
