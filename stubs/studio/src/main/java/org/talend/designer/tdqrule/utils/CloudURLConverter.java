package org.talend.designer.tdqrule.utils;

/** Stand-in of the designer's cloud URL converter; the stand-in serves semantics from the rule server URL. */
public class CloudURLConverter {

    public static String toSemanticBaseUrlStr(String webApp, String urlExpression) {
        return urlExpression.replace("\"", "");
    }
}
