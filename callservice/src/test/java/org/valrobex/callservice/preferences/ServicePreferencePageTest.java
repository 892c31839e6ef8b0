/*
 * Drives ServicePreferencePage as the workbench would: init, then createControl in an SWT Shell.
 * The page's two private Text fields are reached by reflection and edited directly. Each test gets
 * a fresh PreferenceStore through an anonymous Activator. The default URL, stored URL and stored
 * key differ, so assertions can tell stored values from defaults. The tests fix which error
 * message appears first, that OK writes only valid values, and that Restore Defaults changes the
 * fields but not the store.
 */
package org.valrobex.callservice.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.valrobex.callservice.Activator;

/**
 * The page as the workbench drives it: init, createControl, then edits and OK or Restore Defaults.
 */
public class ServicePreferencePageTest {

    private final PreferenceStore store = new PreferenceStore();
    private final ServicePreferencePage page = new ServicePreferencePage();
    private Shell shell;
    private Text url;
    private Text key;

    @Before
    public void openPage() throws Exception {
        // Constructing it replaces Activator's static shared instance, so this test's page works
        // on this test's store and not on one left by an earlier test.
        new Activator() {
            @Override
            public IPreferenceStore getPreferenceStore() {
                return store;
            }
        };
        // The default (8080) differs from the stored value (9090), so showing the stored value and
        // restoring the default can be told apart.
        store.setDefault("service_url", "http://localhost:8080/");
        store.setValue("service_url", "http://localhost:9090/");
        store.setValue("service_key", "stored-key");
        shell = new Shell(Display.getDefault());
        // init receives a null workbench.
        page.init(null);
        page.createControl(shell);
        url = field("txtServiceURL");
        key = field("txtServiceKey");
    }

    @After
    public void closePage() {
        shell.dispose();
    }

    /**
     * Renaming either field in the page makes getDeclaredField throw NoSuchFieldException, failing
     * every test.
     */
    private Text field(String name) throws Exception {
        Field field = ServicePreferencePage.class.getDeclaredField(name);
        field.setAccessible(true);
        return (Text) field.get(page);
    }

    @Test
    public void showsStoredValuesUnderLabels() {
        assertEquals("http://localhost:9090/", url.getText());
        assertEquals("stored-key", key.getText());
        // The URL field's label is expected to be the first child of the field's parent.
        assertEquals("Service URL:", ((Label) url.getParent().getChildren()[0]).getText());
        assertTrue(page.isValid());
    }

    @Test
    public void showsFirstFailureOnly() {
        key.setText("");
        // Both fields are empty and the URL was edited last, yet the key message shows. So the key
        // is checked before the URL and only the first failure appears.
        url.setText("");
        assertEquals("The service key must not be empty.", page.getErrorMessage());
        key.setText("k");
        assertEquals("The service URL must not be empty.", page.getErrorMessage());
        url.setText("localhost/service");
        // The error text is the message of the MalformedURLException that java.net.URL throws for
        // a string with no protocol.
        assertEquals("no protocol: localhost/service", page.getErrorMessage());
        assertFalse(page.isValid());
        url.setText("http://localhost/service");
        assertNull(page.getErrorMessage());
        assertTrue(page.isValid());
    }

    @Test
    public void storesOnlyValidValuesOnOk() {
        key.setText("");
        url.setText("http://localhost:7070/");
        // OK returns false while the key is empty and leaves the stored key unchanged.
        assertFalse(page.performOk());
        assertEquals("stored-key", store.getString("service_key"));
        key.setText("new-key");
        assertTrue(page.performOk());
        assertEquals("new-key", store.getString("service_key"));
        // The URL typed before the refused OK is stored with the later successful one.
        assertEquals("http://localhost:7070/", store.getString("service_url"));
    }

    @Test
    public void restoreDefaultsRefillsFieldsOnly() {
        // The key has no default, so it becomes empty and its error shows. The store keeps 9090
        // because nothing is saved until OK.
        page.performDefaults();
        assertEquals("http://localhost:8080/", url.getText());
        assertEquals("The service key must not be empty.", page.getErrorMessage());
        assertEquals("http://localhost:9090/", store.getString("service_url"));
    }
}
