/*
 * Signs in as the associate, opens About Us from the drawer, waits until the server text has
 * filled the content view, then checks that the title starts with "About" and that the content has
 * at least two lines.
 */
package com.Dralato.events;

import static com.Dralato.events.EventsUi.*;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.Dralato.Home_Activity;
import com.Dralato.R;
import com.Dralato.TestBackend;
import com.Dralato.fragments.About_Us_Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutUsTest {

    @Test
    public void aboutUsShowsServerText() {
        TestBackend.signIn(ASSOCIATE, ASSOCIATE_PW);
        Home_Activity home = home();
        assertTrue(open(home, R.id.ll_about) instanceof About_Us_Fragment);
        TextView content = home.findViewById(R.id.tv_about_content);
        TestBackend.pump(() -> content.getText().length() > 0);
        assertTrue(((TextView) home.findViewById(R.id.tv_about_title)).getText().toString().startsWith("About"));
        // Splitting on newlines must give two or more parts, so the content kept its line breaks.
        assertTrue(content.getText().toString().split("\n").length >= 2);
    }
}
