/*
 * A text field that shows emoji inside its text and blocks copy, paste and suggestion popups. Each
 * constructor stores the context, computes the emoji size from a string resource and then calls
 * init. Both setEmojiText overloads pass the text and that size to EmoticonUtils.getSmiledText and
 * display the result.
 */
package com.solberix.emoji.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.almebex.src.R;

public class EmojiEdittext extends EditText{
    final boolean[] isCalled = { false };
    private Context context;
    private int emojiSize;
    private Html.ImageGetter emojiGetter=new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            Drawable emoji=getResources().getDrawable(getResources().getIdentifier(source, "drawable", context.getPackageName()));
            emoji.setBounds(0, 0, emojiSize, emojiSize);
            return emoji;
        }
    };

    public EmojiEdittext(Context context) {
        super(context);
        this.context=context;
        // The resource string must parse as a whole number or the constructor throws
        // NumberFormatException. For example, "20" gives an emojiSize of 27.
        emojiSize= Integer.parseInt(context.getResources().getString(R.string.emoji_size_actual))+7;
        init();
    }

    public EmojiEdittext(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        emojiSize= Integer.parseInt(context.getResources().getString(R.string.emoji_size_actual))+7;
        init();
    }

    public EmojiEdittext(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context=context;
        emojiSize= Integer.parseInt(context.getResources().getString(R.string.emoji_size_actual))+7;
        init();
    }

    public void setEmojiText(String text){
        Log.e("Text",""+text);
        // Replacing the whole string with a newline plus itself puts one line break at the start,
        // so "hi" becomes "\nhi" and an empty string becomes "\n". A null text gets past the log
        // call but throws NullPointerException here.
        text=text.replace(text,"\n"+text);
        setText(new SpannableStringBuilder(EmoticonUtils.getSmiledText(context, text, emojiSize)));
    }

    public void setEmojiText(SpannableString text){
        setText(EmoticonUtils.getSmiledText(context, text, emojiSize));
    }

    // Suppresses the text selection action mode (copy/paste menu)
    private class ActionModeCallbackInterceptor implements ActionMode.Callback {
        private final String TAG = EmojiEdittext.class.getSimpleName();
        public ActionModeCallbackInterceptor() {
        }
        /**
         * Returning false makes Android abort the action mode, so the copy and paste bar never
         * opens and the other callbacks are not reached.
         */
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
           return false;
        }
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return false;
        }
        public void onDestroyActionMode(ActionMode mode) {
        }
    }
    private void init() {
        setCustomSelectionActionModeCallback(new ActionModeCallbackInterceptor());
        // Long press would otherwise start text selection, so turning it off works together with
        // the callback above.
        setLongClickable(false);
    }

    @Override
    public boolean isSuggestionsEnabled() {
        // Returning false stops TextView from offering its spelling suggestion popups.
        return false;
    }

    boolean canPaste() {
        return false;
    }

}
