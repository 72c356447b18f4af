/*
 * Backs a list of audio tracks given as URLs. Each row reads the matching local file's title and
 * length with MediaMetadataRetriever, and the row at currentSongId is highlighted. A file's path
 * is a fixed directory under the app's external files dir plus the name VideoHelper takes from the
 * URL, so details appear only for files already stored there. setCurrentSong moves the highlight
 * and redraws the rows. getSongTitle and getSongDuration return the same text a row shows, for one
 * position, without needing a view.
 */
package module.videoplayer.adapter;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import module.workout.fragment.FragmentWorkoutExercise;

import tr.com.rallenix.app.R;

import utils.Fonts;
import utils.VideoHelper;

public class FragmentVideoPlayerRallenixMusicListAdapter extends BaseAdapter {
    private Context context;
    /**
     * The constructor replaces this with the caller's list and keeps it by reference. Changes the
     * caller makes to that list appear after notifyDataSetChanged.
     */
    private List<String> listItems = new ArrayList<String>();
    private String fileLocation;
    /**
     * Position of the highlighted row. It starts at 0, so the first track is highlighted until
     * setCurrentSong is called.
     */
    private int currentSongId = 0;

    /**
     * Keeps a row's child views in the row's tag, so recycled rows skip findViewById.
     */
    static class ViewHolder {
        TextView musicNameTextView;
        TextView musicLengthTextView;
        TextView musicNumberTextView;
        ImageView indicatorImageView;
    }

    public FragmentVideoPlayerRallenixMusicListAdapter(Context context, List<String> listItems) {
        this.context = context;
        this.listItems = listItems;
        // No separator is added here between the external files directory and the three directory
        // constants.
        this.fileLocation = context.getExternalFilesDir(null) + FragmentWorkoutExercise.DIRECTORY_MEDIA_NAME
                + FragmentWorkoutExercise.DIRECTORY_STATIC_NAME
                + FragmentWorkoutExercise.DIRECTORY_AUDIO_NAME;
    }

    @Override
    public int getCount() {
        return listItems.size();
    }

    @Override
    public String getItem(int position) {
        // An empty list returns null instead of throwing. On a non-empty list, an out-of-range
        // position still throws from List.get.
        return listItems.size() > 0 ? listItems.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Returns the index of the first equal entry, so duplicate URLs share the id of their
        // first occurrence. An empty list returns 0.
        return listItems.size() > 0 ? listItems.indexOf(getItem(position)) : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String itemUrl = listItems.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so the layout params of the layout's root are not
            // applied.
            convertView = inflater.inflate(R.layout.fragment_video_player_video_music_player_rallenix_list_item, null);
            
            viewHolder = new ViewHolder();
            
            viewHolder.musicNameTextView =
                    (TextView) convertView.findViewById(R.id.musicNameTextView);
            viewHolder.musicLengthTextView =
                    (TextView) convertView.findViewById(R.id.musicLengthTextView);
            viewHolder.musicNumberTextView =
                    (TextView) convertView.findViewById(R.id.musicNumberTextView);
            viewHolder.indicatorImageView =
                    (ImageView) convertView.findViewById(R.id.indicatorImageView);

            // Fonts are set only when a row is first inflated, because a recycled row keeps the
            // fonts it already has.
            Fonts.setBookFont(context, viewHolder.musicNumberTextView);
            Fonts.setBookFont(context, viewHolder.musicNameTextView);
            Fonts.setBookFont(context, viewHolder.musicLengthTextView);
            
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        
        // Any failure, such as a missing file or a null duration making parseLong throw, is only
        // printed. The row then shows a plain name and an empty length.
        // Row numbers start at 1.
        viewHolder.musicNumberTextView.setText(position+1 + ".");
        // A new retriever opens the file each time a row is bound. The finally block releases it
        // whether or not reading succeeded.
        MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
        try {
            String fileName = VideoHelper.getFileNameFromUrl(itemUrl);
            metaRetriever.setDataSource(fileLocation + "/" + fileName);
            String title = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
            String durationString = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The duration metadata is in milliseconds. Dividing by 1000 keeps whole seconds and
            // drops the remainder.
            Long duration = Long.parseLong(durationString);
            duration /= 1000;
            
            // Formats minutes and seconds, for example 185000 ms becomes 185 s and shows "03:05".
            // Past 99 minutes the minutes field just widens, so 6000 s shows "100:00".
            durationString = String.format("%02d:%02d", duration/60, duration%60);
            
            // When the file has no title tag, the name falls back to the file name, after the same
            // fixed prefix.
            if (title == null) {
                viewHolder.musicNameTextView.setText("RalleNix - " + fileName);
            } else {
                viewHolder.musicNameTextView.setText("RalleNix - " + title);
            }
            viewHolder.musicLengthTextView.setText(durationString);
        } catch (Exception e) {
            e.printStackTrace();
            viewHolder.musicNameTextView.setText("RalleNix");
            viewHolder.musicLengthTextView.setText("");
        } finally {
            try {
                metaRetriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Both branches set the indicator and all three colors, because a recycled view may still
        // carry another row's state.
        if (currentSongId == position) {
            viewHolder.indicatorImageView.setVisibility(View.VISIBLE);
            viewHolder.musicNumberTextView.setTextColor(context.getResources().getColor(R.color.fragment_video_player_music_player_current_song));
            viewHolder.musicNameTextView.setTextColor(context.getResources().getColor(R.color.fragment_video_player_music_player_current_song));
            viewHolder.musicLengthTextView.setTextColor(context.getResources().getColor(R.color.fragment_video_player_music_player_current_song));
        }
        else {
            // INVISIBLE rather than GONE keeps the indicator's space, so the text stays aligned
            // across rows.
            viewHolder.indicatorImageView.setVisibility(View.INVISIBLE);
            viewHolder.musicNumberTextView.setTextColor(context.getResources().getColor(R.color.fragment_video_player_music_player_default_song));
            viewHolder.musicNameTextView.setTextColor(context.getResources().getColor(R.color.fragment_video_player_music_player_default_song));
            viewHolder.musicLengthTextView.setTextColor(context.getResources().getColor(R.color.fragment_video_player_music_player_default_song));
        }
        
        return convertView;
    }

    /**
     * Takes a list position. notifyDataSetChanged rebinds the visible rows, which clears the old
     * highlight.
     */
    public void setCurrentSong(int id) {
        currentSongId  = id;
        notifyDataSetChanged();
    }
    
    /**
     * Falls back to plain "RalleNix" if anything fails, including a position out of range.
     */
    public String getSongTitle(int position) {
        String result = "RalleNix";
        try {
            String itemUrl = listItems.get(position);
            String fileName = VideoHelper.getFileNameFromUrl(itemUrl);
            MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
            try {
                metaRetriever.setDataSource(fileLocation + "/" + VideoHelper.getFileNameFromUrl(fileName));
                String title = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
                // Uses the same prefix and file-name fallback as the name text in a row.
                if (title == null) {
                    result = "RalleNix - " + fileName;
                } else {
                    result = "RalleNix - " + title;
                }
            } finally {
                metaRetriever.release();
            }
        } catch (Exception e) {
            
        }
        return result;
    }
    
    /**
     * Returns mm:ss in the same format as a row. It returns an empty string when the duration tag
     * is missing or when any step throws.
     */
    public String getSongDuration(int position) {
        String result = "";
        try {
            String itemUrl = listItems.get(position);
            String fileName = VideoHelper.getFileNameFromUrl(itemUrl);
            MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
            try {
                metaRetriever.setDataSource(fileLocation + "/" + VideoHelper.getFileNameFromUrl(fileName));
                String durationString = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                // Checks for null before parsing, so a missing duration gives an empty result
                // instead of going through the catch block.
                if (durationString != null) {
                    Long duration = Long.parseLong(durationString);
                    duration /= 1000;
                    result = String.format("%02d:%02d", duration/60, duration%60);
                } else {
                    result = "";
                }
            } finally {
                metaRetriever.release();
            }
        } catch (Exception e) {
            
        }
        return result;
    }
}
