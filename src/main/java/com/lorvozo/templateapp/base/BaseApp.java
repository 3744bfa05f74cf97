package com.lorvozo.templateapp.base;

import com.adobe.mediacore.Version;
import com.lorvozo.core.app.AppContext;
import com.lorvozo.smadobeprimetime.PlayerActivity;

public abstract class BaseApp extends AppContext

{
    @Override
    public String getVersionName()
    {
        // The version name comes from the media core Version class, not from this app's package
        // info.
        return Version.getVersion();
    }

    public String getDefaultTag()
    {
        return "";
    }

    @Override
    public Class getPlayerClass(){
        // Player screens always use PlayerActivity.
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
