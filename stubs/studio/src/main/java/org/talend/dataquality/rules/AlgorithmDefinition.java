package org.talend.dataquality.rules;

/** Stand-in of the designer host's match algorithm settings (type, parameters, reference column). */
public class AlgorithmDefinition {

    private final String algorithmType;

    private final String algorithmParameters;

    private final String referenceColumn;

    /**
     * Type, parameters and reference column are fixed at construction in this stub, unlike the
     * host's class, which has setters for them.
     */
    public AlgorithmDefinition(String algorithmType, String algorithmParameters, String referenceColumn) {
        this.algorithmType = algorithmType;
        this.algorithmParameters = algorithmParameters;
        this.referenceColumn = referenceColumn;
    }

    public String getAlgorithmType() {
        return algorithmType;
    }

    public String getAlgorithmParameters() {
        return algorithmParameters;
    }

    public String getReferenceColumn() {
        return referenceColumn;
    }
}
