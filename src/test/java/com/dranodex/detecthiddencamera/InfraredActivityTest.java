/*
 * Exercises the infrared screen: the camera-permission request and both answers to it on the home
 * screen, autofocus on touch, the zoom buttons and seek bar, preview setup on a surface change,
 * and closing when the camera is missing, on back or on pause. The @Before step gives the shadow
 * camera zoom parameters before any screen opens. openWithPermission grants CAMERA up front, so
 * the home card leads straight to the screen. The tests then reach into the activity's camera,
 * seek bar and views directly.
 */
package com.dranodex.detecthiddencamera;

import static com.dranodex.detecthiddencamera.MainActivityTest.click;
import static com.dranodex.detecthiddencamera.MainActivityTest.open;
import static com.dranodex.detecthiddencamera.MainActivityTest.startHome;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InfraredActivityTest {

    @Before
    public void setUpCamera() {
        // The zoom values set here must still show on the camera that the activity opens, since
        // the zoom test expects a seek-bar maximum of 35. Releasing the camera leaves it free for
        // the activity to open.
        Camera camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        parameters.set("max-zoom", "35");
        parameters.set("zoom-supported", "true");
        camera.setParameters(parameters);
        camera.release();
    }

    /**
     * Because CAMERA is granted before the click, no permission request may be made (hence the
     * null check) and the click must yield the screen's intent, with the infrared ad already
     * loaded.
     */
    InfraredActivity openWithPermission() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity home = startHome();
        Intent next = click(home, R.id.card_view2);
        assertNull(shadowOf(home).getLastRequestedPermission());
        assertTrue(home.infraredAd.isLoaded());
        return open(next);
    }

    @Test
    public void cameraPermissionIsAskedAndAnswered() throws Exception {
        MainActivity home = startHome();
        // Without the grant, the click yields the permission-request intent in place of a screen,
        // and nothing else is started after it.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, click(home, R.id.card_view2).getAction());
        assertNull(shadowOf(home).getNextStartedActivity());
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(111, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);

        // The same request is answered twice: a denial must only toast and start nothing, then a
        // grant must start the infrared screen.
        home.onRequestPermissionsResult(111, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Please grant the camera permission from app settings first!",
                ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());

        home.onRequestPermissionsResult(111, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(InfraredActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void zoomPreviewAndFocusDriveTheCamera() throws Exception {
        InfraredActivity screen = openWithPermission();
        long now = SystemClock.uptimeMillis();
        // A down touch at (10, 10) must make the screen ask the shadow camera for autofocus.
        screen.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(shadowOf(screen.camera).hasRequestedAutoFocus());

        assertEquals(35, screen.zoomSeekBar.getMax());

        // From zoom 0, plus moves 10 steps and the camera's zoom follows. The later cases pin the
        // clamping: 28 + 10 stops at the maximum of 35, 7 - 10 stops at 0, and 25 - 10 gives 15.
        screen.plusZoomView.performClick();
        assertEquals(10, screen.zoomSeekBar.getProgress());
        assertEquals(10, screen.camera.getParameters().getZoom());
        screen.zoomSeekBar.setProgress(28);
        screen.plusZoomView.performClick();
        assertEquals(35, screen.zoomSeekBar.getProgress());
        screen.zoomSeekBar.setProgress(7);
        screen.minusZoomView.performClick();
        assertEquals(0, screen.zoomSeekBar.getProgress());
        screen.zoomSeekBar.setProgress(25);
        screen.minusZoomView.performClick();
        assertEquals(15, screen.zoomSeekBar.getProgress());

        // A 480x800 surface change must choose the first supported preview size and start
        // previewing.
        screen.surfaceChanged(screen.surfaceView.getHolder(), 0, 480, 800);
        Camera.Size first = screen.camera.getParameters().getSupportedPreviewSizes().get(0);
        assertEquals(first, screen.camera.getParameters().getPreviewSize());
        assertTrue(shadowOf(screen.camera).isPreviewing());

    }

    @Test
    public void closesWhenTheCameraDidNotOpen() throws Exception {
        InfraredActivity screen = openWithPermission();
        // Clearing the camera makes the screen behave as if the camera never opened, so the next
        // surface change must toast and finish.
        screen.camera = null;
        screen.surfaceChanged(screen.surfaceView.getHolder(), 0, 480, 800);
        assertEquals("Camera failed to open", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void pauseAndBackCloseTheScreen() throws Exception {
        InfraredActivity backed = openWithPermission();
        backed.onBackPressed();
        assertTrue(backed.isFinishing());

        // Started directly rather than through the home card; a pause on its own must finish the
        // screen.
        InfraredActivity paused = Robolectric.buildActivity(InfraredActivity.class).setup().pause().get();
        assertTrue(paused.isFinishing());
    }
}
