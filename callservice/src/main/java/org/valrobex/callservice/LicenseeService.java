/*
 * Answers licensee lookups through a remote call service: findByCall fetches one licensee by
 * callsign, and search returns summaries matching a set of criteria. Each call reads the service
 * key from the plugin preference store, wraps it in a KeyHeader, builds a fresh proxy with
 * getProxy and sends one request. Responses are mapped into the dashboard model types. findByCall
 * copies bean properties by name, while search copies fields one by one through
 * convertToLicenseeSummary. A service ErrorDetail with code 1 becomes NotFoundException, and every
 * other failure is rethrown as ApplicationException wrapping the cause.
 */
package org.valrobex.callservice;

import java.lang.reflect.InvocationTargetException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.beanutils.PropertyUtils;
import org.valrobex.callservice.preferences.PreferenceConstants;
import org.valrobex.dashboard.core.exception.ApplicationException;
import org.valrobex.dashboard.core.exception.NotFoundException;
import org.valrobex.dashboard.core.model.Criteria;
import org.valrobex.dashboard.core.model.LicenseSummary;
import org.valrobex.dashboard.core.model.LicenseType;
import org.valrobex.dashboard.core.model.Licensee;
import org.valrobex.dashboard.core.service.ILicenseProvider;
import org.valrobex.www.callservice.CallServiceInterfaceProxy;
import org.valrobex.www.callservice.CallSummary;
import org.valrobex.www.callservice.Callsign;
import org.valrobex.www.callservice.ErrorDetail;
import org.valrobex.www.callservice.KeyHeader;
import org.valrobex.www.callservice.LicenseeRequest;
import org.valrobex.www.callservice.LicenseeResponse;
import org.valrobex.www.callservice.SearchRequest;

/**
 * This implementation of the ILicenseProvider uses the CallService
 * service to retrieve licensee information.
 */
public class LicenseeService implements ILicenseProvider {

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.valrobex.dashboard.core.service.ILicenseProvider#findByCall(java.lang
     * .String)
     */
    public Licensee findByCall(String call)
            throws ApplicationException, NotFoundException {

        // Starts empty and is filled only from the response; on any failure it is discarded and an
        // exception is thrown instead.
        Licensee lic = new Licensee();
        // Key and URL are read from the preference store on every lookup, so values saved on the
        // preference page apply to the next call.
        KeyHeader key = new KeyHeader(Activator.getDefaultPreferenceStore()
                .getString(PreferenceConstants.PREF_SERVICE_KEY));
        LicenseeRequest req = new LicenseeRequest();
        // The callsign is sent as given, without trimming or case changes.
        req.setCallsign(call);

        CallServiceInterfaceProxy proxy = getProxy();

        try {
            // A service error arrives as an ErrorDetail thrown from this call and is handled in
            // the catch blocks below.
            LicenseeResponse resp = proxy.getLicensee(key, req);

            Callsign callsign = resp.getCallsign();
            // PropertyUtils copies each property readable on the Callsign that has a writable
            // property of the same name on the Licensee; names without a match are skipped, so the
            // license type is set separately below.
            PropertyUtils.copyProperties(lic, callsign);

            // Convert the response source into the LicenseType enum

            switch (callsign.getSource()) {
            // The numeric source picks the type: 1 gives US, 2 gives CDN, and any other value,
            // such as 0 or 3, falls to GENERIC.
            case 1:
                lic.setLicenseType(LicenseType.US);
                break;
            case 2:
                lic.setLicenseType(LicenseType.CDN);
                break;
            default:
                lic.setLicenseType(LicenseType.GENERIC);
            }

            return lic;

        } catch (ErrorDetail ed) {
            // error code 1 means the callsign was not found
            if (ed.getCode() == 1) {
                // The service's detail text becomes the exception message.
                throw new NotFoundException(ed.getDetail());
            }
            // Any other code is kept as the cause of an ApplicationException.
            throw new ApplicationException(ed);
        } catch (RemoteException e) {
            throw new ApplicationException(e);
        } catch (IllegalAccessException e) {
            // These reflection exceptions come from copyProperties, when a property getter or
            // setter cannot be reached or itself throws.
            throw new ApplicationException(e);
        } catch (InvocationTargetException e) {
            throw new ApplicationException(e);
        } catch (NoSuchMethodException e) {
            throw new ApplicationException(e);
        }

    }

    /**
     * Create the CallServiceInterfaceProxy using the PreferenceStore values from
     * the PreferencesPage.
     * 
     * @return the configured CallServiceInterfaceProxy.
     * @see ServicePreferencePage
     */
    private CallServiceInterfaceProxy getProxy() {
        // A new proxy is built per request, so a changed service URL is picked up without a
        // restart.
        return new CallServiceInterfaceProxy(Activator
                .getDefaultPreferenceStore().getString(PreferenceConstants.PREF_SERVICE_URL));
    }

    /* (non-Javadoc)
     * @see org.valrobex.dashboard.core.service.ILicenseProvider#search(org.valrobex.dashboard.core.model.Criteria)
     */
    public List<LicenseSummary>  search(Criteria criteria) throws ApplicationException,
            NotFoundException {
        
        // As in findByCall, the key is read from the preferences for each search.
        KeyHeader key = new KeyHeader(Activator
                .getDefaultPreferenceStore().getString(PreferenceConstants.PREF_SERVICE_KEY));
        
        SearchRequest request = new SearchRequest();
        // The search criteria travel in a CallSummary, the same type the service returns for
        // matches, and each Criteria field is copied across unchanged.
        CallSummary searchCriteria = new CallSummary();
        searchCriteria.setCallsign(criteria.getCallsign());
        searchCriteria.setFirstName(criteria.getFirstName());
        searchCriteria.setLastName(criteria.getLastName());
        searchCriteria.setMiddleInitial(criteria.getMiddleInitial());
        searchCriteria.setStreetAddress(criteria.getStreetAddress());
        searchCriteria.setCity(criteria.getCity());
        searchCriteria.setStateProvince(criteria.getStateProvince());
        searchCriteria.setPostalCode(criteria.getPostalCode());  
        request.setSearchCriteria(searchCriteria);
        
        CallServiceInterfaceProxy proxy = getProxy();
        
        try {
            CallSummary[] response = proxy.searchCallsign(key, request);
            // Matches are converted in the order the service returned them.
            return convertToLicenseeSummary(response);
        } catch (ErrorDetail ed) {
            // error code 1 means nothing was found
            if (ed.getCode() == 1) {
                throw new NotFoundException(ed.getDetail());
            }
            throw new ApplicationException(ed);
        } catch (RemoteException e) {
            throw new ApplicationException(e);
        }        
    }
    
    /*
     * Helper method to convert an array of CallSummary objects into a List
     * of LicenseSummary objects.
     */
    private List<LicenseSummary> convertToLicenseeSummary(CallSummary[] summary) {
        
        // An empty response array yields an empty list rather than an exception; no results are
        // reported as NotFoundException only when the service sends ErrorDetail code 1.
        List<LicenseSummary> licenseSummaries = new ArrayList<LicenseSummary>();        
        LicenseSummary licenseSummary = null;
        
        for (int i = 0; i < summary.length; i++) {
            // A new LicenseSummary per element keeps the list entries independent of one another.
            licenseSummary = new LicenseSummary();
            licenseSummary.setCallsign(summary[i].getCallsign());
            licenseSummary.setFirstName(summary[i].getFirstName());
            licenseSummary.setLastName(summary[i].getLastName());
            licenseSummary.setMiddleInitial(summary[i].getMiddleInitial());
            licenseSummary.setStreetAddress(summary[i].getStreetAddress());
            licenseSummary.setCity(summary[i].getCity());
            licenseSummary.setStateProvince(summary[i].getStateProvince());
            licenseSummary.setPostalCode(summary[i].getPostalCode());
            
            licenseSummaries.add(licenseSummary);
        }
        
        return licenseSummaries;
    }

}
