package org.valrobex.dashboard.core.model;

/**
 * A licensee: the summary fields plus the type of license.
 */
public class Licensee extends LicenseSummary {

    private LicenseType licenseType;

    public LicenseType getLicenseType() {
        return licenseType;
    }

    public void setLicenseType(LicenseType licenseType) {
        this.licenseType = licenseType;
    }
}
