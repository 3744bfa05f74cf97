/*
 * Password prompt that checks the entered text through UserManager and reports the outcome through
 * a PasswordCallback. Every constructor calls initViews, which inflates confirm_password_view,
 * finds the children, and wires the OK button, the keyboard Done action and the Cancel button.
 * Submitting shows a progress overlay and passes this view as the LoginListener. onLoginResult
 * then calls onConfirm on success, or shows an error and hides the overlay on failure, and clears
 * the input either way. setCallback must be called before Cancel is pressed or a result arrives,
 * since callback is used directly.
 */
package com.lorvozo.templateapp.view;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvozo.cache.UserManager;
import com.lorvozo.core.ConnectivityHelper;
import com.lorvozo.templateapp.activity.R;

/**
 * Class that encapsulate UI element, which can be used to enter password
 */
public class ConfirmPasswordView extends LinearLayout implements UserManager.LoginListener {

    private EditText passwordInput;
    private TextView okButton;
    /**
     * Kept so onLoginResult can ask ConnectivityHelper about the network operator.
     */
    private Context context;
    private ConnectivityManager connectivityManager;
    private TextView cancelButton;
    private TextView wrongPasswordText;
    private RelativeLayout progressBar;
    private PasswordCallback callback;

    public ConfirmPasswordView(Context context) {
        super(context);
        initViews(context);
    }

    public ConfirmPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ConfirmPasswordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Send entered password for login check
     */
    private void submitPassword() {
        // The text is sent as typed, even when empty. The answer arrives later through
        // onLoginResult.
        String password = this.passwordInput.getText().toString();
        UserManager.getInstance().checkAuthenticated(password, this);
        // The overlay is hidden again only on a failed result; after success it stays visible.
        progressBar.setVisibility(View.VISIBLE);
    }

    private void initViews(Context context) {
        inflate(context, R.Layouts.confirm_password_view, this);
        this.okButton = (TextView) this.findViewById(R.Ids.password_ok);
        this.cancelButton = (TextView) this.findViewById(R.Ids.password_cancel);
        this.passwordInput = (EditText) this.findViewById(R.Ids.password_input);
        this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        this.context = context;

        this.okButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPassword();
            }
        });

        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onCancel();
            }
        });

        passwordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done submits the same way as OK. Returning false leaves the action unconsumed,
                // so the input method still applies its default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submitPassword();
                }
                return false;
            }
        });

        this.wrongPasswordText = (TextView) this
                .findViewById(R.Ids.reset_pin_wrong_password);

        this.progressBar = (RelativeLayout) this.findViewById(R.Ids.confirm_password_progress_bar);
    }

    @Override
    public void onLoginResult(boolean success) {
        if (success) {
            // After success, the field can no longer take focus, so it cannot be edited again.
            passwordInput.setFocusable(false);
            callback.onConfirm();
        } else {
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            wrongPasswordText.setVisibility(View.VISIBLE);
            // A failure is reported as missing internet only when Wi-Fi is down (or absent) and
            // there is no network operator. Otherwise it is shown as a wrong password.
            if ((networkInfo == null || !networkInfo.isConnected()) && !ConnectivityHelper.getInstance(context).hasNetworkOperator()) {
                wrongPasswordText.setText(getResources().getString(R.Strings.message_internet_required));
            } else {
                wrongPasswordText.setText(getResources().getString(R.Strings.incorrect_password));
            }

            progressBar.setVisibility(View.GONE);
        }
        // Runs after both outcomes, so a rejected password must be typed again.
        passwordInput.setText("");
    }

    /**
     * The callback receives onConfirm and onCancel and is kept until replaced.
     */
    public void setCallback(PasswordCallback callback) {
        this.callback = callback;
    }

    /**
     * onConfirm follows a successful check; onCancel follows a press of the Cancel button.
     */
    public interface PasswordCallback {
        void onConfirm();

        void onCancel();
    }


}
