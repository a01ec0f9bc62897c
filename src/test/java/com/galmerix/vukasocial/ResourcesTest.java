package com.galmerix.vukasocial;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import app.ids.ResourceIds;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// GalmerixApplication is left out of the build until its locale library's stand-in is written.
@Config(application = Application.class)
public class ResourcesTest {
    @Test
    public void pinnedViewIdsKeepTheirValues() {
        Application application = RuntimeEnvironment.getApplication();
        assertEquals("com.galmerix.vukasocial", application.getPackageName());
        assertEquals(ResourceIds.acceptBtn, R.id.acceptBtn);
        assertEquals("acceptBtn", application.getResources().getResourceEntryName(ResourceIds.acceptBtn));
    }
}
