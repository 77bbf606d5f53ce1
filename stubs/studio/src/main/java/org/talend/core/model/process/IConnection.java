package org.talend.core.model.process;

/** Stand-in of the designer host's connection between two nodes. */
public interface IConnection {

    String getName();

    String getUniqueName();

    /** The connector the connection leaves from: MAIN, RAW or REJECT. */
    String getConnectorName();
}
