/*
 * For the card input, hides the pay template view's bubble when the editor reports IME_NULL, and
 * returns false so the text view still runs its default action handling.
 */
package com.garvotor.outsdk;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.garvotor.outsdk.pay.verticalview.InputCardView;

/**
 * Editor listener of the infoView.
 *
 */
public final class InputCardEditorListener implements TextView.OnEditorActionListener {
	final InputCardView inputCardView;
	private InputCardEditorListener(final InputCardView self) {
		inputCardView = self;
	}
	
	/**
	 * The byte argument is ignored.
	 */
	public InputCardEditorListener(InputCardView self, byte b) {
        this(self);
    }

    @Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		switch (actionId) {
			case EditorInfo.IME_NULL:
				Logger.log();
				InputCardView.getPayTplView(inputCardView).hideBubble();
				break;
		}
		return false;
	}
}
