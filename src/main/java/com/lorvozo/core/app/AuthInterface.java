/*
 * Declares the operations the app calls without knowing the implementation: requestor setup,
 * provider choice, authentication, resource authorization and logout. It also holds the
 * requestor-ready and authorized flags, which the AccessEnabler delegate sets and the broadcast
 * receivers read back.
 */
package com.lorvozo.core.app;

import com.adobe.adobepass.accessenabler.models.MetadataKey;

import java.util.ArrayList;

/**
 * The TV-provider sign-in the app talks to. The splash installs the implementation with
 * AppContext.setAuthInterface once the config is in; getAuthInterface returns null before that.
 */
public interface AuthInterface {
    void initialize();

    void setAuthConfigStatus(int status);

    void getMetadata(MetadataKey key);

    void requestAuthorization(String resource);

    void checkPreauthorizedResources(ArrayList<String> resources);

    void setAuthorized(boolean authorized);

    boolean isAuthorized();

    void setupRequestor();

    void selectProvider(String mvpdId);

    void setRequestorReady(boolean ready);

    boolean isRequestorReady();

    void checkAuthentication();

    void requestAuthentication();

    void requestAuthenticationToken();

    void requestLogout();

    void getSelectedProvider();
}
