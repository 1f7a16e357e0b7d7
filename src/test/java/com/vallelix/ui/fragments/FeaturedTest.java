/*
 * Opens the Featured entry of the more menu and checks what each kind of row starts. Tapping a
 * link row must start a VIEW intent for its web address, and tapping a file row must start the
 * file preview activity. Rows are found by their text through MoreMenuTest helpers, and each
 * intent is read with TestSession.nextStarted right after its tap.
 */
package com.vallelix.ui.fragments;

import static com.vallelix.feature.moremenu.MoreMenuTest.clickRow;
import static com.vallelix.feature.moremenu.MoreMenuTest.waitForText;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.vallelix.TestApplication;
import com.vallelix.TestSession;
import com.vallelix.feature.filepreview.FilePreviewActivity;
import com.vallelix.feature.moremenu.MoreMenuTest;
import com.vallelix.feature.moremenu.navigation.MoreMenuNavigationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class FeaturedTest {

    /** Job 49: featured links and files are listed; a link opens its address, a file its preview. */
    @Test
    public void featuredLinkOpensTheAddressAndFileItsPreview() {
        MoreMenuNavigationActivity featured = MoreMenuTest.openEntry("Featured", MoreMenuNavigationActivity.class);
        clickRow(waitForText(featured, "Safety portal"));
        Intent link = TestSession.nextStarted(featured);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://harbor.example.org/safety", link.getDataString());

        clickRow(waitForText(featured, "Employee handbook"));
        Intent file = TestSession.nextStarted(featured);
        assertEquals(FilePreviewActivity.class.getName(), file.getComponent().getClassName());
    }
}
