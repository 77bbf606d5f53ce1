package org.talend.core.model.process;

/** Stand-in of the designer host's parameter reader. */
public class ElementParameterParser {

    /** Java source of an expression giving the password in clear text; the stand-in host stores it so. */
    public static String getPasswordValue(INode node, String key) {
        Object value = node.getParameterValue(key);
        return value == null ? "\"\"" : value.toString();
    }
}
