package com.sohu.auto.helper.base.components;

import static com.sohu.auto.base.AppTestSupport.assertOnScreen;
import static com.sohu.auto.base.AppTestSupport.tap;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.components.umengfeedback.ConversationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The feedback conversation: the given text is put in the input, a typed message is listed, an empty one is not. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class, qualifiers = "w411dp-h800dp")
public class FeedbackConversationTest {

    @Test
    public void precutTextIsSentAndListedButAnEmptyMessageIsNot() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ConversationActivity.class)
                .putExtra("precut", "违章查询没有结果");
        ConversationActivity screen = Robolectric.buildActivity(ConversationActivity.class, start).setup().get();
        EditText input = screen.findViewById(R.id.edittext_input);
        ListView list = screen.findViewById(R.id.feedback_list);
        assertEquals("违章查询没有结果", input.getText().toString());
        int before = list.getAdapter().getCount();
        // on the screen: the contact entries on top, the list, the input and its send button at the foot
        assertOnScreen(screen.findViewById(R.id.contact_back), screen.findViewById(R.id.feedback_entry), list, input);

        tap(screen.findViewById(R.id.send_button));
        assertEquals(before + 1, list.getAdapter().getCount());
        assertEquals("", input.getText().toString());

        input.setText("   ");
        screen.findViewById(R.id.send_button).performClick();
        assertEquals(before + 1, list.getAdapter().getCount());
    }
}
