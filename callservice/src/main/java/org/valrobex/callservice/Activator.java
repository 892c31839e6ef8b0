package org.valrobex.callservice;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * The activator class controls the plug-in life cycle and holds its
 * preference store.
 */
public class Activator extends AbstractUIPlugin {

    // The shared instance
    private static Activator plugin;

    /**
     * The host creates the activator once; it is recorded as the shared
     * instance.
     */
    public Activator() {
        plugin = this;
    }

    /**
     * Returns the shared instance
     * 
     * @return the shared instance
     */
    public static Activator getDefault() {
        return plugin;
    }

    /**
     * @return the preference store of the shared instance
     */
    public static IPreferenceStore getDefaultPreferenceStore() {
        return plugin.getPreferenceStore();
    }
}
