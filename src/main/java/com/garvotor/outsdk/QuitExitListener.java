/*
 * On click, closes the quit view through its controller, calls notifyActivityInit for the view's
 * activity, and only then finishes that activity.
 */
package com.garvotor.outsdk;

import android.view.View;

import com.garvotor.outsdk.quit.view.QuitView;

public final class QuitExitListener
    implements android.view.View.OnClickListener
{
    final QuitView view;

    public QuitExitListener(QuitView quitview)
    {
        view = quitview;
    }

    @Override
    public final void onClick(View clickedView)
    {
        QuitView.getQuitController(view).onClose();
        QuitView.notifyActivityInit(QuitView.getActivity(view));
        QuitView.getActivity(view).finish();
    }
}
