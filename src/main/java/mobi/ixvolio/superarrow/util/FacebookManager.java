/*
 * Shares a photo through the Facebook SDK share dialog, either from a Bitmap directly or by first
 * downloading an image URL on an AsyncTask. init must be called with an Activity before sharing,
 * because the package check, the toasts, the progress dialog and the share dialog all use that
 * static Activity. The host activity must forward its onActivityResult to the static method, so
 * the shared CallbackManager can deliver results to the callback registered in sharePost.
 * getInstance hands out one lazily created shared instance.
 */
package mobi.ixvolio.superarrow.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

import java.io.InputStream;
import java.net.URL;

public class FacebookManager {
	/**
	 * Holds the current download; a new URL share is ignored until this task has finished.
	 */
	DownloadImgTask downloadImgTask;
	/**
	 * Static so that the static onActivityResult and every instance use the same manager that the
	 * share dialog registers with.
	 */
	private static CallbackManager callbackManager;
	/**
	 * Callback from the latest share call; a later call replaces it before sharePost registers it.
	 */
	private FacebookCallback<Sharer.Result> shareCallback;
	private static Activity mActivity;
	ProgressDialog progressDialog;
	public static FacebookManager facebookManager;
	public FacebookManager() {
		if(callbackManager==null){
			callbackManager= CallbackManager.Factory.create();
		}
	}
	/**
	 * Lazy single instance with no synchronization.
	 */
	public static FacebookManager getInstance(){
		if (facebookManager!=null) {
			return facebookManager;
		}else{
			facebookManager=new FacebookManager();
		}
		return facebookManager;
	}

	public void shareImageToFB(final String urlImg, final FacebookCallback<Sharer.Result> callback) {
		this.shareCallback = callback;
		// If the Facebook app package is not found, a long toast is shown and nothing is shared.
		if (isPackageExisted(mActivity, "com.facebook.katana")==false) {
			Toast.makeText(mActivity,
					"B\u1ea1n ch\u01b0a c\u00e0i \u0111\u1eb7t Facebook ho\u1eb7c s\u1eed d\u1ee5ng phi\u00ean b\u1ea3n Facebook qu\u00e1 c\u0169,vui l\u00f2ng c\u1eadp nh\u1eadt Facebook",
					Toast.LENGTH_LONG).show();
		} else if (urlImg.startsWith("http://") || urlImg.startsWith("https://")) {
			// A call made while a download is pending or running is dropped without notice.
			if (downloadImgTask == null || downloadImgTask.getStatus().equals(AsyncTask.Status.FINISHED)) {
				// A new progress dialog is created only when none is already visible.
				if(mActivity!=null&&(progressDialog==null||!progressDialog.isShowing())){
					progressDialog=new ProgressDialog(mActivity);
					progressDialog.setCancelable(true);
					progressDialog.setMessage("\u0110ang t\u1ea3i d\u1eef li\u1ec7u....");
					progressDialog.show();
				}
				downloadImgTask = new DownloadImgTask();
				downloadImgTask.execute(urlImg);
			}
		} else {
			Toast.makeText(mActivity, "invaid Facebook share URL", Toast.LENGTH_LONG).show();
		}
	}
	public void shareImageToFB(Bitmap bitmap, FacebookCallback<Sharer.Result> callback) {
		this.shareCallback = callback;
		if (isPackageExisted(mActivity, "com.facebook.katana")==false) {
			Toast.makeText(mActivity,
					"B\u1ea1n ch\u01b0a c\u00e0i \u0111\u1eb7t Facebook ho\u1eb7c s\u1eed d\u1ee5ng phi\u00ean b\u1ea3n Facebook qu\u00e1 c\u0169,vui l\u00f2ng c\u1eadp nh\u1eadt Facebook",
					Toast.LENGTH_LONG).show();
		} 
		else if (bitmap!= null) {
			sharePost(bitmap);
		} else {
			Toast.makeText(mActivity, "bitmap share invalid", Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * Builds single-photo content, registers the stored callback with the shared CallbackManager
	 * on a ShareDialog for the activity, then shows the content through the static
	 * ShareDialog.show.
	 */
	private void sharePost(Bitmap result) {
		SharePhoto photo = new SharePhoto.Builder()
				.setBitmap(result)
				.build();
		SharePhotoContent photos = new SharePhotoContent.Builder()
				.addPhoto(photo)
				.build();
		ShareDialog shareDialog= new ShareDialog(mActivity);
		shareDialog.registerCallback(callbackManager, shareCallback);
		ShareDialog.show(mActivity, photos);
	}
	public static void init(Activity context){
		mActivity =context;
	}
	/**
	 * Returns true when PackageManager resolves the package; NameNotFoundException means it is not
	 * installed.
	 */
	public static boolean isPackageExisted(Context c, String targetPackage){
		PackageManager pm=c.getPackageManager();
		try {
			pm.getPackageInfo(targetPackage, PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
		return true;
	}
	/**
	 * Creates the manager if no instance has built one yet, so a result arriving first still has a
	 * manager to receive it.
	 */
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(callbackManager==null){
			callbackManager= CallbackManager.Factory.create();
		}
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	private class DownloadImgTask extends AsyncTask<String, Void, Bitmap> {


		/**
		 * Runs off the UI thread: it opens the URL stream and decodes a bitmap. Any exception is
		 * logged, and null is returned.
		 */
		protected Bitmap doInBackground(String... urls) {
			String urldisplay = urls[0];
			Bitmap bm = null;
			try {
				InputStream in = new URL(urldisplay).openStream();
				bm = BitmapFactory.decodeStream(in);
			} catch (Exception e) {
				Log.e("Error", e.getMessage());
				e.printStackTrace();
			}
			return bm;
		}

		/**
		 * Runs on the UI thread: it dismisses the progress dialog, then passes the bitmap on as
		 * is, which is null when the download failed.
		 */
		protected void onPostExecute(Bitmap result) {
			if(progressDialog!=null&&progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			sharePost(result);
		}
	}


}
