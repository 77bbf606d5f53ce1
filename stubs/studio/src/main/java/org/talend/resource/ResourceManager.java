package org.talend.resource;

import org.eclipse.core.runtime.IPath;

/**
 * Stand-in of the designer host's workspace: the current project is named by the system properties
 * {@code project.name} and {@code project.description}, the workspace root is the working directory.
 */
public final class ResourceManager {

    private ResourceManager() {
    }

    public static String getRootProjectName() {
        return System.getProperty("project.name", "LOCAL_PROJECT"); //$NON-NLS-1$ //$NON-NLS-2$
    }

    public static String getRootProjectDescription() {
        return System.getProperty("project.description", ""); //$NON-NLS-1$ //$NON-NLS-2$
    }

    public static IPath getRootFolderLocation() {
        return IPath.fromOSString(System.getProperty("user.dir")); //$NON-NLS-1$
    }
}
