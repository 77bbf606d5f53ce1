package org.talend.trr.runtime.validation;

import java.util.ArrayList;
import java.util.List;

/** Stand-in of the rules engine's results of an execution, one per executed row until init(). */
public class ValidationResults {

    private final List<ValidationResult> results = new ArrayList<>();

    public List<ValidationResult> getResults() {
        return results;
    }

    public void init() {
        results.clear();
    }
}
