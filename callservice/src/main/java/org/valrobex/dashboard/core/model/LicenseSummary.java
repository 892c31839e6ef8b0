/*
 * Plain bean of eight string fields, each with a getter and setter that do no checks, so any field
 * may be null. Criteria, Licensee and CallSummary extend it. CallServiceInterfaceProxy copies
 * CallSummary fields by property name through BeanUtils, in both directions, so renaming a getter
 * and setter pair also renames the key sent to or read from the call service.
 */
package org.valrobex.dashboard.core.model;

/**
 * The name and address of one licensee, as a search returns it.
 */
public class LicenseSummary {

    private String callsign;
    private String firstName;
    private String lastName;
    private String middleInitial;
    private String streetAddress;
    private String city;
    private String stateProvince;
    private String postalCode;

    public String getCallsign() {
        return callsign;
    }

    public void setCallsign(String callsign) {
        this.callsign = callsign;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getMiddleInitial() {
        return middleInitial;
    }

    public void setMiddleInitial(String middleInitial) {
        this.middleInitial = middleInitial;
    }

    public String getStreetAddress() {
        return streetAddress;
    }

    public void setStreetAddress(String streetAddress) {
        this.streetAddress = streetAddress;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getStateProvince() {
        return stateProvince;
    }

    public void setStateProvince(String stateProvince) {
        this.stateProvince = stateProvince;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }
}
