package org.valrobex.callservice.preferences;

/**
 * Constant definitions for plug-in preferences
 */
public class PreferenceConstants {
    
    /**
     * The URL that points to the web service 
     * that provides the licensee info.
     */
    public static final String PREF_SERVICE_URL = "service_url";

    /**
     * The API key required to access the service.
     */
    public static final String PREF_SERVICE_KEY = "service_key";

}
