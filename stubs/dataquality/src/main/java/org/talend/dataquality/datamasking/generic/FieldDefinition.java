// Stand-in: one field of a pattern: ENUMERATION (comma list), ENUMERATION_FROM_FILE (path), INTERVAL or DATEPATTERN.
package org.talend.dataquality.datamasking.generic;

import java.io.Serializable;

public class FieldDefinition implements Serializable {

    private static final long serialVersionUID = 1L;

    final String type;

    /** The comma-separated values of an ENUMERATION, or the file of an ENUMERATION_FROM_FILE (one value a line). */
    final String value;

    /** "lo,hi": the bounds of an INTERVAL, or the first and last years of a DATEPATTERN (dates written yyyyMMdd). */
    final String interval;

    public FieldDefinition(String type, String value, String interval) {
        this.type = type;
        this.value = value;
        this.interval = interval;
    }
}
