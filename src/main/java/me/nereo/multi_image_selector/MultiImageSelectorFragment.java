/*
 * Lists device media for the selector and keeps the checked items. onCreateView starts a
 * background query of MediaStore and swaps the result into the static IMAGE_DATA_LIST on the main
 * thread, so the grid and the browser read the same list. Tool entries come first in the grid, and
 * media positions are offset by their count. Checks made here through toggle, or sent back by the
 * browser through applyBrowserSelection, update the selected list, and report sends the checked
 * paths in order to the host's Callback.
 */
package me.nereo.multi_image_selector;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltetro.pictureservice.PictureService;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import me.nereo.multi_image_selector.bean.MISImageBean;
import me.nereo.multi_image_selector.utils.ImageSelectorInit;

/**
 * The picture grid of the selector: the pictures (and videos, when asked) of MediaStore, newest
 * first, after the tool entries when there are any. In single mode a tap picks the picture; in
 * multi mode the corner mark checks it and a tap opens the browser on the same list.
 */
public class MultiImageSelectorFragment extends Fragment {

    /**
     * The list the browser opened from here works on, so its checks show here too.
     */
    public static List<MISImageBean> IMAGE_DATA_LIST = new ArrayList<>();

    /**
     * Request code for the browser; the activity starts it, so the activity gets the result and
     * passes it on here.
     */
    public static final int REQUEST_BROWSE = 0x3a1;

    /**
     * Keys of the arguments Bundle written by newInstance.
     */
    static final String ARG_MULTI = "multi";
    static final String ARG_MAX = "max";
    static final String ARG_VIDEO = "video";
    static final String ARG_GIF = "gif";
    static final String ARG_TOOLS = "tools";

    /** Tool entries: camera, text, voice, vote, subject. */
    static final int[] TOOLS = {-1, -2, -3, -4, -5};
    /**
     * Label resources, matched to TOOLS by position.
     */
    static final int[] TOOL_LABELS = {R.string.take_photo, R.string.text, R.string.audio2, R.string.vote, R.string.subject};

    public interface Callback {
        void onSingleImageSelected(String path);

        /**
         * The checked items changed; their paths in checking order.
         */
        void onSelectionChanged(ArrayList<String> paths, boolean video);

        void onToolClick(int tool);
    }

    /**
     * Checked beans in the order they were checked; the numbers on the corner marks come from this
     * order.
     */
    private final List<MISImageBean> selected = new ArrayList<>();
    private GridAdapter adapter;
    /**
     * Set only when the host implements Callback; without one, taps and selection changes are
     * dropped.
     */
    private Callback callback;

    public static MultiImageSelectorFragment newInstance(boolean multi, int max, boolean video, boolean gif, boolean tools) {
        MultiImageSelectorFragment fragment = new MultiImageSelectorFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_MULTI, multi);
        args.putInt(ARG_MAX, max);
        args.putBoolean(ARG_VIDEO, video);
        args.putBoolean(ARG_GIF, gif);
        args.putBoolean(ARG_TOOLS, tools);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Callback) {
            callback = (Callback) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView grid = new GridView(inflater.getContext());
        grid.setNumColumns(4);
        adapter = new GridAdapter();
        grid.setAdapter(adapter);
        // The list is emptied when the view is built, so the grid shows only the tool entries
        // until the query finishes.
        IMAGE_DATA_LIST = new ArrayList<>();
        // The background thread holds the application context and a copy of the arguments, not the
        // fragment's views.
        final Context context = inflater.getContext().getApplicationContext();
        final Bundle args = getArguments() != null ? getArguments() : new Bundle();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<MISImageBean> media = loadMedia(context.getContentResolver(),
                        args.getBoolean(ARG_VIDEO), args.getBoolean(ARG_GIF, true));
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // The list is replaced and the adapter notified on the main thread, so the
                        // adapter reads it only there.
                        IMAGE_DATA_LIST = media;
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
        return grid;
    }

    /**
     * Pictures (JPEG, PNG, WebP, and GIF when asked) and, when asked, videos, newest first.
     * Videos are the items marked selected.
     */
    static List<MISImageBean> loadMedia(ContentResolver resolver, boolean video, boolean gif) {
        List<MISImageBean> list = new ArrayList<>();
        String where = MediaStore.Images.Media.MIME_TYPE + " in ('image/jpeg','image/jpg','image/png','image/webp'"
                + (gif ? ",'image/gif')" : ")");
        query(resolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, where, false, list);
        if (video) {
            // Videos have no MIME filter, so every video the store lists is included.
            query(resolver, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, true, list);
        }
        Collections.sort(list, new Comparator<MISImageBean>() {
            @Override
            public int compare(MISImageBean a, MISImageBean b) {
                // lastModified holds DATE_ADDED, so this puts the most recently added items first;
                // the sort is stable, so ties keep query order.
                return Long.compare(b.lastModified, a.lastModified);
            }
        });
        return list;
    }

    private static void query(ContentResolver resolver, android.net.Uri uri, String where, boolean video,
                              List<MISImageBean> out) {
        // Column order matters: the reads below use 0 path, 1 name, 2 size and 3 date added.
        String[] columns = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.DATE_ADDED};
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, columns, where, null, null);
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows without a path or with a size of 0 or less are skipped.
                if (path == null || cursor.getLong(2) <= 0) {
                    continue;
                }
                MISImageBean bean = new MISImageBean();
                bean.path = path;
                bean.displayName = cursor.getString(1);
                bean.size = cursor.getLong(2);
                bean.lastModified = cursor.getLong(3);
                File parent = new File(path).getParentFile();
                bean.parentName = parent == null ? "" : parent.getName();
                // selected marks an item as a video, not as checked; checked records the user's
                // choice.
                bean.selected = video;
                out.add(bean);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Takes the browser's answer: the checked paths in order replace the checks here.
     */
    public void applyBrowserSelection(ArrayList<String> paths) {
        // All checks are cleared first, so the browser's list fully replaces the selection.
        selected.clear();
        for (MISImageBean bean : IMAGE_DATA_LIST) {
            bean.checked = false;
        }
        if (paths != null) {
            for (String path : paths) {
                for (MISImageBean bean : IMAGE_DATA_LIST) {
                    // Paths not found in the list are ignored; each path checks the first bean
                    // with that path.
                    if (path.equals(bean.path)) {
                        bean.checked = true;
                        selected.add(bean);
                        break;
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
        report();
    }

    /**
     * The same rules as the browser: one video alone, or pictures up to the limit.
     */
    void toggle(MISImageBean bean) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        if (!bean.checked) {
            // Checking a video needs an empty selection, so a video can only ever be the first and
            // only checked item.
            boolean hasVideo = !selected.isEmpty() && selected.get(0).selected;
            // A video needs an empty selection and a picture needs no video. Two pictures checked
            // and a tap on a video: refused with video_image_confilict, since no video is present
            // yet.
            if (bean.selected ? !selected.isEmpty() : hasVideo) {
                showToast(getString(bean.selected && hasVideo ? R.string.one_video_only : R.string.video_image_confilict));
                return;
            }
            int max = args.getInt(ARG_MAX, 9);
            // With the default limit of 9, the tenth check is refused with a toast.
            if (selected.size() + 1 > max) {
                showToast(getString(R.string.msg_amount_limit, max));
                return;
            }
            bean.checked = true;
            // Stores the time of checking in milliseconds.
            bean.dateAdded = System.currentTimeMillis();
            selected.add(bean);
        } else {
            bean.checked = false;
            // Removing a bean renumbers the marks of the beans checked after it.
            selected.remove(bean);
        }
        adapter.notifyDataSetChanged();
        report();
    }

    private void showToast(String text) {
        android.widget.Toast.makeText(getContext(), text, android.widget.Toast.LENGTH_SHORT).show();
    }

    private void report() {
        if (callback == null) {
            return;
        }
        ArrayList<String> paths = new ArrayList<>();
        for (MISImageBean bean : selected) {
            paths.add(bean.path);
        }
        // The video flag is read from the first checked item, which holds for the whole selection
        // because a video is only ever checked alone.
        callback.onSelectionChanged(paths, !selected.isEmpty() && selected.get(0).selected);
    }

    private int toolCount() {
        // 5 entries when tools were asked for, otherwise 0.
        return getArguments() != null && getArguments().getBoolean(ARG_TOOLS) ? TOOLS.length : 0;
    }

    private class GridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return toolCount() + IMAGE_DATA_LIST.size();
        }

        @Override
        public Object getItem(int position) {
            // With tools, positions 0 to 4 are tool codes and position 5 is the first media item.
            return position < toolCount() ? TOOLS[position] : IMAGE_DATA_LIST.get(position - toolCount());
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            // A new cell is built on each call, and its edge is a quarter of the screen width to
            // match the 4 columns.
            int size = ImageSelectorInit.getScreenWidth() / 4;
            FrameLayout cell = new FrameLayout(context);
            cell.setLayoutParams(new AbsListView.LayoutParams(size, size));
            if (position < toolCount()) {
                TextView tool = new TextView(context);
                tool.setGravity(Gravity.CENTER);
                tool.setText(TOOL_LABELS[position]);
                cell.addView(tool, new FrameLayout.LayoutParams(size, size));
                cell.setOnClickListener(v -> {
                    if (callback != null) {
                        callback.onToolClick(TOOLS[position]);
                    }
                });
                return cell;
            }
            final int index = position - toolCount();
            final MISImageBean bean = IMAGE_DATA_LIST.get(index);
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(image, new FrameLayout.LayoutParams(size, size));
            PictureService.loadPath(bean.path, image);
            final boolean multi = getArguments() != null && getArguments().getBoolean(ARG_MULTI);
            if (multi) {
                TextView mark = new TextView(context);
                mark.setGravity(Gravity.CENTER);
                mark.setTextColor(Color.WHITE);
                mark.setBackgroundColor(bean.checked ? 0xFF3CC1F6 : 0x66000000);
                // The mark shows the 1-based check order: the third item checked shows "3".
                mark.setText(bean.checked ? String.valueOf(selected.indexOf(bean) + 1) : "");
                cell.addView(mark, new FrameLayout.LayoutParams(size / 4, size / 4, Gravity.TOP | Gravity.END));
                // Only the corner mark toggles the check; a tap elsewhere on the cell opens the
                // browser.
                mark.setOnClickListener(v -> toggle(bean));
            }
            cell.setOnClickListener(v -> {
                if (!multi) {
                    if (callback != null) {
                        callback.onSingleImageSelected(bean.path);
                    }
                    return;
                }
                Intent intent = new Intent(getActivity(), MISImageBrowserActivity.class);
                intent.putExtra("from_inner_image_selector", true);
                // The browser gets the index into IMAGE_DATA_LIST, not the grid position, which
                // would include the tool entries.
                intent.putExtra("position", index);
                // getArguments is not null here, because multi mode can only be true when
                // arguments exist.
                intent.putExtra("max_select_count", getArguments().getInt(ARG_MAX, 9));
                getActivity().startActivityForResult(intent, REQUEST_BROWSE);
            });
            return cell;
        }
    }
}
