/*
 * On click, tells the quit view's controller to close and then finishes the view's activity,
 * without the notifyActivityInit call that QuitExitListener makes.
 */
package com.garvotor.outsdk;

import android.view.View;

import com.garvotor.outsdk.quit.view.QuitView;

public final class QuitConfirmListener
    implements android.view.View.OnClickListener
{
    final QuitView view;

    public QuitConfirmListener(QuitView quitview)
    {
        view = quitview;
    }

    @Override
    public final void onClick(View clickedView)
    {
        QuitView.getQuitController(view).onClose();
        QuitView.getActivity(view).finish();
    }
}
