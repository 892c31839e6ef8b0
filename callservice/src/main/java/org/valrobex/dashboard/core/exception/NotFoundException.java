package org.valrobex.dashboard.core.exception;

/**
 * Thrown when a license provider finds nothing for the request.
 */
public class NotFoundException extends Exception {

    private static final long serialVersionUID = 1L;

    public NotFoundException(String message) {
        super(message);
    }
}
