// Stand-in: searches a synonym index (a Lucene 9 index directory, laid out as described below) for the words that a value stands for.
package org.talend.dataquality.standardization.index;

import java.io.Closeable;
import java.io.IOException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.TokenStream;
import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.analysis.tokenattributes.CharTermAttribute;
import org.apache.lucene.document.Document;
import org.apache.lucene.index.DirectoryReader;
import org.apache.lucene.index.Term;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.FuzzyQuery;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.PhraseQuery;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.search.TermQuery;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.FSDirectory;

/**
 * A synonym index is a Lucene 9 index directory holding one document per word:
 * <ul>
 * <li>{@code word}: the word in its standard form, a stored {@code StringField}; searches return it;</li>
 * <li>{@code syn}: the word itself and each of its synonyms, one stored {@code TextField} value each,
 * analyzed with {@code StandardAnalyzer}.</li>
 * </ul>
 * To build one: {@code new IndexWriter(FSDirectory.open(dir), new IndexWriterConfig(new StandardAnalyzer()))},
 * then per word {@code doc.add(new StringField("word", word, Store.YES))} and, for the word and each synonym,
 * {@code doc.add(new TextField("syn", name, Store.YES))}, then {@code addDocument(doc)} and {@code close()}.
 */
public class SynonymIndexSearcher implements Closeable {

    /** How a value must match one of the names (the word or a synonym) of a document. */
    public enum SynonymSearchMode {
        /** A word of the value is a word of the name. */
        MATCH_ANY,
        /** As MATCH_ANY, a word may differ by up to the maximum number of edits. */
        MATCH_ANY_FUZZY,
        /** All the words of the value are in the name, in order, with up to slop moves between them. */
        MATCH_PARTIAL,
        /** The value is the name, case and punctuation aside. */
        MATCH_EXACT
    }

    private static final String WORD = "word";

    private static final String SYN = "syn";

    private final Analyzer analyzer = new StandardAnalyzer();

    private final Directory directory;

    private final DirectoryReader reader;

    private final IndexSearcher searcher;

    private SynonymSearchMode searchMode = SynonymSearchMode.MATCH_ANY;

    private int maxEdits = 1;

    private int slop = 1;

    private int topDocLimit = 5;

    private double matchingThreshold;

    /** A word of the index found for a value, with Lucene's score of the match. */
    public record Match(String word, float score) {
    }

    public SynonymIndexSearcher(String indexPath) throws IOException {
        directory = FSDirectory.open(Paths.get(indexPath));
        try {
            reader = DirectoryReader.open(directory);
        } catch (IOException e) {
            directory.close();
            throw e;
        }
        searcher = new IndexSearcher(reader);
    }

    public void setSearchMode(SynonymSearchMode searchMode) {
        this.searchMode = searchMode;
    }

    public void setMaxEdits(int maxEdits) {
        this.maxEdits = maxEdits;
    }

    public void setSlop(int slop) {
        this.slop = slop;
    }

    public void setTopDocLimit(int topDocLimit) {
        this.topDocLimit = topDocLimit;
    }

    /** Matches scoring below this are left out. */
    public void setMatchingThreshold(double matchingThreshold) {
        this.matchingThreshold = matchingThreshold;
    }

    /**
     * The words whose names the value matches in the search mode, best first, at most the top doc
     * limit of them. A null value throws NullPointerException; a value with no word finds nothing.
     */
    public List<Match> search(String value) throws IOException {
        List<String> words = analyze(Objects.requireNonNull(value, "the value to search is null"));
        List<Match> matches = new ArrayList<>();
        if (words.isEmpty()) {
            return matches;
        }
        for (ScoreDoc hit : searcher.search(query(words), topDocLimit).scoreDocs) {
            Document doc = searcher.storedFields().document(hit.doc);
            if (hit.score >= matchingThreshold && (searchMode != SynonymSearchMode.MATCH_EXACT || isName(doc, words))) {
                matches.add(new Match(doc.get(WORD), hit.score));
            }
        }
        return matches;
    }

    private Query query(List<String> words) {
        if (searchMode == SynonymSearchMode.MATCH_ANY || searchMode == SynonymSearchMode.MATCH_ANY_FUZZY) {
            BooleanQuery.Builder any = new BooleanQuery.Builder();
            for (String word : words) {
                Term term = new Term(SYN, word);
                Query wordQuery = searchMode == SynonymSearchMode.MATCH_ANY ? new TermQuery(term) : new FuzzyQuery(term, maxEdits);
                any.add(wordQuery, BooleanClause.Occur.SHOULD);
            }
            return any.build();
        }
        // The exact mode finds the names holding the value as a phrase; search keeps those that are
        // nothing more.
        PhraseQuery.Builder phrase = new PhraseQuery.Builder();
        for (String word : words) {
            phrase.add(new Term(SYN, word));
        }
        phrase.setSlop(searchMode == SynonymSearchMode.MATCH_PARTIAL ? slop : 0);
        return phrase.build();
    }

    private boolean isName(Document doc, List<String> words) throws IOException {
        for (String name : doc.getValues(SYN)) {
            if (analyze(name).equals(words)) {
                return true;
            }
        }
        return false;
    }

    private List<String> analyze(String text) throws IOException {
        List<String> words = new ArrayList<>();
        try (TokenStream stream = analyzer.tokenStream(SYN, text)) {
            CharTermAttribute term = stream.addAttribute(CharTermAttribute.class);
            stream.reset();
            while (stream.incrementToken()) {
                words.add(term.toString());
            }
            stream.end();
        }
        return words;
    }

    @Override
    public void close() throws IOException {
        reader.close();
        directory.close();
        analyzer.close();
    }
}
