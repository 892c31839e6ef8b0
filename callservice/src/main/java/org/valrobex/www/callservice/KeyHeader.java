package org.valrobex.www.callservice;

/**
 * The service key sent with every call.
 */
public class KeyHeader {

    private final String key;

    public KeyHeader(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
