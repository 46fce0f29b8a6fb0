/*
 * Declares one callback that reports which index was selected.
 */
package com.garvotor.outsdk;

public interface OnIndexSelectedListener {

	void onIndexSelected(int index);
}
