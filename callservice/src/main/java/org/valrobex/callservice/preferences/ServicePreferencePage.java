/*
 * Provides the workbench preference page where the call service URL and API key are edited.
 * createContents lays out labels, two text fields and a link in a two-column grid, then fills the
 * fields from the preference store. Every edit reruns checkState, which sets the page's valid flag
 * and error message. performOk stores the values under the PreferenceConstants keys only when the
 * page is valid, and performDefaults refills the fields from the store's defaults. init must
 * assign the preference store before createContents runs, because initializeValues reads from it,
 * and link clicks go to the external browser through openLink.
 */
package org.valrobex.callservice.preferences;

import java.net.MalformedURLException;
import java.net.URL;

import org.apache.log4j.Logger;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.browser.IWebBrowser;
import org.eclipse.ui.browser.IWorkbenchBrowserSupport;
import org.valrobex.callservice.Activator;
import org.valrobex.callservice.Messages;

public class ServicePreferencePage extends PreferencePage implements
        IWorkbenchPreferencePage {
    
    // Log4j logger for this class
    private static final Logger log = Logger
            .getLogger(ServicePreferencePage.class);

    // Widgets
    private Text txtServiceURL;
    /**
     * Both fields exist only after createContents has run, and checkState, initializeValues,
     * initializeDefaults and storeValues all read them.
     */
    private Text txtServiceKey;

    @Override
    protected Control createContents(Composite myParent) {
        log.debug("createContents");
        
        Composite parent = new Composite(myParent, SWT.NONE);
        
        GridLayout layout = new GridLayout();
        // Two columns put each label and its field on one row.
        layout.numColumns = 2;
        parent.setLayout(layout);        
        createLabel(parent, Messages.ServicePreferencePage_SERVICE_URL_LABEL);        
        txtServiceURL = createTextField(parent);        
        createLabel(parent, Messages.ServicePreferencePage_SERVICE_KEY_LABEL);        
        txtServiceKey = createTextField(parent);        
        // Two empty labels fill a whole row, leaving a blank line before the link.
        createLabel(parent, "");
        createLabel(parent, "");
        // The link spans both columns; clicking an anchor in its text passes that anchor's href to
        // openLink as event.text.
        createLink(parent, Messages.ServicePreferencePage_SERVICE_URL_LINK,
                new GridData(SWT.LEFT, SWT.CENTER, true, false, 2, 0));        
        
        txtServiceKey.addModifyListener(new ModifyListener() {            
            public void modifyText(ModifyEvent e) {
                checkState();                
            }            
        });
        
        txtServiceURL.addModifyListener(new ModifyListener() {            
            public void modifyText(ModifyEvent e) {
                checkState();                
            }            
        });

        // The listeners are attached before the fields are filled, so setText here fires
        // checkState and an empty stored value shows its error as soon as the page opens.
        initializeValues();
        
        Dialog.applyDialogFont(myParent);        
        return parent;
    }    
    
    private Text createTextField(Composite parent) {
        Text text = new Text(parent, SWT.BORDER);
        GridData data = new GridData();
        data.verticalAlignment = GridData.FILL;
        data.horizontalAlignment = GridData.FILL;
        data.grabExcessHorizontalSpace = true;
        text.setLayoutData(data);        
        return text;
    }
    
    private Link createLink(Composite parent, String text, GridData data) {
        Link link = new Link(parent, SWT.NONE);
        link.setText(text);
        link.setLayoutData(data);
        link.addListener(SWT.Selection, new Listener() {
            public void handleEvent(Event event) {
                openLink(event.text);
            }
        });
        return link;
    }
    
    private Label createLabel(Composite parent, String text) {
        Label label = new Label(parent, SWT.NONE);
        label.setText(text);
        GridData data = new GridData();
        data.verticalAlignment = GridData.BEGINNING;
        data.horizontalAlignment = GridData.FILL;
        label.setLayoutData(data);
        return label;
    }
    
    
    
    @Override
    protected void performDefaults() {
        super.performDefaults();
        // The fields show the store defaults, but nothing is written until OK passes validation.
        initializeDefaults();
    }

    @Override
    public boolean performOk() {        
        // Validation reruns before saving, and returning false keeps the dialog open with the
        // error shown.
        checkState();
        if (isValid()) {
            storeValues();
        }
        return isValid();        
    }
    
    private void checkState() {
        // The state is reset first so an earlier error clears once the fields become valid.
        setValid(true);
        setErrorMessage(null);
        // Checks run key first, then empty URL, then URL syntax, so only the first problem shows:
        // with both fields empty the key message appears, and a URL typed without a scheme fails
        // parsing and shows the exception's own message.
        if (txtServiceKey.getText().length() == 0) {
            this.setErrorMessage(Messages.ServicePreferencePage_SERVICE_KEY_EMPTY);
            setValid(false);
        } else if (txtServiceURL.getText().length() == 0) {
            this.setErrorMessage(Messages.ServicePreferencePage_SERVICE_URL_EMPTY);
            setValid(false);
        } else {
            try {
                new URL(txtServiceURL.getText());
            } catch (MalformedURLException e) {
                setValid(false);
                setErrorMessage(e.getMessage());
            }
        }
    }

    private void initializeDefaults() {

        txtServiceURL.setText(getPreferenceStore().getDefaultString(PreferenceConstants.PREF_SERVICE_URL));
        txtServiceKey.setText(getPreferenceStore().getDefaultString(PreferenceConstants.PREF_SERVICE_KEY));
    }

    private void initializeValues() {
        IPreferenceStore store = getPreferenceStore();
        String storeServiceURL = store.getString(PreferenceConstants.PREF_SERVICE_URL);
        String storeServiceKey = store.getString(PreferenceConstants.PREF_SERVICE_KEY);
        txtServiceURL.setText(storeServiceURL);
        txtServiceKey.setText(storeServiceKey);
    }

    private void storeValues() {
        IPreferenceStore store = getPreferenceStore();
        String storeServiceURL = store.getString(PreferenceConstants.PREF_SERVICE_URL);
        String storeServiceKey = store.getString(PreferenceConstants.PREF_SERVICE_KEY);
        // Both values are written together, and only when at least one differs from the store, so
        // an unchanged OK leaves the store untouched.
        boolean isUpdated = !txtServiceURL.getText().equals(storeServiceURL) || !txtServiceKey.getText().equals(storeServiceKey);
        if (isUpdated) {
            store.setValue(PreferenceConstants.PREF_SERVICE_URL, txtServiceURL.getText());
            store.setValue(PreferenceConstants.PREF_SERVICE_KEY, txtServiceKey.getText());
        }
    }

    public void init(IWorkbench workbench) {
        // Binds the page to the plugin's own preference store.
        setPreferenceStore(Activator.getDefault()
                .getPreferenceStore());
    }
    
    /**
     * Handles the SWT.Selection event of the link control.
     * 
     * @param href
     *            The URL to be opened.
     */
    protected void openLink(String href) {
        if (href.startsWith("file:")) { //$NON-NLS-1$
            href = href.substring(5);
            while (href.startsWith("/")) { //$NON-NLS-1$
                href = href.substring(1);
            }
            href = "file:///" + href; //$NON-NLS-1$
        }
        IWorkbenchBrowserSupport support = PlatformUI.getWorkbench().getBrowserSupport();
        try {
        	IWebBrowser browser = support.getExternalBrowser();
            // Spaces are encoded before parsing, because the URL constructor does not encode them.
            browser.openURL(new URL(urlEncodeForSpaces(href.toCharArray())));
        } catch (MalformedURLException e) {
        	openWebBrowserError(href, e);
        } catch (PartInitException e) {
        	openWebBrowserError(href, e);
        }
    }
    
    private String urlEncodeForSpaces(char[] input) {
		// Only spaces are rewritten, as %20, and every other character is copied unchanged, so "a
		// b" becomes "a%20b".
		StringBuffer encoded = new StringBuffer(input.length);
		for (int i = 0; i < input.length; ++i) {
			if (input[i] == ' ')
				encoded.append("%20");
			else
				encoded.append(input[i]);
		}
		return encoded.toString();
	}
    
    private void openWebBrowserError(final String href, final Throwable t) {
        // asyncExec queues the dialog on the display's UI thread to run after the current event
        // handling finishes.
        getShell().getDisplay().asyncExec(new Runnable() {
            public void run()
            {
                String title = Messages.ServicePreferencePage_OPEN_BROWSER_ERROR_TITLE;
                // The failing href, after any file: rewriting but before space encoding, is
                // appended directly to the message text.
                String msg = Messages.ServicePreferencePage_OPEN_BROWSER_UNABLE_TO_OPEN_ERROR + href;
                MessageDialog.openError(null, title, msg);
            }
        });
    }    
}
