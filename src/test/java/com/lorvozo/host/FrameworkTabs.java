/*
 * Groups two empty Robolectric shadows, one for TabHost and one for TabHost.TabSpec; with no
 * shadow methods declared, calls reach the framework's own code.
 */
package com.lorvozo.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost shadow puts tab indicators on the host, not in its TabWidget, as no device does: these
 * empty shadows let the framework's TabHost and TabSpec run. Named in robolectric.properties.
 */
public class FrameworkTabs {
    /**
     * Extends ShadowViewGroup, so the ViewGroup-level shadow behaviour still applies to the host.
     */
    @Implements(TabHost.class)
    public static class Host extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
