/*
 * Drives StickerOperationActivity through StickerScreen on the bundled face photo or on generated
 * bitmaps, and checks what the user would see. The checks cover the frame's size, the category
 * strip and the grid, where stickers land against the detected face, touches on the boxes, the
 * editing tools, saving and leaving. Placement checks read the face from the shared static
 * Const.facesArray and scale its coordinates by 297/320, the ratio between the 320 px face photo
 * and the 297 px frame it is shown in.
 */
package mivevo.frameapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import mivevo.frameapp.Utils.Const;
import mivevo.frameapp.Utils.Preference;
import mivevo.frameapp.stickerlib.ImageSticker;

@RunWith(RobolectricTestRunner.class)
public class StickerOperationActivityTest {
    /**
     * The toast each tool shows while no sticker is current.
     */
    static final String PLEASE_ADD = "Please Add Sticker.";

    @Before
    public void setUp() {
        // Each test starts from StickerScreen's reset state, and the null checks on
        // Const.facesArray rely on that.
        StickerScreen.reset();
    }

    static StickerScreen hairScreen() {
        return new StickerScreen(Const.STICKER_TYPE_HAIR, StickerScreen.facePhoto());
    }

    /**
     * Reads an item's highlight as the background colour of its card; the item must be laid out,
     * or findViewHolderForAdapterPosition returns null.
     */
    static int cardColor(RecyclerView list, int position) {
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        return ((CardView) item.findViewById(R.id.card)).getCardBackgroundColor().getDefaultColor();
    }

    /**
     * Child 0 of the box is the image view, by the order in which ImageSticker adds its children.
     */
    static ImageView image(ImageSticker sticker) {
        return (ImageView) sticker.layGroup.getChildAt(0);
    }

    @Test
    public void opensWithPhotoFittedCategoryStripAndFirstGrid() throws InterruptedException {
        StickerScreen screen = hairScreen();
        StickerOperationActivity a = screen.activity;
        assertSame(a.bitmap, ((BitmapDrawable) a.mainImageView.getDrawable()).getBitmap());
        // The 320 px square face photo fills a 297 px square frame.
        assertEquals(297, a.backgroundlayout.getWidth());
        assertEquals(297, a.backgroundlayout.getHeight());
        assertEquals(View.VISIBLE, a.stickerlayout.getVisibility());
        // The hair strip has two categories, and the first of them holds three stickers.
        assertEquals(2, a.stickercategoryrecycleview.getAdapter().getItemCount());
        assertNotNull(((ImageView) a.stickercategoryrecycleview.findViewHolderForAdapterPosition(1)
                .itemView.findViewById(R.id.categoryimg)).getDrawable());
        assertEquals(3, a.stickerrecycleview.getAdapter().getItemCount());
        screen.until(screen::gridShows);
        assertTrue(screen.gridShows());
        // After the hair screen opens, the hair_anim preference is true and the add-on one,
        // stick_anim, is false.
        assertTrue(new Preference(a).getBoolean("hair_anim"));
        assertFalse(new Preference(a).getBoolean("stick_anim"));
    }

    @Test
    public void tappingCategoryFillsGridAndMovesHighlight() {
        StickerScreen screen = new StickerScreen(Const.STICKER_TYPE_ADDON, StickerScreen.facePhoto());
        StickerOperationActivity a = screen.activity;
        // Grey marks the chosen category and white the others; position 0 starts out chosen.
        int grey = ContextCompat.getColor(a, R.color.ddddd);
        assertEquals(grey, cardColor(a.stickercategoryrecycleview, 0));
        // Category 2 of the add-on strip is beard, whose grid has two stickers; the second of them
        // is s2.png.
        screen.tapItem(a.stickercategoryrecycleview, 2, R.id.mainLyt);
        assertEquals(2, a.stickerrecycleview.getAdapter().getItemCount());
        assertEquals(grey, cardColor(a.stickercategoryrecycleview, 2));
        assertEquals(Color.WHITE, cardColor(a.stickercategoryrecycleview, 0));
        assertEquals("symbol/beard/s2.png", screen.tapSticker(1).getPath());
    }

    @Test
    public void tappingStickerPlacesOneOverTheFace() {
        StickerScreen screen = hairScreen();
        ImageSticker sticker = screen.tapSticker(0);
        assertEquals(1, screen.stickers());
        assertEquals("hairstyles/long/h1.png", sticker.getPath());
        // Placing a sticker hides the picker, shows the shape strip and leaves no loading dialog
        // up.
        assertEquals(View.GONE, screen.activity.stickerlayout.getVisibility());
        assertEquals(View.VISIBLE, screen.activity.recyclerView.getVisibility());
        assertFalse(screen.activity.spotsDialog.isShowing());
        // The face's x in photo pixels times 297/320 gives frame pixels; e.g. a face at 160 lands
        // at 148.5, within the 1 px allowed.
        float face = Const.facesArray.valueAt(0).getPosition().x * 297 / 320;
        assertEquals(face, sticker.layGroup.getLeft(), 1);
    }

    /** Box of the sticker for the path, placed on the one face, against the face box: x, y, width in its widths and heights. */
    static void assertPlaced(String path, float x, float y, float width) {
        // Worked example for a beard (x 1/6, y 9/16, width 2/3) on a face at 96, 80 that is 120 by
        // 160: left is (96+20)*0.928 ≈ 107.7, top (80+90)*0.928 ≈ 157.8, width 80*0.928 ≈ 74.3.
        StickerScreen screen = new StickerScreen(path.startsWith("hair") ? Const.STICKER_TYPE_HAIR : Const.STICKER_TYPE_ADDON,
                StickerScreen.facePhoto());
        // Tapping by path skips the grid, so any sticker in any category can be tried.
        screen.activity.tap(path);
        StickerScreen.idle();
        ImageSticker sticker = screen.activity.imageSticker;
        float s = 297f / 320;
        float fx = Const.facesArray.valueAt(0).getPosition().x;
        float fy = Const.facesArray.valueAt(0).getPosition().y;
        float fw = Const.facesArray.valueAt(0).getWidth();
        float fh = Const.facesArray.valueAt(0).getHeight();
        assertEquals(path, (fx + x * fw) * s, sticker.layGroup.getLeft(), 2);
        assertEquals(path, (fy + y * fh) * s, sticker.layGroup.getTop(), 2);
        assertEquals(path, width * fw * s, sticker.layGroup.getWidth(), 2);
        Bitmap art = MainActivity.getbitmapfromsticker(screen.activity, path);
        // The height follows the art's aspect ratio: a 200 by 100 asset in a box 74 px wide
        // expects 37 px, within 2 px.
        assertEquals(path, sticker.layGroup.getWidth() * art.getHeight() / (float) art.getWidth(), sticker.layGroup.getHeight(), 2);
    }

    @Test
    public void placementPerTypeFollowsTheFaceBox() {
        // Hair and hats take the face's full width and start a sixth of its height above it; the
        // other stickers sit inside the face box by the fractions given.
        assertPlaced("hairstyles/short/h2.png", 0, -1 / 6f, 1);
        assertPlaced("symbol/hats/s1.png", 0, -1 / 6f, 1);
        assertPlaced("symbol/beard/s1.png", 1 / 6f, 9 / 16f, 2 / 3f);
        assertPlaced("symbol/mustache/s1.png", 1 / 3f, 5 / 8f, 1 / 3f);
        assertPlaced("symbol/goggles/s1.png", 1 / 6f, 1 / 4f, 2 / 3f);
        // a tie hangs just below the face
        assertPlaced("symbol/tie/s1.png", 1 / 6f, 7 / 6f, 2 / 3f);
    }

    @Test
    public void frameTakesThePhotosAspectRatio() {
        // A 2:1 photo gives a 300 by 150 frame and a 1:2 photo a 171 by 342 one, so the frame
        // keeps each photo's ratio (171 = 342/2).
        StickerOperationActivity wide = new StickerScreen(Const.STICKER_TYPE_HAIR,
                StickerScreen.photo("wide.png", Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888))).activity;
        assertEquals(300, wide.backgroundlayout.getWidth());
        assertEquals(150, wide.backgroundlayout.getHeight());
        StickerOperationActivity tall = new StickerScreen(Const.STICKER_TYPE_HAIR,
                StickerScreen.photo("tall.png", Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888))).activity;
        assertEquals(171, tall.backgroundlayout.getWidth());
        assertEquals(342, tall.backgroundlayout.getHeight());
    }

    @Test
    public void aNewPhotoOfTheSameSizeRunsItsOwnDetection() {
        hairScreen().tapSticker(0);
        // Kept to show that the second screen builds a new face array instead of reusing this one.
        Object first = Const.facesArray;
        float firstX = Const.facesArray.valueAt(0).getPosition().x;

        Bitmap face = BitmapFactory.decodeFile(StickerScreen.facePhoto().getPath());
        Bitmap moved = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
        moved.eraseColor(Color.WHITE);
        // The same face, drawn 40 px further right on a white square of the same 320 px size.
        new Canvas(moved).drawBitmap(face, 40, 0, null);
        ImageSticker sticker = new StickerScreen(Const.STICKER_TYPE_HAIR, StickerScreen.photo("moved.png", moved)).tapSticker(0);
        assertNotSame(first, Const.facesArray);
        // The new face must be found about 40 px further right, within 4 px.
        assertEquals(firstX + 40, Const.facesArray.valueAt(0).getPosition().x, 4);
        assertEquals(Const.facesArray.valueAt(0).getPosition().x * 297 / 320, sticker.layGroup.getLeft(), 1);
    }

    @Test
    public void noFaceGivesToastAndOneUnplacedSticker() {
        // A plain white photo holds no face.
        Bitmap blank = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        StickerScreen screen = new StickerScreen(Const.STICKER_TYPE_HAIR, StickerScreen.photo("blank.png", blank));
        ImageSticker sticker = screen.tapSticker(0);
        assertEquals(screen.activity.getString(R.string.nf), ShadowToast.getTextOfLatestToast());
        assertEquals(1, screen.stickers());
        // With no face the sticker keeps its zero margins, and the face array stays null.
        assertEquals(0, sticker.layGroup.getLeft());
        assertEquals(0, sticker.layGroup.getTop());
        assertNull(Const.facesArray);
    }

    @Test
    public void bodyStickerIsAddedUnplacedWithoutDetection() {
        StickerScreen screen = new StickerScreen(Const.STICKER_TYPE_ADDON, StickerScreen.facePhoto());
        ImageSticker sticker = screen.tapSticker(0);
        // abs is the first add-on category; its sticker is placed without detection, so the face
        // array stays null and the box stays at the top.
        assertEquals("symbol/abs/s1.png", sticker.getPath());
        assertNull(Const.facesArray);
        assertEquals(0, sticker.layGroup.getTop());
        assertEquals(View.GONE, screen.activity.stickerlayout.getVisibility());
    }

    @Test
    public void shapeStripSwapsCurrentStickerOrAddsOne() {
        StickerScreen screen = hairScreen();
        StickerOperationActivity a = screen.activity;
        ImageSticker sticker = screen.tapSticker(0);
        int left = sticker.layGroup.getLeft();
        // Tapping another shape while a sticker is current swaps that sticker's path in place and
        // keeps the box where it was.
        screen.tapItem(a.recyclerView, 2, R.id.hair_styleImage);
        assertSame(sticker, a.imageSticker);
        assertEquals("hairstyles/long/h3.png", sticker.getPath());
        assertEquals(left, sticker.layGroup.getLeft());
        assertEquals(1, screen.stickers());

        // Child 1 is the delete control; deleting leaves no sticker current.
        sticker.layGroup.getChildAt(1).performClick();
        assertNull(a.imageSticker);
        // the strip was bound before the delete; its items keep their taps
        a.recyclerView.getChildAt(1).findViewById(R.id.hair_styleImage).performClick();
        assertEquals(1, screen.stickers());
        assertEquals("hairstyles/long/h2.png", a.imageSticker.getPath());
    }

    @Test
    public void addButtonAddsAnotherOfTheCurrentShape() {
        StickerScreen screen = hairScreen();
        // Index 1 of the grid is h2, the shape the add button must copy.
        ImageSticker first = screen.tapSticker(1);
        screen.click(R.id.stickAdd);
        assertEquals(2, screen.stickers());
        assertNotSame(first, screen.activity.imageSticker);
        assertEquals("hairstyles/long/h2.png", screen.activity.imageSticker.getPath());
    }

    @Test
    public void tapSelectsTheStickerUnderTheFingerAndPreviewHidesControls() {
        StickerScreen screen = hairScreen();
        StickerOperationActivity a = screen.activity;
        ImageSticker placed = screen.tapSticker(0);
        // The added sticker becomes current, so the first one's controls are hidden.
        screen.click(R.id.stickAdd);
        ImageSticker added = a.imageSticker;
        View delete = placed.layGroup.getChildAt(1);
        assertEquals(View.INVISIBLE, delete.getVisibility());

        // Touching a box makes its sticker current and hides the controls of the other one.
        screen.tapBox(placed);
        assertSame(placed, a.imageSticker);
        assertEquals(View.VISIBLE, delete.getVisibility());
        assertEquals(View.INVISIBLE, added.layGroup.getChildAt(1).getVisibility());

        // Pressing the preview hides the current sticker's controls and border; on release the
        // sticker added last is current again, with its controls shown.
        StickerScreen.send(a.previewImage, MotionEvent.ACTION_DOWN);
        assertEquals(View.INVISIBLE, delete.getVisibility());
        assertNull(placed.layGroup.getBackground());
        StickerScreen.send(a.previewImage, MotionEvent.ACTION_UP);
        assertSame(added, a.imageSticker);
        assertEquals(View.VISIBLE, added.layGroup.getChildAt(1).getVisibility());
    }

    @Test
    public void dragMovesCornerResizesAndDeleteHandsOnSelection() {
        StickerScreen screen = hairScreen();
        StickerOperationActivity a = screen.activity;
        ImageSticker under = screen.tapSticker(0);
        screen.click(R.id.stickAdd);
        ImageSticker top = a.imageSticker;
        int left = top.layGroup.getLeft();
        int y = top.layGroup.getTop();
        // A press 30 px right of and below the box's top left, then a move of 40 by 20, moves the
        // box by exactly that much.
        StickerScreen.drag(a.backgroundlayout, left + 30, y + 30, 40, 20);
        assertEquals(left + 40, top.layGroup.getLeft());
        assertEquals(y + 20, top.layGroup.getTop());

        int width = top.layGroup.getWidth();
        int height = top.layGroup.getHeight();
        View handle = top.layGroup.getChildAt(2);
        // The press lands 5 px inside the resize handle; a drag of 30 px to the left narrows the
        // box by 30, and the height follows at the old ratio within 1 px.
        StickerScreen.drag(a.backgroundlayout, top.layGroup.getLeft() + handle.getLeft() + 5,
                top.layGroup.getTop() + handle.getTop() + 5, -30, 0);
        assertEquals(width - 30, top.layGroup.getWidth());
        assertEquals((width - 30) * height / (float) width, top.layGroup.getHeight(), 1);

        // Deleting the top sticker makes the one beneath current and shows its controls.
        top.layGroup.getChildAt(1).performClick();
        StickerScreen.idle();
        assertEquals(1, screen.stickers());
        assertSame(under, a.imageSticker);
        assertEquals(View.VISIBLE, under.layGroup.getChildAt(1).getVisibility());
    }

    @Test
    public void flipMirrorsTheCurrentSticker() {
        StickerScreen screen = hairScreen();
        ImageSticker sticker = screen.tapSticker(0);
        screen.click(R.id.flipHorizontal);
        assertEquals(-1, image(sticker).getScaleX(), 0);
        screen.click(R.id.flipVertical);
        assertEquals(-1, image(sticker).getScaleY(), 0);
        // Each flip negates the image's scale, so a second horizontal flip brings back 1.
        screen.click(R.id.flipHorizontal);
        assertEquals(1, image(sticker).getScaleX(), 0);
    }

    @Test
    public void opacityBarSetsTheCurrentStickersOpacity() {
        StickerScreen screen = hairScreen();
        ImageSticker sticker = screen.tapSticker(0);
        screen.click(R.id.stickOpacity);
        LinearLayout panel = screen.activity.opacitySeekbarLayout;
        assertEquals(View.VISIBLE, panel.getVisibility());
        SeekBar bar = (SeekBar) ((LinearLayout) panel.getChildAt(0)).getChildAt(1);
        // The bar runs to 255 and starts full; 51 of 255 gives an opacity of 0.2.
        assertEquals(255, bar.getProgress());
        bar.setProgress(51);
        assertEquals(0.2f, sticker.getOpacity(), 0.001f);
        assertEquals(0.2f, image(sticker).getAlpha(), 0.001f);
    }

    @Test
    public void colourStripTintsHairBeardAndMustacheOnly() {
        StickerScreen screen = hairScreen();
        StickerOperationActivity a = screen.activity;
        ImageSticker sticker = screen.tapSticker(0);
        assertEquals(View.VISIBLE, a.stickColor.getVisibility());
        screen.click(R.id.stickColor);
        assertEquals(View.VISIBLE, a.colorRecyclerView.getVisibility());
        // Colour item 3 is "#00EEEE", and the chosen item is marked with the accent colour.
        screen.tapItem(a.colorRecyclerView, 3, R.id.color_tv);
        assertEquals("#00EEEE", sticker.getsColor());
        assertNotNull(image(sticker).getColorFilter());
        assertEquals(ContextCompat.getColor(a, R.color.colorAccent), cardColor(a.colorRecyclerView, 3));

        StickerScreen addon = new StickerScreen(Const.STICKER_TYPE_ADDON, StickerScreen.facePhoto());
        // On the add-on screen, goggles hide the colour button and a mustache shows it again.
        addon.activity.tap("symbol/goggles/s1.png");
        StickerScreen.idle();
        assertEquals(View.GONE, addon.activity.stickColor.getVisibility());
        addon.activity.tap("symbol/mustache/s1.png");
        StickerScreen.idle();
        assertEquals(View.VISIBLE, addon.activity.stickColor.getVisibility());
    }

    @Test
    public void doneSavesThePictureAndReturnsItsPath() throws IOException {
        StickerScreen screen = hairScreen();
        StickerOperationActivity a = screen.activity;
        screen.tapSticker(0);
        // Saving finishes with RESULT_OK and returns the path of a PNG in the app's "Images"
        // folder at the frame's 297 px size; bytes 1 to 3 of any PNG file read "PNG".
        screen.click(R.id.stickdone);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        File saved = new File(shadowOf(a).getResultIntent().getStringExtra("myResult22"));
        assertEquals(new File(a.getDir("Images", 0), saved.getName()), saved);
        assertTrue(saved.getName().endsWith(".png"));
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved.getPath(), options);
        assertEquals(297, options.outWidth);
        assertEquals(297, options.outHeight);
        assertEquals("PNG", new String(Files.readAllBytes(saved.toPath()), 1, 3, StandardCharsets.US_ASCII));
        // Each save moves the ad counter on, here from 0 to 1.
        assertEquals(1, new Preference(a).getInteger("adStickCnt"));
    }

    @Test
    public void adCounterComesRoundOnTheThirdSave() {
        int[] counts = new int[3];
        // Three fresh screens share the app's preferences, and each one saves without a sticker;
        // the counter reads 1, then 2, then 0 again, which matches Const.AdStickcnt of 2.
        for (int i = 0; i < 3; i++) {
            StickerScreen screen = hairScreen();
            screen.click(R.id.stickdone);
            counts[i] = new Preference(screen.activity).getInteger("adStickCnt");
        }
        assertEquals("1 2 0", counts[0] + " " + counts[1] + " " + counts[2]);
    }

    @Test
    public void exitAndBackCloseAtOnceOnlyWhileThePickerShows() {
        StickerScreen exit = hairScreen();
        // Before any sticker is added, exit and back both finish the screen at once.
        exit.click(R.id.exit);
        assertTrue(exit.activity.isFinishing());
        StickerScreen back = hairScreen();
        back.activity.onBackPressed();
        assertTrue(back.activity.isFinishing());

        StickerScreen edited = hairScreen();
        edited.tapSticker(0);
        // Once a sticker is added, exit asks with the discard message; the negative button keeps
        // the screen, and the positive one, reached here through back, finishes it.
        edited.click(R.id.exit);
        assertFalse(edited.activity.isFinishing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(edited.activity.getString(R.string.discard_msg), shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        StickerScreen.idle();
        assertFalse(edited.activity.isFinishing());

        edited.activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StickerScreen.idle();
        assertTrue(edited.activity.isFinishing());
    }

    @Test
    public void rotateBitmapReturnsARotatedCopy() {
        // the default graphics mode moves no pixels: the size tells the turn
        Bitmap source = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
        source.setPixel(0, 0, Color.RED);
        // Turning a 4 by 2 bitmap by 90 degrees yields a new 2 by 4 bitmap and leaves the source's
        // pixel as it was.
        Bitmap rotated = StickerOperationActivity.RotateBitmap(source, 90);
        assertNotSame(source, rotated);
        assertEquals(2, rotated.getWidth());
        assertEquals(4, rotated.getHeight());
        assertEquals(Color.RED, source.getPixel(0, 0));
    }

    @Test
    public void highlightFollowsTheCurrentStickerAndSurvivesDelete() {
        StickerScreen screen = hairScreen();
        StickerOperationActivity a = screen.activity;
        ImageSticker first = screen.tapSticker(0);
        // The first sticker gets colour 1 and keeps shape 0; the second one, added after it, takes
        // shape 2 and has colour 0.
        screen.click(R.id.stickColor);
        screen.tapItem(a.colorRecyclerView, 1, R.id.color_tv);
        screen.click(R.id.stickAdd);
        ImageSticker second = a.imageSticker;
        screen.tapItem(a.recyclerView, 2, R.id.hair_styleImage);
        assertEquals(2, a.singleLineAdapter.getHairstyleAdapterPosition());
        assertEquals(0, a.colorAdapter.getColorAdapterPosition());

        // Selecting a sticker brings back its own shape and colour highlights in both strips.
        screen.tapBox(first);
        assertEquals(0, a.singleLineAdapter.getHairstyleAdapterPosition());
        assertEquals(1, a.colorAdapter.getColorAdapterPosition());
        int accent = ContextCompat.getColor(a, R.color.colorAccent);
        assertEquals(accent, cardColor(a.recyclerView, 0));
        assertEquals(Color.TRANSPARENT, cardColor(a.recyclerView, 2));

        screen.tapBox(second);
        // Deleting the current sticker falls back to the other one, together with its highlights.
        second.layGroup.getChildAt(1).performClick();
        StickerScreen.idle();
        assertSame(first, a.imageSticker);
        assertEquals(0, a.singleLineAdapter.getHairstyleAdapterPosition());
        assertEquals(1, a.colorAdapter.getColorAdapterPosition());
    }

    @Test
    public void toolsWithoutAStickerAskForOne() {
        StickerScreen screen = hairScreen();
        // Every tool button needs a current sticker: each click here only shows the toast, and
        // neither panel opens.
        for (int id : new int[]{R.id.stickHair, R.id.flipHorizontal, R.id.flipVertical, R.id.stickOpacity, R.id.stickColor}) {
            ShadowToast.reset();
            screen.click(id);
            assertEquals(PLEASE_ADD, ShadowToast.getTextOfLatestToast());
        }
        assertEquals(View.GONE, screen.activity.opacitySeekbarLayout.getVisibility());
        assertEquals(View.GONE, screen.activity.colorRecyclerView.getVisibility());
    }
}
