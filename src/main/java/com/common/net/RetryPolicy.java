package com.common.net;

/**
 * 请求重试策略接口
 */
public interface RetryPolicy {

	/**
	 * Returns the current timeout.
	 */
	int getCurrentTimeout();
	
	/**
	 * Returns the current retry count.
	 */
	int getCurrentRetryCount();

}
