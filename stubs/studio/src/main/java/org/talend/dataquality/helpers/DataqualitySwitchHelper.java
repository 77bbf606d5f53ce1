package org.talend.dataquality.helpers;

import org.talend.cwm.helper.SwitchHelpers.InstanceSwitch;
import org.talend.dataquality.indicators.schema.ConnectionIndicator;
import org.talend.dataquality.indicators.schema.SchemaIndicator;

/** Stand-in of the designer host's indicator switches. */
public final class DataqualitySwitchHelper {

    public static final InstanceSwitch<ConnectionIndicator> CONNECTION_SWITCH = new InstanceSwitch<ConnectionIndicator>(
            ConnectionIndicator.class);

    public static final InstanceSwitch<SchemaIndicator> SCHEMA_SWITCH = new InstanceSwitch<SchemaIndicator>(
            SchemaIndicator.class);

    private DataqualitySwitchHelper() {
    }
}
