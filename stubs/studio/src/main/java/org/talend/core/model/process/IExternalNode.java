package org.talend.core.model.process;

/** Stand-in of the designer host's node editor data. */
public interface IExternalNode {

    Object getExternalEmfData();
}
