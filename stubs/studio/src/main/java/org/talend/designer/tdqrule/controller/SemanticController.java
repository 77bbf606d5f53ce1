package org.talend.designer.tdqrule.controller;

/** Stand-in of the designer's semantic dictionary controller: version v ships as semantics-v.jar. */
public class SemanticController {

    private static final SemanticController INSTANCE = new SemanticController();

    public static SemanticController getInstance() {
        return INSTANCE;
    }

    /** The text that names the semantic dictionary jar of the version on a class path. */
    public String generateGroupID(String version) {
        return "semantics-" + version;
    }

    public String getJarNameByVersion(String version) {
        return generateGroupID(version) + ".jar";
    }
}
