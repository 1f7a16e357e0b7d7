package com.vallelix.feature.compose.poll;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.vallelix.TestApplication;
import com.vallelix.TestSession;
import com.vallelix.ui.activities.MainActivity;

import nl.vallelix.ritualsconnect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class ComposePollTest {

    /** An empty question is refused on the screen and nothing is posted. */
    @Test
    public void emptyQuestionIsRefused() {
        MainActivity main = TestSession.signIn("anna@example.org", "secret123", "Harbor Works");
        ComposePollActivity compose = TestSession.open(ComposePollActivity.class, ComposePollActivity.Companion.newPollIntent(main, "net1", "g1", false));
        answer(compose, 0, "Tea");
        answer(compose, 1, "Coffee");
        shadowOf(compose).clickMenuItem(R.id.send);
        com.google.android.material.textfield.TextInputLayout layout = compose.findViewById(R.id.questionTextInputLayout);
        TestSession.waitFor(() -> layout.getError() != null);
        assertTrue(!compose.isFinishing());
    }

    private static void answer(ComposePollActivity compose, int position, String text) {
        RecyclerView list = compose.findViewById(R.id.answersRecyclerView);
        EditText field = TestSession.waitFor(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            return holder == null ? null : (EditText) holder.itemView.findViewById(R.id.textInputEditText);
        });
        field.setText(text);
    }

}
