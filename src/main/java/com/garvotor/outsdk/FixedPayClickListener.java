/*
 * Forwards a tap on the fixed-pay view to onComplete of the object returned by
 * getPayTplOperationChanges.
 */
package com.garvotor.outsdk;

import android.view.View;

import com.garvotor.outsdk.pay.verticalview.FixedPayView;

public final class FixedPayClickListener implements View.OnClickListener{
	final FixedPayView fixedPayView;
	public FixedPayClickListener(FixedPayView fixedPayView) { 
		this.fixedPayView = fixedPayView;
	}
	
	@Override
	public void onClick(View view) {
		FixedPayView.getPayTplOperationChanges(fixedPayView).onComplete();
	}
}
