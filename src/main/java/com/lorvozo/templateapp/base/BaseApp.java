/*
 * Supplies AppContext with app-wide values: the app id from the media core Version, PlayerActivity
 * as the main activity class, and a default tag; initialize and onCreate only call the base class.
 */
package com.lorvozo.templateapp.base;

import com.adobe.mediacore.Version;
import com.lorvozo.core.app.AppContext;
import com.lorvozo.smadobeprimetime.PlayerActivity;

public abstract class BaseApp extends AppContext

{
    @Override
    public String getAppId()
    {
        // The media core version, sent with error reports as the player SDK version.
        return Version.getVersion();
    }

    public String getDefaultTag()
    {
        return "";
    }

    @Override
    public Class getMainActivityClass(){
        return PlayerActivity.class;
    }

    @Override
    public void initialize() {
        super.initialize();
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

}
