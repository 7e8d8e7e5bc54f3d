/*
 * A checked exception that adds nothing to Exception; each of its four constructors passes its
 * message and cause unchanged to the matching superclass constructor.
 */
package com.sohu.auto.me.util;

public class BuglyNullCodeReportException extends Exception {
    public BuglyNullCodeReportException() {
        super();
    }

    public BuglyNullCodeReportException(String message) {
        super(message);
    }

    public BuglyNullCodeReportException(String message, Throwable cause) {
        super(message, cause);
    }

    public BuglyNullCodeReportException(Throwable cause) {
        super(cause);
    }
}
