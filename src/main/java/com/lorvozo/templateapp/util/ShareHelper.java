/*
 * Builds a plain-text share message and sends it either to a chooser or toward one target app
 * picked by package-name prefix. createShareIntent fills subject and body from resources,
 * including the app's name and a link built from its package name; findAndTargetPackage then pins
 * the intent to the first installed handler whose package matches. When nothing matches,
 * shareViaGmail still opens an unrestricted chooser, while the other two open that app's market
 * details page instead.
 */
package com.lorvozo.templateapp.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;

import com.lorvozo.templateapp.activity.R;

import java.util.List;
import java.util.Locale;

public class ShareHelper {

	/**
	 * Queries the activities able to handle intent and pins it to the first whose lower-cased
	 * package name starts with packageId, returning the same mutated intent, so packageId must be
	 * lower case. With no match it returns null and leaves intent unchanged.
	 */
	private static Intent findAndTargetPackage(Activity activity, Intent intent, String packageId){
		PackageManager pm = activity.getPackageManager();
		List<ResolveInfo> activities = pm.queryIntentActivities( intent, 0 );
			for ( ResolveInfo resolveInfo : activities )
			{
				if ( resolveInfo.activityInfo.packageName.toLowerCase( Locale.getDefault() ).startsWith( packageId ) )
				{
					intent.setPackage(
					resolveInfo.activityInfo.packageName );
					return intent;
				}
			}
		return null;	
	}
	
	private static String getAppLink(Activity activity){
		String packageName = activity.getApplicationContext().getPackageName();
		Resources res = activity.getResources();
        // The package name fills the format placeholder in the app_link string.
        return res.getString(R.Strings.app_link, packageName);
	}
	
	public static void shareViaGmail(Activity activity, String contentTitle){
		Intent gmailIntent = createShareIntent(activity, contentTitle);
		// The result is not checked: on a match the chooser shows only that package's handlers,
		// otherwise every share target.
		findAndTargetPackage(activity, gmailIntent, "com.google.android.gm");
		activity.startActivity(Intent.createChooser( gmailIntent, activity.getResources().getString(R.Strings.share)));
	}
	
	private static String getAppName(Activity activity){
		Resources res = activity.getResources();
        return res.getString(R.Strings.app_name);
	}
	
	public static void shareViaFacebook(Activity activity, String contentTitle){
		Intent facebookIntent = createShareIntent(activity, contentTitle);
		Intent targetedShareIntent = findAndTargetPackage(activity, facebookIntent, "com.facebook.katana");
		// Non-null means the intent now carries a package, so the chooser offers only that app's
		// share activities; otherwise the app's market page opens.
		if(targetedShareIntent!= null)
			activity.startActivity(Intent.createChooser( facebookIntent, activity.getResources().getString(R.Strings.share)));
		else
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.facebook.katana")));
	}
	
	public static void shareViaTwitter(Activity activity, String contentTitle){
		Intent twitterIntent = createShareIntent(activity, contentTitle);
		Intent targetedShareIntent =findAndTargetPackage(activity, twitterIntent, "com.twitter.android");
		// Same flow as shareViaFacebook with another package prefix and market page.
		if(targetedShareIntent!= null)
			activity.startActivity(Intent.createChooser( twitterIntent, activity.getResources().getString(R.Strings.share)));
		else
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.twitter.android")));
	}

	private static Intent createShareIntent(Activity activity, String contentTitle){
		Resources res = activity.getResources();
		String subject =res.getString(R.Strings.share_this);
		// The body string takes three format arguments in this order: content title, app name, app
		// link.
		String body = res.getString(R.Strings.i_am_watching,contentTitle, getAppName(activity), getAppLink(activity));

		Intent shareIntent = new Intent( Intent.ACTION_SEND );

		shareIntent.setType( "text/plain" );
		shareIntent.putExtra( Intent.EXTRA_EMAIL, new
				String[] { "" } );
		shareIntent.putExtra( Intent.EXTRA_SUBJECT, subject );
		shareIntent.putExtra( Intent.EXTRA_TEXT, body );

		return shareIntent;
	}

	
	
}
