package com.garvotor.outsdk;

public interface NoticeScrollListener {

	/**
	 * Called when the card input is touched, to scroll the template to its bottom.
	 */
	void onRetry();
}
