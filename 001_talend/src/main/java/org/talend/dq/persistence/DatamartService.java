package org.talend.dq.persistence;

import org.talend.dataprofiler.datamart.utils.SnowflakeDatamartInfo;
import org.talend.signon.SignOnService;

/**
 * Datamart services for a program running without the designer.
 */
public class DatamartService {

    /**
     * A sign-in token for a Snowflake datamart whose settings name an authenticator, asked of the sign-in service with
     * the datamart's user and password.
     */
    public Object generateToken(SnowflakeDatamartInfo datamartInfo) {
        Object authenticator = datamartInfo.collectOtherParameters().get("authenticator"); //$NON-NLS-1$
        return SignOnService.requestToken(String.valueOf(authenticator), datamartInfo.getUser(), datamartInfo.getPassword());
    }
}
