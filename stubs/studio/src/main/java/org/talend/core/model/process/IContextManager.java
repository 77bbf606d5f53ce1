package org.talend.core.model.process;

/** Stand-in of the designer host's job contexts. */
public interface IContextManager {

    IContext getDefaultContext();
}
