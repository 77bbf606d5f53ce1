// Stand-in: one result of a record search, the word found for each field with its score.
package org.talend.dataquality.standardization.record;

import java.util.Arrays;
import java.util.StringJoiner;

public class OutputRecord {

    private final String[] record;

    private final float[] scores;

    OutputRecord(String[] record, float[] scores) {
        this.record = record;
        this.scores = scores;
    }

    /** A copy of this record with one more field: its word (null when none was found) and score. */
    OutputRecord with(String word, float score) {
        OutputRecord longer = new OutputRecord(Arrays.copyOf(record, record.length + 1),
                Arrays.copyOf(scores, scores.length + 1));
        longer.record[record.length] = word;
        longer.scores[scores.length] = score;
        return longer;
    }

    /** The word found for the field of the searcher at this index, or null. */
    public String getRecord(int searcherIndex) {
        return record[searcherIndex];
    }

    /** The mean of the fields' scores, a field with no word counting 0. */
    public float getScore() {
        float sum = 0;
        for (float score : scores) {
            sum += score;
        }
        return scores.length == 0 ? 0 : sum / scores.length;
    }

    /** The fields' scores, separated by "|". */
    public String getScores() {
        StringJoiner joined = new StringJoiner("|");
        for (float score : scores) {
            joined.add(Float.toString(score));
        }
        return joined.toString();
    }

    /** How many fields have a word. */
    public int getNbMatch() {
        return (int) Arrays.stream(record).filter(word -> word != null).count();
    }
}
