/*
 * Bridges a NoticeView dismissal to NoticeManager.removeNotice, which detaches the window view and
 * cancels the pending poll.
 */
package com.garvotor.outsdk;

final class NoticeDismissListener implements NoticeListener {

	final NoticeManager host;

	NoticeDismissListener(NoticeManager producer) {
		host = producer;
	}

	@Override
	public final void onDismiss() {
		host.removeNotice();
	}
}
