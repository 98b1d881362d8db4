/*
 * Splits text in a MultiAutoCompleteTextView into tokens bounded by any of a set of separator
 * characters, comma by default. findTokenStart and findTokenEnd find the token around the cursor,
 * and terminateToken appends a separator and a space to a completion that lacks one.
 */
package com.soltadex.CustomCompleteTextView;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.MultiAutoCompleteTextView;

import java.util.ArrayList;

public class CharacterTokenizer implements MultiAutoCompleteTextView.Tokenizer {

	/**
	 * Checked with contains; terminateToken reads index 0 or 1, so the list must hold at least one
	 * character.
	 */
	ArrayList<Character>splitChar;
	
	CharacterTokenizer(){
		splitChar = new ArrayList<Character>(1);
		splitChar.add(',');
	}
	
	CharacterTokenizer(char []arr){
		splitChar = new ArrayList<Character>(arr.length);
		for(char a:arr){
			splitChar.add(a);
		}
	}
	
	CharacterTokenizer(char splitCharacter){
		splitChar = new ArrayList<Character>(1);
		splitChar.add(splitCharacter);
	}
	
	@Override
	public int findTokenStart(CharSequence text, int cursor) {
		int i = cursor;

        // Walk left to just after the nearest separator, then skip spaces; for "a, bo" with cursor
        // 5 this stops at 2 and returns 3.
        while (i > 0 && !splitChar.contains((text.charAt(i - 1)))) {
            i--;
        }
        while (i < cursor && (text.charAt(i) == ' ')) {
            i++;
        }

        return i;
	}

	@Override
	public int findTokenEnd(CharSequence text, int cursor) {
		int i = cursor;
        int len = text.length();

        while (i < len) {
            if (splitChar.contains(text.charAt(i))) {
                return i;
            } else {
                i++;
            }
        }

        return len;
	}

	@Override
	public CharSequence terminateToken(CharSequence text) {
		int i = text.length();

        // Trailing spaces are ignored, so a token already ending in a separator plus spaces is
        // returned unchanged.
        while (i > 0 && (text.charAt(i - 1) == ' ')) {
            i--;
        }

        if (i > 0 && splitChar.contains((text.charAt(i - 1)))) {
            return text;
        } else {
            if (text instanceof Spanned) {
                // A leading space separator is passed over: with separators {' ', ';'} the suffix
                // is "; ". Spans keep their original offsets.
                SpannableString sp = new SpannableString(text + "" + ((splitChar.size() > 1 && splitChar.get(0)==' ')?splitChar.get(1):splitChar.get(0)) + " ");
                TextUtils.copySpansFrom((Spanned) text, 0, text.length(),
                        Object.class, sp, 0);
                return sp;
            } else {
                return text + "" + ((splitChar.size() > 1 && splitChar.get(0)==' ')?splitChar.get(1):splitChar.get(0)) + " ";
            }
        }
	}

}
