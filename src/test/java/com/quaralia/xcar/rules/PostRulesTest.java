/*
 * Drives the posting screens through the phone harness to check the media picker's selection
 * limits, the checks made before a post is sent, and the length limits of the video cut screen. It
 * also calls Transcoder directly to check merging and thumbnails. Each UI test logs in its own
 * number, stores test media under CheLuBao/Image or CheLuBao/Video, and then opens the picker
 * through pick(). Results are read from toasts, the top activity's class or intent, and adapter
 * counts. items() and checked() read the grid that is currently shown.
 */
package com.quaralia.xcar.rules;

import static com.quaralia.xcar.PostSteps.clip;
import static com.quaralia.xcar.PostSteps.duration;
import static com.quaralia.xcar.PostSteps.logIn;
import static com.quaralia.xcar.PostSteps.on;
import static com.quaralia.xcar.PostSteps.picture;
import static com.quaralia.xcar.PostSteps.shows;
import static com.quaralia.xcar.PostSteps.text;
import static com.quaralia.xcar.PostSteps.toast;
import static com.quaralia.xcar.PostSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Checkable;

import com.dalretra.Transcoder;
import com.nordarex.witscam.hsgcam.R;
import com.quaralia.xcar.AppHarness;
import com.quaralia.xcar.ui.post.VideoCutActivity;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

/** Rules of posting: the picker's limits, the checks before a post is sent, the cut range of a video. */
public class PostRulesTest extends AppHarness {

    /**
     * Counts the adapter's items, not the visible child views, so rows that are off screen count
     * too.
     */
    private int items(String id) {
        return ((AdapterView<?>) phone.find(id)).getAdapter().getCount();
    }

    /**
     * getChildAt indexes visible children, so position matches the item only while the grid is
     * scrolled to its top.
     */
    private boolean checked(int position) {
        AdapterView<?> grid = (AdapterView<?>) phone.find("mGridView");
        return ((Checkable) grid.getChildAt(position).findViewById(R.id.selectLabel)).isChecked();
    }

    private void pick(boolean images) {
        phone.tap("publishImage");
        phone.tap(images ? "home_share_picture" : "home_share_video");
        // Waits, up to the given limit, until a selectLabel is shown, meaning the picker grid has
        // loaded.
        until(phone, 5, () -> shows(phone, "selectLabel"));
    }

    /** Images: nothing picked is refused, at most nine; a video: one, a second replaces the first. */
    @Test
    public void pickerLimits() throws Exception {
        logIn(phone, "13900000021");
        File picture = picture("p.jpg");
        // Ten copies, one more than the limit of nine. Files.copy without a replace option throws
        // if a copy's name already exists.
        for (int i = 0; i < 10; i++) {
            phone.store(Files.copy(picture.toPath(), new File(picture.getParent(), i + ".jpg").toPath()).toFile(), "CheLuBao/Image");
        }
        pick(true);
        // Confirms with nothing selected.
        phone.tap(phone.app.getString(R.string.ok));
        assertEquals(phone.app.getString(R.string.post_select_img), toast());
        assertTrue(on(phone, "SelectMediaActivity_"));
        for (int i = 0; i < 10; i++) {
            phone.tapItem("mGridView", i, "selectLabel");
        }
        // The tenth tap is refused, so items 0 to 8 stay checked and item 9 stays unchecked.
        assertEquals(phone.app.getString(R.string.post_select_img_max, 9), toast());
        assertTrue(checked(8));
        assertFalse(checked(9));
        phone.tap(phone.app.getString(R.string.ok));
        // After confirming, the grid holds the nine chosen pictures.
        assertEquals(9, items("mGridView"));
        phone.back();

        phone.store(clip("one.mp4", 6), "CheLuBao/Video");
        phone.store(clip("two.mp4", 6), "CheLuBao/Video");
        pick(false);
        phone.tapItem("mGridView", 0, "selectLabel");
        phone.tapItem("mGridView", 1, "selectLabel");
        assertFalse(checked(0));
        assertTrue(checked(1));
        // The name in the first fileName view found tells which clip sits at position 1, so the
        // check holds in either grid order.
        String second = text(phone, "fileName").equals("one.mp4") ? "two.mp4" : "one.mp4";
        phone.tap(phone.app.getString(R.string.ok));
        // The cut screen receives the path of the clip tapped last, not the first one.
        assertTrue(phone.top().getIntent().getStringExtra(VideoCutActivity.PARAM_VIDEO_PATH).endsWith(second));
    }

    /** No text is refused on the phone, no category by the server; a second send after that posts all the pictures. */
    @Test
    public void publishNeedsTextAndCategory() throws Exception {
        logIn(phone, "13900000022");
        phone.store(picture("a.jpg"), "CheLuBao/Image");
        phone.store(picture("b.jpg"), "CheLuBao/Image");
        pick(true);
        phone.tapItem("mGridView", 0, "selectLabel");
        phone.tapItem("mGridView", 1, "selectLabel");
        phone.tap(phone.app.getString(R.string.ok));
        String send = phone.app.getString(R.string.send);
        phone.tap(send);
        // Empty text is refused before anything is sent.
        assertEquals(phone.app.getString(R.string.post_publish_content_can_not_null), toast());
        phone.type("contentEdit", "No category");
        phone.tap(send);
        // The server's refusal arrives later as a toast, so the test waits for it instead of
        // asserting at once.
        until(phone, 5, () -> "Choose a category".equals(toast()));
        assertTrue(on(phone, "PublishPostActivity_"));
        // The refused send keeps the screen and both pictures.
        assertEquals(2, items("mGridView"));
        phone.tap("Other");
        phone.tap(send);
        until(phone, 10, () -> on(phone, "MainActivity_"));
        phone.tap("homeNewestRadio");
        until(phone, 5, () -> shows(phone, "No category"));
        // The published post shows both pictures.
        assertEquals(2, items("imagesGridView"));
    }

    /** Moves the right thumb of the range bar from its tick to another. */
    private void rightThumb(int from, int to, int ticks) {
        View bar = phone.find("mRangeBar");
        // The thumbs are taken to sit 12 dp in from each end, and the width left over is split
        // into ticks minus 1 gaps. Example: a 600 px bar at density 1 gives an edge of 12 and a
        // span of 576, so tick 29 of 30 sits at 12 + 29 × 576 / 29 = 588 px, which is 0.98 of the
        // width.
        float edge = 12 * bar.getResources().getDisplayMetrics().density, span = bar.getWidth() - 2 * edge;
        phone.slide("mRangeBar", (edge + from * span / (ticks - 1)) / bar.getWidth(), (edge + to * span / (ticks - 1)) / bar.getWidth());
        // The right label shows the thumb's tick in seconds.
        assertEquals(to + "s", text(phone, "rightText"));
    }

    /** A cut spans 5 to 20 seconds, counting both thumbs' ticks; a short clip is taken whole as it opens. */
    @Test
    public void cutRange() throws Exception {
        logIn(phone, "13900000023");
        phone.store(clip("short.mp4", 12), "CheLuBao/Video");
        pick(false);
        phone.tapItem("mGridView", 0, "selectLabel");
        phone.tap(phone.app.getString(R.string.ok));
        // The 12-second clip opens with the right label already at its full length.
        until(phone, 5, () -> "12s".equals(text(phone, "rightText")));
        phone.tap("cutOutVideoText");
        until(phone, 20, () -> on(phone, "PublishPostActivity_"));
        phone.back();

        phone.store(clip("long.mp4", 30), "CheLuBao/Video");
        pick(false);
        // Taps the row holding long.mp4, whichever position it has.
        phone.tapItem("mGridView", text(phone, "fileName").equals("long.mp4") ? 0 : 1, "selectLabel");
        phone.tap(phone.app.getString(R.string.ok));
        until(phone, 5, () -> "30s".equals(text(phone, "rightText")));
        phone.tap("cutOutVideoText");
        // 30 seconds is over the 20-second maximum.
        assertEquals(phone.app.getString(R.string.video_duration_max_time, 20), toast());
        // Tick 3 is refused here and tick 4 is accepted below, which puts the five-second minimum
        // between them.
        rightThumb(29, 3, 30);
        phone.tap("cutOutVideoText");
        assertEquals(phone.app.getString(R.string.video_duration_min_time, 5), toast());
        rightThumb(3, 4, 30);
        phone.tap("cutOutVideoText");
        until(phone, 20, () -> on(phone, "PublishPostActivity_"));
    }

    /** Transcoder: clips merged in their order into the named file; a thumbnail made again over the old one. */
    @Test
    public void transcoderMergesAndMakesThumbnails() throws Exception {
        // Clips of 3 and 2 seconds.
        File first = clip("first.mp4", 3), second = clip("second.mp4", 2);
        File merged = new File(first.getParent(), "merged.mp4");
        // Removes any earlier result, so the duration check reads this merge. The result of delete
        // is ignored when there is no file.
        merged.delete();
        Transcoder transcoder = new Transcoder();
        assertTrue(transcoder.mergeVideo(new String[]{first.getPath(), second.getPath()}, merged.getPath()));
        // 3 + 2 = 5 seconds, within 0.3.
        assertEquals(5, duration(merged), 0.3);
        File thumb = new File(first.getParent(), "thumb.jpg");
        assertTrue(transcoder.createVideoThumb(first.getPath(), thumb.getPath()));
        // The second call writes over the existing thumb.jpg and must still succeed.
        assertTrue(transcoder.createVideoThumb(second.getPath(), thumb.getPath()));
    }
}
