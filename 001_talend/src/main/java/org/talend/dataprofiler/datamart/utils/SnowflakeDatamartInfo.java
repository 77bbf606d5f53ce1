package org.talend.dataprofiler.datamart.utils;

/**
 * The settings of a Snowflake datamart; its warehouse, role and authenticator are extra settings.
 */
public class SnowflakeDatamartInfo extends DatamartInfo {
}
