package org.talend.core.model.metadata.builder.connection;

/** Stand-in of the designer host's connection: a data manager whose settings may come from a context. */
public class Connection extends orgomg.cwm.foundation.softwaredeployment.DataManager {

    private boolean contextMode;

    private String contextId;

    private String contextName;

    public boolean isContextMode() {
        return contextMode;
    }

    public void setContextMode(boolean contextMode) {
        this.contextMode = contextMode;
    }

    public String getContextId() {
        return contextId;
    }

    public void setContextId(String contextId) {
        this.contextId = contextId;
    }

    public String getContextName() {
        return contextName;
    }

    public void setContextName(String contextName) {
        this.contextName = contextName;
    }
}
