package org.valrobex.example;

import org.apache.commons.beanutils.PropertyUtils;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.valrobex.callservice.LicenseeService;
import org.valrobex.dashboard.core.model.Criteria;
import org.valrobex.dashboard.core.model.LicenseSummary;
import org.valrobex.dashboard.core.model.Licensee;

/**
 * Does the dashboard's part as a headless Eclipse application: with one
 * callsign it looks up the licensee, with name=value criteria (lastName=Smith
 * city=Hartford) it searches, through LicenseeService and the URL and key that
 * the preference page saved in this workspace. Prints the result or the error.
 */
public class LookupApplication implements IApplication {

    public Object start(IApplicationContext context) throws Exception {
        String[] args = (String[]) context.getArguments().get(
                IApplicationContext.APPLICATION_ARGS);
        LicenseeService service = new LicenseeService();
        try {
            if (args.length == 1 && !args[0].contains("=")) {
                Licensee licensee = service.findByCall(args[0]);
                System.out.println(licensee.getLicenseType() + " " + line(licensee));
            } else {
                Criteria criteria = new Criteria();
                for (String arg : args) {
                    String[] field = arg.split("=", 2);
                    PropertyUtils.setProperty(criteria, field[0], field[1]);
                }
                for (LicenseSummary summary : service.search(criteria)) {
                    System.out.println(line(summary));
                }
            }
        } catch (Exception e) {
            System.out.println("Error: " + e);
            return 1;
        }
        return EXIT_OK;
    }

    private static String line(LicenseSummary s) {
        return String.join(" ", s.getCallsign(), s.getFirstName(),
                s.getMiddleInitial(), s.getLastName(), s.getStreetAddress(),
                s.getCity(), s.getStateProvince(), s.getPostalCode());
    }

    public void stop() {
    }
}
