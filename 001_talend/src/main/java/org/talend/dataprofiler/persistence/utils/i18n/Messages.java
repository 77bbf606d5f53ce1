/*
 * Looks up the persistence module's messages in one resource bundle loaded when the class
 * initializes, and fills numbered placeholders with MessageFormat when arguments are given.
 */
package org.talend.dataprofiler.persistence.utils.i18n;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The messages of the persistence of analysis results.
 */
public final class Messages {

    private static final ResourceBundle BUNDLE = ResourceBundle
            .getBundle("org.talend.dataprofiler.persistence.utils.i18n.messages"); //$NON-NLS-1$

    private Messages() {
    }

    public static String getString(String key) {
        try {
            return BUNDLE.getString(key);
        } catch (MissingResourceException e) {
            // A missing key foo comes back as !foo!, so gaps show up in the output instead of
            // throwing.
            return '!' + key + '!';
        }
    }

    public static String getString(String key, Object... args) {
        return MessageFormat.format(getString(key), args);
    }
}
