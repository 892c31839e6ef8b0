/*
 * Holds the localized strings for the preference page: NLS.initializeMessages in the static block
 * fills each public static String field from the key of the same name in the messages bundle when
 * the class loads.
 */
package org.valrobex.callservice;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
    
    private static final String BUNDLE_NAME = "org.valrobex.callservice.messages"; //$NON-NLS-1$
    
    public static String ServicePreferencePage_OPEN_BROWSER_ERROR_TITLE;
    public static String ServicePreferencePage_OPEN_BROWSER_UNABLE_TO_OPEN_ERROR;
    public static String ServicePreferencePage_SERVICE_KEY_EMPTY;
    public static String ServicePreferencePage_SERVICE_KEY_LABEL;    
    public static String ServicePreferencePage_SERVICE_URL_EMPTY;
    public static String ServicePreferencePage_SERVICE_URL_LABEL;
    public static String ServicePreferencePage_SERVICE_URL_LINK;
    
    static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }
    
    private Messages() {}
    
}
