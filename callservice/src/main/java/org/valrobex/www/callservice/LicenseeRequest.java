/*
 * Bean holding the single callsign that getLicensee sends as its "callsign" field.
 */
package org.valrobex.www.callservice;

public class LicenseeRequest {

    private String callsign;

    public String getCallsign() {
        return callsign;
    }

    public void setCallsign(String callsign) {
        this.callsign = callsign;
    }
}
