/*
 * Bean carrying the CallSummary whose non-null fields searchCallsign sends as criteria, each under
 * its property name.
 */
package org.valrobex.www.callservice;

public class SearchRequest {

    private CallSummary searchCriteria;

    public CallSummary getSearchCriteria() {
        return searchCriteria;
    }

    public void setSearchCriteria(CallSummary searchCriteria) {
        this.searchCriteria = searchCriteria;
    }
}
