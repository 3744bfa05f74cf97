/*
 * Runs the login screen, where the user picks one of three account types on a segmented radio
 * group and signs in with a username and password. Choosing a type calls applyLoginMode, which
 * resets both fields and restores that type's remembered username; saveCurrentUser writes the
 * typed name back to preferences when the username field loses focus. The login button checks the
 * input, shows a progress dialog and passes the credentials to UserManager, which reports back
 * through onLoginResult. A layout listener guesses whether the soft keyboard is up, and that flag
 * decides whether hints show and how the questions panel opens.
 */
package com.lorvozo.templateapp.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvozo.core.app.AppContext;
import com.lorvozo.cache.Episode;
import com.lorvozo.cache.UserManager;
import com.lorvozo.core.AppLogger;
import com.lorvozo.core.OmnitureTrackingHelper;
import com.lorvozo.core.PreferencesHelper;
import com.lorvozo.templateapp.view.ImageViewEx;
import com.lorvozo.templateapp.view.SegmentedRadioGroup;

/**
 * Login screen offering 3 types of logins:
 * Shaw e-mail logins
 * Shaw Customer Centre logins
 * Shaw Direct logins
 * <p>
 * The default account type displayed is Shaw e-mail.
 * If the login attempt fails the status message is shown in a dialog.
 * When the user successfully logs in the activity finishes with RESULT_OK.
 */
public class LoginActivity
        extends BaseActivity
        implements UserManager.LoginListener, RadioGroup.OnCheckedChangeListener {
    /**
     * View references are filled in by onConfigured; userNameLabel and loginButton may be absent
     * from the layout and are null-checked before use.
     */
    TextView userNameLabel;
    EditText usernameField;
    EditText passwordField;
    Button loginButton;
    TextView errorView;
    RadioGroup loginModeGroup;
    SegmentedRadioGroup loginModeSegment;
    /**
     * Current account type as a fixed key string, sent to UserManager.login and used by
     * saveCurrentUser and trackLoginMode; starts as the e-mail type to match the default radio
     * button.
     */
    private String accountMode = "shawemail";
    /**
     * Last username remembered for each account type, loaded from preferences in onConfigured and
     * updated by saveCurrentUser.
     */
    private String savedEmailUser, savedCustomerCenterUser, savedDirectUser;
    private ProgressDialog progressDialog;
    private RelativeLayout loginQuestionArea;
    private TextView loginQuestionsIcon;
    /**
     * Parcelable read from the "Title" intent extra in onConfigured; it stays null when the extra
     * is missing.
     */
    protected Episode title = null;
    protected boolean isLoaded = false;
    protected boolean questionsExpanded = false;
    /**
     * Written only by the global layout listener at the end of onConfigured; the questions button
     * reads it to decide whether to wait for the keyboard to close.
     */
    private boolean keyboardVisible = false; // Flag for detecting keyboard show/hide


    /**
     * Switches the form to the account type whose radio button id is passed in; an id matching
     * none of the three branches keeps the default e-mail hint and an empty register text.
     */
    private void applyLoginMode(int id) {
        int hintText = R.Strings.shaw_email;

        usernameField.setText("");
        // The account-number formatter is removed before any new text is set, so it never
        // reformats e-mail or customer centre input; only the account-number branch adds it back.
        usernameField.removeTextChangedListener(accountNumberWatcher);
        passwordField.setText("");

        TextView findaccountnumber = (TextView) findViewById(R.Ids.findaccountnumber);
        TextView registernow = (TextView) findViewById(R.Ids.registernow);
        String registerText = "";

        // Each branch picks a tablet or phone hint, sets accountMode, restores that type's saved
        // username, sets a keyboard type and shows the find-account-number link only for the
        // account-number type.
        if (id == R.Ids.radioButtonEmail) {
            if (AppContext.getInstance().isTablet()) {
                hintText = R.Strings.email_address;
            } else {
                hintText = R.Strings.email_address_phone_hint;
            }
            accountMode = "shawemail";
            usernameField.setText(savedEmailUser);
            usernameField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            findaccountnumber.setVisibility(View.GONE);

            registerText = getResources().getString(R.Strings.Regsiter_now_email);
        } else if (id == R.Ids.radioButtonCustomerCenter) {
            if (AppContext.getInstance().isTablet()) {
                hintText = R.Strings.customer_centre_ID;
            } else {
                hintText = R.Strings.customer_centre_ID_phone_hint;
            }
            accountMode = "shawocc";
            usernameField.setText(savedCustomerCenterUser);
            usernameField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
            findaccountnumber.setVisibility(View.GONE);

            registerText = getResources().getString(R.Strings.Regsiter_now_customer_center);
        } else if (id == R.Ids.radioButtonShawDirect) {
            if (AppContext.getInstance().isTablet()) {
                hintText = R.Strings.account_number;
            } else {
                hintText = R.Strings.account_number_phone_hint;
            }
            accountMode = "shawdirect";
            // The numeric input type is set before the saved text is restored, and the watcher is
            // added only after it, so restoring "200-" or a saved number does not pass through the
            // formatter.
            usernameField.setInputType(InputType.TYPE_CLASS_NUMBER);
            usernameField.setText(savedDirectUser);
            // Places the cursor after the restored text so typing continues at the end of the
            // number.
            usernameField.setSelection(savedDirectUser.length());
            usernameField.addTextChangedListener(accountNumberWatcher);
            findaccountnumber.setVisibility(View.VISIBLE);

            registerText = getResources().getString(R.Strings.Regsiter_now_shaw_direct);
        }

        SpannableString content = new SpannableString(registerText);
        registernow.setText(content);

        // On tablets the hint goes in the separate label and the fields get no hint; on phones the
        // same text becomes the field hint.
        String hint = this.getString(hintText);
        if (userNameLabel != null) {
            userNameLabel.setText(hintText);
        }
        if (AppContext.getInstance().isTablet()) {
            usernameField.setHint("");
            passwordField.setHint("");
        } else {
            usernameField.setHint(String.format("%s", hint));
            passwordField.setHint(R.Strings.password);
        }
    }

    /**
     * Shows a one-button dialog that just dismisses itself; used for validation errors and for the
     * status message of a failed login.
     */
    private void showMessageDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setPositiveButton(R.Strings.OK, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog myAlertDialog = builder.create();
        myAlertDialog.setMessage(message);
        myAlertDialog.show();
    }

    /**
     * Keeps questionsExpanded, the plus/minus icon text and the panel visibility in step; opening
     * the panel also closes the keyboard so the panel has room.
     */
    private void setQuestionsVisible(boolean visible) {
        if (visible) {
            questionsExpanded = true;
            loginQuestionsIcon.setText(R.Strings.Login_Question_Minus);
            loginQuestionArea.setVisibility(View.VISIBLE);
            hideKeyboard();
        } else {
            questionsExpanded = false;
            loginQuestionsIcon.setText(R.Strings.Login_Question_Plus);
            loginQuestionArea.setVisibility(View.GONE);
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no focused view there is no keyboard to hide.
        if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Builds the whole screen: reads the optional title extra, inflates the layout, wires every
     * listener, restores saved usernames and selects the e-mail type.
     */
    @Override
    protected void onConfigured(Bundle savedInstanceState) {
        super.onConfigured(savedInstanceState);
        OmnitureTrackingHelper.trackLoginScreen();
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                title = bundle.getParcelable("Title");
                if (title != null) {
                    AppLogger.logDebug("SMLoginActivity", "get title from bundle: " + title.getTitle());
                } else {
                    AppLogger.logDebug("SMLoginActivity", "get null title from bundle");
                }
            }
        }
        setContentView(R.Layouts.activity_login);

        getActionBar().setDisplayUseLogoEnabled(true);
        getActionBar().setTitle(R.Strings.login);

        loginQuestionArea = (RelativeLayout) findViewById(R.Ids.login_question_area);
        loginQuestionsIcon = (TextView) findViewById(R.Ids.login_questions_icon);
        loginModeGroup = (RadioGroup) findViewById(R.Ids.loginModeSegment);
        usernameField = (EditText) findViewById(R.Ids.userNameField);
        passwordField = (EditText) findViewById(R.Ids.passwordField);
        userNameLabel = (TextView) findViewById(R.Ids.userNameLabel);
        errorView = (TextView) findViewById(R.Ids.errorLoginPwdField);

        // The same view id is looked up as loginModeGroup and as loginModeSegment; this activity
        // is its checked-change listener, so every selection goes through applyLoginMode.
        loginModeSegment = (SegmentedRadioGroup) findViewById(R.Ids.loginModeSegment);
        loginModeSegment.setOnCheckedChangeListener(this);

        Button browse = (Button) findViewById(R.Ids.browseContent);
        browse.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Browse without logging in
                OmnitureTrackingHelper.trackBrowseWithoutLogin();
                // Browsing without an account still ends the activity with RESULT_OK, the same
                // result a successful login gives.
                finishWithOk();
            }
        });

        loginButton = (Button) findViewById(R.Ids.buttonLogin);
        if (loginButton != null) {
            loginButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    errorView.setText("");

                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(usernameField.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(passwordField.getWindowToken(), 0);

                    String username = usernameField.getText().toString();
                    String password = passwordField.getText().toString();

                    // Empty username gives a message that depends on the selected type, index 0, 1
                    // or 2 from getLoginModeIndex; empty password is checked only after a username
                    // is present.
                    if (username.length() == 0) {
                        switch (getLoginModeIndex()) {
                            case 0:
                                showMessageDialog(getString(R.Strings.loginValidEmail));
                                break;
                            case 1:
                                showMessageDialog(getString(R.Strings.loginValidCutomerCenter));
                                break;
                            case 2:
                                showMessageDialog(getString(R.Strings.loginValidShawDirect));
                                break;
                        }
                    } else if (password.length() == 0) {
                        showMessageDialog(getString(R.Strings.passwordValidText));
                    } else {
                        // A login starts only when no progress dialog is showing, so a second tap
                        // while a request is pending does nothing.
                        if (progressDialog == null || !progressDialog.isShowing()) {
                            String title = getString(R.Strings.login);
                            String message = "Checking your credentials...";
                            progressDialog = ProgressDialog.show(LoginActivity.this, title, message, true);
                            // Passes this activity as the listener; the result comes back through
                            // onLoginResult, which closes the progress dialog.
                            UserManager.getInstance().login(username, password, accountMode, LoginActivity.this);

                            trackLoginMode();
                        }
                    }
                }
            });
        }

        // At this point the saved usernames are not loaded yet; the e-mail type is applied first
        // and the radio button is checked below, after the saved values are in place.
        applyLoginMode(R.Ids.radioButtonEmail);
        savedEmailUser = PreferencesHelper.getString("SMEMAIL_USER");
        savedCustomerCenterUser = PreferencesHelper.getString("SMCUSTOMER_CENTER_USER");
        savedDirectUser = PreferencesHelper.getString("SMDIRECT_USER");

        if (savedEmailUser == null || savedEmailUser.isEmpty()) {
            savedEmailUser = "";
        }
        if (savedCustomerCenterUser == null || savedCustomerCenterUser.isEmpty()) {
            savedCustomerCenterUser = "";
        }
        // An empty or missing saved account number falls back to the "200-" prefix, so the
        // account-number field always starts with it.
        if (savedDirectUser == null || savedDirectUser.isEmpty()) {
            savedDirectUser = "200-";
        }
        errorView.setText("");
        // Selecting the e-mail button makes getLoginModeIndex return 0 for the link setup that
        // follows.
        loginModeSegment.check(R.Ids.radioButtonEmail);


        // The forgot-password link reads the selected type when it is tapped, so the URL index
        // always matches the current mode.
        TextView forgotSpnText = (TextView) findViewById(R.Ids.forgotpassword);
        if (forgotSpnText != null) {
            String passMsg = getResources().getString(R.Strings.Forgot_Password);
            SpannableString passContent = new SpannableString(passMsg);

            forgotSpnText.setText(passContent);
            forgotSpnText.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    OmnitureTrackingHelper.trackForgotPassword();
                    int index = (getLoginModeIndex());
                    Intent i = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(AppContext.getInstance().getConfig().getForgotPasswordUrl(index)));
                    startActivity(i);
                }
            });
        }

        // The register text set here is for the type selected at this point; applyLoginMode
        // replaces it whenever the type changes.
        TextView registerNow = (TextView) findViewById(R.Ids.registernow);
        if (registerNow != null) {
            String regMsg = "";
            switch (getLoginModeIndex()) {
                case 0:
                    regMsg = getResources().getString(R.Strings.Regsiter_now_email);
                    break;
                case 1:
                    regMsg = getResources().getString(R.Strings.Regsiter_now_customer_center);
                    break;
                case 2:
                    regMsg = getResources().getString(R.Strings.Regsiter_now_shaw_direct);
                    break;
            }
            SpannableString regContent = new SpannableString(regMsg);


            registerNow.setText(regContent);
            registerNow.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    OmnitureTrackingHelper.trackRegisterNow();

                    int index = getLoginModeIndex();
                    Intent i = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(AppContext.getInstance().getConfig().getRegisterAccountUrl(index)));
                    startActivity(i);
                }
            });
        }

        // Visible only for index 2, the account-number type, matching what applyLoginMode does for
        // that type.
        TextView findAccount = (TextView) findViewById(R.Ids.findaccountnumber);
        if (findAccount != null) {
            if (getLoginModeIndex() != 2) {
                findAccount.setVisibility(View.GONE);
            } else {
                findAccount.setVisibility(View.VISIBLE);
            }

            String accntMsg = getResources().getString(R.Strings.Find_account_number);
            SpannableString accontContent = new SpannableString(accntMsg);
            findAccount.setText(accontContent);
            findAccount.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    OmnitureTrackingHelper.trackFindAccountNumber();
                    String url = AppContext.getInstance().getConfig().getForgotAccountUrl();
                    Uri link = Uri.parse(url);
                    Intent intent = new Intent(
                            android.content.Intent.ACTION_VIEW,
                            link);
                    startActivity(intent);
                }
            });
        }

        // Username focus event
        if (usernameField != null) {
            // Saving on focus loss keeps the remembered username for the current type up to date
            // before the user switches types or leaves the screen.
            usernameField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (v.equals(usernameField) && hasFocus == false) {
                        // Lost focus
                        saveCurrentUser();
                    } else if (hasFocus) {
                        // Gained focus, hide questions area
                        setQuestionsVisible(false);
                    }
                }
            });
            // The cursor stays hidden until the field is tapped or the keyboard is detected;
            // showHints hides it again when the keyboard goes away.
            usernameField.setCursorVisible(false);
            usernameField.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("", "== called username onclicklistener");
                    usernameField.setCursorVisible(true);
                    setQuestionsVisible(false);
                }
            });
        }

        if (passwordField != null) {
            // Password login event
            passwordField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                // Pressing Done on the keyboard runs the same validation and login as the button.
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        if (loginButton != null) {
                            loginButton.performClick();
                        }
                    }
                    // Returning false leaves the event unconsumed, so the default Done handling
                    // still runs after the click.
                    return false;
                }
            });
            // Password focus event
            passwordField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        // Gained focus, hide questions area
                        setQuestionsVisible(false);
                    }
                }
            });
            passwordField.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("", "== called password onclicklistener");
                    passwordField.setCursorVisible(true);
                    setQuestionsVisible(false);
                }
            });
        }

        // Login questions listener
        RelativeLayout button = (RelativeLayout) findViewById(R.Ids.login_question_button);
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // While the keyboard counts as visible, every layout pass calls hideHints,
                    // which collapses an open panel; waiting lets the keyboard close before the
                    // panel is toggled.
                    if (keyboardVisible) {
                        // First hide the keyboard. Wait for the keyboard to hide then toggle the question panel.
                        hideKeyboard();
                        // The 100 ms delay is posted on a view so the toggle runs on the UI thread
                        // after the layout change from closing the keyboard.
                        loginModeGroup.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                toggleQuestions();
                            }
                        }, 100);
                    } else {
                        toggleQuestions();
                    }

                }
            });
        }

        // Tapping the background image hides the keyboard
        ImageViewEx whiteImage = (ImageViewEx) findViewById(R.Ids.backgroundImageView);
        // Assumes the background image view is in the layout; it is used without a null check.
        whiteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        });

        // Detect soft keyboard being shown
        final View rootView = findViewById(R.Ids.myrootview);
        // Runs after every layout pass and recomputes keyboardVisible each time, so the flag and
        // the hint visibility follow the keyboard as it opens and closes.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The gap between the window's root height and this view's height is the space the
                // keyboard takes; for example, a root height of 1920 and a view height of 1100
                // give 820, above the phone limit of 500, so the keyboard counts as shown.
                int heightDiff = rootView.getRootView().getHeight() - rootView.getHeight();
                Log.d("keyboard detection", "value :" + heightDiff);
                if (heightDiff > (AppContext.getInstance().isTablet() ? 300 : 500)) { // a large height difference means the keyboard is probably showing
                    keyboardVisible = true;
                    hideHints();
                } else {
                    keyboardVisible = false;
                    showHints();
                }
            }
        });
    }


    /**
     * Callback from UserManager.login: the progress dialog is closed first, then success ends the
     * screen with RESULT_OK and failure shows the manager's status message and clears only the
     * password.
     */
    @Override
    public void onLoginResult(boolean success) {
        OmnitureTrackingHelper.trackLoginResponse();
        dismissProgress();
        if (success) {
            OmnitureTrackingHelper.clearData();
            finishWithOk();
        } else {
            OmnitureTrackingHelper.trackLoginFailure();
            showMessageDialog(UserManager.getInstance().getStatusMessage());
            passwordField.setText("");
        }
    }

    /**
     * Cancels a progress dialog that may still be showing so it does not outlive the activity.
     */
    @Override
    protected void onDestroyed() {
        super.onDestroyed();
        dismissProgress();
    }

    /**
     * Called directly or after the delay from the questions button, and by hideHints to collapse
     * an open panel.
     */
    protected void toggleQuestions() {
        if (questionsExpanded) {
            setQuestionsVisible(false);
        } else {
            setQuestionsVisible(true);
        }
    }

    /**
     * Runs when the keyboard is detected as hidden: brings back the hint and bottom areas and
     * hides both text cursors.
     */
    protected void showHints() {
        View v = findViewById(R.Ids.hint);
        if (v != null) {
            v.setVisibility(View.VISIBLE);
        }
        v = findViewById(R.Ids.login_bottom);
        if (v != null) {
            v.setVisibility(View.VISIBLE);
        }

        if (usernameField != null) {
            usernameField.setCursorVisible(false);
        }
        if (passwordField != null) {
            passwordField.setCursorVisible(false);
        }
    }

    /**
     * Runs when the keyboard is detected as shown: hides the hint and bottom areas, collapses the
     * questions panel and shows the cursors so the user can see where they type.
     */
    protected void hideHints() {
        View v = findViewById(R.Ids.hint);
        if (v != null) {
            v.setVisibility(View.GONE);
        }
        v = findViewById(R.Ids.login_bottom);
        if (v != null) {
            v.setVisibility(View.GONE);
        }

        if (questionsExpanded) {
            toggleQuestions();
        }

        if (usernameField != null) {
            usernameField.setCursorVisible(true);
        }
        if (passwordField != null) {
            passwordField.setCursorVisible(true);
        }
    }

    /**
     * Safe to call with no dialog created; cancelling a dialog that is already closed has no
     * effect.
     */
    public void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
    }

    /**
     * Maps the checked radio button to 0 for e-mail, 1 for customer centre and 2 for account
     * number; no selection or a missing group gives 0. These indexes drive the validation messages
     * and the config URL lookups.
     */
    int getLoginModeIndex() {
        int loginMode = 0;
        if (loginModeGroup != null) {
            if (loginModeGroup.getCheckedRadioButtonId() == R.Ids.radioButtonEmail) {
                loginMode = 0;
            } else if (loginModeGroup.getCheckedRadioButtonId() == R.Ids.radioButtonCustomerCenter) {
                loginMode = 1;
            } else if (loginModeGroup.getCheckedRadioButtonId() == R.Ids.radioButtonShawDirect) {
                loginMode = 2;
            }
        }
        return loginMode;
    }

    /**
     * Stores the field's current text as the remembered username for the active type, in memory
     * and under that type's preference key, so applyLoginMode can restore it later.
     */
    public void saveCurrentUser() {
        if (usernameField != null) {
            if (accountMode == "shawemail") {
                savedEmailUser = usernameField.getText().toString();
                PreferencesHelper.putString("SMEMAIL_USER", savedEmailUser);
            } else if (accountMode == "shawocc") {
                savedCustomerCenterUser = usernameField.getText().toString();
                PreferencesHelper.putString("SMCUSTOMER_CENTER_USER", savedCustomerCenterUser);
            } else if (accountMode == "shawdirect") {
                savedDirectUser = usernameField.getText().toString();
                PreferencesHelper.putString("SMDIRECT_USER", savedDirectUser);
            }
        }
    }

    /**
     * Sends one tracking event for the account type used in the login just started.
     */
    protected void trackLoginMode() {
        // Track the login mode: Customer Centre, Shaw Direct or Shaw Email
        if (accountMode.equals("shawocc")) {
            OmnitureTrackingHelper.trackCustomerCentreLogin();
        } else if (accountMode.equals("shawdirect")) {
            OmnitureTrackingHelper.trackShawDirectLogin();
        } else if (accountMode.equals("shawemail")) {
            OmnitureTrackingHelper.trackShawEmailLogin();
        }
    }

    /**
     * Sets RESULT_OK before finishing, so the caller can tell a login or a browse from a back or
     * up press.
     */
    public void finishWithOk() {
        setResult(Activity.RESULT_OK);
        super.finish();
    }

    /**
     * Every change of the segmented control resets the fields for the new type.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        applyLoginMode(checkedId);
    }

    /**
     * Inflates the shared action bar menu, hides its search, history, settings and login items,
     * and turns on the up arrow in place of the title.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        getMenuInflater().inflate(R.Menus.actionbar, menu);

        MenuItem item = menu.findItem(R.Ids.action_search);
        if (item != null) {
            item.setVisible(false);
        }
        item = menu.findItem(R.Ids.action_history);
        if (item != null) {
            item.setVisible(false);
        }
        item = menu.findItem(R.Ids.action_settings);
        if (item != null) {
            item.setVisible(false);
        }
        item = menu.findItem(R.Ids.action_login);
        if (item != null) {
            item.setVisible(false);
        }

        ActionBar actionbar = getActionBar();
        actionbar.setDisplayShowTitleEnabled(false);
        actionbar.setDisplayHomeAsUpEnabled(true);
        return true;
    }

    /**
     * Up ends the screen through finish() without setting a result, so the caller gets
     * RESULT_CANCELED.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                handled = true;
                break;
        }

        return handled;
    }

    /**
     * An exception while restoring view state is logged as a warning and swallowed, so the screen
     * still opens with the state set up in onConfigured.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        try {
            super.onRestoreInstanceState(savedInstanceState);
        } catch (Exception e) {
            AppLogger.logWarning("SMLoginActivity", "Exception on onRestoreInstanceState");
        }
    }

    /**
     * Formats the account number as digits grouped 3-4-rest while the user types; applyLoginMode
     * attaches it only for the account-number type.
     */
    TextWatcher accountNumberWatcher = new TextWatcher() {
        private String mBeforeTextChanged = null;
        private String mOnTextChanged = null;

        // Compares the text before and after the edit, both taken by the two callbacks below;
        // deleting means the text got shorter and adding means it got longer.
        private boolean isDeleting() {
            AppLogger.logDebug("SMLoginActivity", "mBeforeTextChanged : " + mBeforeTextChanged + ", mOnTextChanged : " + mOnTextChanged);
            AppLogger.logDebug("SMLoginActivity", "mBeforeTextChanged(s) : " + mBeforeTextChanged.length() + ", mOnTextChanged(s) : " + mOnTextChanged.length());
            return mBeforeTextChanged.length() > mOnTextChanged.length();
        }
        private boolean isAdding() {
            return mBeforeTextChanged.length() < mOnTextChanged.length();
        }

        // This runs after beforeTextChanged and onTextChanged, so both snapshots are set; a
        // setText here fires the watcher again, and the checks below stop that from looping.
        @Override
        public void afterTextChanged(Editable s) {
            String userInput = s.toString();
            AppLogger.logVerbose("SMLoginActivity", userInput);
            int length = userInput.length();
            // remove hyphen when delete
            if (isDeleting() && userInput.endsWith("-")) {
                usernameField.setText(userInput.substring(0, userInput.length() - 1));
            } else if (isAdding()) {
                // Cuts the input to 13 characters, the length of "200-1234-5678", keeps only
                // digits, then inserts hyphens at positions 3 and 8 depending on the input length
                // before stripping.
                String text = new String(userInput);
                int maxLength = 13;
                if (length >= maxLength) {
                    text = text.substring(0, maxLength);
                }
                text = text.replaceAll("[^0-9]*", "");
                // Example: typing "5" after "200-1234" gives "200-12345", length 9; stripping
                // gives "20012345", and the hyphens at 3 and 8 make "200-1234-5".
                if (length > 3) {
                    text = new StringBuffer(text).insert(3, "-").toString();
                    if (length > 8) {
                        text = new StringBuffer(text).insert(8, "-").toString();
                    }
                }
                // The text is set only when formatting changed it; when the watcher runs again on
                // the formatted text, that text formats to itself and recursion stops.
                if (userInput.compareTo(text) != 0) {
                    usernameField.setText(text);
                }
            }
            // set cursor to end position
            usernameField.setSelection(usernameField.getText().length());
        }

        // Keeps a copy of the text before the edit for isDeleting and isAdding.
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            AppLogger.logDebug("SMLoginActivity", "before text changed : " + s + ", start : " + start + ", count : " + count + ", after : " + after);
            mBeforeTextChanged = new String(s.toString());
        }

        // Keeps a copy of the text after the edit; afterTextChanged compares its length with the
        // copy from beforeTextChanged.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            AppLogger.logDebug("SMLoginActivity", "onTextChanged : " + s + ", start : " + start + ", count : " + count + ", before : " + before);
            mOnTextChanged = new String(s.toString());
        }
    };
}
