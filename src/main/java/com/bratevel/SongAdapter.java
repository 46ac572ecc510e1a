/*
 * Builds one list row per song from the static lists filled by SongsActivity. Each row shows the
 * file name, the duration as minutes and seconds, the album art or a default icon, and the artist.
 * A play icon marks the row whose name matches the stored "Song_Name" while MusicPlayer.player is
 * playing.
 */
package com.bratevel;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class SongAdapter extends BaseAdapter {
	Context ctx;
	ArrayList<String> allSongs;
	ArrayList<Integer> songTimeList;
	LayoutInflater inflator;
	String artist = "Unknown Artists";
	SharedPreferences pref;

	public SongAdapter(Context context, ArrayList<String> songsList,
			ArrayList<Integer> songtimeL) {
		this.ctx = context;
		allSongs = songsList;
		songTimeList = songtimeL;
		inflator = LayoutInflater.from(context);
		// This is the same "player_data" file SongsActivity writes "Song_Name" to when a song is
		// picked.
		pref = ctx.getSharedPreferences("player_data", Context.MODE_PRIVATE);
	}

	public int getCount() {
		// The count comes from SongsActivity.songList while rows index allSongs; SongsActivity
		// passes that same list in, so the two agree.
		return SongsActivity.songList.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not reused.
		View view = inflator.inflate(R.layout.list_layout, null);

		ImageView art_of_song = (ImageView) view.findViewById(R.id.art_of_song);
		TextView name_of_song = (TextView) view.findViewById(R.id.name_of_song);
		TextView name_of_artist = (TextView) view
				.findViewById(R.id.name_of_artist);
		TextView timeteller = (TextView) view.findViewById(R.id.timeteller);
		ImageView playteller = (ImageView) view.findViewById(R.id.playteller);

		name_of_song.setText(allSongs.get(position));
		// Worked example: 125000 ms gives 125 s, durminute 2, then 125 - 120 = 5 seconds, which is
		// padded to "2:05"; 605000 ms gives "10:05".
		int duration = songTimeList.get(position) / 1000;
		int durminute = duration / 60;
		duration = duration - (durminute * 60);
		if (duration < 10) {
			timeteller.setText(durminute + ":0" + duration);
		} else {
			timeteller.setText(durminute + ":" + duration);
		}
		// set image of song
		artist = SongsActivity.songArtistList.get(position);
		if (SongsActivity.songAlbumImage.get(position) == null)
			art_of_song.setImageResource(R.drawable.music);
		else
			art_of_song.setImageBitmap(SongsActivity.songAlbumImage
					.get(position));

		// Checking whether the song is played or not

		try {
			// A missing or released player makes this throw, and the catch below still fills in
			// the artist when it is non-null and non-empty.
			if (MusicPlayer.player.isPlaying()) {
				// Rows are matched by file name, so two files with the same name in different
				// folders both get the play icon.
				if (pref.getString("Song_Name", "").equals(
						allSongs.get(position))) {
					playteller.setImageResource(R.drawable.playwhite);
				}
			}
			// Checking whether the artist name is available or not
			if (!artist.equals(null))
				name_of_artist.setText(SongsActivity.songArtistList
						.get(position));
		} catch (Exception e) {
			if (SongsActivity.songArtistList.get(position) != null)
				if (SongsActivity.songArtistList.get(position).length() > 0)

					name_of_artist.setText(SongsActivity.songArtistList
							.get(position));
		}
		return view;
	}
}
