/*
 * Validates the custom amount as it is typed. Empty text clears the flag, hides the bubble and
 * falls back to a saved or automatic choice. Other text clears the preset highlight and is scaled
 * by 100, then checked against the view's minimum and maximum. Out of range, it shows a limit
 * bubble and sets the flag; in range, it announces the amount, hides the bubble and clears the
 * flag.
 */
package com.garvotor.outsdk;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.garvotor.outsdk.pay.verticalview.DefineMoneyView;

import java.text.DecimalFormat;

public final class DefineMoneyTextWatcher implements TextWatcher {
    final DefineMoneyView defineMoneyView;
    
    /**
     * constructor of DefineMoneyTextWatcher.
     */
	public DefineMoneyTextWatcher(final DefineMoneyView defineMoneyView) {
		this.defineMoneyView = defineMoneyView;
	}

	@Override
	public final void afterTextChanged(Editable s) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		String str = String.valueOf(s);
		String limitStr = " s = " + str + " ,start = " + start + " ,before = " + before + " ,count = " + count;
		Logger.log();
		if (TextUtils.isEmpty(str)) {
			DefineMoneyView.setAmountSelected(defineMoneyView, false);
			DefineMoneyView.getPayTplView(defineMoneyView).hideBubble();
			DefineMoneyView.selectSavedOrAuto(defineMoneyView);
		} else {
			DefineMoneyView.updateSelection(defineMoneyView, null);
			try {
			    // Example: with parseAmount giving 5, the amount becomes 500; against a minimum of
			    // 1000 it is too low, so the minimum bubble appears.
			    long currentMoney = DisplayUtil.parseAmount(str) * 100L;
				if (currentMoney < DefineMoneyView.getMinMoney(defineMoneyView)) {
					// The limit is divided by 100 and grouped, so a minimum of 100000 shows as
					// "1,000".
					DefineMoneyView.getPayTplView(defineMoneyView).showBubble(
					        DefineMoneyView.getAmountInput(defineMoneyView), 
					        StringResolver.getString(ResourceKey.min_amount)
					        + (new DecimalFormat(",###"))
					            .format((DefineMoneyView.getMinMoney(defineMoneyView)) / 100L));
					DefineMoneyView.setAmountSelected(defineMoneyView, true);
				} else if (currentMoney > DefineMoneyView.getMaxMoney(defineMoneyView)) {
					DefineMoneyView.getPayTplView(defineMoneyView).showBubble(
							DefineMoneyView.getAmountInput(defineMoneyView), 
							StringResolver.getString(ResourceKey.max_amount)
					     + (new DecimalFormat(",###"))
							    .format((DefineMoneyView.getMaxMoney(defineMoneyView)) / 100L));
					DefineMoneyView.setAmountSelected(defineMoneyView, true);
				} else {
					DefineMoneyView.notifyMoneyChanged(defineMoneyView, currentMoney);
					DefineMoneyView.getPayTplView(defineMoneyView).hideBubble();
					DefineMoneyView.setAmountSelected(defineMoneyView, false);
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}

}
