/*
 * Subclasses supply the server file, the MIME type handed to the viewer, and how an item maps to a
 * URL. onCreate starts one background post, and its reply is parsed twice. The worker thread
 * parses it first so loadItems can prefetch per-item data. The UI thread parses it again, fills
 * itemList and sets the adapter. itemList is shared by the adapter and the click handler, so a
 * tapped position indexes it directly.
 */
package com.alnefen.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alnefen.R;
import com.alnefen.adapter.JsonListAdapter;
import com.alnefen.utils.Constants;
import com.alnefen.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A home tile's list: titled by the "title" extra, it posts the "type" extra to FileName, lists
 * each item's title, and a tap hands the item's URL to the phone with ACTION_VIEW.
 */
public abstract class EntertainmentActivity extends AppCompatActivity implements AdapterView.OnItemClickListener
{
    private final String FileName, MimeType;
    /**
     * This is filled only on the UI thread in onPostExecute, and subclass adapters read rows from
     * it.
     */
    protected ArrayList<JSONObject> itemList = new ArrayList<>();
    private ListView lvList;
    private TextView tvNodataFound;

    protected EntertainmentActivity(String fileName, String mimeType)
    {
        FileName = fileName;
        MimeType = mimeType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_list);
        setTitle(getIntent().getStringExtra("title"));
        lvList = (ListView) findViewById(R.id.lvList);
        tvNodataFound = (TextView) findViewById(R.id.tvNodataFound);
        lvList.setOnItemClickListener(this);
        // Offline, no request is made and the list stays empty.
        if (Utils.isNetworkAvailable(this, true)) {
            new EntertainmentOperation().execute();
        }
    }

    /**
     * This builds the URL handed to the viewer for an item. WallpaperImageActivity also keys its
     * cached bitmaps by this same string.
     */
    protected abstract String itemUrl(JSONObject item);

    // Runs on the worker thread once the reply is in, for what the rows need fetched.
    protected void loadItems(JSONArray items)
    {
    }

    protected JsonListAdapter newAdapter()
    {
        return new JsonListAdapter(this, itemList, Constants.title);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l)
    {
        Intent i = new Intent(Intent.ACTION_VIEW);
        // position indexes itemList, which holds the same objects the adapter shows, in the same
        // order.
        i.setDataAndType(Uri.parse(itemUrl(itemList.get(position))), MimeType);
        startActivity(i);
    }

    private class EntertainmentOperation extends AsyncTask<Void, Void, String>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            Utils.pdialog(EntertainmentActivity.this);
        }

        @Override
        protected String doInBackground(Void... params)
        {
            HashMap<String, String> KeyParams = new HashMap<>();
            KeyParams.put(Constants.type, getIntent().getStringExtra("type"));
            String result = Utils.ResponsePostMethod(FileName, KeyParams);
            try {
                // The reply is parsed here only so subclasses can fetch per-item data off the UI
                // thread. A reply without a data array skips that step.
                loadItems(new JSONObject(result).getJSONArray(Constants.data));
            } catch (JSONException e) {
                // no items to fetch for
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            Utils.pdialog_dismiss();
            try {
                JSONObject Response = new JSONObject(result);
                // getString throws when flag is absent. That lands in the catch below with nothing
                // added to itemList.
                if (Response.getString(Constants.flag).equals("true"))
                {
                    JSONArray jItemArr = Response.getJSONArray(Constants.data);
                    for (int i = 0; i < jItemArr.length(); i++) {
                        itemList.add(jItemArr.getJSONObject(i));
                    }
                    // The adapter is set only on success, so after a refused reply the list has no
                    // adapter.
                    lvList.setAdapter(newAdapter());
                }
                else
                {
                    Toast.makeText(getApplicationContext(), Response.getString(Constants.message), Toast.LENGTH_LONG).show();
                }
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
            // This runs after both branches and after a parse failure, so the no-data text shows
            // whenever no item was added.
            tvNodataFound.setVisibility(itemList.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}
