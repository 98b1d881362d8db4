package com.mancj.materialsearchbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almebex.src.R;

/**
 * Stand-in for MaterialSearchBar (com.github.mancj:MaterialSearchBar, not served): a bar with a
 * back arrow (mt_arrow), a text field (mt_editText) and a clear button (mt_clear). Only what the
 * app calls: enableSearch and the search-action listener (state changes, the keyboard's search).
 */
public class MaterialSearchBar extends LinearLayout {

    public interface OnSearchActionListener {
        void onSearchStateChanged(boolean enabled);

        void onSearchConfirmed(CharSequence text);

        /**
         * This stub never calls onButtonClicked, while MaterialSearchBar calls it when its
         * navigation or speech button is tapped.
         */
        void onButtonClicked(int buttonCode);
    }

    private final EditText editText;
    private OnSearchActionListener listener;

    public MaterialSearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        // The arrow gets no click listener here, so tapping it does nothing; in MaterialSearchBar
        // it closes the search and reports onSearchStateChanged(false).
        addView(icon(R.id.mt_arrow, android.R.drawable.ic_menu_revert));
        editText = new EditText(context);
        editText.setId(R.id.mt_editText);
        editText.setSingleLine();
        editText.setHint(android.R.string.search_go);
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        editText.setVisibility(GONE);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (listener != null) {
                    listener.onSearchConfirmed(editText.getText());
                }
                return true;
            }
        });
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(icon(R.id.mt_clear, android.R.drawable.ic_menu_close_clear_cancel));
        findViewById(R.id.mt_clear).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
            }
        });
    }

    private ImageView icon(int id, int drawable) {
        ImageView icon = new ImageView(getContext());
        icon.setId(id);
        icon.setImageResource(drawable);
        return icon;
    }

    /** Opens the text field for typing. */
    public void enableSearch() {
        editText.setVisibility(VISIBLE);
        editText.requestFocus();
        if (listener != null) {
            listener.onSearchStateChanged(true);
        }
    }

    public void setOnSearchActionListener(OnSearchActionListener listener) {
        this.listener = listener;
    }
}
