package mivevo.frameapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;

import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mivevo.frameapp.Utils.Const;
import mivevo.frameapp.stickerlib.ImageSticker;

@RunWith(RobolectricTestRunner.class)
public class StickerOperationActivityTest {

    @Before
    public void setUp() {
        StickerScreen.reset();
    }

    @Test
    public void opensWithPhotoStripAndGrid() {
        StickerScreen screen = new StickerScreen(Const.STICKER_TYPE_HAIR, StickerScreen.facePhoto());
        StickerOperationActivity a = screen.activity;
        System.out.println("screen " + Const.getScreenWidth() + "x" + Const.getScreenHeight() + " frame " + a.backgroundlayout.getWidth() + "x" + a.backgroundlayout.getHeight() + " mainLay " + a.mainLay.getHeight() + " header " + a.header.getHeight() + " bottom " + a.bottomRecyclerLayout.getTop() + " ops " + a.stickerOperationLayout.getTop() + " ad " + a.adView.getTop() + "/" + a.adView.getHeight() + " root " + ((View) a.mainLay.getParent()).getHeight() + " picker " + a.stickerlayout.getHeight());
        assertEquals(View.VISIBLE, a.stickerlayout.getVisibility());
        assertEquals(2, a.stickercategoryrecycleview.getAdapter().getItemCount());
        assertEquals(3, a.stickerrecycleview.getAdapter().getItemCount());
    }

    @Test
    public void tapStickerPlacesOnePerFace() {
        StickerScreen screen = new StickerScreen(Const.STICKER_TYPE_HAIR, StickerScreen.facePhoto());
        ImageSticker sticker = screen.tapSticker(0);
        assertEquals(1, screen.stickers());
        System.out.println("face " + Const.facesArray.valueAt(0).getPosition() + " " + Const.facesArray.valueAt(0).getWidth()
                + " box " + sticker.layGroup.getLeft() + "," + sticker.layGroup.getTop() + " " + sticker.layGroup.getWidth() + "x" + sticker.layGroup.getHeight());
        assertEquals("hairstyles/long/h1.png", sticker.getPath());
    }
}
