package org.talend.cwm.management.i18n;

/** Stand-in of the designer host's label translation: without the host's label bundles a label stays as it is. */
public final class InternationalizationUtil {

    private InternationalizationUtil() {
    }

    public static String getCategoryInternationalizationLabel(String label) {
        return label;
    }

    public static String getDefinitionInternationalizationLabel(String label) {
        return label;
    }
}
