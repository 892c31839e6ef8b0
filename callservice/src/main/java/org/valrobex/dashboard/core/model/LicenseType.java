package org.valrobex.dashboard.core.model;

/**
 * The licensing authority of a licensee.
 */
public enum LicenseType {
    US, CDN, GENERIC
}
