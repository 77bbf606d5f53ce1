// Stand-in: searches the fields of a record, each in its own synonym index, and ranks the combinations of the words found.
package org.talend.dataquality.standardization.record;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.talend.dataquality.standardization.index.SynonymIndexSearcher;

public class SynonymRecordSearcher {

    private final SynonymIndexSearcher[] searchers;

    public SynonymRecordSearcher(int nbSearchers) {
        searchers = new SynonymIndexSearcher[nbSearchers];
    }

    public void addSearcher(SynonymIndexSearcher searcher, int index) {
        searchers[index] = searcher;
    }

    public SynonymIndexSearcher getSearcher(int index) {
        return searchers[index];
    }

    /**
     * The best records, at most limit of them, by mean score: each combines one word found for
     * each field (inputs[i] searched by the searcher at index i), or no word for a field where none
     * was found. Empty when no field finds a word; a null input throws NullPointerException.
     */
    public List<OutputRecord> search(int limit, String[] inputs) throws IOException {
        List<OutputRecord> records = List.of(new OutputRecord(new String[0], new float[0]));
        boolean found = false;
        for (int i = 0; i < searchers.length; i++) {
            List<SynonymIndexSearcher.Match> matches = searchers[i].search(inputs[i]);
            found |= !matches.isEmpty();
            List<OutputRecord> longer = new ArrayList<>();
            for (OutputRecord record : records) {
                if (matches.isEmpty()) {
                    longer.add(record.with(null, 0));
                }
                for (SynonymIndexSearcher.Match match : matches) {
                    longer.add(record.with(match.word(), match.score()));
                }
            }
            // Keeping the best limit records at each field keeps the best limit in the end: each field
            // adds its own score, whatever the others found.
            longer.sort(Comparator.comparing(OutputRecord::getScore).reversed());
            records = longer.subList(0, Math.min(limit, longer.size()));
        }
        return found ? records : List.of();
    }
}
