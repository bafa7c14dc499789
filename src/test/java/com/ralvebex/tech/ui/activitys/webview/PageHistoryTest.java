package com.ralvebex.tech.ui.activitys.webview;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PageHistoryTest {

    @Test
    public void backReturnsThroughTheHistoryAndSkipsRepeatsOfTheCurrentPage() {
        PageHistory history = PageHistory.create();
        history.push("http://h/a.html");
        history.push("http://h/b.html");
        history.push("http://h/b.html");
        history.push("");

        assertEquals("http://h/b.html", history.pop());
        assertEquals("http://h/a.html", history.peek());
        assertEquals("http://h/a.html", history.pop());
        assertTrue(history.isEmpty());
        assertEquals("", history.pop());
    }
}
