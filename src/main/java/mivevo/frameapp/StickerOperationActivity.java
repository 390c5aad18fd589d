/*
 * Lets the user place hair or add-on stickers from the app's assets over a photo, then saves the
 * composed result as a PNG and returns its path to the caller. onCreate decodes the photo named by
 * the intent extras, sizes the container to fit the screen, and fills a category strip and a
 * sticker grid from asset folders. A pick arrives in tap, which either places the sticker at its
 * default spot or runs face detection and places one sticker per detected face. The selected
 * sticker, its asset path and its color sit in shared fields (imageSticker, currentPath,
 * myStickerPath, sColor) that every adapter, click handler and delete listener reads and rewrites,
 * so the adapters are notified after each change. The done button captures the container into a
 * bitmap, writes it in a background task and finishes with the file path.
 */
package mivevo.frameapp;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.FaceDetector;

import mivevo.frameapp.Utils.CDialog;
import mivevo.frameapp.Utils.Const;
import mivevo.frameapp.Utils.Preference;
import mivevo.frameapp.Utils.Stickeradapter;
import mivevo.frameapp.stickerlib.ImageSticker;

import dmax.dialog.SpotsDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StickerOperationActivity extends AppCompatActivity implements View.OnClickListener, Stickeradapter.Click {
    /**
     * Scale-in animation loaded in findView and started on each sticker added through the add
     * button or the single-line strip; stickers placed by addMySticker are not animated.
     */
    Animation zoom_in;
    /**
     * Panel made visible when a placed sticker is tapped and hidden again when a sticker is
     * deleted.
     */
    RelativeLayout bottomRecyclerLayout;
    /**
     * The sticker that flip, opacity, color and strip taps act on; null until one is placed, and
     * null again after a delete leaves no ImageSticker on top of the container.
     */
    ImageSticker imageSticker;
    /**
     * Color string of the selected sticker; a swatch is highlighted only when this string equals
     * its hairColors entry exactly.
     */
    String sColor;
    ColorAdapter colorAdapter;
    LinearLayoutManager categoryLayoutManager;
    /**
     * Container sized by adjustFrameSize to the scaled photo; every sticker is added as its child,
     * and this layout is what getScreenShot captures on done.
     */
    RelativeLayout backgroundlayout;
    /**
     * The decoded photo. Its pixel size keys the face cache in preferences, and it is the frame
     * handed to the face detector.
     */
    public Bitmap bitmap;
    /**
     * Scaled size written by applyScalePercent from the frame size and scalePercent, an integer
     * percentage.
     */
    int newWidth;
    int newHeight;
    int scalePercent;
    int frameWidth;
    int frameHeight;
    RecyclerView stickerrecycleview;
    RecyclerView stickercategoryrecycleview;
    RelativeLayout stickerlayout;
    Stickercategoryadaper stickercategoryadaper;
    /**
     * Category folder names listed from the "symbol" or "hairstyles" assets; selectedsticker
     * indexes into this array, which stays null if the listing throws.
     */
    String[] stickercategory;
    /**
     * Icon folder names listed in parallel with stickercategory and read at the same position when
     * category cells are bound.
     */
    String[] stickercategoryimages;
    /**
     * Index of the highlighted category; it starts at 0, so onCreate loads the first category's
     * stickers.
     */
    int selectedsticker = 0;
    RelativeLayout exit;
    RelativeLayout done;
    ImageView add_sticker;
    RelativeLayout mainLay;
    RelativeLayout subLay;
    RelativeLayout header;
    public ImageView mainImageView;

    /**
     * File path from the "imagePath" extra; decoded in onCreate and decoded again for every face
     * placement.
     */
    public String photoPath;
    SingleLineAdapter singleLineAdapter;
    /**
     * Path of the first file in the single-line strip, rewritten whenever a strip item binds;
     * stickAdd uses it when nothing is selected.
     */
    String fStickerPath;
    ImageView stickHair;
    ImageView stickerDone;
    RecyclerView colorRecyclerView;
    RecyclerView recyclerView;
    Bundle extras;
    public ImageSticker mCurrentView;
    /**
     * Asset path of the sticker that stickAdd duplicates, of the form root/category/file, so
     * split("/") index 0 is the root and index 1 the category.
     */
    String myStickerPath;
    /**
     * Path whose strip item is highlighted and whose index getHairstyleAdapterPosition returns.
     */
    String currentPath;
    InterstitialAd interstitialAd;
    Preference preference;
    String imagePath;
    /**
     * Set by tap: true when the photo's pixel size differs from the size stored in preferences,
     * which forces a new detection.
     */
    boolean runFaceDetection;
    LinearLayout stickerOperationLayout;
    LinearLayout opacitySeekbarLayout;
    /**
     * Progress dialog shown only while face detection runs.
     */
    AlertDialog spotsDialog;
    public static float scaleFactor = 1.0f;
    AdView adView;
    ImageView previewImage;

    ImageView stickColor, stick_h_flip, stick_v_flip, stick_opacity;
    /**
     * Const.STICKER_TYPE_ADDON or Const.STICKER_TYPE_HAIR from the "stickerType" extra; it picks
     * the asset roots "symbol" or "hairstyles" throughout.
     */
    int stickerType;
    /**
     * Managers whose visible range drives the edge-nudge scrolling in the color and single-line
     * adapters.
     */
    MyCustomLayoutManager colorLayoutManager;
    MyCustomLayoutManager singleLineLayoutManager;
    float screenDensity;


    /**
     * Swatch colors for the color strip, 32 entries; each is parsed with Color.parseColor when
     * bound and passed as a string to applyColorFilter when tapped.
     */
    String[] hairColors = {"#FFFFFF", "#FF8000", "#F0E68C", "#00EEEE", "#FF83FA", "#E6CEA8", "#A56B46",
            "#B55239", "#FFAEB9", "#8D4A43", "#EEE9E9", "#91553D", "#EEE0E5",
            "#FF4040", "#D02090", "#8E8E38", "#71635A", "#D8BFD8", "#71C671", "#977961",
            "#7D9EC0", "#AB82FF", "#FFB90F", "#FFF5E1", "#4876FF", "#FFA07A",
            "#BCD2EE", "#7171C6", "#C1FFC1", "#B7A69E", "#BCEE68", "#404040"};
    /**
     * Next view id for a placed sticker; each add uses it and increments it, so stickers get ids
     * 1000, 1001 and so on.
     */
    int count = 1000;


    @SuppressLint({"ClickableViewAccessibility", "StaticFieldLeak"})
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_sticker_operation);


        // The interstitial is requested up front so that showStickAd can show it after a save, if
        // it has loaded by then.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.ad_full));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);

        adView = findViewById(R.id.adView);


        // The banner is shown only once an ad loads and hidden when loading fails.
        AdRequest adReq = new AdRequest.Builder().build();
        adView.loadAd(adReq);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                adView.setVisibility(View.GONE);
            }
        });

        // Density converts the dp margins in adjustResultSize into pixels.
        screenDensity = getResources().getDisplayMetrics().density;
        preference = new Preference(this);
        extras = getIntent().getExtras();
        if (extras != null) {
            photoPath = extras.getString("imagePath");
            stickerType = extras.getInt("stickerType");
        }

        findView();

        // The photo must be decoded before adjustResultSize, which reads its size, and before any
        // tap, which compares that size with the stored one.
        bitmap = BitmapFactory.decodeFile(photoPath);
        // A new photo starts without cached faces, so its first face sticker runs detection.
        Const.facesArray = null;

        Log.d("loggingMyStkerPosition", "height: " + bitmap.getHeight() + " width: " + bitmap.getWidth());
        adjustResultSize();

        mainImageView.setImageBitmap(bitmap);
        stickerlayout.setVisibility(View.VISIBLE);

        // Each sticker type lists two parallel asset folders: the sticker category folders and
        // their icon folders. If listing throws, the arrays stay null.
        if (stickerType == Const.STICKER_TYPE_ADDON) {
            try {
                this.stickercategory = getAssets().list("symbol");
                this.stickercategoryimages = getAssets().list("stickerCategory");
            } catch (IOException e) {
                e.printStackTrace();
            }
            stickHair.setImageResource(R.drawable.ic_addon);
        }
        if (stickerType == Const.STICKER_TYPE_HAIR) {

            try {
                this.stickercategory = getAssets().list("hairstyles");
                this.stickercategoryimages = getAssets().list("hairstyleCategory");
            } catch (IOException e) {
                e.printStackTrace();
            }
            stickHair.setImageResource(R.drawable.ic_sticker);
        }


        // Category strip manager with a slower smooth scroll; the first-run hint scroll and the
        // category edge nudges go through it.
        categoryLayoutManager
                = new LinearLayoutManager(StickerOperationActivity.this, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position) {

                // slower smooth scroll for the category list
                LinearSmoothScroller linearSmoothScroller =
                        new LinearSmoothScroller(StickerOperationActivity.this) {
                            private static final float SPEED = 300f;

                            @Override
                            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                                // Returns milliseconds per pixel: 300 divided by the screen dpi,
                                // so at 480 dpi each pixel takes 0.625 ms to scroll.
                                return SPEED / displayMetrics.densityDpi;
                            }
                        };

                linearSmoothScroller.setTargetPosition(position);
                startSmoothScroll(linearSmoothScroller);


            }
        };

        stickercategoryrecycleview.setLayoutManager(categoryLayoutManager);

        // The adapter keeps this array, so the number of category cells is stickercategory.length.
        stickercategoryadaper = new Stickercategoryadaper(stickercategory);
        stickercategoryrecycleview.setAdapter(stickercategoryadaper);


        // Counts the files of the selected category off the main thread, then gives the sticker
        // grid an adapter with that count; if listing throws, the count stays 0.
        @SuppressLint("StaticFieldLeak") AsyncTask<Void, Void, Void> countTask = new AsyncTask<Void, Void, Void>() {
            int st = 0;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                CDialog.showLoading(StickerOperationActivity.this);
            }

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    // selectedsticker is still 0 here, so this lists the first category folder.
                    if (stickerType == Const.STICKER_TYPE_ADDON) {
                        st = getAssets().list("symbol/" + stickercategory[selectedsticker]).length;
                    } else if (stickerType == Const.STICKER_TYPE_HAIR) {
                        st = getAssets().list("hairstyles/" + stickercategory[selectedsticker]).length;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                CDialog.hideLoading();

                // Runs on the main thread after the count, so the grid adapter is created with the
                // final value of st.
                stickerrecycleview.setAdapter(new Stickeradapter(StickerOperationActivity.this, stickercategory[selectedsticker], st, stickerType));


            }
        };
        countTask.execute();

        // The first-run hint uses a separate preference key per sticker type, so each type shows
        // it once.
        if (stickerType == Const.STICKER_TYPE_ADDON) {
            startAnimationScroll("stick_anim");
        } else {
            startAnimationScroll("hair_anim");
        }


        // The color strip and opacity panel start hidden; only the stickColor and stickOpacity
        // buttons show them.
        colorAdapter = new ColorAdapter();

        colorRecyclerView.setAdapter(colorAdapter);
        colorRecyclerView.setVisibility(View.GONE);
        opacitySeekbarLayout.setVisibility(View.GONE);


        // Tapping the preview clears every sticker's editing state on ACTION_DOWN and selects the
        // container's topmost child on ACTION_UP.
        previewImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        disableall();
                        break;
                    }
                    // With no children, getChildAt returns null, so imageSticker becomes null and
                    // the visiball call throws and is caught; a top child that is not an
                    // ImageSticker fails the cast and leaves imageSticker unchanged.
                    case MotionEvent.ACTION_UP: {

                        try {
                            imageSticker = (ImageSticker) backgroundlayout.getChildAt(backgroundlayout.getChildCount() - 1);
                            ((ImageSticker) backgroundlayout.getChildAt(backgroundlayout.getChildCount() - 1)).visiball();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        break;
                    }

                }
                // Returning false leaves the event unconsumed, so the view's other handling still
                // runs.
                return false;
            }


        });


    }

    /**
     * Resets the three tool icons to the primary color; callers then tint the active tool with the
     * accent color.
     */
    void colorDefault() {
        stickHair.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
        stick_opacity.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
        stickColor.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
    }


    /**
     * Dispatch for the tool buttons registered in findView. The hair, flip, opacity and color
     * tools need a selected sticker and otherwise show a toast.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Shows the single-line strip of the current category and hides the color and opacity
            // panels.
            case R.id.stickHair:
                if (imageSticker != null) {
                    recyclerView.setVisibility(View.VISIBLE);
                    colorDefault();
                    stickHair.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
                    opacitySeekbarLayout.setVisibility(View.GONE);

                    colorRecyclerView.setVisibility(View.GONE);
                } else {
                    Toast.makeText(getApplicationContext(), "Please Add Sticker.", Toast.LENGTH_SHORT).show();
                }
                break;

            // Places one more sticker using myStickerPath, makes it the selection and wires it
            // with the same click and delete handling as the other stickers.
            case R.id.stickAdd:


                disableall();

                opacitySeekbarLayout.setVisibility(View.GONE);

                // With no current sticker, the first entry of the bound strip is used.
                // fStickerPath is set while that strip's items bind, so tap must already have
                // created singleLineAdapter.
                if (imageSticker == null) {
                    myStickerPath = fStickerPath;
                    recyclerView.scrollToPosition(singleLineAdapter.getHairstyleAdapterPosition());
                }

                // The sticker bitmap is loaded from the asset path; the new ImageSticker receives
                // it at construction.
                Bitmap b = MainActivity.getbitmapfromsticker(getApplicationContext(), myStickerPath);
                final ImageSticker stickerView = new ImageSticker(getApplicationContext(), b);


                colorRecyclerView.setAdapter(colorAdapter);
                colorRecyclerView.setVisibility(View.GONE);
                colorDefault();

                Log.d("qqqqqqqqq", "nn" + myStickerPath.split("/")[1]);

                stickerView.setPath(myStickerPath);
                // Color tools appear only when the path's root equals assets_hairstyle or its
                // category equals assets_beard or assets_mustache. The category check reads index
                // 1, so the path must contain at least one "/".
                if (myStickerPath.split("/")[0].equals(getString(R.string.assets_hairstyle)) ||
                        myStickerPath.split("/")[1].equals(getString(R.string.assets_beard)) ||
                        myStickerPath.split("/")[1].equals(getString(R.string.assets_mustache))) {
                    stickColor.setVisibility(View.VISIBLE);

                } else {
                    stickColor.setVisibility(View.GONE);
                }
                recyclerView.setVisibility(View.VISIBLE);

                stickHair.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));

                // The new sticker is the last child, which is what the preview tap and the delete
                // listener treat as topmost; bringToFront raises the container above its siblings.
                backgroundlayout.addView(stickerView);
                stickerView.startAnimation(zoom_in);

                backgroundlayout.bringToFront();

                stickerView.setId(count++);

                setCurrentEdit(stickerView);
                backgroundlayout.invalidate();
                backgroundlayout.requestLayout();
                backgroundlayout.postInvalidate();
                // Once the picker grid is hidden, the exit button and back press ask before
                // discarding instead of finishing at once.
                imageSticker = stickerView;
                stickerlayout.setVisibility(View.GONE);
                currentPath = myStickerPath;
                sColor = stickerView.getsColor();

                // Highlights are refreshed first, then both strips scroll to the new selection's
                // swatch and file.
                singleLineAdapter.notifyDataSetChanged();
                colorRecyclerView.scrollToPosition(colorAdapter.getColorAdapterPosition());

                // The visible range is read from the category strip's manager, while the position
                // compared and scrolled belongs to the single-line strip.
                int fvp = categoryLayoutManager.findFirstVisibleItemPosition();
                int lvp = categoryLayoutManager.findLastVisibleItemPosition();
                Log.d("mypositionssss", "add:fvp , lvp, vp: " + fvp + "," + lvp + "," + singleLineAdapter.getHairstyleAdapterPosition());
                if (singleLineAdapter.getHairstyleAdapterPosition() > lvp) {
                    recyclerView.scrollToPosition(singleLineAdapter.getHairstyleAdapterPosition());
                } else if (singleLineAdapter.getHairstyleAdapterPosition() < fvp) {
                    recyclerView.scrollToPosition(singleLineAdapter.getHairstyleAdapterPosition());
                }


                colorAdapter.notifyDataSetChanged();


                stickerOperations(stickerView);
                // Tapping a placed sticker reselects it. Others lose their editing state, the
                // shared path and color follow this sticker, the strips scroll to it, and an open
                // opacity panel is rebuilt for it.
                stickerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        disableall();

                        stickerView.visiball();

                        bottomRecyclerLayout.setVisibility(View.VISIBLE);


                        imageSticker = stickerView;
                        currentPath = imageSticker.getPath();
                        sColor = stickerView.getsColor();

                        myStickerPath = currentPath;
                        singleLineAdapter.notifyDataSetChanged();
                        colorRecyclerView.scrollToPosition(colorAdapter.getColorAdapterPosition());
                        recyclerView.scrollToPosition(singleLineAdapter.getHairstyleAdapterPosition());

                        colorAdapter.notifyDataSetChanged();

                        if (opacitySeekbarLayout.getVisibility() == View.VISIBLE) {
                            SeekOpacity(stickerView);
                        }

                    }
                });


                break;
            case R.id.flipHorizontal:
                if (imageSticker != null) {
                    imageSticker.flipHorizontally();
                } else {
                    Toast.makeText(getApplicationContext(), "Please Add Sticker.", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.flipVertical:
                if (imageSticker != null) {
                    imageSticker.flipVertically();
                } else {
                    Toast.makeText(getApplicationContext(), "Please Add Sticker.", Toast.LENGTH_SHORT).show();
                }
                break;

            // Rebuilds the opacity row on each tap: an icon and a 0–255 SeekBar inside
            // opacitySeekbarLayout, with 15 dp side margins. The other bottom panels are hidden
            // first.
            case R.id.stickOpacity:
                if (imageSticker != null) {
                    colorRecyclerView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    opacitySeekbarLayout.removeAllViews();
                    opacitySeekbarLayout.invalidate();
                    opacitySeekbarLayout.bringToFront();
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.opacitySeekbarLayout.getLayoutParams();
                    layoutParams.setMargins(Const.dpToPx(15), 0, Const.dpToPx(15), 0);
                    opacitySeekbarLayout.setLayoutParams(layoutParams);
                    LinearLayout linearLayout = new LinearLayout(this);
                    linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                    LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    linearLayout.setLayoutParams(rowParams);
                    linearLayout.setGravity(Gravity.CENTER);
                    ImageView imageView = new ImageView(this);
                    LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);


                    imageView.setImageResource(R.drawable.st_opacity);
                    imageView.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
                    iconParams.rightMargin = Const.dpToPx(20);
                    imageView.setLayoutParams(iconParams);
                    linearLayout.addView(imageView);
                    SeekBar seekBar = new SeekBar(this);
                    LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    rowParams.gravity = Gravity.CENTER;


                    seekBar.getProgressDrawable().setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
                    seekBar.getThumb().setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);

                    // Opacity is a float from 0 to 1 on the sticker.
                    float opacity = imageSticker.getOpacity();

                    Log.d("stickerOpacity", "op: " + opacity);

                    seekBar.setLayoutParams(barParams);
                    seekBar.setMax(255);
                    // The float maps to progress by multiplying by 255 and truncating, so 0.5
                    // gives 127. Moving the bar to 200 sets 200/255, about 0.784.
                    seekBar.setProgress((int) (opacity * 255.0f));
                    seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                        @Override
                        public void onStartTrackingTouch(SeekBar bar) {

                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar bar) {

                        }

                        @Override
                        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {

                            // This reads the imageSticker field at change time, so the bar drives
                            // whichever sticker is selected when it moves.
                            imageSticker.setOpacity(progress / 255.0f);

                        }
                    });
                    linearLayout.addView(seekBar);
                    opacitySeekbarLayout.addView(linearLayout);
                    opacitySeekbarLayout.setVisibility(View.VISIBLE);

                    colorDefault();

                    stick_opacity.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));

                    opacitySeekbarLayout.invalidate();
                } else {
                    Toast.makeText(getApplicationContext(), "Please Add Sticker.", Toast.LENGTH_SHORT).show();
                }
                break;

            // Captures the container and starts the save; the activity finishes inside the save
            // task, not here.
            case R.id.stickdone:


                // Every sticker's disableAll runs before capture, so stickers are drawn in that
                // state.
                disableall();


                backgroundlayout.invalidate();

                // The returned path is known before the file is written, because the write runs in
                // the background.
                Bitmap bmap = getScreenShot(backgroundlayout);

                imagePath = saveImageToInternalStorage(getApplicationContext(), bmap);


                break;

            // Shows the color strip scrolled to the swatch that matches sColor, or to the first
            // swatch when none matches.
            case R.id.stickColor:
                if (imageSticker != null) {

                    colorRecyclerView.setAdapter(colorAdapter);
                    recyclerView.setVisibility(View.GONE);
                    opacitySeekbarLayout.setVisibility(View.GONE);
                    colorRecyclerView.scrollToPosition(colorAdapter.getColorAdapterPosition());
                    colorRecyclerView.setVisibility(View.VISIBLE);
                    colorDefault();

                    stickColor.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
                } else {
                    Toast.makeText(getApplicationContext(), "Please Add Sticker.", Toast.LENGTH_SHORT).show();
                }
                break;


            // While the picker grid is still visible, no sticker has been placed through tap, so
            // the activity closes at once. Otherwise exitAct asks for confirmation.
            case R.id.exit:

                if (stickerlayout.getVisibility() == View.VISIBLE) {
                    finish();
                    overridePendingTransition(0, R.anim.slide_out);
                } else {
                    exitAct();
                }


                break;
        }
    }


    /**
     * Follows the same rule as the exit button.
     */
    @Override
    public void onBackPressed() {
        if (stickerlayout.getVisibility() == View.VISIBLE) {
            finish();
            overridePendingTransition(0, R.anim.slide_out);
        } else {
            exitAct();
        }

    }

    /**
     * Implements Stickeradapter.Click: receives the asset path of a picked grid sticker, builds
     * the single-line strip for the current category, and places the sticker plainly, from cached
     * faces, or after a fresh detection.
     */
    @Override
    public void tap(String myStickerPath) {

        // Detection results are cached in Const.facesArray, which onCreate clears for each new
        // photo, and keyed by the image's pixel size in preferences. The first tap on a new size
        // stores that size and forces detection.
        if (preference.getInteger("myImageHeight") == bitmap.getHeight()
                && preference.getInteger("myImageWidth") == bitmap.getWidth()) {
            runFaceDetection = false;
        } else {
            runFaceDetection = true;
            preference.setInteger("myImageHeight", bitmap.getHeight());
            preference.setInteger("myImageWidth", bitmap.getWidth());
        }

        this.myStickerPath = myStickerPath;

        // The array stays empty if listing throws, which gives an empty strip.
        String[] stickerFiles = new String[0];
        try {
            if (stickerType == Const.STICKER_TYPE_ADDON) {
                stickerFiles = getAssets().list("symbol/" + stickercategory[selectedsticker]);
            }
            if (stickerType == Const.STICKER_TYPE_HAIR) {
                stickerFiles = getAssets().list("hairstyles/" + stickercategory[selectedsticker]);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }


        // A new strip adapter is created for each pick; it sets fStickerPath as its items bind.
        singleLineAdapter = new SingleLineAdapter(stickercategory[selectedsticker], stickerFiles);
        recyclerView.setAdapter(singleLineAdapter);
        recyclerView.setVisibility(View.VISIBLE);

        // Stickers in the categories named by assets_tattoo, assets_abs, assets_chest and
        // assets_arms skip face placement and are added at their default spot.
        if (myStickerPath.split("/")[1].equals(getString(R.string.assets_tattoo)) ||
                myStickerPath.split("/")[1].equals(getString(R.string.assets_abs)) ||
                myStickerPath.split("/")[1].equals(getString(R.string.assets_chest)) ||
                myStickerPath.split("/")[1].equals(getString(R.string.assets_arms))
        ) {
            addMySticker(myStickerPath);
        } else {
            stickerlayout.setVisibility(View.GONE);
            // Cached faces are reused only when the stored size matched and the cache is set. A
            // new photo clears the cache in onCreate, so it detects again even at the same size.
            if (!runFaceDetection && Const.facesArray != null) {
                addStickersDirectly(myStickerPath);
            } else {
                runFaceDetectionAsync(myStickerPath);
            }
        }


        // Highlights the picked file in the strip and scrolls to it.
        currentPath = myStickerPath;
        recyclerView.scrollToPosition(singleLineAdapter.getHairstyleAdapterPosition());
        singleLineAdapter.notifyDataSetChanged();


    }

    /**
     * Builds the same opacity panel as the stickOpacity case but bound to the given sticker. The
     * parameter shadows the field, so this bar keeps driving that sticker even after the selection
     * moves.
     */
    private void SeekOpacity(ImageSticker imageSticker) {
        opacitySeekbarLayout.removeAllViews();
        opacitySeekbarLayout.invalidate();
        opacitySeekbarLayout.bringToFront();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.opacitySeekbarLayout.getLayoutParams();
        layoutParams.setMargins(Const.dpToPx(15), 0, Const.dpToPx(15), 0);
        opacitySeekbarLayout.setLayoutParams(layoutParams);
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        linearLayout.setLayoutParams(rowParams);
        linearLayout.setGravity(Gravity.CENTER);
        ImageView imageView = new ImageView(this);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);


        imageView.setImageResource(R.drawable.st_opacity);
        imageView.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
        iconParams.rightMargin = Const.dpToPx(20);
        imageView.setLayoutParams(iconParams);
        linearLayout.addView(imageView);
        SeekBar seekBar = new SeekBar(this);
        LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        rowParams.gravity = Gravity.CENTER;


        seekBar.getProgressDrawable().setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
        seekBar.getThumb().setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);

        float opacity = imageSticker.getOpacity();

        Log.d("stickerOpacity", "op: " + opacity);

        seekBar.setLayoutParams(barParams);
        seekBar.setMax(255);
        seekBar.setProgress((int) (opacity * 255.0f));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStartTrackingTouch(SeekBar bar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {

            }

            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {

                // This writes to the captured parameter, not to the imageSticker field.
                imageSticker.setOpacity(progress / 255.0f);

            }
        });
        linearLayout.addView(seekBar);
        opacitySeekbarLayout.addView(linearLayout);
        opacitySeekbarLayout.setVisibility(View.VISIBLE);

        colorDefault();

        stick_opacity.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));

        opacitySeekbarLayout.invalidate();
    }

    /**
     * Binds views, gives the sticker picker a 3-column grid, registers this activity as click
     * listener for the tool buttons, and attaches horizontal managers to the color and single-line
     * strips. It must run before anything that touches these fields.
     */
    private void findView() {
        stickerlayout = (RelativeLayout) this.findViewById(R.id.stickerlayout);
        stickercategoryrecycleview = (RecyclerView) this.findViewById(R.id.stickercategoryrecycleview);
        stickerrecycleview = (RecyclerView) this.findViewById(R.id.stickerrecycleview);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        stickerrecycleview.setLayoutManager(gridLayoutManager);

        stickerOperationLayout = (LinearLayout) this.findViewById(R.id.stickerOperationLayout);
        opacitySeekbarLayout = (LinearLayout) this.findViewById(R.id.opacity_seekbar_layout);
        stick_h_flip = (ImageView) this.findViewById(R.id.flipHorizontal);
        stick_v_flip = (ImageView) this.findViewById(R.id.flipVertical);
        stick_opacity = (ImageView) this.findViewById(R.id.stickOpacity);
        stickColor = (ImageView) this.findViewById(R.id.stickColor);
        colorRecyclerView = (RecyclerView) this.findViewById(R.id.colorRecyclerView);
        recyclerView = (RecyclerView) this.findViewById(R.id.recyclerView);
        mainImageView = (ImageView) this.findViewById(R.id.mainimgeviw);
        backgroundlayout = (RelativeLayout) this.findViewById(R.id.backgroundlayout2);
        bottomRecyclerLayout = (RelativeLayout) this.findViewById(R.id.bottomstickerlayout);

        exit = (RelativeLayout) this.findViewById(R.id.exit);
        done = (RelativeLayout) this.findViewById(R.id.done);
        add_sticker = (ImageView) this.findViewById(R.id.stickAdd);
        mainLay = (RelativeLayout) this.findViewById(R.id.mainLay);
        header = (RelativeLayout) this.findViewById(R.id.header);

        stickHair = (ImageView) this.findViewById(R.id.stickHair);
        stickerDone = (ImageView) this.findViewById(R.id.stickdone);

        previewImage = (ImageView) this.findViewById(R.id.preViewImage);

        stickHair.setOnClickListener(this);
        stick_h_flip.setOnClickListener(this);
        stick_v_flip.setOnClickListener(this);
        stick_opacity.setOnClickListener(this);
        stickColor.setOnClickListener(this);
        exit.setOnClickListener(this);
        done.setOnClickListener(this);
        add_sticker.setOnClickListener(this);
        stickerDone.setOnClickListener(this);
        previewImage.setOnClickListener(this);
        // Separate manager instances are needed because each strip's adapter reads its own visible
        // range.
        colorLayoutManager = new MyCustomLayoutManager(getApplicationContext());
        singleLineLayoutManager = new MyCustomLayoutManager(getApplicationContext());
        colorRecyclerView.setLayoutManager(colorLayoutManager);
        recyclerView.setLayoutManager(singleLineLayoutManager);

        // Loaded once and reused for each animated add.
        zoom_in = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);

        spotsDialog = new SpotsDialog.Builder()
                .setContext(this)
                .build();


    }


    /**
     * Calls disableAll on each ImageSticker child of the container and skips any other child.
     */
    public void disableall() {

        for (int i = 0; i < backgroundlayout.getChildCount(); i++) {
            View view = backgroundlayout.getChildAt(i);
            if (view instanceof ImageSticker) {
                ((ImageSticker) view).disableAll();
            }
        }
    }

    /**
     * Multiplies before dividing, so integer math keeps precision: 1234 * 83 / 100 gives 1024,
     * while 83 / 100 alone would give 0.
     */
    public void applyScalePercent() {

        newHeight = frameHeight * scalePercent / 100;
        newWidth = frameWidth * scalePercent / 100;
    }

    public void adjustResultSize() {
        frameWidth = bitmap.getWidth();
        frameHeight = bitmap.getHeight();
        // The space left for the photo is the screen height minus 128 dp and the width minus 20
        // dp, converted to pixels with the screen density.
        final int maxHeight = (int) (Const.getScreenHeight() - (128 * screenDensity));
        final int maxWidth = (int) (Const.getScreenWidth() - (20 * screenDensity));
        // scalePercent is an integer percentage, fitted to height first. A 1000x2000 image on a
        // 1080x1920 screen at density 2 gives maxHeight 1664, scalePercent 83 and a result of
        // 830x1660. A 2000x1000 image gives scalePercent 166 and width 3320, which is too wide, so
        // it is refitted by width: scalePercent 52, result 1040x520.
        scalePercent = (maxHeight * 100) / frameHeight;
        applyScalePercent();
        if (newHeight > maxHeight) {
            scalePercent = (maxHeight * 100) / frameHeight;
            applyScalePercent();
        } else if (newWidth > maxWidth) {
            scalePercent = (maxWidth * 100) / frameWidth;
            applyScalePercent();
        }
        Log.d("framesize2", newWidth + "-" + newHeight);
        // Height is passed first, matching adjustFrameSize's parameter order.
        adjustFrameSize(newHeight, newWidth);

    }

    /**
     * Replaces the container's layout params with an nw by nh box centered in its RelativeLayout
     * parent; note the height-first argument order.
     */
    public void adjustFrameSize(int nh, int nw) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(nw, nh);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        backgroundlayout.setLayoutParams(params);

    }


    /**
     * Attaches delete handling. After a sticker deletes itself, the panels close, the selection
     * clears, and the topmost remaining child is selected if there is one.
     */
    private void stickerOperations(ImageSticker sticker) {
        sticker.setOperationListener(new ImageSticker.OperationListener() {
            @Override
            public void onDeleteClick() {
                opacitySeekbarLayout.setVisibility(View.GONE);
                colorRecyclerView.setVisibility(View.GONE);
                bottomRecyclerLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // The selection is cleared first, so it stays null if the lookup below fails.
                imageSticker = null;

                // "aa" has no "/" and matches no strip path, and "11" has no "#" and matches no
                // swatch, so both lists lose their highlight.
                currentPath = "aa";
                sColor = "11";
                singleLineAdapter.notifyDataSetChanged();
                colorAdapter.notifyDataSetChanged();
                colorDefault();
                stickHair.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));

                // With no children left, getChildAt returns null, imageSticker stays null and the
                // visiball call throws; a top child that is not an ImageSticker fails the cast.
                // Either way the catch runs.
                try {
                    // select the topmost remaining sticker, if any
                    imageSticker = (ImageSticker) backgroundlayout.getChildAt(backgroundlayout.getChildCount() - 1);
                    ((ImageSticker) backgroundlayout.getChildAt(backgroundlayout.getChildCount() - 1)).visiball();

                    currentPath = imageSticker.getPath();
                    sColor = imageSticker.getsColor();
                    myStickerPath = currentPath;
                    singleLineAdapter.notifyDataSetChanged();
                    colorRecyclerView.scrollToPosition(colorAdapter.getColorAdapterPosition());
                    recyclerView.scrollToPosition(singleLineAdapter.getHairstyleAdapterPosition());
                    colorAdapter.notifyDataSetChanged();

                    if (opacitySeekbarLayout.getVisibility() == View.VISIBLE) {
                        SeekOpacity(imageSticker);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    // With no selection, the strip returns to its first item.
                    recyclerView.scrollToPosition(0);
                }
            }
        });
    }

    /**
     * Records the most recently added sticker in mCurrentView.
     */
    private void setCurrentEdit(ImageSticker mCurrentView) {
        this.mCurrentView = mCurrentView;
    }

    /**
     * Draws the view over its background, or over white when it has none, into an ARGB bitmap of
     * the view's current size.
     */
    private Bitmap getBitmapFromView(View view) {
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return returnedBitmap;
    }


    /**
     * Clears the container's background to transparent, then draws it into a bitmap of its
     * measured size. Returns null if creating or drawing throws; createBitmap rejects a width or
     * height of 0.
     */
    public Bitmap getScreenShot(RelativeLayout view) {
        Bitmap bitmap = null;
        try {
            view.setBackgroundColor(Color.TRANSPARENT);
            // The measured size, not the drawn size, sets the bitmap dimensions.
            bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);
        } catch (Exception e) {
            Log.d("ScreenShotActivity", "Failed to capture screenshot because:" + e.getMessage());
        }
        return bitmap;
    }


    /**
     * Returns a new, filtered bitmap rotated by angle degrees; at 90 the width and height swap.
     */
    public static Bitmap RotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        Bitmap rotatedBitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        return rotatedBitmap;
    }


    /**
     * Names the file snap_sop plus the current milliseconds plus Const.fileExt in the app's
     * private Images directory, starts a background write, and returns the path at once, before
     * the write completes.
     */
    @SuppressLint("StaticFieldLeak")
    public String saveImageToInternalStorage(Context mContext, Bitmap mBitmap) {

        // A millisecond timestamp keeps successive saves from reusing a name.
        final String fileName = "snap_" + "sop" + System.currentTimeMillis();

        ContextWrapper cw = new ContextWrapper(mContext);
        // private app directory "app_Images"
        File directory = cw.getDir("Images", Context.MODE_PRIVATE);
        // The file object is final so the background task and onPostExecute can both read it.
        final File mypath = new File(directory, fileName + Const.fileExt);

        @SuppressLint("StaticFieldLeak") AsyncTask<Void, Void, Void> saveTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                CDialog.showLoading(StickerOperationActivity.this);

            }

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    OutputStream fOut = new FileOutputStream(mypath);
                    // PNG is lossless, so the quality value 100 has no effect. A failed write
                    // deletes the file, so no result is returned for it.
                    boolean written = mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                    Log.d("V1_Original : ", " : " + mypath.getAbsolutePath());
                    fOut.flush();
                    fOut.close();
                    if (!written) {
                        mypath.delete();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    mypath.delete();
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                CDialog.hideLoading();


                // The result carries the absolute path under "myResult22". Only a written file of
                // the hair and add-on types sets RESULT_OK; anything else finishes with the
                // default result.
                Intent i = new Intent();
                i.putExtra("myResult22", mypath.getAbsolutePath());

                if (stickerType == Const.STICKER_TYPE_HAIR && mypath.exists()) {
                    setResult(RESULT_OK, i);
                }
                if (stickerType == Const.STICKER_TYPE_ADDON && mypath.exists()) {
                    setResult(RESULT_OK, i);

                }
                Log.d("V1_Original : ", " : " + mypath.getAbsolutePath());

                finish();
                showStickAd();
                overridePendingTransition(0, R.anim.slide_out);

            }
        };
        // The task runs after this method returns; the activity closes in onPostExecute once the
        // write is done.
        saveTask.execute();

        return mypath.getAbsolutePath();
    }

    /**
     * Category strip adapter. Each cell shows its category icon, the cell at selectedsticker is
     * highlighted, and a tap loads that category into the sticker grid.
     */
    public class Stickercategoryadaper extends RecyclerView.Adapter<Stickercategoryadaper.MyViewHolder> {
        int cellWidth;
        String[] cat;

        public Stickercategoryadaper(String[] strings) {

            cat = strings;

        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.stickercategory, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {

            // cellWidth is filled in MyViewHolder's constructor, which runs in onCreateViewHolder
            // before any bind.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(cellWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            holder.mainLyt.setLayoutParams(layoutParams);

            // The icon is read from "<root>/<icon folder>/unselected.png", where root is
            // hairstyleCategory for hair and stickerCategory otherwise. The position indexes
            // stickercategoryimages, so that array needs at least cat.length entries.
            InputStream ims = null;
            if (stickerType == Const.STICKER_TYPE_HAIR) {
                try {
                    ims = getAssets().open("hairstyleCategory/" + stickercategoryimages[position] + "/unselected.png");

                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    ims = getAssets().open("stickerCategory/" + stickercategoryimages[position] + "/unselected.png");

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The stream is closed right after decoding; ims stays null when opening failed.
            Bitmap bitmap = BitmapFactory.decodeStream(ims);
            if (ims != null) {
                try {
                    ims.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            holder.imageView.setImageBitmap(bitmap);


            // Holders are recycled, so each cell is first reset to white and only the selected
            // position gets the highlight color.
            holder.card.setCardBackgroundColor(ContextCompat.getColor(StickerOperationActivity.this, R.color.white));
            if (position == selectedsticker) {
                holder.card.setCardBackgroundColor(ContextCompat.getColor(StickerOperationActivity.this, R.color.ddddd));
                stickHair.setColorFilter(ContextCompat.getColor(StickerOperationActivity.this, R.color.colorPrimary), android.graphics.PorterDuff.Mode.SRC_IN);

            }
            // A tap counts the tapped category's files and gives the sticker grid a fresh adapter
            // for that folder; if listing throws, the grid keeps its old adapter.
            holder.mainLyt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (stickerType == Const.STICKER_TYPE_HAIR) {
                        try {
                            int st = getAssets().list("hairstyles/" + cat[position]).length;

                            stickerrecycleview.setAdapter(new Stickeradapter(StickerOperationActivity.this, cat[position], st, stickerType));


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            int st = getAssets().list("symbol/" + cat[position]).length;

                            stickerrecycleview.setAdapter(new Stickeradapter(StickerOperationActivity.this, cat[position], st, stickerType));


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                    // Edge nudge: with items 3 to 8 visible, tapping 3 or 4 scrolls to 2 or 3, and
                    // tapping 8 or 7 scrolls to 9 or 8, so neighbours come into view. Middle items
                    // do not scroll, and position 0 never scrolls left.
                    int fvp = categoryLayoutManager.findFirstVisibleItemPosition();
                    int lvp = categoryLayoutManager.findLastVisibleItemPosition();
                    if (position == fvp || position == fvp + 1) {
                        if (position == 0) {
                        } else {
                            stickercategoryrecycleview.smoothScrollToPosition(position - 1);
                        }
                    } else if (position == lvp || position == lvp - 1) {
                        stickercategoryrecycleview.smoothScrollToPosition(position + 1);
                    }
                    // The selection index is updated before notifyDataSetChanged, so the rebind
                    // moves the highlight.
                    selectedsticker = position;
                    notifyDataSetChanged();


                }
            });

        }

        @Override
        public int getItemCount() {
            return cat.length;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            RelativeLayout mainLyt;
            CardView card;

            public MyViewHolder(@NonNull View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.categoryimg);
                mainLyt = itemView.findViewById(R.id.mainLyt);
                // Each cell takes an equal share of the screen width, with a 60 dp minimum. On a
                // 1080 px screen, 4 categories give 270 px each; 30 categories would give 36 px,
                // which is raised to the minimum.
                int sharedWidth = Const.getScreenWidth() / cat.length;
                int minCellWidth = Const.dpToPx(60);
                if (sharedWidth <= minCellWidth) {
                    cellWidth = minCellWidth;
                } else {

                    cellWidth = sharedWidth;

                }
                card = itemView.findViewById(R.id.card);
            }
        }
    }

    /**
     * Confirmation dialog: the discard button finishes with the slide-out transition, and the
     * cancel button only closes the dialog.
     */
    public void exitAct() {
        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(getString(R.string.discard_msg));

        alertDialogBuilder.setPositiveButton(getResources().getString(R.string.discard_btn),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        finish();
                        overridePendingTransition(0, R.anim.slide_out);
                    }
                });

        alertDialogBuilder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        android.app.AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();


    }

    /**
     * Counts saves in preferences. With Const.AdStickcnt at 2 and a stored count of 0, saves store
     * 1 and then 2; the third finds 2, shows the ad if it has loaded, and resets the count to 0.
     */
    public void showStickAd() {
        if (preference.getInteger("adStickCnt") == Const.AdStickcnt) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
            preference.setInteger("adStickCnt", 0);
        } else {
            preference.setInteger("adStickCnt", preference.getInteger("adStickCnt") + 1);
        }
    }


    /**
     * Color strip adapter with one swatch per hairColors entry. A tap tints the selected sticker
     * and moves the highlight.
     */
    public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ViewHolderClass> {
        @NonNull
        @Override
        public ViewHolderClass onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.color_adapter_item, parent, false);
            return new ViewHolderClass(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolderClass holder, final int position) {

            // The sample resource is decoded and tinted on each bind, not cached.
            changeBitmapColor(holder.colorImage, Color.parseColor(hairColors[position]));

            // When sColor is null, no card color is set, so a recycled card keeps its previous
            // background.
            if (sColor != null) {

                if (sColor.equals(hairColors[position])) {

                    holder.card.setCardBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
                } else {
                    holder.card.setCardBackgroundColor(Color.TRANSPARENT);
                }
            }


            holder.colorImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // Uses the same edge-nudge rule as the category strip, based on the color
                    // strip's visible range.
                    int fvp = colorLayoutManager.findFirstVisibleItemPosition();
                    int lvp = colorLayoutManager.findLastVisibleItemPosition();

                    if (position == fvp || position == fvp + 1) {
                        if (position == 0) {
                        } else {
                            colorRecyclerView.smoothScrollToPosition(position - 1);
                        }
                    } else if (position == lvp || position == lvp - 1) {
                        colorRecyclerView.smoothScrollToPosition(position + 1);
                    }

                    // sColor is updated before the rebind, so the highlight moves to the tapped
                    // swatch.
                    sColor = hairColors[position];

                    notifyDataSetChanged();

                    // The color is passed to the sticker as its hex string; this dereferences the
                    // imageSticker field, so a selection is required.
                    imageSticker.applyColorFilter(hairColors[position]);

                }


            });

        }


        @Override
        public int getItemCount() {
            return hairColors.length;
        }

        class ViewHolderClass extends RecyclerView.ViewHolder {

            ImageView colorImage;
            CardView card;

            public ViewHolderClass(@NonNull View itemView) {
                super(itemView);

                colorImage = itemView.findViewById(R.id.color_tv);
                card = itemView.findViewById(R.id.card);
            }
        }

        /**
         * Returns the last index whose string equals sColor, or 0 when none does. "#404040" gives
         * 31; the comparison is case-sensitive, so "#ff8000" matches nothing and gives 0.
         */
        public int getColorAdapterPosition() {
            int p = 0;


            if (sColor != null) {

                for (int i = 0; i < hairColors.length; i++) {
                    if (sColor.equals(hairColors[i])) {
                        p = i;

                    }

                }
            }
            return p;
        }
    }


    /**
     * Decodes the hair_samp resource, makes a mutable copy and redraws it through a lighting
     * filter, then shows the tinted copy in destImg.
     */
    public void changeBitmapColor(ImageView destImg, int toColor) {

        Bitmap sampleBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.hair_samp);

        Bitmap resultBitmap = sampleBitmap.copy(sampleBitmap.getConfig(), true);


        Paint paint = new Paint();
        // LightingColorFilter multiplies each RGB channel by the matching channel of toColor and
        // adds the second argument as an RGB color.
        ColorFilter filter = new LightingColorFilter(toColor, 1);
        paint.setColorFilter(filter);


        Canvas canvas = new Canvas(resultBitmap);
        canvas.drawBitmap(resultBitmap, 0, 0, paint);

        destImg.setImageBitmap(resultBitmap);
    }


    /**
     * Single-line strip over the files of one category folder. Item paths are built as
     * root/foldername/file, and the item matching currentPath is highlighted.
     */
    public class SingleLineAdapter extends RecyclerView.Adapter<SingleLineAdapter.ViewHolderClass> {

        String foldername;
        String[] path;

        SingleLineAdapter(String foldername, String[] path) {

            this.path = path;
            this.foldername = foldername;

        }

        @NonNull
        @Override
        public SingleLineAdapter.ViewHolderClass onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_line_adapter_item, parent, false);
            return new SingleLineAdapter.ViewHolderClass(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolderClass holder, final int position) {

            String stickerPath;
            if (stickerType == Const.STICKER_TYPE_HAIR) {
                stickerPath = "hairstyles/" + foldername + "/" + path[position];
            } else {
                stickerPath = "symbol/" + foldername + "/" + path[position];

            }

            Log.d("rrrrrrrrrr", "" + path[position]);

            Glide.with(getApplicationContext()).load(Uri.parse("file:///android_asset/" + stickerPath)).into(holder.hairStyleImage);


            // Every bind rewrites fStickerPath to the first file. With an empty file array nothing
            // binds, and the field keeps its previous value.
            if (stickerType == Const.STICKER_TYPE_HAIR) {
                fStickerPath = "hairstyles/" + foldername + "/" + path[0];
            } else {
                fStickerPath = "symbol/" + foldername + "/" + path[0];
            }

            // A null currentPath leaves a recycled card's background as it was.
            if (currentPath != null) {
                if (currentPath.equals(stickerPath)) {

                    holder.card.setCardBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
                } else {
                    holder.card.setCardBackgroundColor(Color.TRANSPARENT);
                }
            }




            // On tap the strip nudges toward neighbours. With a selection, its bitmap and path are
            // swapped in place, so its position and transforms stay; without one, a new sticker is
            // created the same way stickAdd creates one.
            holder.hairStyleImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int fvp = singleLineLayoutManager.findFirstVisibleItemPosition();
                    int lvp = singleLineLayoutManager.findLastVisibleItemPosition();

                    Log.d("smoothScrolllllll", "index : " + fvp + ",last: " + lvp);
                    if (position == fvp || position == fvp + 1) {
                        if (position == 0) {
                        } else {
                            recyclerView.smoothScrollToPosition(position - 1);
                        }
                    } else if (position == lvp || position == lvp - 1) {
                        recyclerView.smoothScrollToPosition(position + 1);
                    }

                    notifyDataSetChanged();


                    // The swap keeps the same ImageSticker object, so its click and delete
                    // listeners stay attached.
                    if (imageSticker != null) {
                        Bitmap newBitmap = MainActivity.getbitmapfromsticker(getApplicationContext(), stickerPath);

                        Log.d("aaaaaabbbbbbcccc", "bitmap: " + newBitmap);
                        imageSticker.setPath(stickerPath);
                        imageSticker.changeStickerBitmap(newBitmap);
                        imageSticker.invalidate();

                        myStickerPath = stickerPath;
                        currentPath = stickerPath;
                        sColor = imageSticker.getsColor();
                        notifyDataSetChanged();

                    } else {
                        // With no selection, a new sticker is built and animated, and it becomes
                        // the selection.
                        Bitmap b = MainActivity.getbitmapfromsticker(getApplicationContext(), stickerPath);
                        final ImageSticker stickerView = new ImageSticker(getApplicationContext(), b);


                        colorRecyclerView.setAdapter(colorAdapter);


                        Log.d("qqqqqqqqq", "nn" + stickerPath.split("/")[1]);

                        stickerView.setPath(stickerPath);
                        currentPath = stickerPath;
                        sColor = stickerView.getsColor();
                        colorAdapter.notifyDataSetChanged();

                        notifyDataSetChanged();
                        myStickerPath = currentPath;

                        // Uses the same color-tool rule as stickAdd: the hairstyle root, or the
                        // beard or mustache categories.
                        if (myStickerPath.split("/")[0].equals(getString(R.string.assets_hairstyle)) ||
                                stickerPath.split("/")[1].equals(getString(R.string.assets_beard)) ||
                                stickerPath.split("/")[1].equals(getString(R.string.assets_mustache))) {
                            stickColor.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.VISIBLE);

                        } else {
                            stickColor.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);

                        }


                        backgroundlayout.addView(stickerView);
                        stickerView.startAnimation(zoom_in);


                        backgroundlayout.bringToFront();

                        stickerView.setId(count++);

                        setCurrentEdit(stickerView);
                        backgroundlayout.invalidate();
                        backgroundlayout.requestLayout();
                        backgroundlayout.postInvalidate();
                        imageSticker = stickerView;
                        stickerlayout.setVisibility(View.GONE);

                        stickerOperations(imageSticker);

                        // This handler checks color-tool visibility against stickerPath as
                        // captured at creation, while currentPath comes from getPath and so
                        // reflects later in-place swaps.
                        stickerView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                disableall();
                                stickerView.visiball();

                                bottomRecyclerLayout.setVisibility(View.VISIBLE);
                                currentPath = stickerView.getPath();
                                sColor = stickerView.getsColor();
                                colorAdapter.notifyDataSetChanged();

                                myStickerPath = currentPath;
                                notifyDataSetChanged();

                                if (stickerPath.split("/")[0].equals(getString(R.string.assets_hairstyle)) ||
                                        stickerPath.split("/")[1].equals(getString(R.string.assets_beard)) ||
                                        stickerPath.split("/")[1].equals(getString(R.string.assets_mustache))) {
                                    stickColor.setVisibility(View.VISIBLE);

                                } else {
                                    stickColor.setVisibility(View.GONE);

                                }


                                imageSticker = stickerView;

                                colorRecyclerView.scrollToPosition(colorAdapter.getColorAdapterPosition());

                                if (opacitySeekbarLayout.getVisibility() == View.VISIBLE) {
                                    SeekOpacity(stickerView);
                                }

                                recyclerView.scrollToPosition(singleLineAdapter.getHairstyleAdapterPosition());


                            }
                        });
                    }
                }
            });

        }


        @Override
        public int getItemCount() {
            return path.length;
        }

        class ViewHolderClass extends RecyclerView.ViewHolder {
            CardView card;

            ImageView hairStyleImage;

            public ViewHolderClass(@NonNull View itemView) {
                super(itemView);
                card = itemView.findViewById(R.id.card);

                hairStyleImage = (ImageView) itemView.findViewById(R.id.hair_styleImage);
            }
        }

        /**
         * Returns the last index whose full path equals currentPath, or 0 when none does; the root
         * is chosen by stickerType. With foldername "short", files ["a.png", "b.png"] and
         * currentPath "hairstyles/short/b.png" for hair, it returns 1.
         */
        public int getHairstyleAdapterPosition() {
            int p = 0;

            if (currentPath != null) {
                for (int i = 0; i < path.length; i++) {

                    if (stickerType == Const.STICKER_TYPE_ADDON) {
                        if (currentPath.equals("symbol/" + foldername + "/" + path[i])) {
                            p = i;

                        }
                    } else {
                        if (currentPath.equals("hairstyles/" + foldername + "/" + path[i])) {
                            p = i;

                        }
                    }


                }

            }
            return p;
        }
    }


    /**
     * Horizontal manager whose smooth scroll runs at 10 ms per inch; the color and single-line
     * strips use it.
     */
    public class MyCustomLayoutManager extends LinearLayoutManager {
        private static final float MILLISECONDS_PER_INCH = 10f;
        private Context mContext;

        MyCustomLayoutManager(Context context) {
            super(context);
            mContext = context;
        }

        /**
         * The one-argument LinearLayoutManager constructor sets its orientation through
         * setOrientation, so this override also makes the default list horizontal.
         */
        @Override
        public void setOrientation(int orientation) {
            super.setOrientation(HORIZONTAL);      //force horizontal orientation
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {

            // A new scroller is built for each request and aimed at the target position.
            LinearSmoothScroller smoothScroller = new LinearSmoothScroller(mContext) {
                @Override
                public PointF computeScrollVectorForPosition(int targetPosition) {
                    return MyCustomLayoutManager.this.computeScrollVectorForPosition(targetPosition);
                }

                // scroll time per pixel, derived from MILLISECONDS_PER_INCH
                @Override
                protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                    // At 480 dpi this gives 10 / 480, about 0.021 ms per pixel, thirty times
                    // faster than the category strip's 300-per-inch scroller.
                    return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
                }


            };

            smoothScroller.setTargetPosition(position);
            startSmoothScroll(smoothScroller);
        }
    }


    /**
     * First-run hint for the category strip. After layout, it smooth-scrolls to the last category
     * and stores the flag under str; once the last item is visible, it jumps back to the start
     * after 500 ms. Nothing is attached once the flag is stored.
     */
    private void startAnimationScroll(final String str) {
        if (!preference.getBoolean(str)) {
            stickercategoryrecycleview.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            if (!preference.getBoolean(str)) {
                                stickercategoryrecycleview.smoothScrollToPosition(stickercategory.length - 1);
                                preference.setBoolean(str, true);

                            }

                            // The layout listener removes itself after its first call, so the hint
                            // starts at most once per creation.
                            stickercategoryrecycleview.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
            );

            // Waits until the last category cell is visible, which marks the end of the hint
            // scroll.
            stickercategoryrecycleview.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                    int totalItemCount = categoryLayoutManager.getItemCount();
                    int lastVisibleItem = categoryLayoutManager.findLastVisibleItemPosition();


                    if (lastVisibleItem == totalItemCount - 1) {
                        // clearOnScrollListeners removes every scroll listener on the strip,
                        // including this one, so the jump back happens once.
                        stickercategoryrecycleview.clearOnScrollListeners();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                stickercategoryrecycleview.scrollToPosition(0);
                            }
                        }, 500);

                    }

                }
            });


        }


    }

    /**
     * Adds a sticker for the path at its default placement and without animation, makes it the
     * selection, hides the picker grid, and wires click and delete handling. It returns the
     * sticker so face placement can resize and move it.
     */
    private ImageSticker addMySticker(String str) {
        Bitmap b = MainActivity.getbitmapfromsticker(getApplicationContext(), str);
        final ImageSticker stickerView = new ImageSticker(getApplicationContext(), b);


        Log.d("qqqqqqqqq", "nn" + str.split("/")[1]);

        stickerView.setPath(str);

        // sColor follows the new sticker, so the swatch highlight matches it.
        sColor = stickerView.getsColor();


        if (str.split("/")[0].equals(getString(R.string.assets_hairstyle)) ||
                str.split("/")[1].equals(getString(R.string.assets_beard)) ||
                str.split("/")[1].equals(getString(R.string.assets_mustache))) {
            stickColor.setVisibility(View.VISIBLE);

        } else {
            stickColor.setVisibility(View.GONE);

        }
        colorDefault();

        stickHair.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));


        // The sticker becomes the container's last child, the one the preview tap and delete
        // listener treat as topmost.
        backgroundlayout.addView(stickerView);
        backgroundlayout.bringToFront();

        stickerView.setId(count++);

        setCurrentEdit(stickerView);
        backgroundlayout.invalidate();
        backgroundlayout.requestLayout();
        backgroundlayout.postInvalidate();
        imageSticker = stickerView;
        stickerlayout.setVisibility(View.GONE);

        // The click handler reselects this sticker and syncs the shared path, color and strip
        // positions to it.
        stickerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                disableall();
                stickerView.visiball();

                bottomRecyclerLayout.setVisibility(View.VISIBLE);
                currentPath = stickerView.getPath();
                myStickerPath = currentPath;
                sColor = stickerView.getsColor();

                colorRecyclerView.scrollToPosition(colorAdapter.getColorAdapterPosition());

                // The color-tool check uses str as captured when the sticker was added.
                if (str.split("/")[0].equals(getString(R.string.assets_hairstyle)) ||
                        str.split("/")[1].equals(getString(R.string.assets_beard)) ||
                        str.split("/")[1].equals(getString(R.string.assets_mustache))) {
                    stickColor.setVisibility(View.VISIBLE);

                } else {
                    stickColor.setVisibility(View.GONE);

                }


                imageSticker = stickerView;
                recyclerView.scrollToPosition(singleLineAdapter.getHairstyleAdapterPosition());
                singleLineAdapter.notifyDataSetChanged();
                colorAdapter.notifyDataSetChanged();

                if (opacitySeekbarLayout.getVisibility() == View.VISIBLE) {
                    SeekOpacity(stickerView);
                }


            }
        });
        // The delete listener is attached last, after the sticker is already in the container.
        stickerOperations(stickerView);

        return stickerView;
    }


    /**
     * Places stickers on the cached faces; with an empty or null cache, it shows the not-found
     * toast and adds one sticker at the default spot.
     */
    private void addStickersDirectly(String stickerPath) {

        if (Const.facesArray != null && Const.facesArray.size() > 0) {

            stickerPostFunction(stickerPath);
        } else {
            Toast.makeText(getApplicationContext(), R.string.nf, Toast.LENGTH_SHORT).show();
            addMySticker(stickerPath);
        }

    }

    /**
     * The detector and frame are built on the main thread in onPreExecute, detection runs in the
     * background, and the detector is released in onPostExecute.
     */
    @SuppressLint("StaticFieldLeak")
    private void runFaceDetectionAsync(String str) {
        new AsyncTask<Void, Void, SparseArray<Face>>() {

            Frame frame;
            FaceDetector faceDetector;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                // Tracking is off because a single still photo is analysed.
                faceDetector = new FaceDetector.Builder(getApplicationContext())
                        .setTrackingEnabled(false)
                        .build();

                frame = new Frame.Builder()
                        .setBitmap(bitmap)
                        .build();
                spotsDialog.setMessage(getString(R.string.df));
                spotsDialog.show();
            }

            @Override
            protected SparseArray<Face> doInBackground(Void... params) {
                return faceDetector.detect(frame);
            }

            @Override
            protected void onPostExecute(SparseArray<Face> faces) {
                super.onPostExecute(faces);
                faceDetector.release();
                spotsDialog.dismiss();
                disableall();
                // A null or empty result clears the cache, shows the not-found toast and falls
                // back to one plain sticker.
                if (faces != null && faces.size() > 0) {
                    // Stored statically so later taps on this photo skip detection.
                    Const.facesArray = faces.clone();
                    stickerPostFunction(str);
                } else {
                    Const.facesArray = null;
                    Toast.makeText(getApplicationContext(), R.string.nf, Toast.LENGTH_SHORT).show();
                    addMySticker(str);
                }
            }

        }.execute();
    }


    /**
     * Decodes the photo again as a mutable copy only to get a Canvas with the photo's pixel size,
     * then places one sticker per cached face in SparseArray order. The last face's sticker ends
     * up selected.
     */
    private void stickerPostFunction(String str) {
        Bitmap bmp = BitmapFactory.decodeFile(photoPath);
        // getConfig can return null, so ARGB_8888 is used in that case before copying.
        Bitmap.Config bmpConfig = bmp.getConfig();
        if (bmpConfig == null) {
            bmpConfig = Bitmap.Config.ARGB_8888;
        }
        Bitmap workingBitmap = bmp.copy(bmpConfig, true);
        Canvas canvas = new Canvas(workingBitmap);
        // Each iteration adds a new sticker, so n faces give n stickers.
        for (int i = 0; i < Const.facesArray.size(); i++) {
            Face face = Const.facesArray.valueAt(i);
            setMyStickerPosition(face, str, canvas);
        }
    }

    // face coordinates are in image pixels; they are scaled to the on-screen layout size
    private void setMyStickerPosition(Face face, String str, Canvas canvas) {
        // Each face gets its own sticker from addMySticker, then its size and position are
        // recomputed from the face box.
        disableall();
        ImageSticker sticker = addMySticker(str);
        Bitmap stickerBitmap = MainActivity.getbitmapfromsticker(getApplicationContext(), str);

        // Half the face box's width and height in photo pixels; the offsets below are fractions of
        // these halves.
        final float faceWidth = face.getWidth() / 2f;
        final float faceHeight = face.getHeight() / 2f;


        float msw, msh, posx, posy;

        posx = face.getPosition().x;
        posy = face.getPosition().y;


        // Hair and hats: width equals the face width, height keeps the sticker's aspect ratio, and
        // the top sits a sixth of the face height above the face box.
        if (stickerType == Const.STICKER_TYPE_HAIR || str.split("/")[1].equals(getString(R.string.assets_hats))) {

            msw = face.getWidth();
            msh = face.getWidth() * stickerBitmap.getHeight() / stickerBitmap.getWidth();
            // The photo-pixel size is applied to layGroup first; setPosition then receives the
            // size converted to container pixels.
            sticker.layoutParams.width = (int) msw;
            sticker.layoutParams.height = (int) msh;
            sticker.layGroup.setLayoutParams(sticker.layoutParams);

            // Example: a 1000x2000 photo shown at 830x1660, a 400x500 face at (200, 400) and a
            // 600x300 sticker give msh 200, h 166, w 332, fPosY (400 − 83.3) × 0.83 = 262 and
            // fPosX 166.
            final int h = sticker.layoutParams.height * backgroundlayout.getHeight() / canvas.getHeight();
            final int w = sticker.layoutParams.width * backgroundlayout.getWidth() / canvas.getWidth();
            final int fPosY = (int) ((posy - faceHeight / 3) * backgroundlayout.getHeight() / canvas.getHeight());
            final int fPosX = (int) (posx * backgroundlayout.getWidth() / canvas.getWidth());


            sticker.changeStickerBitmap(stickerBitmap);

            // setPosition takes y before x and height before width.
            sticker.setPosition(fPosY, fPosX, h, w);

        } else {
            if (stickerType == Const.STICKER_TYPE_ADDON) {
                // Beard: two-thirds of the face width, its top 9/16 of the face height down the
                // box, inset from the left by a sixth of the face width. A 300 px-wide face with a
                // 400x200 sticker gives 200x100 in photo pixels.
                if (str.split("/")[1].equals(getString(R.string.assets_beard))) {
                    msw = face.getWidth() * 2 / 3;
                    msh = (face.getWidth() / 3) * 2 * stickerBitmap.getHeight() / stickerBitmap.getWidth();

                    sticker.layoutParams.width = (int) msw;
                    sticker.layoutParams.height = (int) msh;
                    sticker.layGroup.setLayoutParams(sticker.layoutParams);

                    final int h = sticker.layoutParams.height * backgroundlayout.getHeight() / canvas.getHeight();
                    final int w = sticker.layoutParams.width * backgroundlayout.getWidth() / canvas.getWidth();
                    final int fPosY = (int) ((posy + (faceHeight * 9 / 8)) * backgroundlayout.getHeight() / canvas.getHeight());
                    final int fPosX = (int) ((posx + faceWidth / 3) * backgroundlayout.getWidth() / canvas.getWidth());

                    sticker.changeStickerBitmap(stickerBitmap);

                    sticker.setPosition(fPosY, fPosX, h, w);
                } else {
                    // Mustache: a third of the face width, its top 5/8 of the face height down,
                    // and its left edge a third of the face width in, since half the width divided
                    // by 1.5 is a third.
                    if (str.split("/")[1].equals(getString(R.string.assets_mustache))) {

                        msw = face.getWidth() / 3;
                        msh = (face.getWidth() / 3) * stickerBitmap.getHeight() / stickerBitmap.getWidth();

                        sticker.layoutParams.width = (int) msw;
                        sticker.layoutParams.height = (int) msh;
                        sticker.layGroup.setLayoutParams(sticker.layoutParams);

                        final int h = sticker.layoutParams.height * backgroundlayout.getHeight() / canvas.getHeight();

                        final int w = sticker.layoutParams.width * backgroundlayout.getWidth() / canvas.getWidth();
                        final int fPosY = (int) ((posy + (faceHeight * 5 / 4)) * backgroundlayout.getHeight() / canvas.getHeight());
                        final int fPosX = (int) ((posx + faceWidth / 1.5f) * backgroundlayout.getWidth() / canvas.getWidth());

                        sticker.changeStickerBitmap(stickerBitmap);

                        sticker.setPosition(fPosY, fPosX, h, w);
                    } else {
                        // Goggles: two-thirds of the face width, its top a quarter of the face
                        // height down, inset by a sixth of the width. Categories not matched here
                        // or below keep addMySticker's default placement.
                        if (str.split("/")[1].equals(getString(R.string.assets_goggles))) {
                            msw = face.getWidth() * 2 / 3;
                            msh = (face.getWidth() / 3) * 2 * stickerBitmap.getHeight() / stickerBitmap.getWidth();

                            sticker.layoutParams.width = (int) msw;
                            sticker.layoutParams.height = (int) msh;
                            sticker.layGroup.setLayoutParams(sticker.layoutParams);
                            final int fPosY = (int) ((posy + (faceHeight / 2)) * backgroundlayout.getHeight() / canvas.getHeight());
                            final int fPosX = (int) ((posx + faceWidth / 3) * backgroundlayout.getWidth() / canvas.getWidth());

                            final int h = sticker.layoutParams.height * backgroundlayout.getHeight() / canvas.getHeight();
                            final int w = sticker.layoutParams.width * backgroundlayout.getWidth() / canvas.getWidth();

                            sticker.changeStickerBitmap(stickerBitmap);

                            sticker.setPosition(fPosY, fPosX, h, w);
                        }
                        // Tie: two-thirds of the face width, its top below the face box by a sixth
                        // of the face height, inset by a sixth of the width.
                        if (str.split("/")[1].equals(getString(R.string.assets_tie))) {
                            msw = face.getWidth() * 2 / 3;
                            msh = (face.getWidth() / 3) * 2 * stickerBitmap.getHeight() / stickerBitmap.getWidth();

                            sticker.layoutParams.width = (int) msw;
                            sticker.layoutParams.height = (int) msh;
                            sticker.layGroup.setLayoutParams(sticker.layoutParams);
                            final int fPosY = (int) ((posy + face.getHeight() + faceHeight / 3) * backgroundlayout.getHeight() / canvas.getHeight());
                            final int fPosX = (int) ((posx + faceWidth / 3) * backgroundlayout.getWidth() / canvas.getWidth());

                            final int h = sticker.layoutParams.height * backgroundlayout.getHeight() / canvas.getHeight();
                            final int w = sticker.layoutParams.width * backgroundlayout.getWidth() / canvas.getWidth();

                            sticker.changeStickerBitmap(stickerBitmap);

                            sticker.setPosition(fPosY, fPosX, h, w);
                        }
                    }
                }
            }
        }
    }
}
