package org.talend.dataquality.rules;

/** Stand-in of the designer host's blocking key: a column and its pre, main and post algorithms. */
public class BlockKeyDefinition {

    private final String name;

    private final String column;

    private final AlgorithmDefinition preAlgorithm;

    private final AlgorithmDefinition algorithm;

    private final AlgorithmDefinition postAlgorithm;

    /**
     * All five values are fixed at construction in this stub, unlike the host's class, which sets
     * each one through a setter.
     */
    public BlockKeyDefinition(String name, String column, AlgorithmDefinition preAlgorithm, AlgorithmDefinition algorithm,
            AlgorithmDefinition postAlgorithm) {
        this.name = name;
        this.column = column;
        this.preAlgorithm = preAlgorithm;
        this.algorithm = algorithm;
        this.postAlgorithm = postAlgorithm;
    }

    public String getName() {
        return name;
    }

    public String getColumn() {
        return column;
    }

    public AlgorithmDefinition getPreAlgorithm() {
        return preAlgorithm;
    }

    public AlgorithmDefinition getAlgorithm() {
        return algorithm;
    }

    public AlgorithmDefinition getPostAlgorithm() {
        return postAlgorithm;
    }
}
