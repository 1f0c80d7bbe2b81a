/*
 * Shows an image view while an edit text holds any text and hides it with GONE, which also frees
 * its space, when the text is empty. Only afterTextChanged acts.
 */
package com.bm.jrfxs.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

/**
 * 监听首页上面的输入框控件
 */
public class TextWatcherListenser implements TextWatcher {

    private EditText edittext;

    private ImageView imageview;

    public TextWatcherListenser(EditText edittext, ImageView imageview) {
        this.edittext = edittext;
        this.imageview = imageview;
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,  int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads the edit text directly rather than the Editable passed in; the two checks are
        // exclusive, so each change applies exactly one visibility.
        if (!edittext.getText().toString().equals("")) {
            imageview.setVisibility(View.VISIBLE);
        }
        if (edittext.getText().toString().equals("")) {
            imageview.setVisibility(View.GONE);
        }
    }

}
