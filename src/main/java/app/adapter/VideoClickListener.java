/*
 * Opens the video player for a tapped card. The adapter's current list goes through
 * SharedPreferences rather than the intent: it is written as JSON under "MyObject" in the
 * "yourPrefsKey" file. VideoActivity then starts with the position as text and the like flag set.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.google.gson.Gson;

import app.status.ui.OnlineStatusFragment;
import com.dorratix.videostatusdownloader.fullscreenvideostatus.activity.VideoActivity;

public class VideoClickListener implements View.OnClickListener {

    public final VideoAdapter adapter;
    public final int position;
    public VideoClickListener(VideoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        OnlineStatusFragment fragment = (OnlineStatusFragment) adapter.clickListener;
        // adapter.videos is the shown list, so after a search the position indexes the matches,
        // which is what gets stored.
        String videosJson = new Gson().toJson(adapter.videos);
        SharedPreferences sharedPreferences = fragment
                .getActivity().getSharedPreferences("yourPrefsKey", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("MyObject", videosJson);
        // commit writes synchronously, so the JSON is stored before the next activity starts and
        // reads it.
        editor.commit();
        Intent intent = new Intent(fragment.getActivity(), VideoActivity.class);
        intent.putExtra("position", String.valueOf(position));
        intent.putExtra("like_visible_bool", true);
        fragment.startActivity(intent);
    }
}
