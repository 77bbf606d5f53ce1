package org.talend.core.model.process;

import java.util.Set;

import org.talend.core.model.general.ModuleNeeded;

/** Stand-in of the designer host's job (process). */
public interface IProcess {

    String getName();

    IContextManager getContextManager();

    /** The libraries that the job needs; options select which ones and are ignored by the stand-in. */
    Set<ModuleNeeded> getNeededModules(int options);
}
