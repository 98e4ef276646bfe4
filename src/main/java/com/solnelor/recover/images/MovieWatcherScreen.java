/*
 * Lists the files in the Downloads/RecoveredData/Video folder as a grid of thumbnails with their
 * sizes. A tap opens the player screen after an ad closes, and a long press toggles that cell's
 * selection. Each cell's menu can delete its file after a confirm dialog. The fragment and its
 * adapters share the paths list, and the click handler stores selectedPosition before goToNext
 * reads it.
 */
package com.solnelor.recover.images;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.solnelor.recover.images.Activity.FoundedInfoScreen;
import com.solnelor.recover.images.Activity.MovieLunchScreen;
import com.solnelor.recover.images.util.Adshandler;

import java.io.File;
import java.util.ArrayList;

public class MovieWatcherScreen extends Fragment {
    /**
     * While this is non-null, a tap toggles selection instead of opening the file. When the
     * selection becomes empty it is finished and its title is no longer updated.
     */
    ActionMode actionMode;
    File[] files;
    FolderSameViewer fileAdapter;
    GridView gridView;
    SharedPreferences sharedPreferences;
    RelativeLayout relativeLayout;
    View view;
    Context context;
    /**
     * Absolute paths of the files in the folder, in listFiles order. Grid positions index straight
     * into this list.
     */
    final ArrayList<String> paths = new ArrayList<>();
    /**
     * The host activity, kept so onCreateView can read its private preferences.
     */
    final Activity myactivity;
    LinearLayout closeButton;
    CardView deleteButton;
   /**
    * Written by the tap listener just before goToNext, which reads it when the ad closes to choose
    * the path and position to send.
    */
   int selectedPosition;

    public MovieWatcherScreen(FoundedInfoScreen foundedInfoScreen) {
        this.myactivity = foundedInfoScreen;

    }
    // Formats a byte count as KB/MB/GB/TB, stepping up while the value is 512 or more.
    public static String getBytesString(long size) {
        // Each unit is reached by dividing by 1024 before the check. For example, 2048 bytes gives
        // 2.0, which is below 512, so the result is "2.00 KB". 600000 bytes gives 585.9, which is
        // not below 512, so it is divided again to 0.57 and the result is "0.57 MB".
        int i;
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size;
        int i2 = 0;
        while (true) {
            if (i2 >= 4) {
                i = -1;
                break;
            }
            value /= 1024.0d;
            if (value < 512.0d) {
                i = i2;
                break;
            }
            i2++;
        }
        // i stays -1 only when the value is still 512 or more after four divisions, that is from
        // 512 TB up. Such sizes show as an empty string.
        if (i < 0) {
            return "";
        }
        return String.format("%.2f", value)+" "+units[i];
    }
    /**
     * The intent is built inside the ad's close callback, so the player opens only after the ad is
     * dismissed. It carries the path under "data" and the index under "pos".
     */
    public void goToNext() {
        Adshandler.showAd(getActivity(), new Adshandler.OnClose() {
            @Override
            public void onclick() {
                Intent intent = new Intent(getContext(), MovieLunchScreen.class);
                intent.putExtra("data", paths.get(selectedPosition));
                intent.putExtra("pos", selectedPosition);
                startActivity(intent);
            }
        });
    }
    /**
     * Toggles the cell first, so the count read next already includes this change. Any exception
     * is swallowed, so a failed toggle leaves the grid unchanged and shows nothing.
     */
    public void onListItemSelect(int position) {

        try {

            fileAdapter.toggleSelection(position);
            boolean hasCheckedItems = fileAdapter.getSelectedCount() > 0;
            // In effect the action mode is finished only when the toggle left nothing selected.
            // When items are selected and there is no action mode, the inner null check skips the
            // call.
            if ((hasCheckedItems && actionMode == null) || !hasCheckedItems) {
                if (actionMode != null) {
                    actionMode.finish();
                }
            }

            // The title shows the count after the toggle, for example "3 selected".
            if (actionMode != null){
                actionMode.setTitle(""+fileAdapter.getSelectedCount() + " selected");
            }


        } catch (Exception e) {

        }
    }
    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        view = layoutInflater.inflate(R.layout.screen_data_collected, viewGroup, false);
        // The folder is listed anew each time the view is made.
        paths.clear();
        Adshandler.loadBanner(getActivity(), view.findViewById(R.id.frame_bannerAds));
        try {
            relativeLayout = view.findViewById(R.id.main_ll);
            sharedPreferences = myactivity.getPreferences(Context.MODE_PRIVATE);
            // The folder is created if it is absent, so the listing below can run on a first
            // launch.
            final File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/RecoveredData/Video");
            if (!file.exists()) {
                file.mkdirs();
            }
            context = getActivity().getApplicationContext();
            gridView = view.findViewById(R.id.list_file);
            final File file2 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/RecoveredData/Video");
            if (file2.exists()) {
                files = file2.listFiles();
                // listFiles returns null when the path cannot be read as a directory. In that case
                // no adapter is set here and the toast asks the user to recover something first.
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        if (files[i] != null) {
                            paths.add(files[i].getAbsolutePath());
                        }
                    }
                    // Every adapter built in this fragment shares the same paths list. Removing
                    // an entry through any adapter changes that list.
                    fileAdapter = new FolderSameViewer(paths, this);
                    gridView.setAdapter(fileAdapter);
                } else {
                    Toast.makeText(context, "Please First Recovered At-least One Image..", Toast.LENGTH_SHORT).show();
                }

            }
        }catch (Exception e){}
        // Taps and long presses both go through onListItemSelect. A long press always starts a
        // toggle, while a tap toggles only when an action mode is active.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedPosition=position;
                try {
                     if (actionMode != null) {
                         onListItemSelect(position);
                     } else{
                         goToNext();
                     }
                } catch (Exception e){

                }
            }});
        // Returning true consumes the long press, so the normal tap handler does not also fire.
        gridView.setOnItemLongClickListener((adapterView, view, position, j) -> {
            try {
                onListItemSelect(position);

            } catch (Exception e) {}
            return true;
        });
        try{
        // The grid gets an adapter even when the listing failed. In that case paths was just
        // cleared, so the grid shows no cells.
        fileAdapter = new FolderSameViewer(paths, this);
        gridView.setAdapter(fileAdapter);
        }catch (Exception e){}
        return view;
    }
    @Override
    public void onResume() {
        // Each resume builds a new adapter with an empty selection set, so any selection made
        // before the fragment paused is dropped.
        fileAdapter=new FolderSameViewer(paths, this);
        gridView.setAdapter(fileAdapter);
        super.onResume();
    }

    /**
     * Adapter over the shared path list. It keeps the selection as a SparseBooleanArray keyed by
     * grid position.
     */
    public class FolderSameViewer extends BaseAdapter {
        ArrayList<String> paths;
        final Context mContext;
        final SparseBooleanArray sparseBooleanArray;

        /**
         * The context comes from the fragment, so the adapter must be built while the fragment is
         * attached.
         */
        public FolderSameViewer(ArrayList<String> paths, MovieWatcherScreen movieWatcherScreen) {
            this.paths = paths;
            mContext = getContext();
            sparseBooleanArray = new SparseBooleanArray();
        }

        @Override
        public int getCount() {
            return paths.size();

        }

        @Override
        public Object getItem(int position) {
            return paths;
        }

        @Override
        public long getItemId(int position) {
            return paths.size();
        }

        /**
         * Removes the file from disk but leaves its entry in paths. Callers that want the row gone
         * must remove the entry themselves.
         */
        public void delete(int position) {
            new File(paths.get(position)).delete();
            notifyDataSetChanged();
        }

        public void deleteRows() {
            SparseBooleanArray selected = fileAdapter.getSelectedIds();
            // SparseBooleanArray keeps its keys in ascending order, so walking from the end
            // removes the highest positions first. The lower keys still to be handled then keep
            // their index in paths.
            for (int i = (selected.size() - 1); i >= 0; i--) {
                if (selected.valueAt(i)) {
                    delete(selected.keyAt(i));
                    paths.remove(selected.keyAt(i));
                    notifyDataSetChanged();
                }
            }
            // Close CAB
            Toast.makeText(getContext(), selected.size() + " item deleted.", Toast.LENGTH_SHORT).show();
            actionMode.finish();
        }

        /**
         * Rows are recycled through a ViewHolder stored as the view's tag. Every field is reset on
         * each bind, so no state from an earlier row carries over.
         */
        public View getView(final int position, View view, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (view == null) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recovery_item_menu, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.tvSize = view.findViewById(R.id.tv_size);
                viewHolder.ivThumbnail = view.findViewById(R.id.iv_gif);
                viewHolder.imageView =  view.findViewById(R.id.iv_more);
                viewHolder.frameLayout = view.findViewById(R.id.frame2);
                viewHolder.mplay = view.findViewById(R.id.play);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();

            }
            // The foreground is cleared in case a recycled cell still has one.
            viewHolder.frameLayout.setForeground(null);
            viewHolder.tvSize.setText(getBytesString(new File(paths.get(position)).length()));
            // Selected rows get a blue background, and the others a clear one, only below API 23.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) view.setBackgroundColor(sparseBooleanArray.get(position) ? Color.BLUE:Color.TRANSPARENT);


            // Only the file name's ending decides whether the play overlay shows. The check is
            // case-sensitive, so ".MP4" gets no overlay.
            if (new File(paths.get(position)).getName().endsWith(".mp4")
                    || new File(paths.get(position)).getName().endsWith(".3gp")
                    || new File(paths.get(position)).getName().endsWith(".avi")
                    || new File(paths.get(position)).getName().endsWith(".flv")
                    || new File(paths.get(position)).getName().endsWith(".mov")
                    || new File(paths.get(position)).getName().endsWith(".mkv")
                    || new File(paths.get(position)).getName().endsWith(".wmv")
                    || new File(paths.get(position)).getName().endsWith(".vob")
                    || new File(paths.get(position)).getName().endsWith(".gif")) {
                viewHolder.mplay.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mplay.setVisibility(View.GONE);
            }

            // Disk and memory caching are both off, so each bind reloads the file. This keeps a
            // thumbnail from showing a stale image after a file is deleted or replaced.
            Glide.with((FragmentActivity) getContext()).load(new File(paths.get(position))).placeholder(R.drawable.no_preview_thumb).thumbnail(Glide.with(getActivity()).load(R.drawable.no_preview_thumb)).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(viewHolder.ivThumbnail);

            viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PopupMenu popup = new PopupMenu(getContext(), view);
                    MenuInflater inflater = popup.getMenuInflater();
                    inflater.inflate(R.menu.delete_menu, popup.getMenu());
                    popup.setOnMenuItemClickListener(menuItem -> {
                        if (menuItem.getItemId() == R.id.delete) {
                            final Dialog dialog = new Dialog(getContext(), android.R.style.Theme_Material_Dialog_MinWidth);
                            dialog.setContentView(R.layout.popup_remove);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog.show();
                            closeButton = dialog.findViewById(R.id.dia_close);
                            closeButton.setOnClickListener(v -> dialog.cancel());
                            deleteButton = dialog.findViewById(R.id.delete_btn);
                            // position is the value captured when the row was bound. The file is
                            // deleted first, then its entry is removed from the shared list; a
                            // file that stays on disk keeps its entry.
                            deleteButton.setOnClickListener(v -> {
                                final File deletedFile = new File(paths.get(position));
                                if (deletedFile.delete()) {
                                    paths.remove(position);
                                    notifyDataSetChanged();
                                    Toast.makeText(getActivity(), "Sucessfully Deleted", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(getActivity(), "Delete Failed", Toast.LENGTH_SHORT).show();
                                }
                                dialog.dismiss();
                            });
                            dialog.show();
                        }
                        return true;
                    });
                    popup.show();
                }
            });
            return view;
        }
        /**
         * Only true entries are stored and deselection deletes the key. The array's size is
         * therefore the number of selected cells.
         */
        public void selectView(int position, boolean value) {
            if (value)
                sparseBooleanArray.put(position, value);
            else
                sparseBooleanArray.delete(position);
            notifyDataSetChanged();
        }
        public int getSelectedCount() {
            return sparseBooleanArray.size();
        }

        public SparseBooleanArray getSelectedIds() {
            return sparseBooleanArray;
        }

        /**
         * get returns false for a position that is not in the array, so the first toggle of any
         * cell selects it.
         */
        public void toggleSelection(int position) {
            selectView(position, !sparseBooleanArray.get(position));
        }
        private class ViewHolder {
            public FrameLayout frameLayout;
            ImageView ivThumbnail;
            ImageView mplay;
            ImageView imageView;
            TextView tvSize;
        }
    }
    public void onBackPressed() {

    }
}
