package org.talend.dq.designer.spark;

/**
 * Helpers shared by the code generators for reading component parameters and writing them into
 * generated source.
 */
public final class ComponentParameterUtils {

    private ComponentParameterUtils() {
    }

    /**
     * The key under which the designer node holds a component parameter. Example: MODEL_PATH gives
     * __MODEL_PATH__.
     */
    public static String variableName(String paramName) {
        return "__" + paramName + "__";
    }

    /**
     * Java source of a string literal for the value. Null or empty gives "", an already quoted literal
     * is kept as it is, and any other text is escaped and quoted, so 42 gives "42".
     */
    public static String ensureJavaStringLiteral(String raw) {
        if (raw == null || raw.isEmpty()) {
            return "\"\"";
        }
        if (raw.length() > 1 && raw.startsWith("\"") && raw.endsWith("\"")) {
            return raw;
        }
        return "\"" + raw.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
