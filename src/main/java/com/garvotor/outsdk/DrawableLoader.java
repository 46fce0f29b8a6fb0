/*
 * Loads image drawables by file name, looking first in a res folder under the app's internal
 * storage for the given base path and otherwise in the res folder of the APK assets. Names
 * containing ".9" go through NinePatchDecoder, and other names go through Drawable or
 * BitmapFactory decoding. The other public methods wrap these loads to set view backgrounds,
 * pressed and focused button backgrounds, ImageView images, tiled backgrounds and sized compound
 * drawables on a TextView. One lazily created instance is shared, holding the Context from the
 * first getInstance call.
 */
package com.garvotor.outsdk;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvotor.sdk.protocols.CommonConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class DrawableLoader {

    /**
     * Shared instance; it keeps the Context passed to the first getInstance call, and contexts
     * passed in later calls are ignored.
     */
    private static DrawableLoader sInstance;
    private static Lock sLock = new ReentrantLock();
    private Context context;

    private DrawableLoader(Context context) {
        super();
        this.context = context;
    }

    /**
     * Double-checked lazy creation: the outer null test skips the lock once the instance exists,
     * and the second test under sLock stops two threads from each building one.
     */
    public static DrawableLoader getInstance(Context context) {
        if (null == sInstance) {
            try {
                sLock.lock();
                if (null == sInstance) {
                    sInstance = new DrawableLoader(context);
                }
            } finally {
                sLock.unlock();
            }
        }
        return sInstance;
    }

    /**
     * StateListDrawable picks the first entry whose states all match, so order matters:
     * pressed-and-enabled and enabled-and-focused get pressedDraw before plain enabled falls to
     * nomalDraw, a focused but disabled view also gets pressedDraw, and anything else gets
     * disenableDraw.
     */
    public final static void setStateBackground(View view,
	    Drawable nomalDraw, Drawable pressedDraw, Drawable disenableDraw) {
	try {
	    StateListDrawable draw = new StateListDrawable();

	    draw.addState(new int[] { android.R.attr.state_pressed,
		    android.R.attr.state_enabled }, pressedDraw);
	    draw.addState(new int[] { android.R.attr.state_enabled,
		    android.R.attr.state_focused }, pressedDraw);
	    draw.addState(new int[] { android.R.attr.state_enabled }, nomalDraw);
	    draw.addState(new int[] { android.R.attr.state_focused },
		    pressedDraw);
	    // An empty state array matches every state, so this entry must stay last; placed earlier
	    // it would shadow the entries after it.
	    draw.addState(new int[] {}, disenableDraw);

	    view.setBackgroundDrawable(draw);
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    /**
     * Tolerates a null stream and prints rather than throws a close failure, so it can be called
     * from finally blocks.
     */
    private static void closeQuietly(InputStream stream) {
	if (stream != null) {
	    try {
		stream.close();
	    } catch (IOException e) {
		e.printStackTrace();
	    }
	}
    }

    /**
     * A null or empty name returns null. Otherwise the internal-storage file
     * <base><basePath>/res/<name> is preferred, and res/<name> from the assets is opened only when
     * that file does not exist. An IOException from either is printed and gives null. The caller
     * owns the returned stream and must close it.
     */
    private InputStream openStream(String bitmapName, String basePath) {
	InputStream in = null;
	try {
	    if (bitmapName == null || "".equalsIgnoreCase(bitmapName)) {
		return null;
	    }
	    File f = new File(CommonConstants.getProInternalStorageBase
		    (this.context)
		    + basePath + File.separator + "res" + File.separator
		    + bitmapName);
	    if (f.exists()) {
		in = new FileInputStream(f);
	    } else {
		in = this.context.getAssets().open("res" + File.separator + bitmapName);
	    }
	} catch (IOException e) {
	    e.printStackTrace();
	}
	return in;
    }

    /**
     * Decodes only the image size first, since inJustDecodeBounds reads no pixels, then, when both
     * width and height are nonzero, loads the image again through loadDrawable on a new stream and
     * sets its bounds to that pixel size; otherwise it returns null.
     */
    private Drawable loadBoundsDrawable(String resourceName, String basePath) {
	Drawable drawable = null;
	BitmapFactory.Options opt = new BitmapFactory.Options();
	opt.inJustDecodeBounds = true;
	InputStream in = openStream(resourceName, basePath);
	try {
	    // This stream is used only for measuring and is closed in finally; loadDrawable opens and
	    // closes its own stream.
	    BitmapFactory.decodeStream(in, null, opt);
	    int width = opt.outWidth; // 获取资源宽度
	    int height = opt.outHeight; // 获取资源高度
	    if (width != 0 && height != 0) {
		drawable = loadDrawable(resourceName, basePath);
		drawable.setBounds(0, 0, width, height);
	    }
	} finally {
	    closeQuietly(in);
	}
	return drawable;
    }

    /**
     * 从内部存储区或assets/res目录下寻找drawable资源
     */
    public final Drawable loadDrawable(String imageName, String basePath) {
	// Returns null when the name is empty, when no file or asset is found, or when decoding
	// throws; the stream is closed in finally even on the return from the catch block.
	Drawable drawable = null;
	InputStream in = null;
	try {
	    in = openStream(imageName, basePath);
	    if (in != null) {
		// Any name containing ".9" anywhere, such as "known_btn_normal.9.png", is handed to
		// NinePatchDecoder instead of Drawable.createFromStream.
		if (imageName.contains(".9")) {
		    drawable = NinePatchDecoder.createNinePatchDrawable(this.context, in);
		} else {
		    drawable = Drawable.createFromStream(in, null);
		}
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	    return null;
	} finally {
	    closeQuietly(in);
	}
	return drawable;
    }

    /**
     * 给View设置背景图片，如.9图，等原生带尺寸的图
     */
    public final void setBackgroundImage(View view, String resourceName,
	    String basePath) {
	try {
	    // If the image is not found, loadDrawable returns null and the view's background is
	    // cleared.
	    view.setBackgroundDrawable(loadDrawable(resourceName, basePath));
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    /**
     * 设置有按下、获得焦点时的View背景(一般按钮)
     *
     * @param view
     *            要设置背景的View
     * @param normalDrawableName
     *            普通时的图片 文件名
     * @param pressedDrawableName
     *            按下或获得焦点时的图片 文件名
     * @param disenableDrawableName
     *            其他状态时的图片 文件名
     */
    public final void setStateBackgroundImages(View view,
	    String normalDrawableName, String pressedDrawableName,
	    String disenableDrawableName, String basePath) {
	try {
	    // Any of the three loads may return null; PayAlertDialog, for example, passes null as the
	    // disabled name. The states are added in the same order as in setStateBackground, for the
	    // same first-match reason.
	    Drawable nomalDraw = loadDrawable(normalDrawableName, basePath);
	    Drawable pressedDraw = loadDrawable(pressedDrawableName, basePath);
	    Drawable disenableDraw = loadDrawable(disenableDrawableName, basePath);
	    StateListDrawable draw = new StateListDrawable();
	    draw.addState(new int[] { android.R.attr.state_pressed,
		    android.R.attr.state_enabled }, pressedDraw);
	    draw.addState(new int[] { android.R.attr.state_enabled,
		    android.R.attr.state_focused }, pressedDraw);
	    draw.addState(new int[] { android.R.attr.state_enabled }, nomalDraw);
	    draw.addState(new int[] { android.R.attr.state_focused },
		    pressedDraw);
	    draw.addState(new int[] {}, disenableDraw);

	    view.setBackgroundDrawable(draw);
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    /**
     * 给ImageView设置图片
     */
    public final void setImageFromAssets(ImageView view, String fileName,
	    String basePath) {
	try {
	    view.setImageDrawable(loadDrawable(fileName, basePath));
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    /**
     * 给TextView左、上、右设置带尺寸的图
     */
    public final void setCompoundDrawableImages(TextView textView,
	    String leftImageName, String topImageName, String rightImageName,
	    String basePath) {
	try {
	    // setCompoundDrawables draws nothing for a drawable without bounds, which is why the
	    // size-setting loadBoundsDrawable is used here rather than loadDrawable.
	    Drawable leftDrawable = loadBoundsDrawable(leftImageName, basePath);
	    Drawable topDrawable = loadBoundsDrawable(topImageName, basePath);
	    Drawable rightDrawable = loadBoundsDrawable(rightImageName, basePath);
	    // The bottom slot is always loaded with a null name, for which openStream returns null, so
	    // no bottom image is read.
	    Drawable bottomDrawable = loadBoundsDrawable(null, basePath);
	    textView.setCompoundDrawables(leftDrawable, topDrawable,
		    rightDrawable, bottomDrawable);
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    /**
     * 从资源文件夹获取图片
     */
    public final Drawable loadResourceDrawable(String imageName,
	    String basePath) {
	// Like loadDrawable, but images that are not nine-patch are decoded as 240 dpi (DENSITY_HIGH)
	// sources scaled to the device density; for example, a 240 px wide image becomes 160 px wide
	// on a 160 dpi screen. If this decoding yields null or throws, the method falls back to
	// loadDrawable, which opens the image again.
	Drawable drawable = null;
	InputStream in = null;
	try {
	    in = openStream(imageName, basePath);
	    String streamMessage = "getResourceDrawable_V2, "
		    + "in = " + in;
	    Logger.log();
	    if (in != null) {
		if (imageName.contains(".9")) {
		    drawable = NinePatchDecoder.createNinePatchDrawable(this.context, in);
		} else {
		    BitmapFactory.Options options = new BitmapFactory.Options();
		    // 将drawable目录放入assets/res目录后，低密度手机上适配高密度图片
		    options.inDensity = DisplayMetrics.DENSITY_HIGH;
		    options.inTargetDensity = DisplayMetrics.DENSITY_DEVICE;
		    drawable = BitmapDrawable.createFromResourceStream(this.context.getResources(),
			    null, in, null, options);
		    String drawableMessage = "getResourceDrawable_V2, "
			    + "drawable = " + drawable;
		    Logger.log();
		}
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	} finally {
	    closeQuietly(in);
	}
	if (drawable == null) {
	    return loadDrawable(imageName, basePath);
	}
	return drawable;
    }

    /**
     * 给View设置平铺的背景图片
     */
    public final void setTiledBackground(View view, String bgName,
	    String basePath) {
	// The BitmapDrawable constructor decodes the stream right away, so closing it after the
	// background is set is fine; the bitmap repeats in both directions to fill the view.
	InputStream in = openStream(bgName, basePath);
	BitmapDrawable bd = new BitmapDrawable(in);
	bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
	bd.setDither(true);
	view.setBackgroundDrawable(bd);
	closeQuietly(in);
    }
}
