/*
 * Opens the Birthdays entry of the more menu through the MoreMenuTest helpers and waits until two
 * expected colleague names appear on the screen it opens.
 */
package com.vallelix.feature.birthdays;

import static com.vallelix.feature.moremenu.MoreMenuTest.waitForText;

import com.vallelix.TestApplication;
import com.vallelix.feature.moremenu.MoreMenuTest;
import com.vallelix.feature.moremenu.navigation.MoreMenuNavigationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class BirthdaysTest {

    /** Job 50: the birthdays entry lists the colleagues with a birthday. */
    @Test
    public void birthdaysListColleagues() {
        MoreMenuNavigationActivity birthdays = MoreMenuTest.openEntry("Birthdays", MoreMenuNavigationActivity.class);
        // waitForText polls, so the names may appear after the list has loaded; the test passes
        // once both have shown.
        waitForText(birthdays, "Ben Okafor");
        waitForText(birthdays, "Carla Diaz");
    }
}
