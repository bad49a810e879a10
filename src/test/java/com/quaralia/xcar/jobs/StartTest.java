package com.quaralia.xcar.jobs;

import static org.junit.Assert.assertEquals;

import com.quaralia.xcar.AppHarness;

import org.junit.Test;

public class StartTest extends AppHarness {

    /** Job 1: the splash, then login for a new user; the skip button goes on at once. */
    @Test
    public void splashThenLogin() {
        phone.launch();
        phone.tap("skip");
        assertEquals("LoginActivity_", phone.top().getClass().getSimpleName());
    }
}
