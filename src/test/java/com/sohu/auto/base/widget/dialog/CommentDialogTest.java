/*
 * Checks CommentDialog's confirm button. On empty input it sends nothing and the dialog stays
 * open. Otherwise it writes the typed text into the Comment given by setComment, passes that same
 * object to the send listener, clears the input and closes.
 */
package com.sohu.auto.base.widget.dialog;

import android.app.Activity;
import android.widget.EditText;

import com.sohu.auto.base.R;
import com.sohu.auto.base.entity.Comment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CommentDialogTest {

    @Test
    public void confirmSendsTheTypedTextOnTheGivenCommentButNothingWhenEmpty() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommentDialog dialog = new CommentDialog(activity);
        List<Comment> sent = new ArrayList<>();
        dialog.setOnSendListener(sent::add);
        Comment reply = new Comment();
        dialog.setComment(reply);
        dialog.show();

        // With the input still empty the click must be ignored: the dialog stays up and the
        // listener receives nothing.
        dialog.findViewById(R.id.tv_comment_confirm).performClick();
        assertTrue("empty text sends nothing", dialog.isShowing());
        assertTrue(sent.isEmpty());

        EditText input = dialog.findViewById(R.id.et_comment_content);
        input.setText("nice car");
        dialog.findViewById(R.id.tv_comment_confirm).performClick();
        assertEquals(1, sent.size());
        // assertSame requires the very object given to setComment, not a copy carrying the text.
        assertSame(reply, sent.get(0));
        assertEquals("nice car", reply.content);
        assertEquals("", input.getText().toString());
        assertFalse(dialog.isShowing());
    }
}
