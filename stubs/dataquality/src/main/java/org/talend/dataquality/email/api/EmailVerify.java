// Stand-in for the outside e-mail checker: the checkers run in the order they are added and the first that rejects
// the address gives the level, an EmailVerifyResult: VALID, INVALID (syntax or complete regex), INVALID_LOCAL_PART,
// INVALID_DOMAIN (block or allow list), INVALID_TLD. Syntax and TLDs hand on to commons-validator, patterns to
// java.util.regex. In the short local-part form, "w" stands for a run of lower-case letters or digits, "W" for a
// run of upper-case letters or digits, and the rest is regex text. The local-part column rule accepts the first
// n or the last n characters of the first name, the separator or nothing, then the first n or the last n
// characters of the last name. The call-back mail-server checker needs a mail server: it is only a plain
// stand-in, and asking for it throws.
package org.talend.dataquality.email.api;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.commons.validator.routines.DomainValidator;
import org.apache.commons.validator.routines.EmailValidator;

public class EmailVerify {

    /** Gives null when it accepts the address, else the level. */
    private interface Checker {

        EmailVerifyResult check(String email, String localPart, String domain, CheckerParams params);
    }

    private final List<Checker> checkers = new ArrayList<>();

    private String suggestedEmail = "";

    public EmailVerify addRegularRegexChecker(boolean useRegex, String completeRegex) {
        if (useRegex) {
            Pattern pattern = Pattern.compile(completeRegex);
            return add((email, local, domain, params) -> pattern.matcher(email).matches() ? null
                    : EmailVerifyResult.INVALID);
        }
        // The address's own TLD is allowed here, so that the TLD is judged by the TLD checker alone.
        return add((email, local, domain, params) -> new EmailValidator(false, false, DomainValidator.getInstance(false,
                List.of(new DomainValidator.Item(DomainValidator.ArrayType.GENERIC_PLUS, tld(domain).toLowerCase(Locale.ROOT)))))
                .isValid(email) ? null : EmailVerifyResult.INVALID);
    }

    public EmailVerify addLocalPartRegexChecker(String pattern, boolean caseSensitive, boolean useShort) {
        if (pattern.isEmpty()) {
            return this;
        }
        String regex = useShort ? pattern.replace("w", "[a-z0-9]+").replace("W", "[A-Z0-9]+") : pattern;
        Pattern compiled = Pattern.compile(regex, caseSensitive ? 0 : Pattern.CASE_INSENSITIVE);
        return add((email, local, domain, params) -> compiled.matcher(local).matches() ? null
                : EmailVerifyResult.INVALID_LOCAL_PART);
    }

    /** An empty list checks nothing. */
    public EmailVerify addListDomainsChecker(boolean blocklist, List<String> domains) {
        Set<String> listed = normalized(domains);
        if (listed.isEmpty()) {
            return this;
        }
        return add((email, local, domain, params) -> listed.contains(domain.toUpperCase(Locale.ROOT)) == blocklist
                ? EmailVerifyResult.INVALID_DOMAIN : null);
    }

    /** Whether the domain list is a block list does not change the TLD rule. */
    public EmailVerify addTLDsChecker(boolean check, List<String> additionalTLDs, boolean blocklist) {
        if (!check) {
            return this;
        }
        Set<String> additional = normalized(additionalTLDs);
        DomainValidator known = DomainValidator.getInstance();
        return add((email, local, domain, params) -> known.isValidTld(tld(domain))
                || additional.contains(tld(domain).toUpperCase(Locale.ROOT)) ? null : EmailVerifyResult.INVALID_TLD);
    }

    /** charCase "L" or "U" puts the names in lower or upper case first; the suggestion is initial, separator, name. */
    public EmailVerify addLocalPartColumnContentChecker(boolean use, boolean caseSensitive, String charCase,
            String nFirstOfFirst, String nLastOfFirst, String nFirstOfLast, String nLastOfLast, String separator) {
        if (!use) {
            return this;
        }
        int[] counts = { Integer.parseInt(nFirstOfFirst.trim()), Integer.parseInt(nLastOfFirst.trim()),
                Integer.parseInt(nFirstOfLast.trim()), Integer.parseInt(nLastOfLast.trim()) };
        return add((email, local, domain, params) -> {
            if (params == null || params.firstName == null || params.lastName == null) {
                return null;
            }
            String first = withCase(params.firstName.trim(), charCase);
            String last = withCase(params.lastName.trim(), charCase);
            for (String firstPart : List.of(head(first, counts[0]), tail(first, counts[1]))) {
                for (String lastPart : List.of(head(last, counts[2]), tail(last, counts[3]))) {
                    for (String candidate : List.of(firstPart + separator + lastPart, firstPart + lastPart)) {
                        if (caseSensitive ? candidate.equals(local) : candidate.equalsIgnoreCase(local)) {
                            return null;
                        }
                    }
                }
            }
            suggestedEmail = head(first, counts[0]) + separator + tail(last, counts[3]) + "@" + domain;
            return EmailVerifyResult.INVALID_LOCAL_PART;
        });
    }

    public EmailVerify addCallbackMailServerChecker(boolean use) {
        if (use) {
            throw new UnsupportedOperationException("The call-back mail-server check needs a mail server");
        }
        return this;
    }

    public EmailVerifyResult checkEmail(String email) {
        return checkEmail(email, null);
    }

    public EmailVerifyResult checkEmail(String email, CheckerParams params) {
        suggestedEmail = "";
        int at = email.lastIndexOf('@');
        String local = at < 0 ? email : email.substring(0, at);
        String domain = email.substring(at + 1);
        for (Checker checker : checkers) {
            EmailVerifyResult result = checker.check(email, local, domain, params);
            if (result != null) {
                return result;
            }
        }
        return EmailVerifyResult.VALID;
    }

    /** The address the last checkEmail suggests instead, or "" when it suggests none. */
    public String getSuggestedEmail() {
        return suggestedEmail;
    }

    private EmailVerify add(Checker checker) {
        checkers.add(checker);
        return this;
    }

    private static String tld(String domain) {
        return domain.substring(domain.lastIndexOf('.') + 1);
    }

    /** Upper case, without surrounding quotes (list entries may come quoted). */
    private static Set<String> normalized(List<String> values) {
        Set<String> result = new HashSet<>();
        for (String value : values) {
            result.add(value.trim().replaceAll("^\"|\"$", "").toUpperCase(Locale.ROOT));
        }
        return result;
    }

    private static String withCase(String name, String charCase) {
        return "L".equals(charCase) ? name.toLowerCase(Locale.ROOT)
                : "U".equals(charCase) ? name.toUpperCase(Locale.ROOT) : name;
    }

    private static String head(String s, int n) {
        return s.substring(0, Math.min(n, s.length()));
    }

    private static String tail(String s, int n) {
        return s.substring(Math.max(0, s.length() - n));
    }
}
