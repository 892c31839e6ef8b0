package org.valrobex.www.callservice;

/**
 * A fault answered by the call service. Code 1 means nothing was found.
 */
public class ErrorDetail extends Exception {

    private static final long serialVersionUID = 1L;

    private final int code;
    private final String detail;

    public ErrorDetail(int code, String detail) {
        super(code + ": " + detail);
        this.code = code;
        this.detail = detail;
    }

    public int getCode() {
        return code;
    }

    public String getDetail() {
        return detail;
    }
}
