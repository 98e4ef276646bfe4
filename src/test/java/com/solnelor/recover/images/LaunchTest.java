/*
 * Checks that the manifest's launcher is MainActivity and that, on empty storage with no pattern
 * saved, it opens with the lock layout showing and asks for a new pattern.
 */
package com.solnelor.recover.images;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.solnelor.recover.images.Files.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherOpensOnTheLockScreenAskingForANewPattern() throws Exception {
        HostDevice.setUp();
        Activity activity = HostDevice.launch().get();

        assertTrue(activity instanceof MainActivity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.patternLockLayout).getVisibility());
        TextView message = activity.findViewById(R.id.patternLockTextView);
        // draw_new_pattern is the first-use prompt; a saved pattern would give the unlock prompt
        // instead.
        assertEquals(activity.getString(R.string.draw_new_pattern), message.getText().toString());
    }
}
