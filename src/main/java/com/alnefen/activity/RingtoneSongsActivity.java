package com.alnefen.activity;

import com.alnefen.utils.Constants;

import org.json.JSONObject;

/**
 * Ringtones or songs, by the "type" extra; a tap hands the item's video_url to the phone's
 * player.
 */
public class RingtoneSongsActivity extends EntertainmentActivity
{
    public RingtoneSongsActivity()
    {
        super(Constants.Entertainment_List, "audio/*");
    }

    @Override
    protected String itemUrl(JSONObject item)
    {
        // optString gives an empty string, not an exception, when video_url is missing.
        return item.optString(Constants.video_url);
    }
}
