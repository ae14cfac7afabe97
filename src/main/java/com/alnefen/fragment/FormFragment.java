/*
 * Subclasses supply the layout, the view lookup, the field checks and the reset. The base handles
 * the tap, the network check, the post and the reply. On a tap readForm runs first, and only a
 * non-null map goes further: the keyboard is hidden, the user's id is added and a background post
 * starts. The map is kept in a field so the worker thread can read it after onClick returns.
 */
package com.alnefen.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.alnefen.R;
import com.alnefen.utils.Constants;
import com.alnefen.utils.Preferences;
import com.alnefen.utils.Utils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A form posted with the user's id to FileName. Success toasts the server's message and clears the
 * form; failure toasts it and keeps what was typed.
 */
public abstract class FormFragment extends ContentFragment implements View.OnClickListener {

    private final int LayoutId;
    private final String FileName;
    /**
     * This is set by onClick and read by the task's doInBackground.
     */
    private HashMap<String, String> KeyParams;

    protected FormFragment(int layoutId, String fileName) {
        LayoutId = layoutId;
        FileName = fileName;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutId, container, false);
        findViews(view);
        return view;
    }

    protected abstract void findViews(View rootView);

    /**
     * The fields to post, or null when a check failed; the check has toasted and focused.
     */
    protected abstract HashMap<String, String> readForm();

    protected abstract void clearForm();

    @Override
    public void onClick(View v) {
        // A null return means a check failed and has already toasted, so nothing more is done.
        KeyParams = readForm();
        if (KeyParams != null) {
            Utils.keyBoardHide(v, getActivity());
            if (Utils.isNetworkAvailable(getActivity(), true)) {
                // The id is added after readForm, so it overwrites any same-named field a subclass
                // put in.
                KeyParams.put(Constants.user_unique_id, Preferences.getUserId());
                new FormOperation().execute();
            }
        }
    }

    // Toasts the message and focuses the field when it is wrong.
    protected boolean isWrong(View field, boolean isWrong, int messageId) {
        if (isWrong) {
            Utils.ShowToast(getActivity(), getString(messageId));
            // The keyboard is forced visible only when focus actually moved to the field.
            if (field.requestFocus()) {
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
            return true;
        }
        return false;
    }

    /**
     * Whitespace-only text counts as empty.
     */
    protected boolean isEmpty(EditText field, int messageId) {
        return isWrong(field, field.getText().toString().trim().isEmpty(), messageId);
    }

    private class FormOperation extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utils.pdialog(getActivity());
        }

        @Override
        protected String doInBackground(Void... params) {
            return Utils.ResponsePostMethod(FileName, KeyParams);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                Utils.pdialog_dismiss();
                try {
                    JSONObject Response = new JSONObject(result);
                    // The message is toasted for both outcomes, before the flag is read.
                    Toast.makeText(getActivity(), Response.getString(Constants.message), Toast.LENGTH_LONG).show();
                    // Only success clears the form. A missing flag throws after the message toast,
                    // so the server-error toast follows it.
                    if (Response.getString(Constants.flag).equals("true")) {
                        clearForm();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Utils.ShowToast(getActivity(), getString(R.string.server_error));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
