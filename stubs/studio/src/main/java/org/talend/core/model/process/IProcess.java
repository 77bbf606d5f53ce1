package org.talend.core.model.process;

/** Stand-in of the designer host's job (process). */
public interface IProcess {

    String getName();
}
