package org.talend.dataquality.indicators;

/** Stand-in of the designer host's text options of an indicator. */
public class TextParameters {

    private boolean ignoreCase;

    private boolean useNulls;

    private boolean useBlank;

    public boolean isIgnoreCase() {
        return ignoreCase;
    }

    public void setIgnoreCase(boolean ignoreCase) {
        this.ignoreCase = ignoreCase;
    }

    public boolean isUseNulls() {
        return useNulls;
    }

    public void setUseNulls(boolean useNulls) {
        this.useNulls = useNulls;
    }

    public boolean isUseBlank() {
        return useBlank;
    }

    public void setUseBlank(boolean useBlank) {
        this.useBlank = useBlank;
    }
}
