/*
 * Click handler that hides a NoticeView and then, when the view has a NoticeListener, calls its
 * onDismiss.
 */
package com.garvotor.outsdk;

import android.view.View;

import com.garvotor.outsdk.notice.view.NoticeView;

public final class NoticeClickListener implements View.OnClickListener {
    final NoticeView noticeView;

    private NoticeClickListener(NoticeView noticeView) {
        this.noticeView = noticeView;
    }

    /**
     * Accessor constructor; the byte argument is ignored.
     */
    public NoticeClickListener(NoticeView noticeView, byte unused) {
        this(noticeView);
    }

    @Override
    public final void onClick(View v) {
        // Hiding happens first, so the view is already hidden when onDismiss runs. With no
        // listener set, a click only hides the view.
        NoticeView.hide(noticeView);
        if (NoticeView.getListener(noticeView) != null) {
            NoticeListener listener = NoticeView.getListener(noticeView);
            NoticeView.getActivity(noticeView);
            listener.onDismiss();
        }
    }
}
