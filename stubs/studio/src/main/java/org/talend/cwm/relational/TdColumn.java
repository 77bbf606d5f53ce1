package org.talend.cwm.relational;

/** Stand-in of the designer host's database column. */
public class TdColumn extends orgomg.cwm.objectmodel.core.ModelElement {

    private long length;

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }
}
