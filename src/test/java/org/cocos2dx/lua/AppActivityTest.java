/*
 * Checks that a started AppActivity runs under the App application, and that App's companion
 * getInstance returns that same object.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ds.voicedoll.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Test
    public void startsWithAppAsItsApplication() {
        AppActivity activity = Robolectric.setupActivity(AppActivity.class);
        assertTrue(activity.getApplication() instanceof App);
        assertSame(activity.getApplication(), App.Companion.getInstance());
    }
}
