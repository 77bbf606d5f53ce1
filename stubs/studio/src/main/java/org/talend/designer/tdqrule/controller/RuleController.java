package org.talend.designer.tdqrule.controller;

/** Stand-in of the designer's rule library controller: the rules of version v ship as rules-v.jar. */
public class RuleController {

    private static final RuleController INSTANCE = new RuleController();

    public static RuleController getInstance() {
        return INSTANCE;
    }

    /** The text that names the rules jar of the version on a class path. */
    public String generateGroupID(String version) {
        return "rules-" + version;
    }

    public String getJarNameByVersion(String version) {
        return generateGroupID(version) + ".jar";
    }
}
