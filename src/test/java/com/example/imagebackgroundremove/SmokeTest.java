package com.example.imagebackgroundremove;

import static org.junit.Assert.assertNotNull;

import com.example.imagebackgroundremove.app.MyApplication;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void appStarts() {
        assertNotNull(MyApplication.getInstance());
    }
}
