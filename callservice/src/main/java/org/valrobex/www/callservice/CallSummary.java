package org.valrobex.www.callservice;

import org.valrobex.dashboard.core.model.LicenseSummary;

/**
 * The name and address of one licensee, as the call service sends and matches it.
 */
public class CallSummary extends LicenseSummary {
}
