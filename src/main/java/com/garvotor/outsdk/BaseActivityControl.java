/*
 * Wraps another ActivityControlInterface and passes each activity callback on to it, so the
 * wrapped object decides every outcome. Each method calls the same-named method on the stored
 * delegate with the same arguments, and any return value comes back unchanged.
 * onCreateDialogControl is the only exception: it answers null itself and never reaches the
 * delegate. A subclass that overrides one method replaces the forwarding for that callback only
 * and keeps it for the rest.
 */
package com.garvotor.outsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.garvotor.sdk.protocols.ActivityControlInterface;

public class BaseActivityControl implements ActivityControlInterface {
	/**
	 * Target of all forwarding, set once in the constructor and never reassigned here; a null
	 * delegate is not rejected, so the first forwarded call would throw NullPointerException.
	 */
	private ActivityControlInterface delegate;

	public BaseActivityControl(ActivityControlInterface delegate) {
		this.delegate = delegate;
	}

	/**
	 * The delegate's boolean is returned as is, so whether the key event counts as consumed is
	 * decided entirely by the delegate.
	 */
	@Override
	public boolean dispatchKeyEventControl(KeyEvent event) {
		return delegate.dispatchKeyEventControl(event);
	}

	/**
	 * Touch dispatch follows the same rule as key dispatch: the delegate's answer is the answer.
	 */
	@Override
	public boolean dispatchTouchEventControl(MotionEvent ev) {
		return delegate.dispatchTouchEventControl(ev);
	}

	/**
	 * No default orientation is supplied here; the value comes straight from the delegate.
	 */
	@Override
	public int getRequestedOrientationControl() {
		return delegate.getRequestedOrientationControl();
	}

	@Override
	public boolean hasWindowFocusControl() {
		return delegate.hasWindowFocusControl();
	}

	/**
	 * requestCode, resultCode and data reach the delegate exactly as received, with no filtering
	 * by request code.
	 */
	@Override
	public void onActivityResultControl(int requestCode, int resultCode, Intent data) {
		delegate.onActivityResultControl(requestCode, resultCode, data);
	}

	@Override
	public void onApplyThemeResourceControl(Resources.Theme theme,
			int resid, boolean first) {
		delegate.onApplyThemeResourceControl(theme, resid, first);
	}

	@Override
	public void onAttachedToWindowControl() {
		delegate.onAttachedToWindowControl();
	}

	@Override
	public void onBackPressedControl() {
		delegate.onBackPressedControl();
	}

	@Override
	public void onChildTitleChangedControl(Activity childActivity, CharSequence title) {
		delegate.onChildTitleChangedControl(childActivity, title);
	}

	@Override
	public void onConfigurationChangedControl(Configuration newConfig) {
		delegate.onConfigurationChangedControl(newConfig);
	}

	@Override
	public void onContentChangedControl() {
		delegate.onContentChangedControl();
	}

	@Override
	public boolean onContextItemSelectedControl(MenuItem item) {
		return delegate.onContextItemSelectedControl(item);
	}

	@Override
	public void onContextMenuClosedControl(Menu menu) {
		delegate.onContextMenuClosedControl(menu);
	}

	@Override
	public void onCreateContextMenuControl(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		delegate.onCreateContextMenuControl(menu, v, menuInfo);
	}

	/**
	 * Lifecycle callbacks such as this one add no work of their own before or after the delegate
	 * call, so any ordering of setup steps lives in the delegate.
	 */
	@Override
	public void onCreateControl(Bundle savedInstanceState) {
		delegate.onCreateControl(savedInstanceState);
	}

	@Override
	public CharSequence onCreateDescriptionControl() {
		return delegate.onCreateDescriptionControl();
	}

	/**
	 * Unlike its neighbours, this method does not consult the delegate: it always returns null, so
	 * no dialog comes from this path unless a subclass overrides it.
	 */
	public Dialog onCreateDialogControl(int id) {
		return null;
	}

	@Override
	public boolean onCreateOptionsMenuControl(Menu menu) {
		return delegate.onCreateOptionsMenuControl(menu);
	}

	@Override
	public boolean onCreatePanelMenuControl(int featureId, Menu menu) {
		return delegate.onCreatePanelMenuControl(featureId, menu);
	}

	@Override
	public View onCreatePanelViewControl(int featureId) {
		return delegate.onCreatePanelViewControl(featureId);
	}

	/**
	 * The bitmap and canvas are handed over untouched; any drawing and the returned flag come from
	 * the delegate.
	 */
	@Override
	public boolean onCreateThumbnailControl(Bitmap outBitmap, Canvas canvas) {
		return delegate.onCreateThumbnailControl(outBitmap, canvas);
	}

	/**
	 * A null view from the delegate is passed back as null; nothing here builds a fallback view.
	 */
	@Override
	public View onCreateViewControl(String name, Context context, AttributeSet attrs) {
		return delegate.onCreateViewControl(name, context, attrs);
	}

	/**
	 * Only forwards the call; the delegate reference is kept after destroy, since nothing here
	 * clears it.
	 */
	@Override
	public void onDestroyControl() {
		delegate.onDestroyControl();
	}

	@Override
	public void onDetachedFromWindowControl() {
		delegate.onDetachedFromWindowControl();
	}

	@Override
	public boolean onKeyDownControl(int keyCode, KeyEvent event) {
		return delegate.onKeyDownControl(keyCode, event);
	}

	@Override
	public boolean onKeyLongPressControl(int keyCode, KeyEvent event) {
		return delegate.onKeyLongPressControl(keyCode, event);
	}

	@Override
	public boolean onKeyMultipleControl(int keyCode, int repeatCount, KeyEvent event) {
		return delegate.onKeyMultipleControl(keyCode, repeatCount, event);
	}

	@Override
	public boolean onKeyUpControl(int keyCode, KeyEvent event) {
		return delegate.onKeyUpControl(keyCode, event);
	}

	@Override
	public void onLowMemoryControl() {
		delegate.onLowMemoryControl();
	}

	@Override
	public boolean onMenuItemSelectedControl(int featureId, MenuItem item) {
		return delegate.onMenuItemSelectedControl(featureId, item);
	}

	@Override
	public boolean onMenuOpenedControl(int featureId, Menu menu) {
		return delegate.onMenuOpenedControl(featureId, menu);
	}

	@Override
	public void onNewIntentControl(Intent intent) {
		delegate.onNewIntentControl(intent);
	}

	@Override
	public boolean onOptionsItemSelectedControl(MenuItem item) {
		return delegate.onOptionsItemSelectedControl(item);
	}

	@Override
	public void onOptionsMenuClosedControl(Menu menu) {
		delegate.onOptionsMenuClosedControl(menu);
	}

	@Override
	public void onPanelClosedControl(int featureId, Menu menu) {
		delegate.onPanelClosedControl(featureId, menu);
	}

	@Override
	public void onPauseControl() {
		delegate.onPauseControl();
	}

	@Override
	public void onPostCreateControl(Bundle savedInstanceState) {
		delegate.onPostCreateControl(savedInstanceState);
	}

	@Override
	public void onPostResumeControl() {
		delegate.onPostResumeControl();
	}

	@Override
	public void onPrepareDialogControl(int id, Dialog dialog) {
		delegate.onPrepareDialogControl(id, dialog);
	}

	@Override
	public boolean onPrepareOptionsMenuControl(Menu menu) {
		return delegate.onPrepareOptionsMenuControl(menu);
	}

	@Override
	public boolean onPreparePanelControl(int featureId, View view, Menu menu) {
		return delegate.onPreparePanelControl(featureId, view, menu);
	}

	@Override
	public void onRestartControl() {
		delegate.onRestartControl();
	}

	@Override
	public void onRestoreInstanceStateControl(Bundle savedInstanceState) {
		delegate.onRestoreInstanceStateControl(savedInstanceState);
	}

	/**
	 * Forwards resume to the delegate just like the other lifecycle callbacks.
	 */
	public void onResumeControl() {
		delegate.onResumeControl();
	}

	/**
	 * The retained object is whatever the delegate returns, including null, with no wrapping.
	 */
	@Override
	public Object onRetainNonConfigurationInstanceControl() {
		return delegate.onRetainNonConfigurationInstanceControl();
	}

	@Override
	public void onSaveInstanceStateControl(Bundle outState) {
		delegate.onSaveInstanceStateControl(outState);
	}

	@Override
	public boolean onSearchRequestedControl() {
		return delegate.onSearchRequestedControl();
	}

	@Override
	public void onStartControl() {
		delegate.onStartControl();
	}

	@Override
	public void onStopControl() {
		delegate.onStopControl();
	}

	@Override
	public void onTitleChangedControl(CharSequence title, int color) {
		delegate.onTitleChangedControl(title, color);
	}

	@Override
	public boolean onTouchEventControl(MotionEvent event) {
		return delegate.onTouchEventControl(event);
	}

	@Override
	public boolean onTrackballEventControl(MotionEvent event) {
		return delegate.onTrackballEventControl(event);
	}

	@Override
	public void onUserInteractionControl() {
		delegate.onUserInteractionControl();
	}

	@Override
	public void onUserLeaveHintControl() {
		delegate.onUserLeaveHintControl();
	}

	@Override
	public void onWindowAttributesChangedControl(WindowManager.LayoutParams params) {
		delegate.onWindowAttributesChangedControl(params);
	}

	@Override
	public void onWindowFocusChangedControl(boolean hasFocus) {
		delegate.onWindowFocusChangedControl(hasFocus);
	}

	/**
	 * Animation resource ids pass straight through; nothing here validates them.
	 */
	@Override
	public void overridePendingTransitionControl(int enterAnim, int exitAnim) {
		delegate.overridePendingTransitionControl(enterAnim, exitAnim);
	}
}
