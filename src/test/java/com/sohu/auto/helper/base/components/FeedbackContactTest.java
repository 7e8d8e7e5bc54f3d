/*
 * Drives the feedback ContactActivity twice over the same Application. The first instance submits
 * a padded contact, and a FeedbackAgent built on the same app reads back what the submit stored:
 * trimmed, under the "plain" key, with a positive last-update time. A second instance must then
 * show that contact and a visible, non-empty update time.
 */
package com.sohu.auto.helper.base.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.EditText;
import android.widget.TextView;
import android.view.View;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.components.umengfeedback.ContactActivity;
import com.umeng.fb.FeedbackAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The feedback contact screen keeps what was typed and shows it, with its time, next time. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeedbackContactTest {

    @Test
    public void typedContactIsSavedAndShownAgain() {
        ContactActivity first = Robolectric.buildActivity(ContactActivity.class).setup().get();
        ((EditText) first.findViewById(R.id.edittext_contact_input)).setText(" qq 12345 ");
        // Submitting saves the contact and finishes the screen.
        first.findViewById(R.id.contact_submit).performClick();
        assertTrue(first.isFinishing());

        FeedbackAgent agent = new FeedbackAgent(RuntimeEnvironment.getApplication());
        assertEquals("qq 12345", agent.getUserInfo().getContact().get("plain"));
        assertTrue(agent.getUserInfoLastUpdateAt() > 0);

        // A new instance reads the saved contact and its time when it is created.
        ContactActivity again = Robolectric.buildActivity(ContactActivity.class).setup().get();
        assertEquals("qq 12345", ((EditText) again.findViewById(R.id.edittext_contact_input)).getText().toString());
        assertEquals(View.VISIBLE, again.findViewById(R.id.contact_last_update).getVisibility());
        assertTrue(((TextView) again.findViewById(R.id.contact_last_update)).getText().length() > 0);
    }
}
