// Stand-in: builds the masking functions the runtime names (SET_TO_NULL, REPLACE_ALL).
package org.talend.dataquality.datamasking;

import java.io.Serializable;

import org.talend.dataquality.datamasking.functions.Function;
import org.talend.dataquality.datamasking.functions.text.CharactersOperation;

public class FunctionFactory {

    /** The method is applied later through the function's setters, so it does not choose the function here. */
    public Function<?> getFunction(String functionName, int typeCode, String method) {
        if ("SET_TO_NULL".equals(functionName)) {
            return new SetToNull();
        }
        if ("REPLACE_ALL".equals(functionName) && typeCode == TypeTester.STRING) {
            return new ReplaceAll();
        }
        throw new IllegalArgumentException("No masking function " + functionName + " for type code " + typeCode);
    }

    /** Replaces every value with null. */
    static class SetToNull extends Function<Serializable> {

        @Override
        protected Serializable doGenerateMaskedField(Serializable value) {
            return null;
        }
    }

    /** Replaces every character of a text, at random or by format-preserving encryption. */
    static class ReplaceAll extends CharactersOperation<String> {

        @Override
        protected String doGenerateMaskedField(String value) {
            return value == null ? null : replaceCharacters(value);
        }
    }
}
