/*
 * Hides the amount view's hint bubble when the editor reports IME_NULL, the action used for the
 * Enter key, and leaves every other action alone.
 */
package com.garvotor.outsdk;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.garvotor.outsdk.pay.verticalview.DefineMoneyView;

/**
* Editor listener of the DefineMoneyView.
* 
*
*/
public final class DefineMoneyEditorListener implements TextView.OnEditorActionListener {
	final DefineMoneyView defineMoneyView;
	
	private DefineMoneyEditorListener(final DefineMoneyView self) {
		this.defineMoneyView = self;
	}
	
	public DefineMoneyEditorListener(DefineMoneyView self, byte b) {
        this(self);
    }

    @Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		switch (actionId) {
			case EditorInfo.IME_NULL:
				Logger.log();
				DefineMoneyView.getPayTplView(defineMoneyView).hideBubble();
				break;
		}
		// Returning false lets the text view still carry out its default handling of the action.
		return false;
	}
}
