/*
 * A screen that shows the activity_end layout and gives its text and edit views transition names
 * on Lollipop and later. This lets a shared-element transition pair them with views named the same
 * way. Its three setup hooks do nothing.
 */
package com.velmerix;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.almebex.src.R;
import com.soltadex.components.jomsocial.JomMasterActivity;

public class EndActivity extends JomMasterActivity {

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View textView = findViewById(R.id.textView);
        View editText = findViewById(R.id.editText);

        // View.setTransitionName exists only from API level 21, so older devices skip naming.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            textView.setTransitionName(getString(R.string.activity_text_trans));
            editText.setTransitionName(getString(R.string.activity_mixed_trans));
        }
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_end;
    }

    @Override
    public void initComponents() {

    }

    @Override
    public void prepareViews() {

    }

    @Override
    public void setActionListeners() {

    }
}
