/*
 * Looks up one licensee by callsign or a list of summaries by criteria; both methods keep an empty
 * result (NotFoundException) apart from any other failure (ApplicationException).
 */
package org.valrobex.dashboard.core.service;

import java.util.List;

import org.valrobex.dashboard.core.exception.ApplicationException;
import org.valrobex.dashboard.core.exception.NotFoundException;
import org.valrobex.dashboard.core.model.Criteria;
import org.valrobex.dashboard.core.model.LicenseSummary;
import org.valrobex.dashboard.core.model.Licensee;

/**
 * A source of licensee information.
 */
public interface ILicenseProvider {

    Licensee findByCall(String call) throws ApplicationException,
            NotFoundException;

    List<LicenseSummary> search(Criteria criteria)
            throws ApplicationException, NotFoundException;
}
