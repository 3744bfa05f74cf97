/*
 * Static helpers that turn string resources or literal texts into bundles and start one of two
 * error activities, a single-button one or a two-button one. Resource-based methods resolve ids to
 * strings and delegate to the string-based ones, which put the texts under fixed extra keys. A
 * non-negative requestCode starts the activity for a result; a negative one simply starts it.
 * Update prompts use the app name as title, and the internet-required dialog also installs a
 * static Callback that can check connectivity and clear itself on dismissal.
 */
package com.lorvozo.templateapp.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

import com.lorvozo.core.app.AppContext;
import com.lorvozo.core.OmnitureTrackingHelper;
import com.lorvozo.core.Utility;
import com.lorvozo.templateapp.activity.R;
import com.lorvozo.templateapp.activity.SMErrorActivity;
import com.lorvozo.templateapp.activity.SMTwoButtonsErrorActivity;

public class ErrorDialogs {

    /**
     * Implemented by showInternetRequired: isInternetUnavailable reports whether the network is
     * currently down, and onDismiss clears the stored callback.
     */
    public interface Callback {
        public boolean isInternetUnavailable();
        public void onDismiss();
    }

    /**
     * Single shared slot: each setCallback replaces whatever was stored, and it stays set until
     * something calls setCallback(null).
     */
    protected static Callback callback = null;
    public static Callback getCallback() {
        return ErrorDialogs.callback;
    }

    public static void showInternetRequired(Activity context)
    {
        final Context networkContext = context;
        // The callback is stored before the dialog activity is started, so it is already in place
        // when that activity is launched.
        setCallback( new Callback() {
                         @Override
                         public boolean isInternetUnavailable() {
                             return !Utility.isNetworkAvailable(networkContext);
                         }

                         @Override
                         public void onDismiss() {
                             ErrorDialogs.setCallback( null );
                         }
                     }
        );
        // buttonId -1 leaves the dialog without a button label, and showDialog passes requestCode
        // -1, so no result is expected.
        ErrorDialogs.showDialog(context, R.Strings.title_internet_required, R.Strings.message_internet_required, -1);
        OmnitureTrackingHelper.trackInternetRequired();
    }

    public static void showLoadingError(Activity context, int requestCode)
    {
        showResourceDialog(context, R.Strings.title_loading_error, R.Strings.message_loading_error, R.Strings.OK, requestCode );
    }

    public static void showDialog(Activity context, int titleId, int messageId, int buttonId)
    {
        // Always passes -1 as requestCode, so dialogs opened here never return a result.
        showResourceDialog(context, titleId, messageId, buttonId, -1);
    }

    public static void showResourceDialog(Activity context, int titleId, int messageId, int buttonId, int requestCode)
    {
        Resources res = context.getResources();
        String title =  res.getString(titleId);
        String message =  res.getString(messageId);
        // -1 is the sentinel for no button: it becomes null, which startErrorActivityWithTitle
        // leaves out of the bundle.
        String button =  (buttonId != -1) ? res.getString(buttonId) : null;
        ErrorDialogs.showErrorDialog(context, title, message, button, requestCode);
    }

    public static void showUpdateWarning(Activity parent, String message, int requestCode){
    	Resources res = parent.getResources();
        String update =  res.getString(R.Strings.warning_update);
    	String title = Utility.getAppName();
    	ErrorDialogs.showErrorDialog(parent, title, message, update, requestCode);
    	OmnitureTrackingHelper.trackUpdatePrompt();
    }

    /** Shows an error dialog with the given texts.
     * If the given button text is null or empty, no button label is passed.
     */
    public static void showErrorDialog(Activity parent, String title, String message, String ok,int requestCode)
	{
    	// Passes null as the message title, so the MessageTitle extra is put but holds null.
    	ErrorDialogs.startErrorActivityWithTitle(parent, title, null, message, ok,
                requestCode);
	}
    
    /**
     * Same extras as startErrorActivityWithTitle minus the message title; when destroy is true the
     * caller is finished right after the dialog is started.
     */
    public static void startErrorActivity(Activity parent, String title, String message, String ok,
                                             int requestCode,  boolean destroy)
	{
		Intent intent = new Intent(parent, SMErrorActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("Title", title);
		bundle.putString("Message", message);
		// An empty label is treated like null, and ButtonOK is left out.
		if(ok != null && !ok.isEmpty())
			bundle.putString("ButtonOK",ok);
		intent.putExtras(bundle);
                if (requestCode >= 0)
                        parent.startActivityForResult( intent, requestCode );
                else parent.startActivity(intent);
                if (destroy)parent.finish();
	}
    
    public static void startErrorActivityWithTitle(Activity parent, String title, String titleMessage, String message, String ok,
                                             int requestCode)
	{
		Intent intent = new Intent(parent, SMErrorActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("Title", title);
		bundle.putString("MessageTitle", titleMessage);
		bundle.putString("Message", message);
		if(ok != null && !ok.isEmpty())
			bundle.putString("ButtonOK",ok);
		intent.putExtras(bundle);
        // requestCode -1, the value the resource helpers pass, goes through startActivity; 0 and
        // above use startActivityForResult.
        if (requestCode >= 0)
        	parent.startActivityForResult( intent, requestCode );
        else parent.startActivity(intent);
	}

    public static void showLocationServiceError(Context context, int requestCode) {
        // The settings-button text is the positive label and the browse-content text the cancel
        // label.
        showTwoButtonDialogResources(context, R.Strings.error_location_service_title, R.Strings.error_location_service_message, R.Strings.error_location_service_button_Settings, R.Strings.browseContent, requestCode);
    }
    
    public static void showTwoButtonDialogResources(Context parent, int title, int message, int ok, int cancel,
                                                    int requestCode)
    {
    	// All four ids must resolve; unlike showResourceDialog there is no -1 sentinel for a
    	// missing button.
    	Resources res = parent.getResources();
    	String titleString =  res.getString(title);
        String messageString =  res.getString(message);
        String okString =  res.getString(ok);
        String cancelString =  res.getString(cancel);
        ErrorDialogs.showTwoButtonDialog(parent, titleString, messageString, okString, cancelString, requestCode);
        
    }
    
    public static void showTwoButtonDialog(Context parent, String title, String message, String buttonOk, String buttonCancel,
                                           int requestCode)
    {
    	Intent intent = new Intent(parent, SMTwoButtonsErrorActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("Title", title);
		bundle.putString("Message", message);
		// The two labels go under buttonValidate and buttonCancel, keys distinct from the
		// single-button ButtonOK.
		bundle.putString("buttonValidate",buttonOk);
		bundle.putString("buttonCancel",buttonCancel);
		intent.putExtras(bundle);
		// A result can only be requested from an Activity. In every other case, including any
		// negative requestCode, the intent gets FLAG_ACTIVITY_NEW_TASK, which the platform
		// requires when starting an activity from a non-Activity context.
		if (requestCode >= 0 && parent instanceof Activity)
			((Activity)parent).startActivityForResult( intent, requestCode );
		else{
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			parent.startActivity(intent);
		}
    }

    public static void setCallback(Callback callback) {
        ErrorDialogs.callback = callback;
    }
    

    public static void showUpdateRequired(Activity parent, String message, int requestCode){
    	Resources res = parent.getResources();
        String update =  res.getString(R.Strings.warning_update);
    	String title = Utility.getAppName();
    	// Goes through showErrorDialog, so requestCode alone decides whether a result comes back.
    	showErrorDialog(parent, title , message, update, requestCode);
    	OmnitureTrackingHelper.trackUpdatePrompt();
    }
    
    public static void showUpdateWithCancel(Activity parent, String message,int requestCode){
    	Resources res = parent.getResources();
        String ok =  res.getString(R.Strings.warning_update);
        String cancel =  res.getString(R.Strings.warning_cancel);
        String title = Utility.getAppName();
        // Two buttons, update and cancel, titled with the app name; unlike the single-button
        // update prompts, no tracking event is recorded.
        showTwoButtonDialog(parent, title , message, ok, cancel, requestCode);
    }
    
    public static void showUpdateWithCancelNoTitle(Activity parent, String message,int requestCode){
    	Resources res = parent.getResources();
        String ok =  res.getString(R.Strings.warning_update);
        ok =  parent.getResources().getString(R.Strings.warning_update);
        String cancel =  res.getString(R.Strings.warning_cancel);
        String title = Utility.getAppName();
        showTwoButtonDialog(parent, title , message, ok, cancel, requestCode);
    }

}
