package com.vallelix.feature.legaldocuments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.vallelix.TestApplication;
import com.vallelix.TestSession;
import com.vallelix.feature.moremenu.navigation.MoreMenuNavigationActivity;
import com.vallelix.feature.settings.SettingsRoot;

import nl.vallelix.ritualsconnect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class LegalDocumentsTest {

    private static <T extends Activity> String shownUrl(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        WebView web = activity.findViewById(R.id.webView);
        return TestSession.waitFor(() -> shadowOf(web).getLastLoadedUrl());
    }

    /** Job 47: settings, legal: the network's terms, privacy statement and legal notice each open on their page. */
    @Test
    public void legalDocumentsOpenFromSettings() {
        MoreMenuNavigationActivity settings = SettingsRoot.open("jo@example.org", "secret864", "Harbor Works");
        TestSession.waitFor(() -> settings.findViewById(R.id.legalLabel) != null && settings.findViewById(R.id.legalLabel).isShown());
        settings.findViewById(R.id.legalLabel).performClick();
        assertEquals("https://harbor.example.org/terms",
                shownUrl(TermsOfUseAcceptanceActivity.class, SettingsRoot.clickAndFollow(settings, R.id.termsLabel)));
        assertEquals("https://harbor.example.org/privacy",
                shownUrl(PrivacyStatementActivity.class, SettingsRoot.clickAndFollow(settings, R.id.privacyLabel)));
        assertEquals("https://harbor.example.org/legal",
                shownUrl(LegalNoticeActivity.class, SettingsRoot.clickAndFollow(settings, R.id.legalLabel)));
    }
}
