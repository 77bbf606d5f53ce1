// Stand-in: masks a text made of pattern fields by a keyed permutation of all the texts the pattern allows.
package org.talend.dataquality.datamasking.generic;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.talend.dataquality.datamasking.functions.AbstractGenerateWithSecret;

/**
 * The value is split into one token per field, in order; each token is ranked within its field, the ranks form one
 * number in mixed radix, that number is encrypted (or decrypted) within the product of the field sizes, and the
 * result is written back field by field. An ENUMERATION field reads its values, an INTERVAL field only numbers
 * written with as many digits as its upper bound (zero-padded), a DATEPATTERN field dates written yyyyMMdd; a value
 * that does not match the fields gives null.
 */
public class BijectiveSubstitutionFunction extends AbstractGenerateWithSecret<String> {

    private final List<Field> fields = new ArrayList<>();

    public BijectiveSubstitutionFunction(List<FieldDefinition> definitions, String encoding) throws IOException {
        for (FieldDefinition def : definitions) {
            switch (def.type) {
                case "ENUMERATION" -> fields.add(new EnumField(Arrays.asList(def.value.split(","))));
                case "ENUMERATION_FROM_FILE" -> fields.add(
                        new EnumField(Files.readAllLines(Paths.get(def.value), Charset.forName(encoding))));
                case "INTERVAL" -> fields.add(new IntervalField(bounds(def.interval)));
                case "DATEPATTERN" -> fields.add(new DateField(bounds(def.interval)));
                default -> throw new IllegalArgumentException("No field type " + def.type);
            }
        }
    }

    private static BigInteger[] bounds(String interval) {
        String[] parts = interval.split(",");
        if (parts.length != 2) {
            throw new IllegalArgumentException("Bad interval " + interval);
        }
        BigInteger lo = new BigInteger(parts[0].trim());
        BigInteger hi = new BigInteger(parts[1].trim());
        if (lo.signum() < 0 || lo.compareTo(hi) > 0) {
            throw new IllegalArgumentException("Bad interval " + interval);
        }
        return new BigInteger[] { lo, hi };
    }

    public void parse(String extraParameter, boolean keepNullValues, Random random) {
        parse(extraParameter, keepNullValues);
        setRandom(random);
    }

    @Override
    protected String doGenerateMaskedField(String value) {
        BigInteger[] ranks = value == null ? null : split(value, 0, 0, new BigInteger[fields.size()]);
        if (ranks == null) {
            return null;
        }
        BigInteger rank = BigInteger.ZERO;
        BigInteger domain = BigInteger.ONE;
        for (int f = 0; f < fields.size(); f++) {
            rank = rank.multiply(fields.get(f).size()).add(ranks[f]);
            domain = domain.multiply(fields.get(f).size());
        }
        BigInteger out = permute(rank, domain);
        String[] tokens = new String[fields.size()];
        for (int f = fields.size() - 1; f >= 0; f--) {
            BigInteger[] qr = out.divideAndRemainder(fields.get(f).size());
            tokens[f] = fields.get(f).value(qr[1]);
            out = qr[0];
        }
        return String.join("", tokens);
    }

    /** Ranks the tokens of value from pos for fields f onwards, trying the longest token first; null if none fits. */
    private BigInteger[] split(String value, int pos, int f, BigInteger[] ranks) {
        if (f == fields.size()) {
            return pos == value.length() ? ranks : null;
        }
        for (int len : fields.get(f).lengths()) {
            BigInteger rank = pos + len <= value.length() ? fields.get(f).rank(value.substring(pos, pos + len)) : null;
            if (rank != null) {
                ranks[f] = rank;
                if (split(value, pos + len, f + 1, ranks) != null) {
                    return ranks;
                }
            }
        }
        return null;
    }

    private interface Field {

        BigInteger size();

        /** The rank of the token within the field, or null when the field does not hold it. */
        BigInteger rank(String token);

        String value(BigInteger rank);

        /** The token lengths the field can hold, longest first. */
        int[] lengths();
    }

    private static final class EnumField implements Field {

        private final Map<String, Integer> ranks = new LinkedHashMap<>();

        private final List<String> values;

        EnumField(List<String> rawValues) {
            rawValues.stream().map(String::trim).filter(v -> !v.isEmpty()).forEach(v -> ranks.putIfAbsent(v, ranks.size()));
            values = new ArrayList<>(ranks.keySet());
        }

        public BigInteger size() {
            return BigInteger.valueOf(values.size());
        }

        public BigInteger rank(String token) {
            Integer rank = ranks.get(token);
            return rank == null ? null : BigInteger.valueOf(rank);
        }

        public String value(BigInteger rank) {
            return values.get(rank.intValue());
        }

        public int[] lengths() {
            return values.stream().mapToInt(String::length).distinct().boxed().sorted((a, b) -> b - a)
                    .mapToInt(Integer::intValue).toArray();
        }
    }

    /** Whole numbers from lo to hi, written and read with the digits of hi, zero-padded. */
    private static final class IntervalField implements Field {

        private final BigInteger lo;

        private final BigInteger hi;

        private final int width;

        IntervalField(BigInteger[] bounds) {
            lo = bounds[0];
            hi = bounds[1];
            width = hi.toString().length();
        }

        public BigInteger size() {
            return hi.subtract(lo).add(BigInteger.ONE);
        }

        public BigInteger rank(String token) {
            if (!token.chars().allMatch(c -> c >= '0' && c <= '9')) {
                return null;
            }
            BigInteger n = new BigInteger(token);
            return n.compareTo(lo) < 0 || n.compareTo(hi) > 0 ? null : n.subtract(lo);
        }

        public String value(BigInteger rank) {
            String digits = lo.add(rank).toString();
            return "0".repeat(width - digits.length()) + digits;
        }

        public int[] lengths() {
            return new int[] { width };
        }
    }

    /** Dates from the first day of the first year to the last day of the last year, written yyyyMMdd. */
    private static final class DateField implements Field {

        private final LocalDate first;

        private final LocalDate last;

        DateField(BigInteger[] years) {
            first = LocalDate.of(years[0].intValueExact(), 1, 1);
            last = LocalDate.of(years[1].intValueExact(), 12, 31);
        }

        public BigInteger size() {
            return BigInteger.valueOf(ChronoUnit.DAYS.between(first, last) + 1);
        }

        public BigInteger rank(String token) {
            try {
                LocalDate date = LocalDate.parse(token, DateTimeFormatter.BASIC_ISO_DATE);
                return date.isBefore(first) || date.isAfter(last) ? null
                        : BigInteger.valueOf(ChronoUnit.DAYS.between(first, date));
            } catch (DateTimeParseException e) {
                return null;
            }
        }

        public String value(BigInteger rank) {
            return first.plusDays(rank.longValue()).format(DateTimeFormatter.BASIC_ISO_DATE);
        }

        public int[] lengths() {
            return new int[] { 8 };
        }
    }
}
