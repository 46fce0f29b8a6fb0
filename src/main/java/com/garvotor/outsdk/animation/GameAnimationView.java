/*
 * Builds a full-screen animation view: a single ImageView is centred on a white background, and
 * numbered PNG frames are loaded from the resource directory into frames. Subclasses supply only
 * the frame count and the file-name prefix, and the constructor reads both through loadFrames.
 */
package com.garvotor.outsdk.animation;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.garvotor.outsdk.DrawableLoader;

import java.util.ArrayList;

public abstract class GameAnimationView extends RelativeLayout
{
	protected String resourceDir;
	private boolean animationRunning = false;
	protected ImageView frameView;
	protected DrawableLoader resourceLoader;
	protected ArrayList frames = new ArrayList();

	public GameAnimationView(Context context, String resourceDir)
	{
		super(context);
		this.resourceDir = resourceDir;
		this.resourceLoader = DrawableLoader.getInstance(context);

		// -1 is MATCH_PARENT and -2 is WRAP_CONTENT.
		RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(-1, -1);
		setGravity(Gravity.CENTER);
		setLayoutParams(viewParams);

		// -1 is 0xFFFFFFFF, opaque white.
		setBackgroundColor(-1);
		this.frameView = new ImageView(this.mContext);
		LinearLayout.LayoutParams frameParams = new LinearLayout.LayoutParams(-2, -2);
		frameParams.gravity = Gravity.CENTER;
		this.frameView.setLayoutParams(frameParams);
		addView(this.frameView);

		loadFrames();
	}
	/**
	 * Frame i is read as prefix + i + ".png" for i from 1 to the count, so a count of 4 with
	 * prefix "x_" reads x_1.png to x_4.png; a null result is skipped, so the list shrinks instead
	 * of keeping a gap.
	 */
	private void loadFrames()
	{
		this.frames.clear();
		try
		{
			// This runs inside the superclass constructor, so subclass overrides must not read
			// their own fields, which are not yet set.
			for (int i = 1; i <= getFrameCount(); i++)
			{
				Drawable frame = this.resourceLoader.loadResourceDrawable(getFramePrefix() + i + ".png", this.resourceDir);
				if (frame == null)
					continue;
				this.frames.add(frame);
			}
		}
		catch (OutOfMemoryError e)
		{
			e.printStackTrace();
			System.gc();
			// The partly filled list is emptied, so frames holds every frame that loaded or none.
			this.frames.clear();
		}
	}

	public abstract int getFrameCount();

	public abstract String getFramePrefix();

	public void setAnimationRunning(boolean running)
	{
		this.animationRunning = running;
	}
}
