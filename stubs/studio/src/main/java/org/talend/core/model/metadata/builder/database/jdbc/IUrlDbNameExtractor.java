package org.talend.core.model.metadata.builder.database.jdbc;

import java.util.List;

/** Stand-in of the designer host's extractor of the catalog and schema named by a JDBC URL. */
public interface IUrlDbNameExtractor {

    void setUrl(String url);

    void initUiSchemaOrSID();

    /** Index 0 is the catalog, 1 the schema. */
    List<String> getExtractResult();
}
