/*
 * Checks PackageCheck.isFileViewerAvailable against Robolectric's package manager. With no viewer
 * installed, PDF gives false. After an activity is registered with a VIEW filter for
 * application/pdf, PDF gives true while another MIME type still gives false.
 */
package com.torrivex.yesformtools;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PackageCheckTest {

    @Test
    public void fileViewerAvailableOnlyForViewedTypes() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        assertFalse(PackageCheck.isFileViewerAvailable(pm, "application/pdf"));

        ComponentName viewer = new ComponentName("org.sample.viewer", "org.sample.viewer.PdfActivity");
        // Robolectric attaches intent filters only to activities it already knows, so the activity
        // is added first.
        shadowOf(pm).addActivityIfNotPresent(viewer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataType("application/pdf");
        // Android delivers implicit intents only to activities whose filter declares
        // CATEGORY_DEFAULT, so the filter declares it.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(pm).addIntentFilterForActivity(viewer, filter);

        assertTrue(PackageCheck.isFileViewerAvailable(pm, "application/pdf"));
        // Matching goes by MIME type, so the PDF filter offers no viewer for application/x-hwp.
        assertFalse(PackageCheck.isFileViewerAvailable(pm, "application/x-hwp"));
    }
}
