/*
 * Closes the quit view through its controller and then opens its BBS URL, choosing how by counting
 * the activities that can handle a VIEW intent for that URL.
 */
package com.garvotor.outsdk;

import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;

import com.garvotor.outsdk.quit.view.QuitView;

public final class QuitOpenBrowserListener
    implements android.view.View.OnClickListener
{
    final QuitView view;

    public QuitOpenBrowserListener(QuitView quitview)
    {
        view = quitview;
    }

    @Override
    public final void onClick(View clickedView)
    {
        QuitView.getQuitController(view).onClose();
        Intent browserIntent = new Intent("android.intent.action.VIEW");
        browserIntent.setData(Uri.parse(QuitView.getBbsUrl(view)));
        // With several handlers, a chooser titled from app_choice_tips wraps the VIEW intent and
        // returns with request code 1, and the activity stays open. With exactly one, the URL
        // opens directly, then the init notification is sent and the activity finishes. With none,
        // a toast is shown and the activity stays.
        int i = QuitView.getActivity(view).getPackageManager().queryIntentActivities(browserIntent, 0).size();
        if (i > 1)
        {
            Intent intent = new Intent("android.intent.action.PICK_ACTIVITY");
            intent.putExtra("android.intent.extra.TITLE", StringResolver.getString(ResourceKey.app_choice_tips));
            intent.putExtra("android.intent.extra.INTENT", browserIntent);
            Logger.debug();
            QuitView.getActivity(view).startActivityForResult(intent, 1);
        } else
        if (i == 1)
        {
            QuitView.getActivity(view).startActivity(browserIntent);
            QuitView.notifyActivityInit(QuitView.getActivity(view));
            QuitView.getActivity(view).finish();
            return;
        } else
        {
            ToastUtils.showToast(QuitView.getActivity(view), QuitView.getInsdkVersion(view), StringResolver.getString(ResourceKey.no_app_choice_tips), 0, Gravity.BOTTOM);
            return;
        }
    }
}
