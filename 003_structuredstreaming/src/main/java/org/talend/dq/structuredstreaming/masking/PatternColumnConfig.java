package org.talend.dq.structuredstreaming.masking;

import java.io.Serializable;

import org.apache.spark.SparkFiles;
import org.talend.dataquality.datamasking.generic.FieldDefinition;

/**
 * Configuration for a column masked via datamask-pattern components.
 */
public class PatternColumnConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String columnName;
    /** Field type, e.g. ENUMERATION or ENUMERATION_FROM_FILE. */
    private final String fieldType;
    /** Values for ENUMERATION type. */
    private final String values;
    /** File path for ENUMERATION_FROM_FILE. */
    private final String path;
    /** Interval used by the other field types. */
    private final String interval;

    /**
     * No defaults or checks; nulls are stored as given and handled in toFieldDefinition.
     */
    public PatternColumnConfig(final String columnName, final String fieldType, final String values, final String path,
            final String interval) {
        this.columnName = columnName;
        this.fieldType = fieldType;
        this.values = values;
        this.path = path;
        this.interval = interval;
    }

    public String columnName() {
        return columnName;
    }

    public String fieldType() {
        return fieldType;
    }

    public String values() {
        return values;
    }

    public String path() {
        return path;
    }

    public String interval() {
        return interval;
    }

    /**
     * Converts this config into a {@link FieldDefinition} consumable by the datamask-pattern library, stripping
     * double-quotes from the path, values or interval.
     */
    public FieldDefinition toFieldDefinition() {
        if ("ENUMERATION_FROM_FILE".equals(fieldType)) {
            // A null path becomes "", unlike values and interval, which stay null.
            String rawPath = path != null ? path.replace("\"", "") : "";
            // Resolve to local executor file path
            String filename = rawPath.substring(rawPath.lastIndexOf('/') + 1);
            String resolvedPath = SparkFiles.get(filename);
            return new FieldDefinition(fieldType, resolvedPath, null);
        } else if ("ENUMERATION".equals(fieldType)) {
            String cleanValues = values != null ? values.replace("\"", "") : values;
            return new FieldDefinition(fieldType, cleanValues, null);
        } else {
            String cleanInterval = interval != null ? interval.replace("\"", "") : interval;
            return new FieldDefinition(fieldType, null, cleanInterval);
        }
    }
}
