package com.lorvozo.templateapp.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * Error dialog with validate and cancel buttons whose choice reaches the caller as the activity
 * result.
 */
public class SMTwoButtonsErrorActivity extends SMErrorActivity
{
    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {  
        // The base class also wires buttonOK from the "ButtonOK" extra; that step is skipped if
        // this layout lacks the id.
        layoutResId = R.Layouts.activity_two_buttons_error;

    	// NOTE: super.onCreate() will call setContentView(layoutResId) with the layoutResId set above        
        super.onCreate(savedInstanceState);   
        
        // Initialise the button validate. It sets RESULT_OK and finishes the activity
        setupButton(R.Ids.buttonValidate,"buttonValidate",new OnClickListener() {			
			@Override
			public void onClick(View view) {				
				setResult(RESULT_OK);
				finish();
			}
		});
        
        // Initialise the button cancel. It sets RESULT_CANCELED and finishes the activity
        setupButton(R.Ids.buttonCancel,"buttonCancel",new OnClickListener() {			
			@Override
			public void onClick(View view) {				
				setResult(RESULT_CANCELED);
				finish();
			}
		});
    }
}
