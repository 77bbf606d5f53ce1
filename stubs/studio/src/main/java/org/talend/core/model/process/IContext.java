package org.talend.core.model.process;

/** Stand-in of the designer host's job context (a set of context variables); the stand-in has none. */
public interface IContext {
}
