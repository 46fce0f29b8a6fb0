/*
 * Handles a tap on one of the face-value TextViews in a ChoiceCardMoney. Each money view gets a
 * checked or an unchecked radio image, depending on whether it is the tapped view. The tapped
 * view's text becomes the pay template view's selected value, and its parsed form is written to
 * that template's typeCode. The chooser is hidden afterwards.
 */
package com.garvotor.outsdk;

import android.view.View;
import android.widget.TextView;

import com.garvotor.outsdk.pay.view.ChoiceCardMoney;

import java.util.Iterator;

public final class ChoiceCardMoneyClickListener2
    implements View.OnClickListener {

    final ChoiceCardMoney choiceCardMoney;

    private ChoiceCardMoneyClickListener2(ChoiceCardMoney choiccardmoney) {
        choiceCardMoney = choiccardmoney;
    }

    public ChoiceCardMoneyClickListener2(ChoiceCardMoney choiccardmoney, byte byte0) {
        this(choiccardmoney);
    }

    @Override
    public final void onClick(View view) {
        TextView textview;
        for (Iterator iterator = ChoiceCardMoney.getMoneyViews(choiceCardMoney).iterator(); iterator.hasNext();) {
            textview = (TextView)iterator.next();
            boolean flag;
            if (textview == view)
                flag = true;
            else
                flag = false;
            ChoiceCardMoney.getDrawableLoader(choiceCardMoney).setCompoundDrawableImages(textview, null, null, flag ? "single_choice_checked.png" : "single_choice_unchecked.png", ChoiceCardMoney.getInsdkVersion(choiceCardMoney));
            // Only the tapped view updates the template, and only when a template view is
            // attached. The cast requires the label text to be a plain String.
            if (flag && ChoiceCardMoney.getPayTplView(choiceCardMoney) != null) {
                String s = (String)textview.getText();
                ChoiceCardMoney.getPayTplView(choiceCardMoney).setSelectedValue(s);
                PayType payTemplate = ChoiceCardMoney.getPayTplView(choiceCardMoney).payTpl;
                ChoiceCardMoney choiccardmoney = choiceCardMoney;
                payTemplate.typeCode = ChoiceCardMoney.parseYuanAmount(s);
            }
        }

        // Hiding runs after the loop, so the chooser closes even when no money view matched the
        // tapped one.
        ChoiceCardMoney.getSelf(choiceCardMoney).setVisibility(View.GONE);
    }

}
