/*
 * Maps one options row to an entity with a sequence-generated key, three single-character flags
 * and a regular expression, and defines equality by those four values rather than by the key.
 */
package org.talend.dataprofiler.datamart.hibernate;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.SequenceGenerator;
import jakarta.persistence.Table;

import java.util.Objects;

/**
 * TDQ_INDICATOR_OPTIONS: The options an indicator ran with.
 */
@Entity
@Table(name = "TDQ_INDICATOR_OPTIONS")
public class TdqIndicatorOptions {

    /**
     * Each insert fetches exactly one value from the database sequence, because allocationSize is
     * 1; the key stays null until the entity is persisted.
     */
    @Id
    @SequenceGenerator(name = "TDQ_INDICATOR_OPTIONS_SEQ", sequenceName = "TDQ_INDICATOR_OPTIONS_SEQ", allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "TDQ_INDICATOR_OPTIONS_SEQ")
    @Column(name = "INO_PK")
    private Integer inoPk;

    /**
     * A primitive char holds the character zero when it is never set, and Hibernate cannot load a
     * NULL from this column into it; the other two flags behave the same way.
     */
    @Column(name = "INO_CASE_SENSITIVE")
    private char inoCaseSensitive;

    @Column(name = "INO_REGEXP", length = 1000)
    private String inoRegexp;

    @Column(name = "INO_COUNT_NULLS")
    private char inoCountNulls;

    @Column(name = "INO_COUNT_BLANKS")
    private char inoCountBlanks;

    public Integer getInoPk() {
        return inoPk;
    }

    public void setInoPk(Integer inoPk) {
        this.inoPk = inoPk;
    }

    public char getInoCaseSensitive() {
        return inoCaseSensitive;
    }

    public void setInoCaseSensitive(char inoCaseSensitive) {
        this.inoCaseSensitive = inoCaseSensitive;
    }

    public String getInoRegexp() {
        return inoRegexp;
    }

    public void setInoRegexp(String inoRegexp) {
        this.inoRegexp = inoRegexp;
    }

    public char getInoCountNulls() {
        return inoCountNulls;
    }

    public void setInoCountNulls(char inoCountNulls) {
        this.inoCountNulls = inoCountNulls;
    }

    public char getInoCountBlanks() {
        return inoCountBlanks;
    }

    public void setInoCountBlanks(char inoCountBlanks) {
        this.inoCountBlanks = inoCountBlanks;
    }

    /** Options are equal when their four values are. */
    @Override
    public boolean equals(Object obj) {
        // The key is not compared, so a saved instance and an unsaved one with the same four
        // values are equal; a null argument fails the instanceof test and gives false.
        if (!(obj instanceof TdqIndicatorOptions)) {
            return false;
        }
        TdqIndicatorOptions other = (TdqIndicatorOptions) obj;
        return inoCaseSensitive == other.inoCaseSensitive && inoCountNulls == other.inoCountNulls
                && inoCountBlanks == other.inoCountBlanks && Objects.equals(inoRegexp, other.inoRegexp);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, so equal options share a hash, and
        // assigning the key on insert leaves the hash unchanged for an instance already held in a
        // hash set.
        return Objects.hash(inoCaseSensitive, inoRegexp, inoCountNulls, inoCountBlanks);
    }
}
