package com.garvotor.outsdk;

import android.view.View;

import com.garvotor.outsdk.login.view.DropDownItemView;

/**
 * The delete icon of a drop-down row asks to remove that row's account.
 */
public final class DeleteClickListener implements View.OnClickListener {
	final DropDownItemView itemView;

	public DeleteClickListener(DropDownItemView dropDownItemView) {
		this.itemView = dropDownItemView;
	}

	@Override
	public final void onClick(View v) {
		DropDownItemView.getDeleteListener(itemView).removeUser(DropDownItemView.getCurrentName(itemView));
	}
}
