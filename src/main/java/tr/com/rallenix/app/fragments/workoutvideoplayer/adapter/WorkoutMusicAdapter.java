/*
 * Shows music files as ListView rows, each with its number, its title and its mm:ss length read
 * from the file's metadata, and highlights one selected row. The constructor fixes the folder the
 * files are read from, based on the stored storage type. getView, getTitle and getDuration each
 * open the file with a fresh MediaMetadataRetriever and release it afterwards. setSelectedPosition
 * moves the highlight and redraws the rows.
 */
package tr.com.rallenix.app.fragments.workoutvideoplayer.adapter;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tr.com.rallenix.app.R;
import tr.com.rallenix.app.fragments.workout.fragment.FragmentWorkoutExercise;
import tr.com.rallenix.app.utils.AppPreferences;
import tr.com.rallenix.app.utils.FontUtils;
import tr.com.rallenix.app.utils.MediaUtils;

public final class WorkoutMusicAdapter
  extends BaseAdapter
{
  /**
   * Holds the caller's own list, replacing at once the empty list made in the constructor, so the
   * caller's changes show after notifyDataSetChanged.
   */
  private List<String> items;
  /**
   * Index of the highlighted row; it starts at 0, so the first row is highlighted until
   * setSelectedPosition is called.
   */
  private int selectedPosition;
  private Context context;
  /**
   * Folder that each file name is joined to with "/".
   */
  private String musicDirectory;
  
  public WorkoutMusicAdapter(Context context, List<String> items)
  {
    this.items = new ArrayList();
    this.selectedPosition = 0;
    this.context = context;
    this.items = items;
    // Storage type 0 uses the app's external files directory and any other value uses the path
    // from getStorageTypeP. Both append the same three path parts from FragmentWorkoutExercise.
    if (AppPreferences.getInstance().getStorageType(context) == 0) {
      this.musicDirectory = (context.getExternalFilesDir(null) + FragmentWorkoutExercise.mediaPath + FragmentWorkoutExercise.staticPath + FragmentWorkoutExercise.audioPath);
    } else {
      this.musicDirectory = (AppPreferences.getInstance().getStorageTypeP(context) + FragmentWorkoutExercise.mediaPath + FragmentWorkoutExercise.staticPath + FragmentWorkoutExercise.audioPath);
    }
  }
  
  public final int getCount()
  {
    return this.items.size();
  }
  
  public final Object getItem(int position)
  {
    // Null on an empty list; otherwise a position outside the list throws
    // IndexOutOfBoundsException.
    return this.items.size() > 0 ? this.items.get(position) : null;
  }
  
  public final long getItemId(int position)
  {
    // indexOf finds the first equal entry, so duplicates share an id: for [a, b, a], position 2
    // gives 0.
    return this.items.size() > 0 ? this.items.indexOf(this.items.get(position)) : 0L;
  }
  
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    String file = this.items.get(position);
    WorkoutMusicAdapter.ViewHolder holder;
    // A new row is inflated and its views are cached in a ViewHolder tag with fonts applied once;
    // a recycled row reuses that holder.
    if (convertView == null)
    {
      LayoutInflater inflater = (LayoutInflater)this.context.getSystemService("layout_inflater");
      // Inflated without a parent, so layout params of the item's root element are not applied.
      convertView = inflater.inflate(R.layout.fragment_video_player_video_music_player_rallenix_list_item, null);
      holder = new WorkoutMusicAdapter.ViewHolder();
      holder.titleView = ((TextView)convertView.findViewById(R.id.musicNameTextView));
      holder.durationView = ((TextView)convertView.findViewById(R.id.musicLengthTextView));
      holder.numberView = ((TextView)convertView.findViewById(R.id.musicNumberTextView));
      holder.indicatorView = ((ImageView)convertView.findViewById(R.id.indicatorImageView));
      FontUtils.applyFont(this.context, holder.numberView);
      FontUtils.applyFont(this.context, holder.titleView);
      FontUtils.applyFont(this.context, holder.durationView);
      
      convertView.setTag(holder);
    }
    else
    {
      holder = (WorkoutMusicAdapter.ViewHolder)convertView.getTag();
    }
    try
    {
      String fileName = MediaUtils.getFileName(file);
      MediaMetadataRetriever mmr = new MediaMetadataRetriever();
      String title;
      String durationStr;
      try
      {
        // Metadata is read from the file on every bind. Key 7 is the title and key 9 the duration
        // in milliseconds, and release runs even if setDataSource throws.
        mmr.setDataSource(this.musicDirectory + "/" + fileName);
        title = mmr.extractMetadata(7);
        durationStr = mmr.extractMetadata(9);
      }
      finally
      {
        mmr.release();
      }
      // A null duration makes parseLong throw. The catch then shows the row's number, a plain name
      // and no length.
      long millis = Long.parseLong(durationStr);
      millis = millis / 1000L;
      // Seconds become minutes and seconds: 185000 ms gives 185 s, shown as 03:05. Minutes are not
      // capped, so 3723 s shows as 62:03.
      durationStr = String.format("%02d:%02d", new Object[] { Long.valueOf(millis / 60L), Long.valueOf(millis % 60L) });
      holder.numberView.setText(position + 1 + ".");
      // Without a title tag, the file name follows the prefix.
      if (title == null) {
        holder.titleView.setText("Movera" + " - " + fileName);
      } else {
        holder.titleView.setText("Movera" + " - " + title);
      }
      holder.durationView.setText(durationStr);
    }
    catch (Exception e)
    {
      // Any failure, such as an unreadable file, still gives a numbered row with the bare prefix
      // and an empty length.
      e.printStackTrace();
      holder.numberView.setText(position + 1 + ".");
      holder.titleView.setText("Movera");
      holder.durationView.setText("");
    }
    // Both branches set visibility and colour because a recycled row keeps the state of the last
    // row it showed. 4 is INVISIBLE, so unselected rows keep the indicator's space and the text
    // stays aligned.
    if (this.selectedPosition == position)
    {
      holder.indicatorView.setVisibility(0);
      holder.numberView.setTextColor(ContextCompat.getColor(this.context, R.color.fragment_video_player_music_player_current_song));
      holder.titleView.setTextColor(ContextCompat.getColor(this.context, R.color.fragment_video_player_music_player_current_song));
      holder.durationView.setTextColor(ContextCompat.getColor(this.context, R.color.fragment_video_player_music_player_current_song));
    }
    else
    {
      holder.indicatorView.setVisibility(4);
      holder.numberView.setTextColor(ContextCompat.getColor(this.context, R.color.fragment_video_player_music_player_default_song));
      holder.titleView.setTextColor(ContextCompat.getColor(this.context, R.color.fragment_video_player_music_player_default_song));
      holder.durationView.setTextColor(ContextCompat.getColor(this.context, R.color.fragment_video_player_music_player_default_song));
    }
    return convertView;
  }
  
  public final void setSelectedPosition(int pos)
  {
    // No range check is made; a position outside the list highlights no row.
    this.selectedPosition = pos;
    
    // Redraws the visible rows so the old highlight clears and the new one appears.
    notifyDataSetChanged();
  }
  
  /**
   * Follows the same title rule as getView, but returns the bare prefix on any failure, including
   * an index outside the list.
   */
  public final String getTitle(int index)
  {
    String result = null;
    try
    {
      String fileName = MediaUtils.getFileName(items.get(index));
      MediaMetadataRetriever mmr = new MediaMetadataRetriever();
      String title;
      try
      {
        mmr.setDataSource(this.musicDirectory + "/" + MediaUtils.getFileName(fileName));
        title = mmr.extractMetadata(7);
      }
      finally
      {
        mmr.release();
      }
      if (title == null) {
        result = "Movera" + " - " + fileName;
      } else {
        result = "Movera" + " - " + title;
      }
    }
    catch (Exception e)
    {
      result = "Movera";
    }
    return result;
  }
  
  public final String getDuration(int index)
  {
    String durationStr = "";
    try
    {
      String fileName = MediaUtils.getFileName(items.get(index));
      MediaMetadataRetriever mmr = new MediaMetadataRetriever();
      try
      {
        mmr.setDataSource(this.musicDirectory + "/" + MediaUtils.getFileName(fileName));
        durationStr = mmr.extractMetadata(9);
      }
      finally
      {
        mmr.release();
      }
      // A missing duration, like any failure, yields an empty string instead of an exception.
      if (durationStr != null)
      {
        long millis = Long.parseLong(durationStr);
        millis = millis / 1000L;
        durationStr = String.format("%02d:%02d", new Object[] { Long.valueOf(millis / 60L), Long.valueOf(millis % 60L) });
      }
      else
      {
        durationStr = "";
      }
    }
    catch (Exception e)
    {
      durationStr = "";
    }
    return durationStr;
  }
  
  static final class ViewHolder
  {
    /**
     * Views of one row, found once and stored as the row's tag so that recycled rows skip
     * findViewById.
     */
    TextView titleView;
    TextView durationView;
    TextView numberView;
    ImageView indicatorView;
  }
}
