/*
 * Builds a Drawable from a raw nine-patch image whose one-pixel border marks stretch and padding
 * areas. It scans the top row and left column for black runs, writes their boundaries as
 * little-endian ints after a 32-byte header, then fills the padding fields from the bottom row and
 * right column. If the platform accepts the chunk, the border is cropped and the chunk attached by
 * reflection, giving a NinePatchDrawable with that padding; a bitmap without a chunk becomes a
 * plain BitmapDrawable.
 */
package com.garvotor.outsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;

/**
 * 九宫格解码类
 */
public final class NinePatchDecoder {
    
	/**
	 * 根据资源流创建drawable
	 * @param inputStream 资源流
	 */
	public static Drawable createNinePatchDrawable(Context context, InputStream inputStream) throws IOException, IllegalAccessException, NoSuchFieldException {
		// The image must be at least 3 pixels wide and high, since the scans below skip one border
		// pixel at each end.
		Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
		
		int wid = bitmap.getWidth();
		int hig = bitmap.getHeight();
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		
		// Border pixels skipped in total along each scanned row or column, one at each end.
		int offset = 2;
		
		// chunk 头部占位，后续再填充
		for(int i = 0; i < 32; i++) {
			
	        // The 32 zero bytes reserve the header: bytes 0 to 3 later get the flag and counts, 12
	        // to 27 the padding, and the rest stay 0.
	        baos.write(0);
	    }
	   
	    int[] colors = new int[wid - offset];
	    // Reads the top row from x=1, leaving out the corner pixels at both ends.
	    bitmap.getPixels(colors, 0, wid, 1, 0, wid - offset, 1);
	   
	    int div = 0;
	    boolean startsWithDiv = false;
	    boolean endsWithDiv = false;
	    int color = 0;
	    
	    // 横行，获得 x 方向的点，横向 ninepatch 的点个数都有偏移，所以个数要 -2
	    if(colors[0] == Color.BLACK) {
	    	
	        startsWithDiv = true;
	    }
	   
	    if(colors[colors.length - 1] == Color.BLACK) {
	    	
	        endsWithDiv = true;
	    }
	   
	    // Each change of color writes the index where a new run starts; color begins at 0
	    // (transparent), so a leading black pixel writes 0. E.g. row 0,0,B,B,0 writes 2 and 4,
	    // giving div = 2.
	    for(int i = 0, count = colors.length; i < count; i++) {
	    	
	        if(color != colors[i]) {
	        	
	            div++;
	            
	            writeIntLe(baos, i);
	            
	            color = colors[i];
	        }
	    }
	   
	   
	    // A black run still open at the end is closed at colors.length, keeping the boundaries in
	    // pairs; e.g. 0,B,B writes 1 and then 3.
	    if(endsWithDiv) {
	    	
	        writeIntLe(baos, colors.length);
	       
	        div++;
	    }
	   
	    // Boundaries split the row into div+1 regions, less one for each edge a boundary sits on.
	    // E.g. B,B,0 gives div = 2 and x = 3 - 1 = 2.
	    int x = div + 1;
	   
	    //去除ninepatch首尾的点判断
	    if (startsWithDiv) {
	    	
	        x--;
	    }
	   
	    if (endsWithDiv) {
	    	
	        x--;
	    }
	   
	    // Reset so the column scan sets the edge flags afresh.
	    startsWithDiv = false;
	    endsWithDiv = false;
	   
	    //竖行 ， 获得 y 方向的点，纵向 ninepatch 的点个数都有偏移，所以个数要 -2
	    colors = new int[hig - offset];
	    
	    // Reads the left column from y=1 with stride 1, one pixel per row.
	    bitmap.getPixels(colors, 0, 1, 0, 1, 1, hig - offset);
	   
	    int divsY = 0;

	    if(colors[0] == Color.BLACK){
	    	
	        startsWithDiv = true;
	    }
	   
	    if(colors[colors.length - 1] == Color.BLACK){
	    	
	        endsWithDiv = true;
	    }
	   
	    // Restarts from transparent so the column scan counts changes the same way as the row
	    // scan.
	    color = 0;
	   
	    for(int i = 0, count = colors.length; i < count; i++){
	    	
	        if(color != colors[i]){
	        	
	            divsY++;
	            
	            writeIntLe(baos, i);
	            
	            color = colors[i];
	        }
	    }
	   
	    if(endsWithDiv) {
	    	
	        writeIntLe(baos, colors.length);
	        
	        divsY++;
	    }
	   
	    int y = divsY + 1;
	   
	    if(startsWithDiv) {
	    	
	        y--;
	    }
	   
	    if(endsWithDiv){
	    	
	        y--;
	    }
	   
	    // One 4-byte entry per region of the x by y grid, each written as 1.
	    for(int i = 0, count = x * y; i < count; i++){
	    	
	        writeIntLe(baos, 1);
	    }
	   
	    // The row boundaries come first, then the column boundaries, then the region entries.
	    // Bytes 1 to 3 keep only the low 8 bits of each count.
	    byte[] chunk = baos.toByteArray();
	    chunk[0] = 1;
	    
	    chunk[1] = (byte) div;
	    chunk[2] = (byte) divsY;
	    chunk[3] = (byte) (x * y);
	   
	    //判断内容区域偏移
	    fillPatchOffsets(bitmap, chunk);
	   
	    // Only an accepted chunk leads to cropping and attaching; otherwise the bitmap stays as
	    // decoded, border included.
	    if(NinePatch.isNinePatchChunk(chunk)) {
	    	
	        Bitmap source = bitmap;
	        // Cuts one pixel off every side; the source is recycled, so only the cropped copy may
	        // be used afterwards.
	        bitmap = Bitmap.createBitmap(source, 1, 1, source.getWidth() - 2,
	                source.getHeight() - 2);
	        source.recycle();
	        
	        // The chunk is set on a private Bitmap field so that getNinePatchChunk below returns
	        // it; if the field is absent, NoSuchFieldException goes to the caller.
	        Field ninePatchChunk = bitmap.getClass().getDeclaredField("mNinePatchChunk");
	        
	        ninePatchChunk.setAccessible(true);
	        ninePatchChunk.set(bitmap, chunk);
	    }
	   
	    NinePatchDrawable ninePatchDrawable = null;
	    
	    BitmapDrawable bitmapDrawable = null;
	    
	    // Null when no chunk was attached, e.g. when the border did not form an accepted chunk.
	    if(bitmap.getNinePatchChunk() == null){
	    	
	    	bitmapDrawable = new BitmapDrawable(context.getResources(), bitmap);
	    	
	    	return bitmapDrawable;
	    	
	    } else {
	    	
	    	Rect padding = new Rect();
	        byte[] np = bitmap.getNinePatchChunk();
	        // Reads back what fillPatchOffsets wrote: left at 12, right at 16, top at 20, bottom
	        // at 24; an edge with no black pixel keeps 0.
	        padding.left = readIntLe(np, 12);
	        padding.right = readIntLe(np, 16);
	        padding.top = readIntLe(np, 20);
	        padding.bottom = readIntLe(np, 24);
	        
	        ninePatchDrawable = new NinePatchDrawable(context.getResources(), bitmap, bitmap.getNinePatchChunk(), 
	        		padding, null);
	        
	        return ninePatchDrawable;
	    }
	}
   
	/**
	 * 读取小端序整数
	 */
	private static int readIntLe(byte[] in, int offset) {
		
	    // Combines four bytes lowest first; e.g. bytes 5,1,0,0 give 5 + 1*256 = 261.
	    return (in[offset + 0] & 0xFF)
	           | ((in[offset + 1] & 0xFF) << 8)
	           | ((in[offset + 2] & 0xFF) << 16)
	           | ((in[offset + 3] & 0xFF) << 24);
	}
   
	/**
	 * 填充数据
	 */
	private static void fillPatchOffsets(Bitmap bitmap, byte[] chunk){
	   
	    // Interior of the bottom row, x from 1 to width-2; it is read from the uncropped bitmap,
	    // so the border is still there.
	    int padding[] = new int[bitmap.getWidth() - 2];
	   
	    // left/right padding from the bottom row
	    bitmap.getPixels(padding, 0, padding.length, 1, bitmap.getHeight() - 1, padding.length, 1);
	    for (int i = 0; i < padding.length; i++) {
	    	
	        // -16777216 equals Color.BLACK, opaque black; only exactly black pixels count.
	        if (-16777216 == padding[i]) {
	        	
	           // Left padding is the index of the first black pixel; e.g. 0,0,B gives 2.
	           putIntLe(chunk, 12, i);
	            break;
	        }
	    }
	    for (int i = padding.length - 1; i >= 0; i--){
	    	
	        if (-16777216 == padding[i]) {
	        	
	           // Counts from the right end. With length 10 and the last black pixel at 6 this
	           // gives 3.
	           putIntLe(chunk, 16, padding.length - i - 1);
	            break;
	        }
	    }

	    // top/bottom padding from the right column
	    padding = new int[bitmap.getHeight() - 2];
	    // Right column interior, one pixel per row from y=1, gives top and bottom padding the same
	    // way.
	    bitmap.getPixels(padding, 0, 1, bitmap.getWidth() - 1, 1, 1, padding.length);
	    for (int i = 0; i < padding.length; i++) {
	    	
	        if (-16777216 == padding[i]){
	        	
	           // Top padding is the number of rows above the first black pixel.
	           putIntLe(chunk, 20, i);
	            break;
	        }
	    }
	    
	    for (int i = padding.length - 1; i >= 0; i--) {
	    	
	        if (-16777216 == padding[i]) {
	        	
	           // Bottom padding counts rows below the last black pixel; e.g. length 8 with the
	           // last black pixel at 5 gives 2.
	           putIntLe(chunk, 24, padding.length - i - 1);
	            break;
	        }
	    }
   }
   
   /**
    * Writes the low 32 bits lowest byte first, matching readIntLe; e.g. 261 writes 5,1,0,0.
    */
   private static void writeIntLe(OutputStream out, int value) throws IOException {
	   
	   out.write(value >> 0 & 0xFF);
	   out.write(value >> 8 & 0xFF);
	   out.write(value >> 16 & 0xFF);
	   out.write(value >> 24 & 0xFF);
   }
   
   /**
    * Overwrites four bytes in place in the same order as writeIntLe; offset+3 must lie inside the
    * array.
    */
   private static void putIntLe(byte[] in, int offset, int value) {
	   
       in[offset + 0] = (byte) (value >> 0);
       in[offset + 1] = (byte) (value >> 8);
       in[offset + 2] = (byte) (value >> 16);
       in[offset + 3] = (byte) (value >> 24);
   }

}
