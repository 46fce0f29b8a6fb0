/*
 * Callback a notice view fires when it is dismissed; NoticeDismissListener implements it.
 */
package com.garvotor.outsdk;

public interface NoticeListener {

	void onDismiss();

}
