/*
 * Posts one free-text description to the add endpoint. The only check is that it is not blank, and
 * success empties the box.
 */
package com.alnefen.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alnefen.R;
import com.alnefen.utils.Constants;

import java.util.HashMap;

public class QueryFragment extends FormFragment {

    private EditText etDescription;

    public QueryFragment() {
        super(R.layout.fragment_query, Constants.add);
    }

    @Override
    protected void findViews(View rootView) {
        etDescription = (EditText) rootView.findViewById(R.id.etDescription);
        ((Button) rootView.findViewById(R.id.btnSubmit)).setOnClickListener(this);
    }

    @Override
    protected HashMap<String, String> readForm() {
        // A blank box toasts and takes focus, and null stops the post.
        if (isEmpty(etDescription, R.string.enter_description)) {
            return null;
        }
        HashMap<String, String> KeyParams = new HashMap<String, String>();
        // The text is sent untrimmed, so leading and trailing spaces reach the server; only the
        // emptiness check trims.
        KeyParams.put(Constants.description, etDescription.getText().toString());
        return KeyParams;
    }

    @Override
    protected void clearForm() {
        etDescription.setText("");
    }
}
