package org.talend.utils;

/** Stand-in of the host's product version: major.minor.micro. */
public class ProductVersion {

    private final int major;

    private final int minor;

    private final int micro;

    public ProductVersion(int major, int minor, int micro) {
        this.major = major;
        this.minor = minor;
        this.micro = micro;
    }

    /** Parses "1.2.3" (missing parts are 0); lenient, any text after the numbers is ignored. */
    public static ProductVersion fromString(String version, boolean lenient, boolean withMicro) {
        String[] parts = version.trim().split("[^0-9]+"); //$NON-NLS-1$
        int[] numbers = new int[3];
        for (int i = 0; i < numbers.length && i < parts.length; i++) {
            numbers[i] = parts[i].isEmpty() ? 0 : Integer.parseInt(parts[i]);
        }
        return new ProductVersion(numbers[0], numbers[1], withMicro ? numbers[2] : 0);
    }

    @Override
    public String toString() {
        return major + "." + minor + "." + micro; //$NON-NLS-1$ //$NON-NLS-2$
    }
}
