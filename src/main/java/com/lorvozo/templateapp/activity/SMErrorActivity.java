package com.lorvozo.templateapp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.lorvozo.core.AppLogger;
import com.lorvozo.core.InternetMonitor;
import com.lorvozo.templateapp.util.ErrorDialogs;

/**
 * Displays an error message in a modal dialog and finishes if user clicks on the OK button
 *
 */
public class SMErrorActivity extends Activity implements InternetMonitor.ConnectionListener
{   
    // Layout ressource id    
    protected int layoutResId = R.Layouts.activity_error;
    
    // Connection helper
    private InternetMonitor connectionHelper = null;
    
    // Whether the back key moves the task to the background (set when a button is hidden)
    private boolean backToBackground = false;
        
    /**
     * This method is called by onConnectionStateChanged, onPause, onResume and onWindowFocusChanged.
     * It finishes the activity when the error callback no longer reports the internet as unavailable.
     * 
     */
    protected void finishIfConnected()
    {
        // Get the error callback
        final ErrorDialogs.Callback callback = ErrorDialogs.getCallback();
        // A null callback keeps the dialog open; it closes only when the callback reports the
        // internet as available.
        if (callback!= null && !callback.isInternetUnavailable())
        {
            // Finish the activity if it's not already done
            if (!isFinishing())
            {
                // Guarded because this check runs from several lifecycle callbacks and may reach
                // an activity that is already finishing.
                finish();
            }
        }
    }
    
    /**
     * Setup a button form it's intent extra 
     * @param buttonResId    Button view id
     * @param extraKey       Extra Key
     * @param clickListener  Button click listener
     */
    protected void setupButton(int buttonResId,String extraKey,OnClickListener clickListener)
	{
    	// Without extras the button gets no text and is hidden.
    	Bundle extras = getIntent().getExtras();    	
    	Button button = (Button)this.findViewById(buttonResId);
    	String buttonText = extras != null ? extras.getString(extraKey) : null;
    	
        // Check if we need to display the button
    	if(button != null && (buttonText!= null) && !buttonText.isEmpty())
    	{
    		// Shown only when both the view and a non-empty text exist; a layout without this
    		// button id is skipped.
    		button.setVisibility(View.VISIBLE);
            button.setText(buttonText);
            button.setOnClickListener(clickListener);
        	AppLogger.logDebug("SMErrorActivity", "display ok button with text: " + buttonText);
    	}
    	else if(button != null)
    	{
    		AppLogger.logDebug("SMErrorActivity", "hide button");
    		button.setVisibility(View.GONE);
    		// Once any button is hidden, back moves the task to the background instead of closing
    		// the dialog; nothing resets this flag.
    		backToBackground = true;
    	}
	}
    
    /**      
     * {@inheritDoc}
     */
    @Override
    public void onConnectionStateChanged(InternetMonitor.ConnectionState state) 
    {
        // Check if the connection is back
        if (state == InternetMonitor.ConnectionState.CONNECTED)
        {
        	// Hide the dialog
        	finishIfConnected();
        }
    }
    
    /** 
     * {@inheritDoc}
     */
    @Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// requestWindowFeature must run before setContentView, so the window flags are set ahead
		// of the layout.
		super.onCreate(savedInstanceState);
		
		// Remove the dialog title
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// Don't finish when touching outside of the dialog
		setFinishOnTouchOutside(false);
		
		// Hide the action bar
		if (getActionBar() != null)
		{
			getActionBar().hide();
		}
		
		// Set the layout from its resource id
		setContentView(layoutResId);
		
		// Create the internet connection helper
		connectionHelper = new InternetMonitor(this,this);
	
		// Get the parameters from the intent
		Bundle extras = getIntent().getExtras();
		// Without extras the layout's default texts remain.
		if(extras != null)
        {
        	// Retrieve the title from the intent extra
        	String title = extras.getString("Title");      	
        	
        	// Set the title
        	TextView titleTextView = (TextView)this.findViewById(R.Ids.textViewTitle);
        	if(titleTextView != null && title != null && !title.isEmpty())
        	{
        		titleTextView.setText(title);
        	}
            
        	
            // Retrieve the message title from the intent extra
        	String messageTitle = extras.getString("MessageTitle");      	
        	
        	// Set the message title
        	TextView messageTitleTextView = (TextView)this.findViewById(R.Ids.textViewMessageTitle);
        	// Only this branch makes the message title visible.
        	if(messageTitleTextView != null && !TextUtils.isEmpty(messageTitle))
        	{
        		messageTitleTextView.setText(messageTitle);
        		messageTitleTextView.setVisibility(View.VISIBLE);
        	}
        	
            // Retrieve the message from the intent extra
        	String message = extras.getString("Message");
        	        	        	
            // Set the mesage
            TextView messageTextView = (TextView)this.findViewById(R.Ids.textViewMessage);
            if(messageTextView != null && message != null && !message.isEmpty())
            {
            	// The message is parsed as HTML, while the title and message title are plain text.
            	messageTextView.setText(Html.fromHtml(message));
            }           
        }

		// Initialize the button OK, which finishes the activity when clicked
		setupButton(R.Ids.buttonOK,"ButtonOK",new OnClickListener() {			
			@Override
			public void onClick(View view) {				
				finish();
			}
		});
	}
    
    /** 
     * {@inheritDoc}
     */
    @Override
    public void onDestroy()
    {          
        super.onDestroy();
        
        // Get the error callback 
        final ErrorDialogs.Callback callback = ErrorDialogs.getCallback();        
        // onDismiss is reached only when no OK button text was passed, so dialogs with an OK
        // button never notify the callback on destroy.
        if (callback != null)
        {
        	
        	Bundle extras = getIntent().getExtras();
        	String buttonOK = extras != null ? extras.getString("ButtonOK") : null;
        	
        	// Check if the OK button had no text set       	
        	if(buttonOK == null || buttonOK.isEmpty())
        	{
        		// Notify the callback only when no OK button was shown
                callback.onDismiss();	
        	}        	
        }
    }

    /** 
     * {@inheritDoc}
     */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{		
		// Consumes the back key so the dialog stays on top of the task when the user returns.
		if (keyCode == KeyEvent.KEYCODE_BACK && backToBackground) {
			moveTaskToBack(true);
			return true;
		}

	    return super.onKeyDown(keyCode, event);
	}

    /** 
     * {@inheritDoc}
     */
    @Override
    protected void onPause()
    {       
        // Close the connection helper
        connectionHelper.stopMonitoring();
        
        // Check whether this activity should finish
        finishIfConnected();
        
        // Forward the call to the super class
        super.onPause();        
    }

    /** 
     * {@inheritDoc}
     */
    @Override
    protected void onResume()
    {
        // The check runs before monitoring restarts, so a connection restored while paused closes
        // the dialog at once.
        super.onResume();

        // Check whether this activity should finish
        finishIfConnected();
        
        // Start the connection helper
        connectionHelper.startMonitoring();
    }

    /** 
     * {@inheritDoc}
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        // Regaining focus, for example after a system dialog, triggers the same check.
        super.onWindowFocusChanged(hasFocus);
        
        // Check whether this activity should finish
        finishIfConnected();
    }
}
