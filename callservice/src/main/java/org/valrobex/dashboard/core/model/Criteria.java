package org.valrobex.dashboard.core.model;

/**
 * Search criteria: the summary fields to match; empty fields match anything.
 */
public class Criteria extends LicenseSummary {
}
