/*
 * Converts text to lowercase pinyin. The HanziToPinyin singleton splits it into tokens, which are
 * joined with no separator, using each token's target for type 2 and its source otherwise.
 */
package com.aldevel.im.util;

import com.aldevel.im.util.HanziToPinyin.Token;

import java.util.ArrayList;
import java.util.Locale;

public class PinYin {

    public static String getPinYin(final String input) {
        ArrayList<Token> tokens = HanziToPinyin.getInstance().get(input);
        StringBuilder sb = new StringBuilder();
        // A null or empty token list gives an empty string.
        if (tokens != null && tokens.size() > 0) {
            for (Token token : tokens) {
                // type 2: the token has a pinyin target
                if (2 == token.type) {
                    sb.append(token.target);
                } else {
                    sb.append(token.source);
                }
            }
        }
        return sb.toString().toLowerCase(Locale.CHINESE);
    }
}
