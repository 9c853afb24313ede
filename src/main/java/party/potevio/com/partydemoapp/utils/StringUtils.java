/*
 * Text helpers: an input filter that strips emoji-like characters, null-safe emptiness and
 * equality checks, and URL encoding in UTF-8.
 */
package party.potevio.com.partydemoapp.utils;

import android.text.InputFilter;
import android.text.Spanned;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class StringUtils {
    /** 限制emoji表情：输入中去掉代理对和其他符号类字符 */
    public static InputFilter[] emojiFilters = {new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            StringBuilder kept = new StringBuilder();
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                if (!Character.isSurrogate(c) && Character.getType(c) != Character.OTHER_SYMBOL) {
                    kept.append(c);
                }
            }
            // Returning null keeps the typed text as it is; otherwise the filtered copy replaces
            // it, so "a", a surrogate pair and "b" become "ab".
            return kept.length() == end - start ? null : kept;
        }
    }};

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isEquals(String a, String b) {
        // Two nulls count as equal; null and "" do not.
        return a == null ? b == null : a.equals(b);
    }

    /** URL-encodes user text for the server; "" stays "". */
    public static String toUtf8(String s) {
        try {
            // Spaces become + and reserved characters become percent codes, so "a b&c" becomes
            // "a+b%26c".
            return s == null ? null : URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    public static String toJson(String s) {
        return toUtf8(s);
    }
}
