/*
 * Header bar view with a left and a right image action, each forwarding its click to a
 * headerMenuCallback. The constructors inflate nothing, so initHeader must run first to inflate
 * the header layout, look up both ImageViews and attach listeners, because the other methods
 * dereference those views. The right action also hides the soft keyboard through the stored
 * Context before calling back.
 */
package com.almebex.src;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class CustomHeader extends RelativeLayout {
    public static final String TAG = CustomHeader.class.getSimpleName();
    private headerMenuCallback IC;

    protected ImageView IV_LEFT_ACTION, IV_RIGHT_ACTION;
    private Context CONTEXT;

    public CustomHeader(Context context) {
        super(context);
    }

    public CustomHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Inflation and listener setup happen before CONTEXT is stored; this works because the right
     * listener reads CONTEXT only when it is clicked.
     */
    public void initHeader(headerMenuCallback ic, Context con) {
        IC = ic;
        inflateHeader();
        ClickEvents();
        CONTEXT = con;
    }

    private void inflateHeader() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The two-argument inflate attaches the layout's views as children of this view, which
        // lets the findViewById calls below find them.
        inflater.inflate(R.layout.header, this);

        IV_RIGHT_ACTION = findViewById(R.id.ivRightAction);
        IV_LEFT_ACTION = findViewById(R.id.ivLeftAction);
        // The right action starts invisible and appears only after RightActionChnageImage or
        // RightActionVisibility(true) is called.
        IV_RIGHT_ACTION.setVisibility(INVISIBLE);
        IV_LEFT_ACTION.setVisibility(VISIBLE);
    }

    private void ClickEvents() {
        IV_RIGHT_ACTION.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                InputMethodManager imm = (InputMethodManager) CONTEXT.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                IC.rightClick();

            }
        });

        IV_LEFT_ACTION.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                IC.leftCLick();

            }
        });
    }

    public void LeftActionChnageImage(Drawable img) {
        IV_LEFT_ACTION.setImageDrawable(img);
        IV_LEFT_ACTION.setVisibility(VISIBLE);
    }

    public void RightActionChnageImage(Drawable img) {
        IV_RIGHT_ACTION.setImageDrawable(img);
        IV_RIGHT_ACTION.setVisibility(VISIBLE);
    }

    /**
     * INVISIBLE keeps the view's space in the layout, unlike GONE.
     */
    public void RightActionVisibility(boolean val) {
        if (val) {
            IV_RIGHT_ACTION.setVisibility(VISIBLE);
        } else
            IV_RIGHT_ACTION.setVisibility(INVISIBLE);
    }
    /**
     * Only true has an effect, setting GONE so the view takes no space; false leaves the current
     * visibility unchanged.
     */
    public void RightTextActionVisibility(boolean val) {
        if (val) {
            IV_RIGHT_ACTION.setVisibility(GONE);
        }
    }
    public void LeftActionVisibility(boolean val) {
        if (val) {
            IV_LEFT_ACTION.setVisibility(VISIBLE);
        } else
            IV_LEFT_ACTION.setVisibility(INVISIBLE);
    }
}
