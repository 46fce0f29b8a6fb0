/*
 * Four-frame animation whose frames are game_over_anim_frame_1.png through
 * game_over_anim_frame_4.png, read from the given resource directory.
 */
package com.garvotor.outsdk.animation;

import android.content.Context;

public class GameOverAnimationView extends GameAnimationView
{
	@Override
	public final int getFrameCount()
	{
		return 4;
	}

	@Override
	public final String getFramePrefix()
	{
		return "game_over_anim_frame_";
	}

	public GameOverAnimationView(Context paramContext, String paramString)
	{
		super(paramContext, paramString);
	}
}
