/*
 * Turns ":name:" codes in text into inline pictures of size by size pixels. A static
 * name-to-drawable map is built once, on the first call, from the two emoji category lists, and
 * each later call only matches codes against it.
 */
package com.solberix.emoji.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.solberix.emoji.mapping.EmojiDrawableArrayListCarCategory;
import com.solberix.emoji.mapping.EmojiDrawableArrayListNatureCategory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Emoji in text: each ":name:" whose name is an emoji of the mappings (the drawable's name)
 * shows as that picture.
 */
public class EmoticonUtils {

    private static final Pattern CODE = Pattern.compile(":([a-z0-9_]+):");
    private static HashMap<String, Integer> emoji;

    public static CharSequence getSmiledText(Context context, CharSequence text, int size) {
        // Names are resource entry names; if both lists hold the same name, the nature entry, put
        // last, wins.
        if (emoji == null) {
            emoji = new HashMap<String, Integer>();
            ArrayList<Integer> all = new ArrayList<Integer>(EmojiDrawableArrayListCarCategory.emojicars);
            all.addAll(EmojiDrawableArrayListNatureCategory.emojiNature);
            for (int id : all) {
                emoji.put(context.getResources().getResourceEntryName(id), id);
            }
        }
        Spannable spannable = new SpannableString(text);
        // Example: in "hi :smile:" the match spans 3 to 10, and if smile is a mapped name the
        // picture covers the whole code, colons included; codes with unmapped names stay as text.
        for (Matcher matcher = CODE.matcher(text); matcher.find(); ) {
            Integer id = emoji.get(matcher.group(1));
            if (id != null) {
                Drawable picture = context.getResources().getDrawable(id);
                picture.setBounds(0, 0, size, size);
                spannable.setSpan(new ImageSpan(picture), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }
}
