package com.alnefen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alnefen.AppTest;
import com.alnefen.R;

import org.junit.Test;

public class EntertainmentActivityTest extends AppTest {

    /** Taps the tile on HomeFragment and opens the screen it started. */
    private EntertainmentActivity openTile(int tileId, Class<? extends EntertainmentActivity> screen) throws Exception {
        HomeActivity home = home();
        select(home, R.id.nav_Home);
        click(home.findViewById(tileId));
        // started passes over the other intents the home screen fired, and the activity is built
        // from the tile's own intent, so the extras the tile put in reach the screen.
        EntertainmentActivity activity = start(screen, started(screen));
        ListView lvList = activity.findViewById(R.id.lvList);
        // The list is filled after a background request, so the test waits for the adapter instead
        // of reading it at once.
        waitFor(() -> lvList.getAdapter() != null);
        // Lays out the rows as child views, so getChildAt and row can read them.
        shadowOf(lvList).populateItems();
        return activity;
    }

    private static String row(ListView list, int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.tvRow)).getText().toString();
    }

    @Test
    public void wallpaperAndImageTilesShowPictures() throws Exception {
        EntertainmentActivity wallpaper = openTile(R.id.btnWallpaper, WallpaperImageActivity.class);
        ListView lvList = wallpaper.findViewById(R.id.lvList);
        assertEquals("Wallpaper", wallpaper.getTitle().toString());
        // The backend's wallpaper data holds two entries.
        assertEquals(2, lvList.getCount());
        assertEquals("Quiet Lake", row(lvList, 1));
        ImageView image = lvList.getChildAt(0).findViewById(R.id.ivImage);
        assertNotNull(((BitmapDrawable) image.getDrawable()).getBitmap());

        // Clicking the second row opens its file in a viewer through an ACTION_VIEW intent whose
        // URL sits under the backend's base URL.
        shadowOf(lvList).performItemClick(1);
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(backend.url() + "files/picture.png", view.getDataString());

        // Same activity class as the wallpaper tile, yet a different title and rows, so what is
        // shown follows from the intent the tile started.
        EntertainmentActivity images = openTile(R.id.llytImages, WallpaperImageActivity.class);
        assertEquals("Images", images.getTitle().toString());
        assertEquals("Festival Lights", row(images.findViewById(R.id.lvList), 0));
    }

    @Test
    public void ringtoneAndSongTilesHandUrlToPlayer() throws Exception {
        EntertainmentActivity ringtone = openTile(R.id.btnRingtone, RingtoneSongsActivity.class);
        assertEquals("Ringtone", ringtone.getTitle().toString());
        assertEquals("Morning Bell", row(ringtone.findViewById(R.id.lvList), 0));

        EntertainmentActivity songs = openTile(R.id.llytSongs, RingtoneSongsActivity.class);
        ListView lvList = songs.findViewById(R.id.lvList);
        assertEquals("Songs", songs.getTitle().toString());
        assertEquals("Night Song", row(lvList, 1));
        shadowOf(lvList).performItemClick(1);
        Intent play = nextStarted();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("audio/*", play.getType());
        assertEquals(backend.url() + "files/tone.wav", play.getDataString());
    }
}
