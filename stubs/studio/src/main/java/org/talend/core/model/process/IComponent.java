package org.talend.core.model.process;

/** Stand-in of the designer host's component definition. */
public interface IComponent {

    String getName();
}
