package org.talend.dataquality.rules;

/** Stand-in of the designer host's survivorship key: the function keeping a value of a matched group. */
public class SurvivorshipKeyDefinition {

    private final String name;

    private final AlgorithmDefinition function;

    public SurvivorshipKeyDefinition(String name, AlgorithmDefinition function) {
        this.name = name;
        this.function = function;
    }

    public String getName() {
        return name;
    }

    public AlgorithmDefinition getFunction() {
        return function;
    }
}
