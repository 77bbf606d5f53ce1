package org.talend.designer.tdqrule.utils;

import org.talend.core.model.process.IContext;

/** Stand-in of the designer's rule-server URL helpers. */
public class DqRuleHelper {

    /** Java source of the rule server URL; the stand-in host has no context variables, so it is the expression. */
    public static String smartCompletedUrl(String urlExpression, IContext context) {
        return urlExpression;
    }

    /** Throws when a URL is given that is neither http nor https. */
    public static void checkUrlSchema(String url) {
        if (url != null && !url.isEmpty() && !url.startsWith("http://") && !url.startsWith("https://")) {
            throw new IllegalArgumentException("The rule server URL must start with http:// or https://: " + url);
        }
    }
}
