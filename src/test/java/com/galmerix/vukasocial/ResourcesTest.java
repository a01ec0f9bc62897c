/*
 * Checks under Robolectric that the app runs with its expected package name, and that the id kept
 * in ResourceIds equals the generated R.id value and resolves back to the resource entry
 * acceptBtn, so a renumbered id fails here.
 */
package com.galmerix.vukasocial;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import app.ids.ResourceIds;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    @Test
    public void pinnedViewIdsKeepTheirValues() {
        Application application = RuntimeEnvironment.getApplication();
        assertEquals("com.galmerix.vukasocial", application.getPackageName());
        assertEquals(ResourceIds.acceptBtn, R.id.acceptBtn);
        assertEquals("acceptBtn", application.getResources().getResourceEntryName(ResourceIds.acceptBtn));
    }
}
