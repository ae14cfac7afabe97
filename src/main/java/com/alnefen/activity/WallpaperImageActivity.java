/*
 * Fetches every item's picture on the worker thread during the list request, before any row
 * exists. The decoded bitmaps are kept in a map keyed by the full image URL. The row adapter wraps
 * the plain title row and looks each bitmap up by the same itemUrl, so both sides always build the
 * key the same way.
 */
package com.alnefen.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alnefen.R;
import com.alnefen.adapter.JsonListAdapter;
import com.alnefen.utils.Constants;
import com.alnefen.utils.https.HTTPUtils;

import java.io.InputStream;
import java.util.HashMap;

import org.apache.http.client.methods.HttpGet;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Wallpapers or images, by the "type" extra: each row shows the picture at Constants.ImageMainUrl
 * + image_url, and a tap opens the full picture.
 */
public class WallpaperImageActivity extends EntertainmentActivity
{
    /**
     * This is written only in loadItems on the worker thread and read in getView after
     * onPostExecute. A failed download leaves no entry, so that row gets a null bitmap.
     */
    private final HashMap<String, Bitmap> images = new HashMap<>();

    public WallpaperImageActivity()
    {
        super(Constants.GetEntertainment, "image/*");
    }

    @Override
    protected String itemUrl(JSONObject item)
    {
        return Constants.ImageMainUrl + item.optString(Constants.image_url);
    }

    @Override
    protected void loadItems(JSONArray items)
    {
        for (int i = 0; i < items.length(); i++) {
            String url = itemUrl(items.optJSONObject(i));
            try {
                // The boolean passed tells HTTPUtils whether the URL starts with https.
                InputStream content = HTTPUtils.getNewHttpClient(url.startsWith("https"))
                        .execute(new HttpGet(url)).getEntity().getContent();
                // decodeStream returns null for data it cannot decode, and that null is stored as
                // is.
                images.put(url, BitmapFactory.decodeStream(content));
                content.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected JsonListAdapter newAdapter()
    {
        return new JsonListAdapter(this, itemList, Constants.title) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                ImageView ivImage = (ImageView) row.findViewById(R.id.ivImage);
                // The image is set and shown on every call, so a reused row view never keeps
                // another item's picture.
                ivImage.setImageBitmap(images.get(itemUrl(getItem(position))));
                ivImage.setVisibility(View.VISIBLE);
                return row;
            }
        };
    }
}
