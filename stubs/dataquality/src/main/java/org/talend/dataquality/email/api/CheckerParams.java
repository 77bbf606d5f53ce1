// Stand-in: the per-address values (first and last name) that the local-part column checker compares with.
package org.talend.dataquality.email.api;

public class CheckerParams {

    final String firstName;

    final String lastName;

    public CheckerParams(String firstName, String lastName) {
        this.firstName = firstName;
        this.lastName = lastName;
    }
}
