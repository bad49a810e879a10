package com.quaralia.xcar;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.nordarex.witscam.hsgcam.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {

    @Test
    public void givenIdsResolveToPackagedResources() {
        assertEquals("DVR Cam", RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }
}
