package org.talend.cwm.helper;

import org.eclipse.emf.ecore.EObject;
import org.talend.core.model.metadata.builder.connection.MetadataColumn;
import org.talend.core.model.metadata.builder.connection.MetadataTable;
import org.talend.cwm.relational.TdColumn;
import org.talend.cwm.relational.TdTable;
import org.talend.cwm.relational.TdView;
import org.talend.cwm.xml.TdXmlElementType;

import orgomg.cwm.objectmodel.core.Package;
import orgomg.cwm.resource.relational.Catalog;
import orgomg.cwm.resource.relational.ColumnSet;
import orgomg.cwm.resource.relational.Schema;

/** Stand-in of the designer host's model switches: each returns the object when it is of its type, else null. */
public final class SwitchHelpers {

    public static final InstanceSwitch<TdColumn> COLUMN_SWITCH = new InstanceSwitch<TdColumn>(TdColumn.class);

    public static final InstanceSwitch<ColumnSet> COLUMN_SET_SWITCH = new InstanceSwitch<ColumnSet>(ColumnSet.class);

    public static final InstanceSwitch<Package> PACKAGE_SWITCH = new InstanceSwitch<Package>(Package.class);

    public static final InstanceSwitch<Catalog> CATALOG_SWITCH = new InstanceSwitch<Catalog>(Catalog.class);

    public static final InstanceSwitch<Schema> SCHEMA_SWITCH = new InstanceSwitch<Schema>(Schema.class);

    public static final InstanceSwitch<TdTable> TABLE_SWITCH = new InstanceSwitch<TdTable>(TdTable.class);

    public static final InstanceSwitch<TdView> VIEW_SWITCH = new InstanceSwitch<TdView>(TdView.class);

    public static final InstanceSwitch<MetadataColumn> METADATA_COLUMN_SWITCH = new InstanceSwitch<MetadataColumn>(
            MetadataColumn.class);

    public static final InstanceSwitch<MetadataTable> METADATA_TABLE_SWITCH = new InstanceSwitch<MetadataTable>(
            MetadataTable.class);

    public static final InstanceSwitch<TdXmlElementType> XMLELEMENTTYPE_SWITCH = new InstanceSwitch<TdXmlElementType>(
            TdXmlElementType.class);

    private SwitchHelpers() {
    }

    /** A switch on one type. */
    public static class InstanceSwitch<T> {

        private final Class<T> type;

        public InstanceSwitch(Class<T> type) {
            this.type = type;
        }

        /**
         * A null object gives null in this stub, while the host's switches are EMF switches, whose
         * doSwitch reads the object's EClass and so throws on null.
         */
        public T doSwitch(EObject object) {
            return type.isInstance(object) ? type.cast(object) : null;
        }
    }
}
