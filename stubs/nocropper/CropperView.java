/*
 * Stand-in for the nocropper library's CropperView (not served by any registry here): an image view whose
 * bitmap can be dragged and pinch-zoomed (never below the minimum zoom), and which crops what it shows.
 */
package nocropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class CropperView extends ImageView {
    private final Matrix matrix = new Matrix();
    private Bitmap bitmap;
    private float minZoom = 1f;
    private float zoom = 1f;
    private boolean gestureEnabled = true;
    private float lastX, lastY;
    private ScaleGestureDetector scaleDetector;

    public CropperView(Context context) {
        super(context);
        init(context);
    }

    public CropperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CropperView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public CropperView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Zoom has no upper bound in this stub, unlike nocropper's CropperView, which also
                // keeps a maximum zoom that pinching cannot pass.
                float next = Math.max(minZoom, zoom * detector.getScaleFactor());
                float factor = next / zoom;
                zoom = next;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    public void setGestureEnabled(boolean enabled) {
        gestureEnabled = enabled;
    }

    public void setMinZoom(float minZoom) {
        this.minZoom = minZoom;
        if (bitmap != null && zoom < minZoom) {
            zoom = minZoom;
            matrix.setScale(zoom, zoom);
            setImageMatrix(matrix);
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        zoom = Math.max(1f, minZoom);
        matrix.setScale(zoom, zoom);
        super.setImageBitmap(bm);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!gestureEnabled || bitmap == null) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scaleDetector.isInProgress()) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    setImageMatrix(matrix);
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            default:
                break;
        }
        return true;
    }

    /** The part of the bitmap that the view shows, at the bitmap's own scale. */
    public BitmapResult getCroppedBitmap() {
        if (bitmap == null || getWidth() <= 0 || getHeight() <= 0) {
            return new BitmapResult(null);
        }
        int width = Math.max(1, Math.min(bitmap.getWidth(), Math.round(getWidth() / zoom)));
        int height = Math.max(1, Math.min(bitmap.getHeight(), Math.round(getHeight() / zoom)));
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Matrix toBitmap = new Matrix(matrix);
        toBitmap.postScale(1f / zoom, 1f / zoom);
        new Canvas(out).drawBitmap(bitmap, toBitmap, null);
        return new BitmapResult(out);
    }
}
