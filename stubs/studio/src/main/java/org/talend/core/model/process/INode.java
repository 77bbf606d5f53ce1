package org.talend.core.model.process;

import java.util.List;

import org.talend.core.model.metadata.IMetadataTable;

/** Stand-in of the designer host's job node: its name, parameters, connections and schema. */
public interface INode {

    String getUniqueName();

    /** The stored value of a component parameter, keyed as {@code __NAME__}; null when unset. */
    Object getParameterValue(String key);

    List<? extends IConnection> getIncomingConnections();

    List<? extends IConnection> getOutgoingConnections();

    List<IMetadataTable> getMetadataList();

    IProcess getProcess();

    IComponent getComponent();

    /** The node's own editor data, for nodes that have one (such as the data-quality rules). */
    IExternalNode getExternalNode();
}
