package org.talend.cwm.relational;

/** Stand-in of the designer host's database table. */
public class TdTable extends orgomg.cwm.resource.relational.ColumnSet {
}
