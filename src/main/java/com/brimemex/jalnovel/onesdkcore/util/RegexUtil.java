/*
 * Extracts the first match of a regular expression from a string, compiling each pattern once and
 * reusing it from a shared cache.
 */
package com.brimemex.jalnovel.onesdkcore.util;

import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexUtil
{

    /**
     * Keyed by the regex text, with "true" appended for case-insensitive patterns, and shared by
     * all callers across threads.
     */
    private static final ConcurrentHashMap<String, Pattern> patternCache = new ConcurrentHashMap<String, Pattern>();

    public static String extractGroup(String regex, String str)
    {
        return extractGroup(regex, str, false);
    }

    public static String extractGroup(String regex, String str,
            boolean isIgnoreCase)
    {
        String ret = "";
        // Null or empty input returns "" before any pattern is compiled or cached.
        if (isEmpty(str))
        {
            return ret;
        }
        Pattern p;
        // case-insensitive patterns are cached under a separate key
        String cacheKey = isIgnoreCase ? regex + "true" : regex;
        if (patternCache.containsKey(cacheKey))
        {
            p = patternCache.get(cacheKey);
        } else
        {
            if (isIgnoreCase)
            {
                p = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
                patternCache.put(regex + "true", p);
            } else
            {
                p = Pattern.compile(regex);
                patternCache.put(regex, p);
            }
        }
        Matcher m = p.matcher(str);
        if (m.find())
        {
            // With a capturing group, returns group 1: "id=(\\d+)" on "a id=42" gives "42".
            // Without groups it returns the whole match, and with no match it returns "". Group 1
            // can be null if it did not take part, as with "(a)|b" matching "b".
            if (m.groupCount() > 0)
            {
                ret = m.group(1);
            } else
            {
                ret = m.group();
            }
        }
        return ret;
    }

    public static boolean isEmpty(String str)
    {
        return str == null || str.length() == 0;
    }

}
