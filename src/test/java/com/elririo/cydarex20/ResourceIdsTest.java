package com.elririo.cydarex20;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.res.TypedArray;
import android.util.Xml;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The ids the code writes as numbers (DrawableIds, StyleableIds, the raw video) name the resources that aapt builds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourceIdsTest {

    @Test
    public void fixedIdsResolveToTheirNames() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (java.lang.reflect.Field f : DrawableIds.class.getFields()) {
            assertEquals(f.getName(), app.getResources().getResourceEntryName(f.getInt(null)));
        }
        assertEquals("login_video", app.getResources().getResourceEntryName(0x7f050001));
        assertEquals("textSize", app.getResources().getResourceEntryName(StyleableIds.wheel[StyleableIds.wheel_textSize]));
        assertNotNull(app.getResources().getDrawable(DrawableIds.splash5_0, null));
    }
}
