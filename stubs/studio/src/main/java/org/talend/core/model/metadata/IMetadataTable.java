package org.talend.core.model.metadata;

import java.util.List;

/** Stand-in of the designer host's schema of a node. */
public interface IMetadataTable {

    List<IMetadataColumn> getListColumns();
}
