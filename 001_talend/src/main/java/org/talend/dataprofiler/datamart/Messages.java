/*
 * Reads texts from one resource bundle loaded at class initialisation for the default locale. A
 * missing key comes back as !key! instead of an exception, and that marker is also used as the
 * format pattern.
 */
package org.talend.dataprofiler.datamart;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The datamart's messages.
 */
public final class Messages {

    private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("org.talend.dataprofiler.datamart.messages"); //$NON-NLS-1$

    private Messages() {
    }

    public static String getString(String key) {
        try {
            return BUNDLE.getString(key);
        } catch (MissingResourceException e) {
            return '!' + key + '!';
        }
    }

    public static String getString(String key, Object... args) {
        return MessageFormat.format(getString(key), args);
    }
}
