/*
 * A RelativeLayout that reports each size change to one optional listener, passing the new height
 * and the old height.
 */
package com.garvotor.outsdk.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.garvotor.outsdk.ResizeListener;

public class ResizeRelativeLayout extends RelativeLayout
{
	private ResizeListener resizeListener;

	public ResizeRelativeLayout(Context paramContext)
	{
		super(paramContext);
	}

	public ResizeRelativeLayout(Context paramContext, AttributeSet paramAttributeSet)
	{
		super(paramContext, paramAttributeSet);
	}

	protected void onSizeChanged(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
	{
		super.onSizeChanged(paramInt1, paramInt2, paramInt3, paramInt4);
		// With no listener set, resizes are ignored; otherwise only heights are passed, so a
		// shrink from 1200 to 700 reports (700, 1200).
		if (this.resizeListener != null)
			this.resizeListener.onResized(paramInt2, paramInt4);
	}

	/**
	 * Only one listener is held: a new call replaces the old one, and null stops reporting.
	 */
	public void setOnResizeListener(ResizeListener paramResizeListener)
	{
		this.resizeListener = paramResizeListener;
	}
}
