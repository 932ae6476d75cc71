/*
 * Shows a non-cancelable image ad dialog at login unless the user ticked the not-show-today box
 * for that same image earlier on the same day. The suppression record is kept per user in
 * SharedPreferences named after the package, as a day of year, a semicolon and space-separated
 * image URLs. The check before showing reads that string, and the checkbox handler rewrites it.
 * Tapping the image opens the target URL through an ACTION_VIEW intent. The close icon and the
 * checkbox both dismiss the dialog.
 */
package mobi.ixvolio.superarrow.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;

import java.util.Calendar;

import mobi.ixvolio.superarrow.R;

public class AdUtil {
	private static final String PREFS_NOT_SHOW_AD = "super_arrow_prefs_not_show_ad";

	public static void showAdsOnLogin(final Context context, final String imageUrl,final String url, final long userId) {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.com_super_arrow_ad_dialog);
		dialog.setCancelable(false);
		// One key per user id, so the suppression lists of different users on one device stay
		// apart.
		final String keyNumberOfday=PREFS_NOT_SHOW_AD+String.valueOf(userId);
		// The image is sized to 85% of the screen, with index 1 used as height and index 0 as
		// width; a height of 1920 gives 1632 px.
		int h = (int) (FunctionsUtil.getScreenSize(context)[1] * 0.85);
		int w = (int) (FunctionsUtil.getScreenSize(context)[0] * 0.85);
		// Looks up the platform check-box drawable by name; it becomes the checkbox button image.
		int id1 = Resources.getSystem().getIdentifier("btn_check_holo_light", "drawable", "android");
		boolean showAd=true;
		// Only the day of year is stored and compared, with no year attached.
		final int numOfDays = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
		final SharedPreferences prefs=context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		// Stored as "<dayOfYear>;<url> <url> ..." for ads hidden today
		String notShowAd=prefs.getString(keyNumberOfday, null);
		if(notShowAd!=null){
			Log.i("devlog", notShowAd);
			int i = notShowAd.indexOf(";");
			if(i!=-1){
				String notShowDays=notShowAd.substring(0, i);
				String notShowImageUrls=notShowAd.substring(i+1, notShowAd.length());
				String[] storedImageUrl=notShowImageUrls.split(" ");
				boolean contain=false;
				for(String storedUrl:storedImageUrl){
					if(storedUrl.equals(imageUrl)){
						contain=true;
						break;
					}
				}
				// The ad is hidden only when the stored day is today and the URL is in the list.
				// For example, the record "45;a b" hides image b on day 45, but b shows again on
				// day 46.
				if(notShowDays.equals(String.valueOf(numOfDays)) && contain==true){
					showAd=false;
				}
			}
		}
		if (context != null && showAd==true) {
			final ImageView imageView = (ImageView) dialog.findViewById(R.id.image);
			imageView.getLayoutParams().height = h;
			imageView.getLayoutParams().width = w;
			FunctionsUtil.displayImage(imageUrl, imageView);
			ImageView imageClose = (ImageView) dialog.findViewById(R.id.image_close);
			final CheckBox buttonNotShowToday = (CheckBox) dialog.findViewById(R.id.button_not_show_today);
			buttonNotShowToday.setButtonDrawable(id1);
			imageClose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}

			});
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					context.startActivity(browserIntent);
				}
				
			});
			buttonNotShowToday.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Re-reads the preference at click time so that URLs saved since the dialog
					// opened are kept.
					String notShowAd=prefs.getString(keyNumberOfday, null);
					boolean done=false;
					if(notShowAd!=null){
						int i = notShowAd.indexOf(";");
						if(i!=-1){
							String notShowDays=notShowAd.substring(0, i);
							// For the same day, the URL is appended to the list, so "45;a" becomes
							// "45;a b"; repeats are not filtered.
							if(notShowDays.equals(String.valueOf(numOfDays))){
								prefs.edit().putString(keyNumberOfday, new StringBuilder(notShowAd).append(" ").append(imageUrl).toString()).commit();
								done=true;
							}
						}
					}
					// With no record, no semicolon or an older day, the record is replaced by a
					// fresh "day;url", which drops the earlier URLs.
					if(!done){
						prefs.edit().putString(keyNumberOfday, new StringBuilder(String.valueOf(numOfDays)).append(";").append(imageUrl).toString()).commit();
					}
					dialog.dismiss();
					
					
				}
				
			});

			dialog.show();

		}
	}
	
	
	

}
