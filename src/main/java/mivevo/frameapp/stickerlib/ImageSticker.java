/*
 * Builds the sticker view in its constructor and keeps one LayoutParams object, layoutParams, as
 * the box's only geometry: its margins place the box inside the sticker, and its width and height
 * size it. Drags on the box change the margins and drags on the resize handle change the size.
 * onMeasure and setPosition write to the same object, and each change is applied to layGroup
 * again. The other public methods change only the image view inside the box, or show and hide the
 * border and both controls.
 */
package mivevo.frameapp.stickerlib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import mivevo.frameapp.R;

/**
 * A sticker over the photo frame: it spans the frame, and its box (layGroup) holds the image, the
 * delete control at the top left and the resize handle at the bottom right. Touches outside the
 * box fall through to the views beneath.
 */
@SuppressLint("ViewConstructor")
public class ImageSticker extends RelativeLayout {

    /**
     * Called after the sticker has already removed itself from its parent.
     */
    public interface OperationListener {
        void onDeleteClick();
    }

    public RelativeLayout layGroup;
    public RelativeLayout.LayoutParams layoutParams;
    private final ImageView imageView;
    private final ImageView deleteView;
    private final ImageView resizeView;
    private final GradientDrawable border = new GradientDrawable();
    private OperationListener operationListener;
    private String path;
    private String sColor;
    /**
     * Raw screen position and box geometry, captured by start at each ACTION_DOWN; every move is
     * measured from them.
     */
    private float downX, downY;
    private int startLeft, startTop, startWidth, startHeight;
    /**
     * Turns true once a drag passes the touch slop, so the following ACTION_UP is not taken as a
     * click.
     */
    private boolean moved;

    @SuppressLint("ClickableViewAccessibility")
    public ImageSticker(Context context, Bitmap bitmap) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Side of both controls, 24 dp in pixels: density 2 gives 48 px and a 4 px border, and the
        // border is never thinner than 1 px.
        int control = Math.round(24 * getResources().getDisplayMetrics().density);
        border.setStroke(Math.max(1, control / 12), Color.WHITE);

        layGroup = new RelativeLayout(context);
        // The box starts at the bitmap's pixel size with zero margins, at the top left of the
        // sticker.
        layoutParams = new RelativeLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
        addView(layGroup, layoutParams);

        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageBitmap(bitmap);
        // The order of the adds fixes the child indices: image 0, delete 1, resize 2.
        layGroup.addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        deleteView = new ImageView(context);
        deleteView.setImageResource(R.drawable.ic_delete);
        layGroup.addView(deleteView, new LayoutParams(control, control));
        deleteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) getParent()).removeView(ImageSticker.this);
                if (operationListener != null) {
                    operationListener.onDeleteClick();
                }
            }
        });

        resizeView = new ImageView(context);
        resizeView.setImageResource(R.drawable.ic_resize);
        LayoutParams resizeParams = new LayoutParams(control, control);
        resizeParams.addRule(ALIGN_PARENT_RIGHT);
        resizeParams.addRule(ALIGN_PARENT_BOTTOM);
        layGroup.addView(resizeView, resizeParams);
        resizeView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    // Only horizontal movement resizes, and the snapshot taken on the press keeps
                    // each move relative to it.
                    start(event);
                } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                    // the aspect ratio is kept, and the box stays at least as large as its controls
                    layoutParams.width = Math.max(2 * resizeView.getWidth(), startWidth + Math.round(event.getRawX() - downX));
                    // Integer arithmetic: from a 100 by 50 box, a drag of 31 px to the right gives
                    // width 131 and height 131*50/100 = 65.
                    layoutParams.height = layoutParams.width * startHeight / startWidth;
                    layGroup.setLayoutParams(layoutParams);
                }
                // Consuming every event here keeps a drag on the handle from reaching layGroup as
                // a move.
                return true;
            }
        });

        layGroup.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        // Raw coordinates are used because the box moves under the finger, which
                        // would shift coordinates taken relative to the view.
                        start(event);
                        moved = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float dx = event.getRawX() - downX;
                        float dy = event.getRawY() - downY;
                        // Example with a slop of 8 px: dx 6 and dy 6 give about 8.49, so the drag
                        // starts, and after that it goes on without the check.
                        if (moved || Math.hypot(dx, dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                            moved = true;
                            layoutParams.leftMargin = startLeft + Math.round(dx);
                            layoutParams.topMargin = startTop + Math.round(dy);
                            layGroup.setLayoutParams(layoutParams);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (!moved) {
                            // A press that never moved counts as a click on the whole sticker, so
                            // a click listener set on the sticker fires.
                            performClick();
                        }
                        break;
                }
                // Returning true keeps the gesture, so ACTION_MOVE and ACTION_UP arrive here.
                return true;
            }
        });
        visiball();
    }

    private void start(MotionEvent event) {
        downX = event.getRawX();
        downY = event.getRawY();
        startLeft = layoutParams.leftMargin;
        startTop = layoutParams.topMargin;
        startWidth = layoutParams.width;
        startHeight = layoutParams.height;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // a box larger than the frame is fitted into it
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        // Sizes of zero are skipped. Example: a 400 by 200 box in a 297 by 297 frame gives f =
        // min(0.7425, 1.485), so the box becomes 297 by 148.
        if (w > 0 && h > 0 && (layoutParams.width > w || layoutParams.height > h)) {
            float f = Math.min((float) w / layoutParams.width, (float) h / layoutParams.height);
            layoutParams.width = (int) (layoutParams.width * f);
            layoutParams.height = (int) (layoutParams.height * f);
        }
        // The params are changed in place before super.onMeasure measures the children.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // outside the box: left to the views beneath
        return false;
    }

    /**
     * Note the order of the arguments: top, left, height, width.
     */
    public void setPosition(int top, int left, int height, int width) {
        layoutParams.topMargin = top;
        layoutParams.leftMargin = left;
        layoutParams.height = height;
        layoutParams.width = width;
        layGroup.setLayoutParams(layoutParams);
    }

    /**
     * The selected look; the constructor ends with it, so each new sticker starts selected.
     */
    public void visiball() {
        layGroup.setBackground(border);
        deleteView.setVisibility(VISIBLE);
        resizeView.setVisibility(VISIBLE);
    }

    /**
     * The unselected look: no border, and both controls hidden.
     */
    public void disableAll() {
        layGroup.setBackground(null);
        deleteView.setVisibility(INVISIBLE);
        resizeView.setVisibility(INVISIBLE);
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /**
     * The box keeps its size, and FIT_XY stretches the new bitmap to fill it.
     */
    public void changeStickerBitmap(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    /**
     * Negating the scale mirrors only the image, not the controls, and a second call undoes it.
     */
    public void flipHorizontally() {
        imageView.setScaleX(-imageView.getScaleX());
    }

    public void flipVertically() {
        imageView.setScaleY(-imageView.getScaleY());
    }

    /**
     * Alpha of the image alone, from 0 for clear to 1 for opaque.
     */
    public float getOpacity() {
        return imageView.getAlpha();
    }

    public void setOpacity(float opacity) {
        imageView.setAlpha(opacity);
    }

    /**
     * parseColor accepts strings like "#00EEEE" and throws IllegalArgumentException for others;
     * SRC_ATOP tints only where the image has pixels and keeps its transparency.
     */
    public void applyColorFilter(String color) {
        sColor = color;
        imageView.setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_ATOP);
    }

    public String getsColor() {
        return sColor;
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }
}
