/*
 * Handles a tap on one of the amount options. The tapped option gets the checked image and every
 * other option the unchecked one. The tapped option's text is copied into the pay template view as
 * the selected value and, without its unit, as the type code, and then the option panel is hidden.
 */
package com.garvotor.outsdk;

import android.view.View;
import android.widget.TextView;

import com.garvotor.outsdk.pay.verticalview.ChoiceCardMoney;

/**
 * Click listener of the card money options.
 *
 */
public final class ChoiceCardMoneyClickListener implements View.OnClickListener {
	final ChoiceCardMoney choiceCard;
	
	private ChoiceCardMoneyClickListener(ChoiceCardMoney choiceCard) {
		this.choiceCard = choiceCard;
	}
	
	/**
	 * The byte argument is ignored; this only forwards to the private constructor.
	 */
	public ChoiceCardMoneyClickListener(ChoiceCardMoney theSelf, byte b) {
        this(theSelf);
    }

    @Override
	public final void onClick(View v) {
		for (TextView textView : ChoiceCardMoney.getOptionViews(choiceCard)) {
			boolean selected = textView == v;
			ChoiceCardMoney.getResourceLoader(choiceCard).setCompoundDrawableImages(textView, null, null,
					selected ? "single_choice_checked.png" :
						"single_choice_unchecked.png",
					ChoiceCardMoney.getVersion(choiceCard));
			if (selected && ChoiceCardMoney.getPayTplView(choiceCard) != null) {
				// The cast requires each option's text to have been set as a String.
				String amount = (String) textView.getText();
				ChoiceCardMoney.getPayTplView(choiceCard).setSelectedValue(amount);
				ChoiceCardMoney.getPayTplView(choiceCard).payTemplate.typeCode = choiceCard.stripUnit(amount);
			}
		}
		ChoiceCardMoney.getSelf(choiceCard).setVisibility(View.GONE);
	}

}
