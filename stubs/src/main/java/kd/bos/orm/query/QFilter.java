/* Stand-in for the application platform's query filter: "property cp value" conditions joined
   by and/or, tested in memory against stored rows. */
package kd.bos.orm.query;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kd.bos.dataentity.entity.DynamicObject;

public class QFilter {

    private static final Pattern LINK = Pattern.compile("\\s+(and|or)\\s+", Pattern.CASE_INSENSITIVE);

    private static final Pattern TERM = Pattern.compile(
            "\\s*([\\w.]+)\\s*(not\\s+in|in|like|>=|<=|!=|<>|=|>|<)\\s*(.*?)\\s*", Pattern.CASE_INSENSITIVE);

    private final String property;

    private final String cp;

    private final Object value;

    /** Conditions chained after this one; and binds tighter than or. */
    private final List<QFilter> nests = new ArrayList<>();

    private final List<Boolean> nestIsAnd = new ArrayList<>();

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp.trim().toLowerCase(Locale.ROOT).replaceAll("\\s+", " ");
        this.value = value;
    }

    /**
     * Parses conditions such as "a = ? and b in ? or c like 'x%'". Each ? takes the next
     * parameter; a literal is a quoted string or a number. Parentheses are not supported.
     */
    public static QFilter of(String expression, Object... params) {
        Matcher link = LINK.matcher(expression);
        List<String> terms = new ArrayList<>();
        List<Boolean> ands = new ArrayList<>();
        int start = 0;
        while (link.find()) {
            terms.add(expression.substring(start, link.start()));
            ands.add("and".equalsIgnoreCase(link.group(1)));
            start = link.end();
        }
        terms.add(expression.substring(start));
        int[] next = {0};
        QFilter head = parseTerm(terms.get(0), params, next);
        for (int i = 1; i < terms.size(); i++) {
            QFilter term = parseTerm(terms.get(i), params, next);
            if (ands.get(i - 1)) {
                head.and(term);
            } else {
                head.or(term);
            }
        }
        return head;
    }

    private static QFilter parseTerm(String term, Object[] params, int[] next) {
        Matcher m = TERM.matcher(term);
        if (!m.matches()) {
            throw new IllegalArgumentException("Unsupported filter: " + term);
        }
        String rhs = m.group(3);
        Object value;
        if ("?".equals(rhs) || "(?)".equals(rhs)) {
            value = params[next[0]++];
        } else if (rhs.length() >= 2 && rhs.startsWith("'") && rhs.endsWith("'")) {
            value = rhs.substring(1, rhs.length() - 1);
        } else {
            try {
                value = new BigDecimal(rhs);
            } catch (NumberFormatException e) {
                value = rhs;
            }
        }
        return new QFilter(m.group(1), m.group(2), value);
    }

    public QFilter and(QFilter filter) {
        nests.add(filter);
        nestIsAnd.add(Boolean.TRUE);
        return this;
    }

    public QFilter or(QFilter filter) {
        nests.add(filter);
        nestIsAnd.add(Boolean.FALSE);
        return this;
    }

    public String getProperty() {
        return property;
    }

    public String getCP() {
        return cp;
    }

    public Object getValue() {
        return value;
    }

    public QFilter[] toArray() {
        return new QFilter[]{this};
    }

    /** Whether a stored row satisfies this filter and the ones chained to it. */
    boolean matches(DynamicObject row) {
        // This stub tests each row in memory, unlike the platform's QFilter, which its ORM turns
        // into a SQL condition that the database evaluates.
        boolean anyGroup = false;
        boolean group = test(row);
        for (int i = 0; i < nests.size(); i++) {
            if (nestIsAnd.get(i)) {
                group = group && nests.get(i).matches(row);
            } else {
                anyGroup = anyGroup || group;
                group = nests.get(i).matches(row);
            }
        }
        return anyGroup || group;
    }

    /** A path through an entry collection holds when any of its rows does. */
    private boolean test(DynamicObject row) {
        List<Object> found = new ArrayList<>();
        collect(row, property.split("\\."), 0, found);
        for (Object candidate : found) {
            if (compare(candidate)) {
                return true;
            }
        }
        return false;
    }

    private static void collect(Object node, String[] path, int i, List<Object> found) {
        if (node instanceof Collection) {
            for (Object row : (Collection<?>) node) {
                collect(row, path, i, found);
            }
        } else if (node instanceof DynamicObject) {
            Object v = ((DynamicObject) node).get(path[i]);
            if (i == path.length - 1) {
                found.add(plain(v));
            } else {
                collect(v, path, i + 1, found);
            }
        }
    }

    private boolean compare(Object actual) {
        switch (cp) {
            case "=":
                return looseEquals(actual, value);
            case "!=":
            case "<>":
                return !looseEquals(actual, value);
            case "in":
                return contains(actual);
            case "not in":
                return !contains(actual);
            case "like":
                return actual != null && like(actual.toString(), String.valueOf(value));
            default:
                if (actual == null || value == null) {
                    return false;
                }
                int c = looseCompare(actual, plain(value));
                return ">".equals(cp) ? c > 0 : ">=".equals(cp) ? c >= 0 : "<".equals(cp) ? c < 0 : c <= 0;
        }
    }

    private boolean contains(Object actual) {
        Collection<?> options;
        if (value instanceof Collection) {
            options = (Collection<?>) value;
        } else if (value instanceof Object[]) {
            options = Arrays.asList((Object[]) value);
        } else {
            options = Collections.singletonList(value);
        }
        for (Object option : options) {
            if (looseEquals(actual, option)) {
                return true;
            }
        }
        return false;
    }

    private static boolean like(String text, String pattern) {
        StringBuilder regex = new StringBuilder();
        for (char c : pattern.toCharArray()) {
            regex.append(c == '%' ? ".*" : c == '_' ? "." : Pattern.quote(String.valueOf(c)));
        }
        return text.matches(regex.toString());
    }

    /** A reference compares by its id. */
    private static Object plain(Object v) {
        return v instanceof DynamicObject ? ((DynamicObject) v).get("id") : v;
    }

    /** Numbers compare by numeric value, anything else by its string form. */
    static boolean looseEquals(Object a, Object b) {
        a = plain(a);
        b = plain(b);
        if (a == null || b == null) {
            return a == b;
        }
        return looseCompare(a, b) == 0;
    }

    private static int looseCompare(Object a, Object b) {
        if (a instanceof Number || b instanceof Number) {
            try {
                return new BigDecimal(a.toString().trim()).compareTo(new BigDecimal(b.toString().trim()));
            } catch (NumberFormatException e) {
                // not both numeric: fall back to the string form
            }
        }
        return a.toString().compareTo(b.toString());
    }
}
