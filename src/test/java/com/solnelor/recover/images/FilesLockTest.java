/*
 * Robolectric tests that drive the launcher activity's lock screen, storage-access prompt and
 * recovery button through the HostDevice helpers. Each test first calls HostDevice.setUp for an
 * empty mounted storage, then configures any system-service shadows, and only then launches, since
 * the activity reads them on start. Within one test the saved pattern survives relaunches, so
 * later launches in the same test see the pattern an earlier one stored. Touch input goes through
 * drawPattern, and callbacks or results are delivered by idling the main looper or by handing
 * results back to the shadow activity.
 */
package com.solnelor.recover.images;

import static com.solnelor.recover.images.HostDevice.drawPattern;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Intent;
import android.hardware.biometrics.BiometricManager;
import android.hardware.biometrics.BiometricPrompt;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solnelor.recover.images.Activity.HomeScreen;
import com.solnelor.recover.images.Files.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The Files screen's start: its pattern lock, the storage-permission prompt and the recovery button. */
@RunWith(RobolectricTestRunner.class)
public class FilesLockTest {

    /**
     * Reads the current text of the view with that id; it fails with a cast error if the view is
     * not a TextView, or a null error if the id is absent.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Only VISIBLE counts as locked, so an INVISIBLE or GONE lock layout both read as unlocked.
     */
    private static boolean locked(Activity a) {
        return a.findViewById(R.id.patternLockLayout).getVisibility() == View.VISIBLE;
    }

    @Test
    public void firstUseNextStartAndChangePattern() throws Exception {
        // Wipes and remounts target/sdcard so the run begins with no saved pattern and empty
        // storage.
        HostDevice.setUp();
        MainActivity files = (MainActivity) HostDevice.launch().get();
        View pattern = files.findViewById(R.id.patternLockView);
        // With no pattern saved yet there is nothing to change, so the update button stays
        // INVISIBLE.
        assertEquals(View.INVISIBLE, files.findViewById(R.id.patternLockUpdateBtn).getVisibility());
        // Cells are numbered 0..8 row by row, so 0, 3, 6, 7 runs down the left column and then one
        // step right along the bottom row.
        drawPattern(pattern, 0, 3, 6, 7);
        assertEquals(files.getString(R.string.draw_new_pattern_2), text(files, R.id.patternLockTextView));
        // A confirmation that differs from the first draw shows err_pattern_1 but keeps asking for
        // the confirmation, so the first draw is still the one the next attempt must match.
        drawPattern(pattern, 0, 1, 2);
        assertEquals(files.getString(R.string.err_pattern_1), ShadowToast.getTextOfLatestToast());
        assertEquals(files.getString(R.string.draw_new_pattern_2), text(files, R.id.patternLockTextView));
        drawPattern(pattern, 0, 3, 6, 7);
        assertFalse(locked(files));

        // The second launch finds the saved pattern and asks to unlock instead of asking for a new
        // one.
        files = (MainActivity) HostDevice.launch().get();
        pattern = files.findViewById(R.id.patternLockView);
        assertEquals(files.getString(R.string.draw_unlock_pattern), text(files, R.id.patternLockTextView));
        // The same four cells in reverse order are rejected, so the order of the cells is part of
        // the pattern, not just the set.
        drawPattern(pattern, 7, 6, 3, 0);
        assertEquals(files.getString(R.string.err_pattern_2), ShadowToast.getTextOfLatestToast());
        assertTrue(locked(files));
        drawPattern(pattern, 0, 3, 6, 7);
        assertFalse(locked(files));

        files = (MainActivity) HostDevice.launch().get();
        pattern = files.findViewById(R.id.patternLockView);
        files.findViewById(R.id.patternLockUpdateBtn).performClick();
        assertEquals(files.getString(R.string.draw_old_pattern), text(files, R.id.patternLockTextView));
        // A prefix of the saved pattern (its last cell left off) is rejected, and the screen stays
        // on the old-pattern step.
        drawPattern(pattern, 0, 3, 6);
        assertEquals(files.getString(R.string.err_pattern_2), ShadowToast.getTextOfLatestToast());
        assertEquals(files.getString(R.string.draw_old_pattern), text(files, R.id.patternLockTextView));
        drawPattern(pattern, 0, 3, 6, 7);
        assertEquals(files.getString(R.string.draw_new_pattern), text(files, R.id.patternLockTextView));
        // The diagonal 2, 4, 6 drawn twice replaces the pattern; the screen goes back to asking
        // for an unlock and stays locked.
        drawPattern(pattern, 2, 4, 6);
        drawPattern(pattern, 2, 4, 6);
        assertEquals(files.getString(R.string.pattern_updated), ShadowToast.getTextOfLatestToast());
        assertEquals(files.getString(R.string.draw_unlock_pattern), text(files, R.id.patternLockTextView));
        // After the change the old L no longer unlocks, and only the new diagonal does.
        drawPattern(pattern, 0, 3, 6, 7);
        assertTrue(locked(files));
        drawPattern(pattern, 2, 4, 6);
        assertFalse(locked(files));
    }

    @Test
    public void withADeviceLockTheFingerprintButtonAndTheConfirmCredentialScreenUnlock() throws Exception {
        HostDevice.setUp();
        // A secure keyguard and a biometric manager that can authenticate are set before the
        // launch, which is what makes the first launch ask for the device lock instead of a new
        // pattern.
        Application app = RuntimeEnvironment.getApplication();
        KeyguardManager keyguard = app.getSystemService(KeyguardManager.class);
        shadowOf(keyguard).setIsDeviceSecure(true);
        shadowOf(keyguard).setIsKeyguardSecure(true);
        ((ShadowBiometricManager) Shadow.extract(app.getSystemService(BiometricManager.class))).setCanAuthenticate(true);

        // No pattern yet: the device lock stands in for the old pattern, then a new one is drawn twice.
        MainActivity files = (MainActivity) HostDevice.launch().get();
        assertEquals(files.getString(R.string.draw_old_pattern), text(files, R.id.patternLockTextView));
        // Completes the biometric session shown at launch; idling the looper then delivers the
        // success callback, which moves the screen to the new-pattern step.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        ShadowLooper.idleMainLooper();
        assertEquals(files.getString(R.string.draw_new_pattern), text(files, R.id.patternLockTextView));
        drawPattern(files.findViewById(R.id.patternLockView), 0, 3, 6, 7);
        drawPattern(files.findViewById(R.id.patternLockView), 0, 3, 6, 7);
        assertFalse(locked(files));

        files = (MainActivity) HostDevice.launch().get();
        assertEquals(View.VISIBLE, files.findViewById(R.id.fingerprintBtn).getVisibility());
        files.findViewById(R.id.fingerprintBtn).performClick();
        // Runs the work the click posted so a prompt session exists before it is completed.
        ShadowLooper.idleMainLooper();
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        ShadowLooper.idleMainLooper();
        assertFalse(locked(files));

        // A prompt error falls back to the system confirm-credential screen; its result decides.
        files = (MainActivity) HostDevice.launch().get();
        files.findViewById(R.id.fingerprintBtn).performClick();
        ShadowLooper.idleMainLooper();
        // A user-cancel error on the prompt does not unlock; it starts the confirm-credential
        // screen for a result instead.
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED, "Cancelled");
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult confirm = shadowOf(files).getNextStartedActivityForResult();
        assertEquals(KeyguardManager.ACTION_CONFIRM_DEVICE_CREDENTIAL, confirm.intent.getAction());
        // The same confirm intent is answered twice: RESULT_CANCELED shows err_authentication and
        // leaves the lock up, then RESULT_OK removes it.
        shadowOf(files).receiveResult(confirm.intent, Activity.RESULT_CANCELED, null);
        assertEquals(files.getString(R.string.err_authentication), ShadowToast.getTextOfLatestToast());
        assertTrue(locked(files));
        shadowOf(files).receiveResult(confirm.intent, Activity.RESULT_OK, null);
        assertFalse(locked(files));
    }

    @Test
    public void withoutAllFilesAccessThePromptLeadsToSettingsAndTheListLoadsOnceGranted() throws Exception {
        // The root is kept so a file can be added after the first, empty listing.
        File root = HostDevice.setUp();
        Application app = RuntimeEnvironment.getApplication();
        AppOpsManager ops = app.getSystemService(AppOpsManager.class);
        // MODE_IGNORED for OP_MANAGE_EXTERNAL_STORAGE makes the all-files-access check come back
        // denied, which brings up the storage_access dialog on launch.
        shadowOf(ops).setMode(AppOpsManager.OP_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        ActivityController<? extends Activity> controller = HostDevice.launch();
        MainActivity files = (MainActivity) controller.get();
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        assertTrue(HostDevice.visibleTexts(first.getWindow().getDecorView()).contains(app.getString(R.string.storage_access)));

        // A pause and resume replaces the first dialog with a fresh one instead of stacking a
        // second on top: the first closes and the latest shows.
        controller.pause().resume();
        ShadowLooper.idleMainLooper();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertFalse(first.isShowing());
        assertTrue(prompt.isShowing());

        RecyclerView list = files.findViewById(R.id.folderRecyclerView);
        // Without access the list still loads, but with no rows.
        assertTrue(FilesBrowseTest.waitFor(() -> list.getAdapter().getItemCount() == 0));
        // The file is made after the empty listing, so seeing it later proves the list reloads
        // once access is granted.
        assertTrue(new File(root, "later.txt").createNewFile());
        prompt.findViewById(R.id.alertOkBtn).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(prompt.isShowing());
        // OK closes the prompt and starts the all-files-access settings page for a result, with a
        // package: URI naming this app.
        ShadowActivity.IntentForResult settings = shadowOf(files).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.intent.getAction());
        assertEquals("package:" + app.getPackageName(), settings.intent.getDataString());

        // The grant is set before the result arrives, and the result is delivered between pause
        // and resume, the order a device uses when returning from settings.
        shadowOf(ops).setMode(AppOpsManager.OP_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        controller.pause();
        shadowOf(files).receiveResult(settings.intent, Activity.RESULT_OK, null);
        controller.resume();
        // The reloaded list shows the new file and the prompt does not come back.
        assertTrue(FilesBrowseTest.waitFor(() -> FilesBrowseTest.rows(list).contains("later.txt")));
        assertFalse(prompt.isShowing());
    }

    @Test
    public void recoveryButtonOpensHomeWhenNotificationsAreOn() throws Exception {
        HostDevice.setUp();
        // The launch draws the L twice on first use, which saves it and unlocks; no notification
        // setting is changed before the tap.
        MainActivity files = HostDevice.launchUnlocked();
        HostDevice.withText(files.getWindow().getDecorView(), files.getString(R.string.data_recovery)).performClick();
        Intent started = shadowOf(files).getNextStartedActivity();
        assertEquals(HomeScreen.class.getName(), started.getComponent().getClassName());
    }
}
