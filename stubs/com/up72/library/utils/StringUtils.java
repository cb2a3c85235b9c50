/* Stand-in for the maker's library com.up72.library (not served): its StringUtils. */
package com.up72.library.utils;

public class StringUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
