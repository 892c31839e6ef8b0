package org.valrobex.www.callservice;

/**
 * One licensee as the call service returns it: the summary fields plus the source of the
 * license (1 US, 2 Canada, any other value elsewhere).
 */
public class Callsign extends CallSummary {

    private int source;

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }
}
