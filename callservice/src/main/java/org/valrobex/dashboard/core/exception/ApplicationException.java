package org.valrobex.dashboard.core.exception;

/**
 * Wraps a failure of a license provider that is not a plain "not found".
 */
public class ApplicationException extends Exception {

    private static final long serialVersionUID = 1L;

    public ApplicationException(Throwable cause) {
        super(cause);
    }
}
