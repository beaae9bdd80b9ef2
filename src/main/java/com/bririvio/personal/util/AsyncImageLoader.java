/*
 * Loads bitmaps for image views in three stages: an in-memory map of soft references, then a file
 * cache on external storage or in the app data folder, then a download run on a fixed pool of ten
 * threads. Downloaded images are decoded with a downsampling factor, stored in the map, and
 * written back to the file cache on short-lived threads. A Handler delivers each result to an
 * ImageCallback. The get*Item and get*Image methods wrap the load methods: they set the view at
 * once on a cache hit and otherwise leave the update to the callback. Every caller shares the map
 * and the pool through the single instance from getInstance.
 */
package com.bririvio.personal.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.bririvio.personal.AppConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncImageLoader {
	
	/**
	 * The instance is created in a static initializer, so the handler field below binds to the
	 * Looper of the thread that first loads this class.
	 */
	private static AsyncImageLoader mImageLoader = new AsyncImageLoader();
	 /**
	  * Keys are image URLs exactly as the caller passed them, without trimming. Values are soft
	  * references, so the garbage collector may clear a bitmap while its key stays, and every
	  * lookup must check get() for null. Iterating this synchronized map needs a manual lock, as
	  * clearImageMap does.
	  */
	 public Map<String, SoftReference<Bitmap>> imageCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());

	 /**
	  * All network loads share these ten threads. After shutdownThreadPool the load methods skip
	  * the network step, return null, and never call the callback.
	  */
	 public ExecutorService pool = Executors.newFixedThreadPool(10);
	 
	 private AsyncImageLoader(){}
	 
	 public static AsyncImageLoader getInstance(){
		 
		 return mImageLoader;
	 }
	 
	 //以图片地址中最后一个"&"之后的部分作为文件名，保存网络传过来的图片
	 private void saveAdImage(final Bitmap bitmap,final String imageUrl) {

		 
		 // Writes only when external storage is mounted. Unlike savePic, there is no data-folder
		 // fallback, and the work always runs on a new thread.
		 if( bitmap != null && imageUrl != null && !"".equals(imageUrl)){
			 
			if( avaiableSdcard()){
				
				 new Thread(new Thread(){
						@Override
						 public void run() {
							 String fileName = imageUrl.substring(imageUrl.lastIndexOf("&")+1);   //图片名
							 String path = AppConfig.IMAGE_SD_CACHE_PATH;
							 File file = new File(path + fileName);
							 // A name that resolves outside the cache folder, for example through
							 // "..", is dropped without writing anything.
							 if(!isInCacheFolder(path, file)){
								 return;
							 }
							 // An existing file is never overwritten, so the first saved copy for
							 // a name is kept.
							 if(!file.exists()){
								 try {
									 file.getParentFile().mkdirs();
									 file.createNewFile();
									 FileOutputStream fos = null;
									 fos = new FileOutputStream(file);
									 boolean saved = bitmap.compress(CompressFormat.JPEG, 100, fos); 
									 fos.close();
									 // compress can report failure without throwing, so the empty
									 // or partial file is removed to keep it from being read back
									 // later.
									 if(!saved){
										 file.delete();
									 }
								} catch (Exception e) {
									file.delete();
								} 
							 }
						 }
			     }).start();
			}
		 }
		 
	 }
	 

	 /**
	  * Canonicalises path + "x" and takes its parent. For "/a/cache/" the base is "/a/cache", and
	  * the file's canonical path must start with "/a/cache/". Files that resolve elsewhere, and
	  * any IOException, give false.
	  */
	 private static boolean isInCacheFolder(String path, File file) {
		 try {
			 File base = new File(path + "x").getCanonicalFile().getParentFile();
			 return base != null && file.getCanonicalPath().startsWith(base.getPath() + File.separator);
		 } catch (IOException e) {
			 return false;
		 }
	 }

	 //保存图片到SD卡
	 private void savePicToSdcard(final Bitmap bitmap,final String imageUrl) {
		 
		 String fileName = imageUrl.substring(imageUrl.lastIndexOf("/")+1);   //图片名
		 String path = AppConfig.IMAGE_SD_CACHE_PATH;
		 File file = new File(path + fileName);
		 if(!file.exists()){
			 try {
				 file.getParentFile().mkdirs();
				 file.createNewFile();
				 FileOutputStream fos = null;
				 fos = new FileOutputStream(file);
				 // Cache files written here are PNG, while saveAdImage writes JPEG.
				 boolean saved = bitmap.compress(CompressFormat.PNG, 100, fos); 
				 fos.close();
				 if(!saved){
					 file.delete();
				 }
			} catch (Exception e) {
				file.delete();
			} 
		 }
	 }

	 public boolean avaiableSdcard(){
		 
		 // Only MEDIA_MOUNTED counts. A read-only mount or removed media gives false, and callers
		 // then use the data-folder path instead.
		 if( Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)){
			 
			 return true;
		 }else {
			 
			 return false;
		 }
		 
	 }
	 
	 /**
	  * Recycles each bitmap still referenced and then empties the map. A view still showing one of
	  * these bitmaps must get a new one before it draws again.
	  */
	 public void clearImageMap(){
		Log.v("", "clear_small_ImageMap begin");
		 // The lock is required while iterating a Collections.synchronizedMap. Other threads
		 // putting entries wait until the clear is done.
		 synchronized (imageCache) {
		 Iterator<Entry<String, SoftReference<Bitmap>>> it = imageCache.entrySet().iterator();
		 while(it.hasNext()){
			 
			 Bitmap  itemmap= (Bitmap) it.next().getValue().get();
			 if(itemmap != null && !itemmap.isRecycled()){
				 itemmap.recycle();
				 itemmap = null;
			 }
		 }
		 imageCache.clear();
		 }
		 System.gc();
		Log.v("", "clear_small_ImageMap end");
		 
	 };
	 
	 public void getADImage(final Context context,final String imageUrl,final ImageView imageView){
			
			// An empty URL returns without touching the view. loadAdImage bypasses the memory map,
			// so every call reads the file or downloads.
			if ("".equals(imageUrl)) return;
			Bitmap cachedImage = loadAdImage(context,imageUrl,new ImageCallback(){
				
				public void imageLoaded(Bitmap imageDrawable, String imageUrl) {
					if(imageDrawable != null && imageView != null){
						imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
						imageView.setImageBitmap(imageDrawable);
					}
				}
					
				});
			// A non-null result means the file cache was hit. Otherwise the view is set later on
			// the handler's thread, also with FIT_CENTER.
			if (cachedImage != null)
			{
				imageView.setScaleType(ScaleType.FIT_CENTER);
				imageView.setImageBitmap(cachedImage);
			}
	 }
	 
	 public void getAvatarImage(final Context context,final String imageUrl,final ImageView imageView){
			
			if ("".equals(imageUrl)) return;
			// On both the immediate path and the callback path, the bitmap is passed to
			// FileTools.getRoundedCornerBitmap with radius 5 before it is shown.
			Bitmap cachedImage = loadBiggerDrawable(context,imageUrl,new ImageCallback(){
				
				public void imageLoaded(Bitmap imageDrawable, String imageUrl) {
					if(imageDrawable != null && imageView != null){
							
						   Bitmap bitmap = FileTools.getRoundedCornerBitmap(imageDrawable, 5);
							 
						imageView.setImageBitmap(bitmap);
					}
					
					
				}
					
				},false);
			if (cachedImage != null)
			{
				Bitmap bitmap = FileTools.getRoundedCornerBitmap(cachedImage, 5);
				imageView.setImageBitmap(bitmap);
			}
	 }
	 
	 public Bitmap getBiggerBitmap(Context context,Bitmap bitmap){
		 
		 // The context must be an Activity, because it is cast to get the window manager.
		 WindowManager wm = ((Activity)context).getWindowManager();
		 int mScreenWidth = wm.getDefaultDisplay().getWidth();
		 int width = bitmap.getWidth();
		 int height = bitmap.getHeight();
		 Matrix matrix = new Matrix();
		 // The bitmap is stretched to the screen width and a fixed 360 pixels of height. For
		 // example, a 480x240 bitmap on a 720-wide screen gets scaleX 1.5 and scaleY 1.5, giving
		 // 720x360. Returns null if the scaled copy runs out of memory.
		 float scaleX = ((float) mScreenWidth) / width;
		 float scaleY = ((float) 360 ) / height;
		 matrix.postScale(scaleX, scaleY); 
		 Bitmap b = null;
		 try {
			  b = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
		} catch (OutOfMemoryError e) {
			 
		}
		 return b;
	 }
	 
	 //获取图片大图
	 protected Bitmap getBiggerBitmapFromURL(String urlPath ,Context context){
			
			// Decodes bounds first, then picks a sample factor that brings the height near 200
			// pixels.
			String url = urlPath.trim();
			byte[] imageByte = getImageFromURL(url);
			Bitmap bitmap = null;
			if(imageByte != null ){
				// A context that implements GPSVolume.ThreeGVolumeListner gets
				// sendInformMessageDeal after any successful download.
				if(context instanceof GPSVolume.ThreeGVolumeListner){
					((GPSVolume.ThreeGVolumeListner)context).sendInformMessageDeal();
				}
				BitmapFactory.Options options = new BitmapFactory.Options();  
				options.inJustDecodeBounds = true;  //加载图片取得其尺寸
				BitmapFactory.decodeByteArray(imageByte, 0, imageByte.length,options);
				options.inJustDecodeBounds = false;  
				// Integer division by 200. An outHeight of 1000 gives 5, so the decoded height is
				// about 200. An outHeight of 150 gives 0, which becomes 1 on the next line.
				int height = (int)(options.outHeight/200f);  
				
				//inSampleSize表示缩略图大小为原始图片大小的几分之一，若该值为3，则取出的缩略图的宽和高都是原始图片的1/3，图片大小就为原始大小的1/9。
				options.inSampleSize = height > 0 ? height : 1;  
			    try {
			    	bitmap = BitmapFactory.decodeByteArray(imageByte, 0, imageByte.length,options);
			    	// The downsampled bitmap, not the original bytes, is what is written to the
			    	// file cache, under the untrimmed URL's last segment.
			    	savePic(bitmap,urlPath);
				} catch (OutOfMemoryError e) {
				}
			}
			return bitmap;
		}
	 
	 /**
	  * Checks only one folder: the external cache when storage is mounted, otherwise the data
	  * folder. A hit is also put into the memory map.
	  */
	 public Bitmap getBitmapFromDisk(String imageUrl){
		 
		 Bitmap bitmap = null;
		 if(avaiableSdcard()){
			 bitmap = getPic_Draw_ByPath(AppConfig.IMAGE_SD_CACHE_PATH,imageUrl);
			 if( bitmap != null ){
					Log.v("", "get bitmap from disk");
				 try {
					 imageCache.put(imageUrl, new SoftReference<Bitmap>(bitmap));
				} catch (OutOfMemoryError e) {
				}
				 return bitmap;
			 }
		 }else{
			 bitmap = getPic_Draw_ByPath(AppConfig.IMAGE_DATA_CACHE_PATH,imageUrl);
			 if( bitmap != null ){
					Log.v("", "get bitmap from disk");
				 try {
					 imageCache.put(imageUrl, new SoftReference<Bitmap>(bitmap));
				} catch (OutOfMemoryError e) {
				}
				 return bitmap;
		 }
		 }
		 return null;
	 }
	 
	 //获取图片
	 protected Bitmap getBitmapFromURL(String urlPath ,Context context){
			
			String url = urlPath.trim();
			byte[] imageByte = getImageFromURL(url);
			Bitmap bitmap = null;
			if(imageByte != null ){
				if(context instanceof GPSVolume.ThreeGVolumeListner){
					((GPSVolume.ThreeGVolumeListner)context).sendInformMessageDeal();
				}
				BitmapFactory.Options options = new BitmapFactory.Options();  
				options.inJustDecodeBounds = true;  
				BitmapFactory.decodeByteArray(imageByte, 0, imageByte.length,options);
				options.inJustDecodeBounds = false;  
				// Same as the bigger variant, but targets about 100 pixels of height. For example,
				// an outHeight of 800 gives a factor of 8.
				int height = (int)(options.outHeight/100f);  
				
				//inSampleSize表示缩略图大小为原始图片大小的几分之一，若该值为3，则取出的缩略图的宽和高都是原始图片的1/3，图片大小就为原始大小的1/9。
				options.inSampleSize = height > 0 ? height : 1;  
			    try {
			    	bitmap = BitmapFactory.decodeByteArray(imageByte, 0, imageByte.length,options);
			    	savePic(bitmap,urlPath);
				} catch (OutOfMemoryError e) {
				}
			}
			return bitmap;
		}
	 
	 /**
	  * The stream passed in is closed here. Null is returned if reading fails or building the byte
	  * array runs out of memory.
	  */
	 public byte[] readInputStream(InputStream in){
			
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len = 0;
			boolean failed = false;
			try {
				// Copies the stream in 1 KB chunks until read returns -1.
				while ((len = in.read(buffer)) != -1) {
					bos.write(buffer, 0, len);
				}
				bos.flush();
			} catch (OutOfMemoryError e) {
			}catch (IOException e) {
				e.printStackTrace();
				failed = true;
			}
			
			byte[] data = null;
			try {
				data = bos.toByteArray();
			} catch (OutOfMemoryError e) {
			}
			
			
			try {
				in.close();
				bos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// An IOException at any point while reading gives null, even if some bytes were
			// collected.
			return failed ? null : data;
	}
	 
	 public byte[] getImageFromURL(String urlPath ){
			
			HttpURLConnection con = null;
			InputStream in = null;
			byte[] data = null;
			try{
				URL url = new URL(urlPath);
				
				con = (HttpURLConnection) url.openConnection();
				con.setDoInput(true);
				con.setRequestMethod("GET");
				// Sets only a 30 second connect timeout. Returns bytes only for HTTP 200. Any
				// other code, a malformed URL, or an IOException gives null.
				con.setConnectTimeout(30 * 1000);
				
				in = con.getInputStream();
				if (con.getResponseCode() == 200) {
					 data = readInputStream(in);
				}else{
					Log.v("", "net state"
							+ con.getResponseCode());
				}
				
			}catch (MalformedURLException e) {
				e.printStackTrace();
				
				}catch (IOException e) {
					e.printStackTrace();
				}finally{
					try {
						con.disconnect();
						if(in != null)in.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			return data;
		}
	 public void getImageItem(final Context context,final String imageUrl,final ImageView imageView){
			
			if ("".equals(imageUrl)) return;
			// The bitmap is shown as decoded, with no rounding or scale-type change.
			Bitmap cachedImage = loadBiggerDrawable(context,imageUrl,new ImageCallback(){
				
				public void imageLoaded(Bitmap imageDrawable, String imageUrl) {
					if(imageDrawable != null && imageView != null){
						imageView.setImageBitmap(imageDrawable);
					}
				}
					
				},false);
			if (cachedImage != null)
			{
				imageView.setImageBitmap(cachedImage);
			}
	 }
	 
	 
	 public void getImageSwitcherItem(final Context context,final String imageUrl,final ImageView imageView,final ProgressBar progressBar){
			
			// An empty URL leaves the progress bar visible and the view unchanged.
			if ("".equals(imageUrl)) {
				if(progressBar != null)
				progressBar.setVisibility(View.VISIBLE);
				return ;
			}
			Bitmap cachedImage = loadBiggerDrawable(context,imageUrl,new ImageCallback(){
				
				public void imageLoaded(Bitmap imageDrawable, String imageUrl) {
					// A null result from the network keeps the progress bar visible, because it is
					// hidden only when a bitmap arrives.
					if(imageDrawable != null && imageView != null){
						imageView.setImageBitmap(imageDrawable);
						if(progressBar != null)
						progressBar.setVisibility(View.INVISIBLE);
					}
				}
					
				},false);
			if (cachedImage != null)
			{
				imageView.setImageBitmap(cachedImage);
				if(progressBar != null)
				progressBar.setVisibility(View.INVISIBLE);
			}else{
				if(progressBar != null)
					progressBar.setVisibility(View.VISIBLE);
			}
	 }
	 
	 public void getListViewLogoItem(final Context context, final String imageUrl, final ImageView imageView, final ListView listView){
			
			if ("".equals(imageUrl)) {
				imageView.setImageBitmap(null);
				return ;
			}
			// Uses the 100-pixel variant. The callback does not use the imageView captured here.
			// It looks up the list's view whose tag equals imageUrl, so callers must set that tag.
			// A recycled row that now shows a different URL is then left alone.
			Bitmap cachedImage = loadDrawable(context,imageUrl,new ImageCallback(){
				
				public void imageLoaded(Bitmap imageDrawable, String imageUrl) {
		            ImageView iamgeViewByTag = (ImageView) listView.findViewWithTag(imageUrl);
					if(imageDrawable != null && iamgeViewByTag != null){
						iamgeViewByTag.setImageBitmap(imageDrawable);
					}
				}
					
				},false);
			// Both branches set cachedImage, so on a miss the view is cleared until the callback
			// fills it.
			if (cachedImage != null)
			{
				imageView.setImageBitmap(cachedImage);
			}else{
				imageView.setImageBitmap(cachedImage);
			}
	 }
	 
	 //获取图片中等分辨率
	 protected Bitmap getMiddleBitmapFromURL(String urlPath ,Context context){
			
			// Chooses the sample factor from the compressed byte count rather than the pixel size:
			// one step per 50 KB.
			String url = urlPath.trim();
			byte[] imageByte = getImageFromURL(url);
			
			Log.v("", "urlPath"
			  + urlPath);
			Bitmap bitmap = null;
			if(imageByte != null ){
				if(context instanceof GPSVolume.ThreeGVolumeListner){
					((GPSVolume.ThreeGVolumeListner)context).sendInformMessageDeal();
				}
				BitmapFactory.Options options = new BitmapFactory.Options();  
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeByteArray(imageByte, 0, imageByte.length,options);
				options.inJustDecodeBounds = false;  
				Log.v("", "imageByte.length"
							+ imageByte.length);
				 int height = 0;
		         // 50f*1024f is cast to 51200. For example, 300,000 bytes gives 5, and anything
		         // under 51,200 bytes gives 0, which becomes 1 below.
		         height = imageByte.length/(int)(50f*1024f);
				Log.v("", "options.inSampleSize"
							+ height);
				if (height < 1)
				{
					height = 1;
				}
				Log.v("", "options.inSampleSize"
							+ height);
				options.inSampleSize = height;
			    try {
			    	bitmap = BitmapFactory.decodeByteArray(imageByte, 0, imageByte.length,options);
			    	savePic(bitmap,urlPath);
				} catch (OutOfMemoryError e) {
				}
			}
			return bitmap;
		}
	 
	 //加载图片：先查内存缓存和本地文件，否则从网络异步加载，完成后通过回调返回
	 public Bitmap loadBiggerDrawable(final Context context,final String imageUrl,final ImageCallback callback,boolean needRound){
		
		
		 // A non-null return is ready to use. A null return means a download was queued, or the
		 // pool is shut down, and the callback later receives the result, which may be null.
		 Bitmap bitmap = null;
		 // containsKey can be true while the soft reference is cleared, so a null get() falls
		 // through to the disk step.
		 if(imageCache.containsKey(imageUrl)){
			 
			 SoftReference<Bitmap> softReference = imageCache.get(imageUrl);
			 bitmap = softReference.get();
			 if( bitmap != null){
					Log.v("", "get bitmap from cache");
				 return bitmap;
			 }
		 }
		 
		 if(avaiableSdcard()){
			 
			 bitmap = getPic_Draw_ByPath(AppConfig.IMAGE_SD_CACHE_PATH,imageUrl);
			 if( bitmap != null ){
					Log.v("", "get bitmap from disk");
				 try {
					 imageCache.put(imageUrl, new SoftReference<Bitmap>(bitmap));
				} catch (OutOfMemoryError e) {
				}
				 return bitmap;
			 }
		 }else{
			 
			 bitmap = getPic_Draw_ByPath(AppConfig.IMAGE_DATA_CACHE_PATH,imageUrl);
			 if( bitmap != null ){
					Log.v("", "get bitmap from disk");
				 try {
					 imageCache.put(imageUrl, new SoftReference<Bitmap>(bitmap));
				} catch (OutOfMemoryError e) {
				}
				 return bitmap;
			 }
		 }
		 
		 if( !pool.isShutdown()){
			 Runnable run = new Runnable(){
						
						@Override
						public void run() {
							Log.v("", "get bitmap from net");
							Bitmap bitmapNet = getBiggerBitmapFromURL(imageUrl,context);
							try {
								// A null bitmap is stored too. Its key then stays present with an
								// empty reference, and the next request retries the disk and the
								// network.
								imageCache.put(imageUrl, new SoftReference<Bitmap>(bitmapNet));
							} catch (OutOfMemoryError e) {
							}   
							// The bitmap travels as msg.obj, and the URL and callback go in the
							// message bundle. The callback must therefore be Serializable to be
							// stored with putSerializable.
							Message message = handler.obtainMessage(0,bitmapNet);
							message.getData().putString("imageUrl", imageUrl);
							message.getData().putSerializable("callback", callback);
							handler.sendMessage(message);    
						}
						
					};
			
				  pool.execute(run);
		 }
		 
		 return null;
		 } 
	 
	 //加载网络图片，并且给ListView中的ImageView 设置图片
	 public Bitmap loadDrawable(final Context context,final String imageUrl,final ImageCallback callback,boolean needRound){
		
		
		 // Same three stages as loadBiggerDrawable, but the network step uses the 100-pixel
		 // decode.
		 Bitmap bitmap = null;
		 if(imageCache.containsKey(imageUrl)){
			 
			 SoftReference<Bitmap> softReference = imageCache.get(imageUrl);
			 bitmap = softReference.get();
			 if( bitmap != null){
					Log.v("", "get bitmap from cache");
				 return bitmap;
			 }
		 }
		 
		 if(avaiableSdcard()){
			 
			 bitmap = getPic_Draw_ByPath(AppConfig.IMAGE_SD_CACHE_PATH,imageUrl);
			 if( bitmap != null ){
					Log.v("", "get bitmap from disk");
				 try {
					 imageCache.put(imageUrl, new SoftReference<Bitmap>(bitmap));
				} catch (Exception e) {
					Log.v("", e.getMessage());
				}
				 return bitmap;
			 }
		 }else{
			 
			 bitmap = getPic_Draw_ByPath(AppConfig.IMAGE_DATA_CACHE_PATH,imageUrl);
			 if( bitmap != null ){
					Log.v("", "get bitmap from disk");
				 try {
					 imageCache.put(imageUrl, new SoftReference<Bitmap>(bitmap));
				} catch (OutOfMemoryError e) {
					// If caching a data-folder hit runs out of memory, the whole map is cleared
					// and every cached bitmap is recycled. The bitmap just read is still returned.
					clearImageMap();
				}
				 return bitmap;
			 }
		 }
		 
		 if( !pool.isShutdown()){
			 Runnable run = new Runnable(){
						
						@Override
						public void run() {
							Log.v("", "get bitmap from net");
							Bitmap bitmapNet = getBitmapFromURL(imageUrl,context);
							try {
								imageCache.put(imageUrl, new SoftReference<Bitmap>(bitmapNet));
							} catch (OutOfMemoryError e) {
							}   
							Message message = handler.obtainMessage(0,bitmapNet);
							message.getData().putString("imageUrl", imageUrl);
							message.getData().putSerializable("callback", callback);
							handler.sendMessage(message);    
						}
						
					};
			
				  pool.execute(run);
		 }
		 
		 return null;
		 } 
	 
	 //加载图片：先查内存缓存和本地文件，否则从网络异步加载，完成后通过回调返回
	 public Bitmap middleLoadDrawable(final Context context,final String imageUrl,final ImageCallback callback,boolean needRound){
		
		
		 // Same three stages, but a download is decoded with the byte-size based factor from
		 // getMiddleBitmapFromURL.
		 Bitmap bitmap = null;
		 if(imageCache.containsKey(imageUrl)){
			 
			 SoftReference<Bitmap> softReference = imageCache.get(imageUrl);
			 bitmap = softReference.get();
			 if( bitmap != null){
					Log.v("", "get bitmap from cache");
				 return bitmap;
			 }
		 }
		 
		 if(avaiableSdcard()){
			 
			 bitmap = getPic_Draw_ByPath(AppConfig.IMAGE_SD_CACHE_PATH,imageUrl);
			 if( bitmap != null ){
					Log.v("", "get bitmap from disk");
				 try {
					 imageCache.put(imageUrl, new SoftReference<Bitmap>(bitmap));
				} catch (OutOfMemoryError e) {
				}
				 return bitmap;
			 }
		 }else{
			 
			 bitmap = getPic_Draw_ByPath(AppConfig.IMAGE_DATA_CACHE_PATH,imageUrl);
			 if( bitmap != null ){
					Log.v("", "get bitmap from disk");
				 try {
					 imageCache.put(imageUrl, new SoftReference<Bitmap>(bitmap));
				} catch (OutOfMemoryError e) {
				}
				 return bitmap;
			 }
		 }
		 
		 if( !pool.isShutdown()){
			 Runnable run = new Runnable(){
						
						@Override
						public void run() {
							Log.v("", "get bitmap from net");
							Bitmap bitmapNet = getMiddleBitmapFromURL(imageUrl,context);
							try {
								imageCache.put(imageUrl, new SoftReference<Bitmap>(bitmapNet));
							} catch (OutOfMemoryError e) {
							}   
							Message message = handler.obtainMessage(0,bitmapNet);
							message.getData().putString("imageUrl", imageUrl);
							message.getData().putSerializable("callback", callback);
							handler.sendMessage(message);    
						}
						
					};
			
				  pool.execute(run);
		 }
		 
		 return null;
		 } 
	 
	 //加载广告图片：先查本地文件，否则从网络异步加载，完成后通过回调返回
	 public Bitmap loadAdImage(final Context context,final String imageUrl,final ImageCallback callback){
		
		
		 // Ad images skip the memory map and are never put into it. Files are looked up by the
		 // text after the last '&', which matches how saveAdImage names them.
		 Bitmap bitmap = null;
		
		 if(avaiableSdcard()){
			 
			 bitmap = getPicByPath(AppConfig.IMAGE_SD_CACHE_PATH,imageUrl);
			 if( bitmap != null ){
				 return bitmap;
			 }
		 }else{
			 
			 bitmap = getPicByPath(AppConfig.IMAGE_DATA_CACHE_PATH,imageUrl);
			 if( bitmap != null ){
				 return bitmap;
			 }
		 }
		 
		 if( !pool.isShutdown()){
			 Runnable run = new Runnable(){
						
						@Override
						public void run() {
							Log.v("", "get bitmap from net");
							byte[] url = getImageFromURL(imageUrl.trim());
							Bitmap bitmapNet = null;

							if(url != null ){
								BitmapFactory.Options options = new BitmapFactory.Options();  
								
								// Decoded at full size with default options, with no sampling.
								bitmapNet = BitmapFactory.decodeByteArray(url, 0, url.length,options);
								saveAdImage(bitmapNet, imageUrl);
							}
							   
							Message message = handler.obtainMessage(0,bitmapNet);
							message.getData().putString("imageUrl", imageUrl);
							message.getData().putSerializable("callback", callback);
							handler.sendMessage(message);    
						}
						
					};
			
				  pool.execute(run);
		 }
		 
		 return null;
		 } 
	    
	    /**
	     * Created during the singleton's construction, so imageLoaded runs on that thread's
	     * Looper. Each message carries a callback, and the bitmap passed to it may be null.
	     */
	    Handler handler = new Handler(){
	    	
	    	@Override
	    	public void handleMessage(Message msg) {

	    		final String imageUrl = msg.getData().getString("imageUrl");
	    		final ImageCallback imageCallback = (ImageCallback) msg.getData().getSerializable("callback");
	    		imageCallback.imageLoaded((Bitmap) msg.obj,imageUrl);
	    	}
	    };
	    
	    /**
	     * Reads the memory map only. It returns null when the key is missing or the reference has
	     * been cleared, and never reads the disk or the network.
	     */
	    public Bitmap loadDrawable(String imageUrl){
	    	
	    	Bitmap bitmap = null;
	    	
	    	if (imageCache.containsKey(imageUrl)){
	    		
	    			 SoftReference<Bitmap> softReference = imageCache.get(imageUrl);
	    			 bitmap = softReference.get();
	    			 if( bitmap == null){
	    				 bitmap = null;
	    			 }
	    	}
			 return bitmap;
		 }
	    
	    public Bitmap getPic_Draw_ByPath(String path,String imageUrl){
			
			// Takes the last URL path segment as the file name. BitmapFactory.decodeFile returns
			// null for a missing or undecodable file, and running out of memory also gives null.
			String fileName = imageUrl.substring(imageUrl.lastIndexOf("/")+1);   //图片名
			String fullPath = path + fileName;
			Bitmap pic = null;
			try {
				pic = BitmapFactory.decodeFile(fullPath);
			} catch (OutOfMemoryError e) {
			}
			return pic;
		}
	    
	    /**
	     * Draws an opaque rounded rectangle, then draws the source with SRC_IN so its pixels
	     * survive only where the rectangle is. The grey colour affects only the mask's alpha.
	     * Returns null if memory runs out.
	     */
	    public Bitmap getRCB(Bitmap bmp, float radius){  
	         Bitmap bitmap = null;
	         try {
		         bitmap = Bitmap.createBitmap(bmp.getWidth(),bmp.getHeight(), Config.ARGB_8888);  
		         Canvas canvas = new Canvas(bitmap);  
		         
		         final int color = 0xff424242;  
		         final Paint paint = new Paint();  
		         final Rect rect = new Rect(0, 0, bmp.getWidth(),bmp.getHeight());  
		         final RectF rectF = new RectF(rect);  
		              
		         paint.setAntiAlias(true);  
		         canvas.drawARGB(0, 0, 0, 0);  
		         paint.setColor(color);  
		         canvas.drawRoundRect(rectF, radius, radius, paint);  
		              
		         paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));  
		         canvas.drawBitmap(bmp, rect, rect, paint); 
			} catch (OutOfMemoryError e) {
				if(bitmap != null){
					bitmap.recycle();
					bitmap = null;
				}
			}
	         return bitmap;  
	    }
	   
	    
	    public boolean iscontainImage(String path){
	    	
	    	// Returns true even when the stored reference has been cleared, so true does not
	    	// guarantee an instant hit.
	    	return imageCache.containsKey(path);
	    }
	    
	    public void shutdownThreadPool(){
	    	
	    	// shutdownNow interrupts running downloads and cannot be undone. Because the instance
	    	// is shared, later loads return null without a callback for the rest of the process.
	    	pool.shutdownNow();
	    }
	    
	    public Bitmap getPicByPath(String path,String imageUrl){
			
			String fileName = imageUrl.substring(imageUrl.lastIndexOf("&")+1);   //图片名
			String fullPath = path + fileName;
			Log.i("test", "filePath :"+ fullPath);
			// Uses the same folder check as saveAdImage, so names that resolve outside the folder
			// read nothing.
			if (!isInCacheFolder(path, new File(fullPath))) {
				return null;
			}
			Bitmap pic = null;
			try {
				pic = BitmapFactory.decodeFile(fullPath);
			} catch (OutOfMemoryError e) {
			}
			return pic;
		}
	 
	    /**
	     * Extends Serializable so instances can be put into a message bundle with putSerializable.
	     */
	    public interface ImageCallback extends Serializable{
	    	
	    	public void imageLoaded(Bitmap bitmap,String imageUrl);
	    }
	    
	    public void saveImageFromUrl(String imageUrl){
			// Checks only the external cache folder for an existing file. When storage is
			// unmounted, savePic writes to the data folder instead, so this check can miss that
			// copy and download again.
			String str = imageUrl.substring(imageUrl.lastIndexOf("/")+1);                  //filename
			String filepath = AppConfig.IMAGE_SD_CACHE_PATH+ str;
			File about = new File(filepath);

			Log.i("test", "large file.exists()  : "
	    				+ about.exists());
			if (!about.exists()) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						saveImage(imageUrl);
					}
				}).start();
			}
	    }
	    
	    public void saveImage(String imageUrl) {
	    	HttpURLConnection conn = null;
	    	InputStream is = null;
	    	try{
				URL url = new URL(imageUrl);
				
				conn = (HttpURLConnection) url.openConnection();
				conn.setConnectTimeout(20 * 1000);
				conn.connect();
				is = conn.getInputStream();
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inSampleSize = 1;
				// Decoded at full size. savePic then starts one more thread to write the file.
				Bitmap bm = BitmapFactory.decodeStream(is, null, opts);
				savePic(bm, imageUrl);
				
			}catch (OutOfMemoryError e) {
				
			}catch (IOException e) {
				e.printStackTrace();
			}finally{
				try {
					if(is != null)is.close();
				} catch (IOException e) {
				}
				if(conn != null)conn.disconnect();
			}
			
		}
	    
	    public void savePic(final Bitmap bitmap,final String imageUrl) {
			
			 
			 // Null bitmaps and null or empty URLs are ignored. The bitmap must not be recycled
			 // before the new thread finishes compressing it.
			 if( bitmap != null && imageUrl != null && !"".equals(imageUrl)){
				 
				if( avaiableSdcard()){
					
					 new Thread(new Thread(){
							@Override
							 public void run() {
								savePicToSdcard(bitmap,imageUrl);
								}
				     }).start();
				}else {
					new Thread(new Thread(){
						@Override
						 public void run() {
							saveToDataDir(bitmap,imageUrl);
					}
		     }).start();
				}
			 }
			 
		 }
	    void saveToDataDir(final Bitmap bitmap,final String imageUrl) {
	    	
	    			 // Mirrors savePicToSdcard for the data folder: same last-segment naming, PNG
	    			 // output, and no overwrite of an existing file.
	    			 String fileName = imageUrl.substring(imageUrl.lastIndexOf("/")+1);   //图片名
					 String path = AppConfig.IMAGE_DATA_CACHE_PATH;
					 File file = new File(path + fileName);
					 if(!file.exists()){
						 try {
							 file.getParentFile().mkdirs();
							 file.createNewFile();
							 FileOutputStream fos = new FileOutputStream(file);
							 
							 boolean saved = bitmap.compress(CompressFormat.PNG, 100, fos); 
							 fos.close();
							 if(!saved){
								 file.delete();
							 }
							 
						} catch (Exception e) {
							Log.e("", e.toString());
							file.delete();
						} 
					 }
	    }
	    
	    class FlushedInputStream extends FilterInputStream {   
	    	public FlushedInputStream(InputStream inputStream) {   
	    	super(inputStream);   
	    	}   
	    	  
	    	@Override
	    	public long skip(long n) throws IOException {   
	    	long totalBytesSkipped = 0L;   
	    	while (totalBytesSkipped < n) {   
	    	long bytesSkipped = in.skip(n - totalBytesSkipped);   
	    	if (bytesSkipped == 0L) {     
	    	break;   
	    	}   
	    	totalBytesSkipped += bytesSkipped;   
	    	}   
	    	return totalBytesSkipped;   
	    	}   
	    	}   
	}
