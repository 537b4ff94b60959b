/*
 * Parcelable record for a picked image or video, equal to another when their paths match ignoring
 * case. For videos, showDuration fills a TextView with the length, which it queries from
 * MediaStore on an io thread and formats. It delivers the text on the main thread and caches it in
 * durationText. loadingTask tracks the running query so repeat calls share it. create builds
 * entries with only type, index and name, and isInvalid flags a negative mediaType.
 */
package me.nereo.multi_image_selector.bean;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.TextView;

import com.veltetro.base.BaseApplication;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;

import java.util.Formatter;
import java.util.Locale;

public class Media implements Parcelable {
    public String path;
    public String name;
    /**
     * An index of -1 marks an item that has not been given a place.
     */
    public int index = -1;
    public long size;
    public int mediaType;
    public long duration;
    public long modifiedTime;
    private int videoDuration;
    private String durationText;
    private Disposable loadingTask;

    public Media(String path, String name, long size, int mediaType, long duration) {
        this.path = path;
        this.name = name;
        this.size = size;
        this.mediaType = mediaType;
        this.duration = duration;
    }

    @Override
    public boolean equals(Object o) {
        try {
            Media other = (Media) o;
            // Paths are compared ignoring case, so "/A.JPG" equals "/a.jpg". For a non-Media
            // object, the cast fails, and the check falls back to identity.
            return this.path.equalsIgnoreCase(other.path);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        if (this.path == null) {
            return 0;
        }
        int h = 0;
        for (int i = 0; i < this.path.length(); i++) {
            // Each char is folded to one case before hashing, so paths equal under
            // equalsIgnoreCase share a hash: "A.JPG" and "a.jpg" give the same value.
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(this.path.charAt(i)));
        }
        return h;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel constructor reads in exactly this order. modifiedTime and loadingTask are not
        // written and come back as defaults.
        dest.writeString(this.path);
        dest.writeString(this.name);
        dest.writeLong(this.size);
        dest.writeInt(this.mediaType);
        dest.writeLong(this.duration);
        dest.writeInt(this.videoDuration);
        dest.writeString(this.durationText);
        dest.writeInt(this.index);
    }

    protected Media(Parcel in) {
        this.path = in.readString();
        this.name = in.readString();
        this.size = in.readLong();
        this.mediaType = in.readInt();
        this.duration = in.readLong();
        this.videoDuration = in.readInt();
        this.durationText = in.readString();
        this.index = in.readInt();
    }

    public static final Parcelable.Creator<Media> CREATOR = new Parcelable.Creator<Media>() {
        @Override
        public Media createFromParcel(Parcel source) {
            return new Media(source);
        }

        @Override
        public Media[] newArray(int size) {
            return new Media[size];
        }
    };

    public boolean isVideo () {
        return this.mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
    }

    public Disposable showDuration(final TextView textView) {
        // A cached text is shown at once, and null is returned because no query was started.
        if(!TextUtils.isEmpty(this.durationText)) {
            textView.setText(this.durationText);
            return null;
        }
        // A query still running is returned instead of starting a second one.
        if(this.loadingTask != null && !this.loadingTask.isDisposed()) {
            return this.loadingTask;
        }
        textView.setText("");
        // The path is stored as the view's tag, so a recycled view later tagged by another item
        // won't get this text.
        textView.setTag(this.path);
        Observable observable = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // Runs on the io scheduler; the formatted text is delivered to onNext on the main
                // thread.
                videoDuration = queryDuration(path);
                emitter.onNext(formatDuration(videoDuration));
                emitter.onComplete();
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        io.reactivex.observers.DisposableObserver<String> observer = new io.reactivex.observers.DisposableObserver<String>() {
            @Override
            public void onNext(String value) {
                durationText = value;
                String tag = (String) textView.getTag();
                if(path.equals(tag)) {
                    textView.setText(durationText);
                }
            }

            @Override
            public void onComplete() {
                // Clearing loadingTask lets a later call start a new query; after an error,
                // durationText stays unset, so the next call tries again.
                loadingTask = null;
            }

            @Override
            public void onError(Throwable e) {
                loadingTask = null;
            }
        };
        observable.subscribeWith(observer);
        // The observer is returned so the caller can dispose of the query, for example when its
        // view goes away.
        loadingTask = observer;
        return loadingTask;
    }

    public int queryDuration(String path) {
        String[] cols = new String[]{
                MediaStore.Video.Media.DURATION};

        int duration = 0;
        Cursor cursor = null;
        try {
            ContentResolver cr = BaseApplication.getInstance().getContentResolver();
            // Looks up the video row whose DATA column equals this path; the result stays 0 when
            // no row matches or the query throws.
            cursor = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    cols,
                    MediaStore.Video.Media.DATA + " = ?",
                    new String[]{path},
                    null);
            if(cursor != null && cursor.moveToNext()) {
                duration = cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return duration;
    }

    public static String formatDuration(long duration) {
        // Values of zero or less, and values of 24 hours or more, show as "00:00".
        if (duration <= 0 || duration >= 24 * 3600 * 1000) {
            return "00:00";
        }
        // Milliseconds are cut to whole seconds: 3725000 ms gives 3725 s, which gives "1:02:05".
        // 65000 ms gives "01:05", with no hour field.
        duration /= 1000L;
        int second = (int) (duration % 60);
        int min = (int) (duration / 60 % 60);
        int hour = (int) (duration / 3600);
        StringBuilder builder = new StringBuilder();
        Formatter formatter = new Formatter(builder, Locale.getDefault());
        if (hour > 0) {
            return formatter.format("%d:%02d:%02d", hour, min, second).toString();
        } else {
            return formatter.format("%02d:%02d", min, second).toString();
        }
    }

    public Media() {
    }

    /**
     * Only type, index and name are set; path stays null, so hashCode returns 0 for such items.
     */
    public static Media create(int mediaType, int index,  String target) {
        Media item = new Media();
        item.mediaType = mediaType;
        item.index = index;
        item.name = target;
        return item;
    }

    public boolean isInvalid() {
        // A negative mediaType marks an entry as invalid.
        return this.mediaType < 0;
    }
}
