/*
 * Holds one process-wide set of JSON settings, loaded once when a Context is first supplied.
 * setContext stores the context and, only while no settings exist, runs loadBundleConfig, which
 * tries an override stream first, then the config file at the top of the app assets, then the same
 * file under a www folder. overrideConfigStream only affects loading if it is called before the
 * first setContext, and only the first non-null stream is kept. getConfigObject reads nested
 * objects from the loaded settings and returns null until loading has succeeded.
 */
package com.adobe.mediacore.config;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;

import com.adobe.mediacore.logging.Log;
import com.adobe.mediacore.logging.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class AdobeTVSDKConfig
{

    public static final boolean JAVASCRIPT_INTERFACE_ENABLED = Build.VERSION.SDK_INT >= 18;
    private static final String CONFIG_FILE_NAME = "AdobeTVSDKConfig.json";
    /**
     * Created lazily by getInstance; access is serialized on _instanceMutex so concurrent callers
     * share one object.
     */
    private static AdobeTVSDKConfig _instance = null;
    private static final Object _instanceMutex = new Object();

    /**
     * Null until setContext loads it; once non-null it is never reloaded, even if a later context
     * or override stream is supplied.
     */
    private JSONObject configSettings;
    private Context context;
    private InputStream _userDefinedInputStream = null;
    /**
     * Guards _userDefinedInputStream between overrideConfigStream and the loader, which may run on
     * different threads.
     */
    private final Object _userDefinedInputStreamMutex = new Object();

    private final String LOG_TAG = "[PSDK]::[Config]::" + AdobeTVSDKConfig.class.getSimpleName();
    private final Logger _logger = Log.getLogger(LOG_TAG);

    private AdobeTVSDKConfig()
    {
    }

    public static AdobeTVSDKConfig getInstance()
    {
        synchronized (_instanceMutex)
        {
            if (_instance == null)
                _instance = new AdobeTVSDKConfig();

            return _instance;
        }
    }

    private JSONObject loadBundleConfig()
    {
        JSONObject configData = null;

        InputStream userDefinedInputStream;
        // The stream reference is copied under the lock so the slow read and parse happen outside
        // it.
        synchronized (_userDefinedInputStreamMutex)
        {
            userDefinedInputStream = _userDefinedInputStream;
        }

        // The one-pass loop lets each successful source break straight to the shared result
        // logging below.
        do
        {

            // user has defined a inputStream, then attempt to load with that path
            if (userDefinedInputStream != null)
            {
                try
                {
                    _logger.d(LOG_TAG, "Config - Attempting to load config file from override stream");
                    // A stream that fails to read yields an empty object, which is non-null and so
                    // stops the fallback; only invalid JSON (a JSONException) falls through to the
                    // asset files.
                    configData = loadConfigFromStream(userDefinedInputStream);
                }
                catch (JSONException e)
                {
                    _logger.d(LOG_TAG, "Config - Error loading user defined config (" + e.getMessage() + ")");
                }
            }

            // break if we have valid configData
            if (configData != null)
            {
                break;
            }

            if (userDefinedInputStream != null)
            {
                _logger.d(LOG_TAG, "Config - Failed attempting to load custom config, will fall back to standard config location.");
            }

            // load from the default bundle
            _logger.d(LOG_TAG, "Config - Attempting to load config file from default location");
            configData = loadConfigFile(CONFIG_FILE_NAME);
            if (configData != null)
            {
                break;
            }

            // fall back to the www folder inside the assets
            _logger.d(LOG_TAG, "Config - Could not find config file at expected location.  Attempting to load from www folder");
            String wwwConfigPath = "www" + File.separator + CONFIG_FILE_NAME;
            configData = loadConfigFile(wwwConfigPath);


        } while (false);

        if (configData != null)
        {
            _logger.d(LOG_TAG, "Config - Received config json data successfully");
        }
        else
        {
            _logger.d(LOG_TAG, "Config - Received config json data failed");
        }

        return configData;
    }

    private JSONObject loadConfigFile(final String filename)
    {
        JSONObject configData = null;

        try
        {
            // Relies on setContext having stored a context before loading starts; the context is
            // dereferenced directly here.
            Resources res = getContext().getResources();
            if (res != null)
            {
                AssetManager assets = res.getAssets();
                if (assets != null)
                {
                    // A missing asset makes open throw an IOException, caught below, so null is
                    // returned and the caller moves to the next location.
                    configData = loadConfigFromStream(assets.open(filename));
                }
            }
        }
        catch (IOException e)
        {
            _logger.d(LOG_TAG, "Config - Exception loading config file (" + e.getMessage() + ")");
        }
        catch (JSONException e)
        {
            _logger.d(LOG_TAG, "Config - Exception parsing config file (" + e.getMessage() + ")");
        }

        return configData;
    }

    private JSONObject loadConfigFromStream(final InputStream inputStream) throws JSONException
    {
        JSONObject configData = null;

        if (inputStream != null)
        {
            try
            {
                // Read to the end: available() may report less than the whole stream.
                ByteArrayOutputStream content = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // Reads until read returns -1; for example, a 10000-byte file arrives as chunks of
                // 4096, 4096 and 1808 bytes.
                for (int count; (count = inputStream.read(buffer)) != -1; )
                {
                    content.write(buffer, 0, count);
                }
                String configString = new String(content.toByteArray(), "UTF-8");
                // Parse errors are not caught in this method, so callers can tell bad JSON
                // (exception) apart from read failures (empty object).
                configData = new JSONObject(configString);
            }
            catch (IOException e)
            {
                _logger.d(LOG_TAG, "Config - Exception when reading config (" + e.getMessage() + ")");
            }
            catch (NullPointerException e)
            {
                _logger.d(LOG_TAG, "Config - Stream closed when attempting to load config (" + e.getMessage() + ")");
            }
            finally
            {
                try
                {
                    // Every stream passed in is closed, including the override stream, so that
                    // stream cannot be read a second time.
                    inputStream.close();
                }
                catch (IOException e)
                {
                    _logger.d(LOG_TAG, "Config - Unable to close stream (" + e.getMessage() + ")");
                }
            }

            // Reaching here with null means reading failed; an empty object is returned instead so
            // only a null stream gives null.
            if (configData == null)
            {
                configData = new JSONObject();
            }
        }

        return configData;
    }


    /***************
     * Getters/Setters
     ***************/

    private void setUserDefinedInputStream(InputStream inputStream)
    {
        synchronized (_userDefinedInputStreamMutex)
        {
            // Once a stream is stored, later calls are ignored; a null argument leaves the slot
            // open for a later one.
            if (_userDefinedInputStream == null)
            {
                _userDefinedInputStream = inputStream;
            }
        }
    }

    // could return null
    public JSONObject getConfigObject(final String key)
    {
        JSONObject object = null;
        if (configSettings != null && key != null)
        {
            try
            {
                // getJSONObject throws when the key is missing or its value is not an object; both
                // cases end in null.
                object = configSettings.getJSONObject(key);
            }

            catch (JSONException ignored)
            {

            }
        }
        return object;
    }

    public Context getContext()
    {
        return context;
    }

    /**
     * Overrides the config source used to load settings, unless one was already set.
     *
     * @param configInputStream stream providing the settings
     */
    public void overrideConfigStream(InputStream configInputStream)
    {
        setUserDefinedInputStream(configInputStream);
    }

    public void setContext(Context context)
    {
        this.context = context;
        // Loading happens only on the first call that finds no settings; later calls just replace
        // the context.
        if (configSettings == null)
        {
            configSettings = loadBundleConfig();
        }
    }

}
