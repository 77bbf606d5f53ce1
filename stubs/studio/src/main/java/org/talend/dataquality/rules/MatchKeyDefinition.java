package org.talend.dataquality.rules;

/** Stand-in of the designer host's matching key of a match rule. */
public class MatchKeyDefinition {

    private String name;

    private String column;

    private AlgorithmDefinition algorithm;

    private String tokenizationType;

    private int confidenceWeight;

    private String handleNull;

    private double threshold;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColumn() {
        return column;
    }

    public void setColumn(String column) {
        this.column = column;
    }

    public AlgorithmDefinition getAlgorithm() {
        return algorithm;
    }

    public void setAlgorithm(AlgorithmDefinition algorithm) {
        this.algorithm = algorithm;
    }

    public String getTokenizationType() {
        return tokenizationType;
    }

    public void setTokenizationType(String tokenizationType) {
        this.tokenizationType = tokenizationType;
    }

    public int getConfidenceWeight() {
        return confidenceWeight;
    }

    public void setConfidenceWeight(int confidenceWeight) {
        this.confidenceWeight = confidenceWeight;
    }

    public String getHandleNull() {
        return handleNull;
    }

    public void setHandleNull(String handleNull) {
        this.handleNull = handleNull;
    }

    public double getThreshold() {
        return threshold;
    }

    public void setThreshold(double threshold) {
        this.threshold = threshold;
    }
}
