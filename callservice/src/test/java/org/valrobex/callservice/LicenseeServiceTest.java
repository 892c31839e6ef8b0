/*
 * Runs LicenseeService against a CallServiceStub server on a loopback port and checks its results
 * and how it maps the service's faults. The server starts once for the class. Constructing an
 * anonymous Activator sets Activator's static shared instance, so getDefaultPreferenceStore
 * returns this class's static store. Before each test the service_url and service_key values are
 * written again, because two tests overwrite them on that shared store and JUnit fixes no test
 * order.
 */
package org.valrobex.callservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.ServerSocket;
import java.rmi.RemoteException;
import java.util.List;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.valrobex.dashboard.core.exception.ApplicationException;
import org.valrobex.dashboard.core.exception.NotFoundException;
import org.valrobex.dashboard.core.model.Criteria;
import org.valrobex.dashboard.core.model.LicenseSummary;
import org.valrobex.dashboard.core.model.LicenseType;
import org.valrobex.dashboard.core.model.Licensee;
import org.valrobex.stubs.CallServiceStub;
import org.valrobex.www.callservice.ErrorDetail;

import com.sun.net.httpserver.HttpServer;

/**
 * LicenseeService against the call service stand-in, with the preference store
 * that the workbench would hand the Activator.
 */
public class LicenseeServiceTest {

    /**
     * Static so that the Activator created in the static startService can return it. Its values
     * carry over from test to test.
     */
    private static final PreferenceStore store = new PreferenceStore();
    private static HttpServer server;
    private final LicenseeService service = new LicenseeService();

    @BeforeClass
    public static void startService() throws Exception {
        // Port 0 lets the system choose a free port; configure reads the actual one from the
        // server's address.
        server = CallServiceStub.start(0, "test-key");
        // The object is not kept, because its constructor records it as the shared instance. The
        // override replaces the plug-in's own store with the test store.
        new Activator() {
            @Override
            public IPreferenceStore getPreferenceStore() {
                return store;
            }
        };
    }

    @AfterClass
    public static void stopService() {
        server.stop(0);
    }

    @Before
    public void configure() {
        // Rewritten before every test so that values left by the wrong-key and no-service tests do
        // not leak into the others.
        store.setValue("service_url", "http://localhost:" + server.getAddress().getPort() + "/");
        store.setValue("service_key", "test-key");
    }

    @Test
    public void findByCallCopiesFieldsAndMapsSource() throws Exception {
        Licensee licensee = service.findByCall("W1AW");
        assertEquals("W1AW", licensee.getCallsign());
        assertEquals("Hiram P Maxim", licensee.getFirstName() + " "
                + licensee.getMiddleInitial() + " " + licensee.getLastName());
        assertEquals("225 Main St, Newington CT 06111", licensee.getStreetAddress() + ", "
                + licensee.getCity() + " " + licensee.getStateProvince() + " " + licensee.getPostalCode());
        // The three callsigns cover the three license types: US, CDN, and GENERIC for any other
        // source.
        assertEquals(LicenseType.US, licensee.getLicenseType());
        assertEquals(LicenseType.CDN, service.findByCall("VE3XYZ").getLicenseType());
        assertEquals(LicenseType.GENERIC, service.findByCall("G4ABC").getLicenseType());
    }

    @Test
    public void searchReturnsSummariesInOrder() throws Exception {
        Criteria criteria = new Criteria();
        criteria.setStateProvince("CT");
        // CallServiceStub matches each sent criterion as a case-insensitive prefix of the field,
        // so "h" stands for any city starting with h. Together with CT, it leaves exactly one
        // licensee.
        criteria.setCity("h");
        List<LicenseSummary> found = service.search(criteria);
        assertEquals(1, found.size());
        assertEquals("K1ABC Mary J Smith 12 Elm St 06103", found.get(0).getCallsign() + " "
                + found.get(0).getFirstName() + " " + found.get(0).getMiddleInitial() + " "
                + found.get(0).getLastName() + " " + found.get(0).getStreetAddress() + " "
                + found.get(0).getPostalCode());
        // A null criterion is not sent at all, so only the state is matched. The results then come
        // back in the order of the licensee file.
        criteria.setCity(null);
        found = service.search(criteria);
        assertEquals("W1AW", found.get(0).getCallsign());
        assertEquals("K1ABC", found.get(1).getCallsign());
    }

    @Test
    public void faultCodeOneIsNotFound() throws Exception {
        // Fault code 1 must surface as NotFoundException, with the service's fault detail as its
        // exact message, for both operations.
        try {
            service.findByCall("N0CALL");
            fail();
        } catch (NotFoundException e) {
            assertEquals("Callsign not found: N0CALL", e.getMessage());
        }
        Criteria criteria = new Criteria();
        criteria.setLastName("Nobody");
        try {
            service.search(criteria);
            fail();
        } catch (NotFoundException e) {
            assertEquals("No licensee matches the search", e.getMessage());
        }
    }

    @Test
    public void wrongKeyIsApplicationException() throws Exception {
        // A key the server rejects gives fault code 2. That must reach the caller as
        // ApplicationException, with the ErrorDetail as its cause.
        store.setValue("service_key", "wrong");
        try {
            service.findByCall("W1AW");
            fail();
        } catch (ApplicationException e) {
            assertEquals(2, ((ErrorDetail) e.getCause()).getCode());
        }
        try {
            service.search(new Criteria());
            fail();
        } catch (ApplicationException e) {
            assertEquals(2, ((ErrorDetail) e.getCause()).getCode());
        }
    }

    @Test
    public void noServiceIsApplicationException() throws Exception {
        int port;
        // Binding port 0 and closing the socket at once yields a port with no listener, so
        // connecting is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        store.setValue("service_url", "http://localhost:" + port + "/");
        try {
            service.findByCall("W1AW");
            fail();
        } catch (ApplicationException e) {
            // Transport failures arrive as ApplicationException wrapping the proxy's
            // RemoteException, not as NotFoundException.
            assertTrue(e.getCause() instanceof RemoteException);
        }
        try {
            service.search(new Criteria());
            fail();
        } catch (ApplicationException e) {
            assertTrue(e.getCause() instanceof RemoteException);
        }
    }
}
