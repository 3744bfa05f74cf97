package com.lorvozo.templateapp.activity;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.lorvozo.core.app.AppContext;
import com.lorvozo.core.OmnitureTrackingHelper;
import com.lorvozo.templateapp.util.AppUtils;

/**
 * Base preference activity that forwards the lifecycle callbacks to template hooks,
 * but only when the app context has accepted this activity on creation.
 */
public abstract class BasePreferenceActivity extends PreferenceActivity {

    /**
     * Keep a flag around so we know if the template hooks are enabled or not
     */
    private boolean templateEnabled = false;

    /**
     * Called when the activity is started
     */
    protected void onTemplateStart() {
    }

    /**
     * Called when creating an instance of this type
     *
     * @param savedInstanceState the instance state to restore from
     */
    protected void onTemplateCreate(Bundle savedInstanceState) {

    }

    /**
     * Called when the resumption of an activity occurs
     */
    protected void onTemplateResume() {
        // Runs after super.onResume on every resume while the hooks are enabled.
        OmnitureTrackingHelper.resumeLifecycle(BasePreferenceActivity.this);
    }

    /**
     * Called when the pause of an activity has occurred
     */
    protected void onTemplatePause() {
        OmnitureTrackingHelper.pauseLifecycle();
    }

    /**
     * Called when the activity is stopped
     */
    protected void onTemplateStop() {

    }

    /**
     * Called when the activity is restarted
     */
    protected void onTemplateRestart() {

    }

    /**
     * Called when the activity is destroyed
     */
    protected void onTemplateDestroy() {

    }

    /**
     * Creates the activity and enables the template hooks if the app context accepts it
     *
     * @param savedInstanceState bundle of data to restore from, this could be null
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hooks run only if lockOrientation returns true for this activity. Otherwise this
        // behaves as a plain PreferenceActivity.
        templateEnabled = AppContext.getInstance().lockOrientation(this);
        if (templateEnabled)
            onTemplateCreate(savedInstanceState);
    }

    /**
     * Called when the activity is destroyed
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (templateEnabled)
            onTemplateDestroy();
    }

    /**
     * Called when the activity is paused, for example when moving to another app
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (templateEnabled)
            onTemplatePause();
    }

    /*
     * Called when the runtime permission is granted or rejected by user
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results go only to AppUtils, whether or not the template hooks are enabled.
        AppUtils.onPermissionResult(requestCode, permissions, grantResults);
    }

    /**
     * Called when the activity is restarted, for example moving from the background
     * to the foreground
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (templateEnabled)
            onTemplateRestart();
    }

    /**
     * Called when the activity is resumed, for example moving from the background
     * to the foreground
     */
    @Override
    protected void onResume() {
        // In every lifecycle override, super runs first and the hook runs after it.
        super.onResume();
        if (templateEnabled)
            onTemplateResume();
    }

    /**
     * Called when the activity is started
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (templateEnabled)
            onTemplateStart();
    }

    /**
     * Called when the activity is stopped
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (templateEnabled)
            onTemplateStop();
    }
}
