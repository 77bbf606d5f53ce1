package org.talend.cwm.relational;

/** Stand-in of the designer host's database view. */
public class TdView extends orgomg.cwm.resource.relational.ColumnSet {
}
