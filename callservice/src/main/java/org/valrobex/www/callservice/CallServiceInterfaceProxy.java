/*
 * Turns the two operations of the call service into HTTP POSTs of Properties text and maps the
 * answers back onto beans. getLicensee and searchCallsign each build a Properties of request
 * fields and pass it to call. call adds the operation and key, sends them, reads the answer and
 * turns a fault into ErrorDetail. read then copies the answer's keys under a prefix onto a bean.
 * The only state is the final URL, and every call opens its own connection.
 */
package org.valrobex.www.callservice;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.beanutils.BeanUtils;

/**
 * Client of the call service at one URL. Each call POSTs key=value lines (the
 * java.util.Properties format): "operation", "key" and the request's fields.
 * The answer comes back in the same form: the fields of one callsign, or
 * "count" and the fields of each summary under its index ("0.callsign"), or
 * "fault.code" and "fault.detail".
 */
public class CallServiceInterfaceProxy {

    private final String url;

    public CallServiceInterfaceProxy(String url) {
        this.url = url;
    }

    public LicenseeResponse getLicensee(KeyHeader key, LicenseeRequest request)
            throws RemoteException, ErrorDetail {
        Properties call = new Properties();
        // A null callsign makes Properties throw NullPointerException here, before any connection
        // is made.
        call.setProperty("callsign", request.getCallsign());
        Properties answer = call(key, "getLicensee", call);
        LicenseeResponse response = new LicenseeResponse();
        // The empty prefix hands every answer key, "count" included, to populate, which ignores
        // names that have no matching property.
        response.setCallsign(read(answer, "", new Callsign()));
        return response;
    }

    public CallSummary[] searchCallsign(KeyHeader key, SearchRequest request)
            throws RemoteException, ErrorDetail {
        Properties call = new Properties();
        try {
            // describe gives each readable property as a string keyed by its name. Null values are
            // skipped, so an unset criterion is not sent at all.
            for (Map.Entry<String, String> field : BeanUtils.describe(
                    request.getSearchCriteria()).entrySet()) {
                if (field.getValue() != null) {
                    call.setProperty(field.getKey(), field.getValue());
                }
            }
        } catch (ReflectiveOperationException e) {
            // The checked exceptions of describe all extend ReflectiveOperationException. They
            // surface as RemoteException, the same type as a transport failure.
            throw new RemoteException("Unreadable search criteria", e);
        }
        Properties answer = call(key, "searchCallsign", call);
        // A missing count means an empty array. A count that is not a number throws
        // NumberFormatException.
        CallSummary[] summaries = new CallSummary[Integer.parseInt(answer
                .getProperty("count", "0"))];
        for (int i = 0; i < summaries.length; i++) {
            // Summary i takes the keys beginning "i." with that prefix cut off, so "1.city"
            // becomes "city" on summaries[1]. Because the dot is part of the prefix, "10.city" is
            // not read for index 1.
            summaries[i] = read(answer, i + ".", new CallSummary());
        }
        return summaries;
    }

    private Properties call(KeyHeader key, String operation, Properties call)
            throws RemoteException, ErrorDetail {
        // These are set after the request fields, so a field named "operation" or "key" would be
        // overwritten.
        call.setProperty("operation", operation);
        call.setProperty("key", key.getKey());
        Properties answer = new Properties();
        try {
            // A malformed URL throws MalformedURLException, an IOException, so it also ends as
            // RemoteException.
            URLConnection connection = new URL(url).openConnection();
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                // The output stream must be written and closed before getInputStream, which sends
                // the request and waits for the reply.
                call.store(out, null);
            }
            try (InputStream in = connection.getInputStream()) {
                answer.load(in);
            }
        } catch (IOException e) {
            throw new RemoteException("Call service at " + url + " failed", e);
        }
        // A fault.code that is not an integer gives NumberFormatException instead of ErrorDetail.
        if (answer.containsKey("fault.code")) {
            throw new ErrorDetail(Integer.parseInt(answer
                    .getProperty("fault.code")), answer.getProperty("fault.detail"));
        }
        return answer;
    }

    private <T> T read(Properties answer, String prefix, T bean)
            throws RemoteException {
        Map<String, String> fields = new HashMap<String, String>();
        for (String name : answer.stringPropertyNames()) {
            // With prefix "0.", keys such as "count", "fault.code" and "1.city" are left out.
            if (name.startsWith(prefix)) {
                fields.put(name.substring(prefix.length()), answer.getProperty(name));
            }
        }
        try {
            BeanUtils.populate(bean, fields);
        } catch (ReflectiveOperationException e) {
            throw new RemoteException("Unreadable answer", e);
        }
        return bean;
    }
}
