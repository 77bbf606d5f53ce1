package org.talend.dataprofiler.datamart;

/**
 * Constants of the datamart. Its class loader is the one that loads the datamart's classes, and the Hibernate
 * dialects they name.
 */
public final class DatamartConstant {

    /** The version of the datamart's schema, kept in TDQ_PRODUCT. */
    public static final String PRODUCT_VERSION = "1.0.0"; //$NON-NLS-1$

    private DatamartConstant() {
    }
}
