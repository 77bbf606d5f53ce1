package org.talend.core.model.general;

/** Stand-in of the designer host's library entry of a job: a jar name and where it is. */
public class ModuleNeeded {

    private final String moduleName;

    private final String moduleLocation;

    public ModuleNeeded(String moduleName, String moduleLocation) {
        this.moduleName = moduleName;
        this.moduleLocation = moduleLocation;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getModuleLocaion() {
        return moduleLocation;
    }
}
