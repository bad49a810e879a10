/*
 * End-to-end tests of posting media through the app's screens. Each test logs a user in, stores
 * media on the phone and picks it in the publish flow. It then sends a post, finds it in the
 * newest list and saves it back from the post's viewer. The PostSteps helpers drive the shared
 * phone from AppHarness, and until waits for screens, toasts and texts that arrive asynchronously.
 * The picture test compares the first posted remote file byte for byte with the first picked local
 * file; the video test checks that the cut clip's length follows the range bar's two labels, in
 * the converted temp file and in playback.
 */
package com.quaralia.xcar.jobs;

import static com.quaralia.xcar.PostSteps.clip;
import static com.quaralia.xcar.PostSteps.duration;
import static com.quaralia.xcar.PostSteps.logIn;
import static com.quaralia.xcar.PostSteps.on;
import static com.quaralia.xcar.PostSteps.picture;
import static com.quaralia.xcar.PostSteps.shows;
import static com.quaralia.xcar.PostSteps.text;
import static com.quaralia.xcar.PostSteps.toast;
import static com.quaralia.xcar.PostSteps.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.AdapterView;

import com.nordarex.witscam.hsgcam.R;
import com.quaralia.xcar.AppHarness;
import com.quaralia.xcar.middle.model.FileModel;
import com.quaralia.xcar.middle.utils.AppUtils;
import com.quaralia.xcar.model.PostModel;

import io.vov.vitamio.widget.VideoView;

import org.junit.Test;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

public class PostMediaTest extends AppHarness {

    /**
     * Counts the rows of the adapter behind the AdapterView with this id; the cast fails with
     * ClassCastException if the view is of another kind.
     */
    private int items(String id) {
        return ((AdapterView<?>) phone.find(id)).getAdapter().getCount();
    }

    /** Two pictures of the phone posted with text, category, place and a share; one saved from the post. */
    @Test
    public void publishImagesThenSaveOne() throws Exception {
        logIn(phone, "13900000011");
        phone.store(picture("a.jpg"), "CheLuBao/Image");
        phone.store(MeTest.media("b", "blue"), "CheLuBao/Image");
        phone.tap("publishImage");
        phone.tap("home_share_picture");
        until(phone, 5, () -> shows(phone, "selectLabel"));
        phone.tapItem("mGridView", 0, "selectLabel");
        phone.tapItem("mGridView", 1, "selectLabel");
        // Read after both items are picked; this path is the file the post's first remote picture
        // must equal below.
        String first = ((FileModel) ((AdapterView<?>) phone.find("mGridView")).getAdapter().getItem(0)).path;
        phone.tap(phone.app.getString(R.string.ok));
        phone.type("contentEdit", "Two pictures");
        phone.tap("Scenery");
        phone.tap("shareWeixin");
        phone.tap(phone.app.getString(R.string.send));
        until(phone, 10, () -> on(phone, "MainActivity_"));
        // The expected toast joins WEIXIN_CIRCLE, the share string and the share-fail string with
        // no separator between them.
        assertEquals("WEIXIN_CIRCLE" + phone.app.getString(R.string.share) + phone.app.getString(R.string.post_share_fail), toast());

        phone.tap("homeNewestRadio");
        until(phone, 5, () -> shows(phone, "Two pictures"));
        assertEquals("北京市东城区东长安街", text(phone, "addressText"));
        // Two grid items in the post, one for each picked picture.
        assertEquals(2, items("imagesGridView"));
        // the pictures keep the order they were picked in
        PostModel post = (PostModel) ((AdapterView<?>) phone.find("mListView")).getAdapter().getItem(0);
        // Item 0 of mListView is taken as the newest post, and its first remote path is downloaded
        // and compared with the first picked file.
        try (InputStream posted = new URL(post.resobjs.remotePath.get(0)).openStream()) {
            assertArrayEquals(Files.readAllBytes(new File(first).toPath()), posted.readAllBytes());
        }
        phone.tapItem("imagesGridView", 0);
        assertTrue(on(phone, "ImagePagerActivity_"));
        phone.tap("moreIndicator");
        phone.tap(phone.app.getString(R.string.post_image_save_to_photo_album));
        until(phone, 5, () -> phone.app.getString(R.string.post_image_save_succ).equals(toast()));
        // The count of three assumes the image folder holds the two stored pictures plus the one
        // just saved.
        assertEquals(3, new File(AppUtils.getImagePath()).list().length);
    }

    /** A part of a clip cut and converted by ffmpeg, posted, then played and saved from the post. */
    @Test
    public void cutVideoPublishThenPlayAndSaveIt() throws Exception {
        logIn(phone, "13900000012");
        // A 30-second clip, so the trimming screen's right label starts at 30s before any slide.
        phone.store(clip("drive.mp4", 30), "CheLuBao/Video");
        phone.tap("publishImage");
        phone.tap("home_share_video");
        until(phone, 5, () -> shows(phone, "selectLabel"));
        phone.tapItem("mGridView", 0, "selectLabel");
        phone.tap(phone.app.getString(R.string.ok));
        until(phone, 5, () -> "30s".equals(text(phone, "rightText")));
        phone.slide("mRangeBar", 0.03f, 0.2f);
        phone.slide("mRangeBar", 0.97f, 0.5f);
        // The expected length comes from the labels' seconds after both slides, not from the slide
        // fractions, so the check holds wherever the thumbs land.
        int left = Integer.parseInt(text(phone, "leftText").replace("s", ""));
        int right = Integer.parseInt(text(phone, "rightText").replace("s", ""));
        phone.tap("cutOutVideoText");
        until(phone, 20, () -> on(phone, "PublishPostActivity_"));
        // both thumbs' seconds are in the clip
        assertEquals(right - left + 1, duration(new File(AppUtils.getCachePath(), "convertVideoTemp.mp4")), 0.6);
        phone.type("contentEdit", "A clip");
        phone.tap("Road");
        phone.tap(phone.app.getString(R.string.send));
        until(phone, 10, () -> on(phone, "MainActivity_"));

        phone.tap("homeNewestRadio");
        until(phone, 5, () -> shows(phone, "A clip"));
        phone.tap("videoFullScreenImage");
        VideoView video = (VideoView) phone.find("mVideoView");
        // The duration is read only after playback has begun.
        until(phone, 5, video::isPlaying);
        // getDuration is in milliseconds, so it is divided by 1000 before being compared with the
        // same inclusive length.
        assertEquals(right - left + 1, video.getDuration() / 1000.0, 0.6);
        phone.tap("moreIndicator");
        phone.tap(phone.app.getString(R.string.post_video_save_to_photo_album));
        until(phone, 5, () -> phone.app.getString(R.string.post_video_save_succ).equals(toast()));
        // Two files are expected in the video folder, the stored clip and the saved one.
        assertEquals(2, new File(AppUtils.getVideoPath()).list().length);
    }
}
