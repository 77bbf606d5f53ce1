package org.talend.utils.sugars;

/** Stand-in of the host's return code: ok or not, with a message. */
public class ReturnCode {

    private String message;

    private boolean ok;

    public ReturnCode() {
        this(null, true);
    }

    public ReturnCode(String message, boolean ok) {
        this.message = message;
        this.ok = ok;
    }

    public void setReturnCode(String message, boolean ok) {
        this.message = message;
        this.ok = ok;
    }

    public String getMessage() {
        return message;
    }

    public boolean isOk() {
        return ok;
    }
}
