// Stand-in: how a masking function replaces values, at random or by a keyed bijection.
package org.talend.dataquality.datamasking;

public enum FunctionMode {
    RANDOM,
    BIJECTIVE
}
