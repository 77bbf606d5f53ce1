package org.talend.dq.indicators.definitions;

import org.talend.dataquality.indicators.definition.IndicatorDefinition;

/** Stand-in of the designer host's definition registry: no definition files are loaded outside the host. */
public final class DefinitionHandler {

    private static final DefinitionHandler INSTANCE = new DefinitionHandler();

    public static DefinitionHandler getInstance() {
        return INSTANCE;
    }

    public IndicatorDefinition getDefinitionById(String uuid) {
        return null;
    }
}
