/*
 * Twelve-frame animation whose frames are game_start_anim_frame_1.png through
 * game_start_anim_frame_12.png, read from the given resource directory.
 */
package com.garvotor.outsdk.animation;

import android.content.Context;

public class GameStartAnimationView extends GameAnimationView
{
	public GameStartAnimationView(Context paramContext, String paramString)
	{
		super(paramContext, paramString);
	}

	@Override
	public final int getFrameCount()
	{
		return 12;
	}

	@Override
	public final String getFramePrefix()
	{
		return "game_start_anim_frame_";
	}
}
