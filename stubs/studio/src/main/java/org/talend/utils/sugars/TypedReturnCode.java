package org.talend.utils.sugars;

/** Stand-in of the host's return code carrying an object. */
public class TypedReturnCode<T> extends ReturnCode {

    private T object;

    public void setReturnCode(String message, boolean ok, T object) {
        setReturnCode(message, ok);
        this.object = object;
    }

    public T getObject() {
        return object;
    }
}
