/*
 * Starts AppActivity under Robolectric and drains the main looper. It then prints the activity and
 * application classes with the lifecycle state. Last, it prints each child of the game_root view
 * with its id name, its type and whether it is visible.
 */
package org.cocos2dx.lua;

import com.ds.voicedoll.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.ds.voicedoll.R;

/**
 * The start: launches AppActivity under Robolectric, the host here, and prints what it set going
 * (README: mvn -B -q test-compile exec:exec@start).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        AppActivity activity = Robolectric.setupActivity(AppActivity.class);
        // Runs the tasks that the start posted, so the state and views printed reflect them.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        System.out.println("started " + activity.getClass().getName() + " in " + App.Companion.getInstance().getClass().getName()
                + ", resumed: " + activity.getLifecycle().getCurrentState());
        ViewGroup root = activity.findViewById(R.id.game_root);
        for (int i = 0; i < root.getChildCount(); i++) {
            View view = root.getChildAt(i);
            // getResourceEntryName throws Resources.NotFoundException for a child without an id,
            // so each child of game_root needs one for the loop to finish.
            System.out.println("  view " + activity.getResources().getResourceEntryName(view.getId()) + ": "
                    + view.getClass().getSimpleName() + (view.getVisibility() == View.VISIBLE ? " (shown)" : " (hidden until used)"));
        }
    }
}
