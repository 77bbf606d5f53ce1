package org.talend.core.model.metadata;

/** Stand-in of the designer host's schema column. */
public interface IMetadataColumn {

    String getLabel();

    /** The column's type id, such as id_String or id_Integer. */
    String getTalendType();
}
