/*
 * Bean wrapping the Callsign that getLicensee fills from the answer's unprefixed keys.
 */
package org.valrobex.www.callservice;

public class LicenseeResponse {

    private Callsign callsign;

    public Callsign getCallsign() {
        return callsign;
    }

    public void setCallsign(Callsign callsign) {
        this.callsign = callsign;
    }
}
