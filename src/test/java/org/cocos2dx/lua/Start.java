package org.cocos2dx.lua;

import com.ds.voicedoll.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import android.os.Looper;

/**
 * The start: launches AppActivity under Robolectric, the host here, and prints what it set going
 * (README: mvn -B -q test-compile exec:exec@start).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        AppActivity activity = Robolectric.setupActivity(AppActivity.class);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        System.out.println("started " + activity.getClass().getName() + " in " + App.Companion.getInstance().getClass().getName()
                + ", resumed: " + activity.getLifecycle().getCurrentState());
    }
}
