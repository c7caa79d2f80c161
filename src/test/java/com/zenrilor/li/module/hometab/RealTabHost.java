package com.zenrilor.li.module.hometab;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's default TabHost shadows fake the tab host (indicators added to the host itself, not
 * to its TabWidget, and no tab taps). These two shadows replace them and let the real TabHost and
 * TabSpec code run, as on a device. Register both (Config shadows or robolectric.properties).
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
