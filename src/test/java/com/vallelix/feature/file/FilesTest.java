/*
 * Drives the files screen from the more menu through to a file preview and checks that the preview
 * queues a download for the tapped file. It also calls FileUtils' copy-to-Downloads helper
 * directly with a source that cannot be read. The first test reuses MoreMenuTest's sign-in,
 * text-waiting and row-clicking helpers, and uses TestSession to wait, to capture the intents a
 * screen starts and to launch them.
 */
package com.vallelix.feature.file;

import static com.vallelix.feature.moremenu.MoreMenuTest.clickRow;
import static com.vallelix.feature.moremenu.MoreMenuTest.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.material.tabs.TabLayout;
import com.vallelix.TestApplication;
import com.vallelix.TestSession;
import com.vallelix.feature.filepreview.FilePreviewActivity;
import com.vallelix.feature.moremenu.MoreMenuTest;
import com.vallelix.feature.moremenu.navigation.MoreMenuNavigationActivity;
import com.vallelix.util.FileUtils;

import nl.vallelix.ritualsconnect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class FilesTest {

    /** Job 34: the network's files: open a folder, tap a file, and its preview downloads it. */
    @Test
    public void folderThenFilePreviewDownloadsTheFile() {
        MoreMenuNavigationActivity files = MoreMenuTest.openEntry("Files", MoreMenuNavigationActivity.class);
        TabLayout tabs = TestSession.waitFor(() -> (TabLayout) files.findViewById(R.id.network_file_list_tabs));
        // The folder is looked for only after the second tab (index 1) is selected. If the layout
        // has fewer than two tabs, getTabAt returns null and the test fails here.
        tabs.getTabAt(1).select();
        // The folder row has to be opened before the file row can show. clickRow climbs from the
        // found text view to its list row, so the row's own click handler runs.
        clickRow(waitForText(files, "Policies"));
        clickRow(waitForText(files, "leave-policy.pdf"));

        // The test does not start the preview itself: nextStarted takes the intent the files
        // screen fired, and the test checks its target before launching it.
        Intent preview = TestSession.nextStarted(files);
        assertEquals(FilePreviewActivity.class.getName(), preview.getComponent().getClassName());
        FilePreviewActivity screen = TestSession.open(FilePreviewActivity.class, preview);
        // Downloads go through Robolectric's shadow DownloadManager, which only records requests,
        // so no transfer takes place.
        ShadowDownloadManager downloads = shadowOf((DownloadManager) screen.getSystemService(Context.DOWNLOAD_SERVICE));
        // The preview may queue its request some time after it opens, so the test polls until at
        // least one request is recorded.
        TestSession.waitFor(() -> downloads.getRequestCount() > 0);
        // Only the last recorded request is checked, so an earlier request would not fail the
        // test. Its URI must be the file's address on the test backend.
        assertEquals("https://harbor.example.org/files/leave-policy.pdf", shadowOf(downloads.getRequest(downloads.getRequestCount() - 1)).getUri().toString());
    }

    /** A copy to Downloads whose source cannot be read gives no name, so the preview does not say it was saved. */
    @Test
    public void copyToDownloadsOfAnUnreadableFileGivesNoName() {
        // A file URI to a path that does not exist makes the source unreadable, and the helper
        // must then return null instead of a file name.
        assertNull(FileUtils.copyFileToDownloadsDir(RuntimeEnvironment.getApplication(), "lost.pdf", Uri.fromFile(new File("/nonexistent/lost.pdf"))));
    }
}
