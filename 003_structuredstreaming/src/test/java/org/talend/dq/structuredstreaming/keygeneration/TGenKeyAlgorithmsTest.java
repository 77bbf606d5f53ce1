/*
 * Runs TGenKey on small SQL-built Spark frames and checks the key column it adds: a single soundex
 * step, a chain of pre, key and post algorithms, and phonetic and consonant keys of names with
 * letters outside A to Z. The keys helper wraps one algorithm step, writes the key into a column
 * named KEY and collects it as strings. The tests compare these in the order of the UNION ALL rows
 * on one local thread with one shuffle partition.
 */
package org.talend.dq.structuredstreaming.keygeneration;

import java.util.List;

import org.apache.spark.sql.Encoders;
import org.apache.spark.sql.SparkSession;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Keys that group spellings of the same name, through the pre, key and post steps. */
class TGenKeyAlgorithmsTest {

    private static SparkSession spark;

    @BeforeAll
    static void setUp() {
        spark = SparkSession.builder().appName("TGenKeyAlgorithmsTest").master("local[1]")
                .config("spark.sql.shuffle.partitions", "1").getOrCreate();
    }

    @AfterAll
    static void tearDown() {
        spark.stop();
    }

    private static List<String> keys(String sql, ImmutableTGenKey.AlgorithmStep step) {
        // Only KEY is selected, so Encoders.STRING can read each row as a single string.
        return ImmutableTGenKey.Dataframe.of(spark.sql(sql), List.of(step), "KEY").getResult().select("KEY")
                .as(Encoders.STRING()).collectAsList();
    }

    @Test
    void soundexGivesRobertAndRupertTheSameKey() {
        List<String> keys = keys("SELECT 'Robert' AS name UNION ALL SELECT 'Rupert' UNION ALL SELECT 'Rubin'",
                ImmutableTGenKey.AlgorithmStep.builder().sourceColumn("name").keyAlgorithm("soundex").build());
        // The first two spellings share the code R163; the third differs after the first letter
        // and gets R150.
        Assertions.assertEquals(List.of("R163", "R163", "R150"), keys);
    }

    @Test
    void chainedStepsIgnoreAccentsCaseAndWordOrder() {
        List<String> keys = keys("SELECT 'Éric  Dupont' AS name UNION ALL SELECT 'dupont, eric'",
                ImmutableTGenKey.AlgorithmStep.builder().sourceColumn("name").preAlgorithm("removeDiacriticalMarks")
                        .keyAlgorithm("fingerPrintKey").postAlgorithm("first_N_Char_EW").postValue("3").build());
        // Accents go first, then fingerPrintKey evens out case, punctuation and word order, and
        // the post step keeps 3 characters of each word, so both rows give duperi.
        Assertions.assertEquals(List.of("duperi", "duperi"), keys);
    }

    /** Phonetic keys drop diacritics and leave other letters out, so no row stops the job; É is a vowel. */
    @Test
    void keysOfNamesWithLettersOutsideAToZ() {
        String names = "SELECT 'Müller' AS name UNION ALL SELECT 'Łukasz' UNION ALL SELECT 'Émile'";
        // The builder is reused, so each later build keeps the source column and swaps the key
        // algorithm; keyValue 3 is set only for the consonant key.
        ImmutableTGenKey.AlgorithmStep.Builder step = ImmutableTGenKey.AlgorithmStep.builder().sourceColumn("name");
        Assertions.assertEquals(List.of("M460", "U220", "E540"), keys(names, step.keyAlgorithm("soundex").build()));
        Assertions.assertEquals(List.of("MLR", "KSS", "EML"), keys(names, step.keyAlgorithm("metaphone").build()));
        // Consonant keys keep case and letters such as Ł, and a name with only two consonants
        // gives a two-letter key.
        Assertions.assertEquals(List.of("Mll", "Łks", "ml"),
                keys(names, step.keyAlgorithm("first_N_Consonants").keyValue("3").build()));
    }
}
