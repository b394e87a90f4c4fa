/*
 * Walks the minutes-of-meeting flow as a president: the list of years, one year's months in
 * MinMeetingMonth, and one month's document in MinMeeting_Details_Activity. Each step builds the
 * next activity from the intent the previous screen started. Values come from the
 * getminutesofmeeting reply, whose MOMList holds years that each have a MOMDetail array of months.
 * The test picks the first month with a .png path and waits for that month's ViewCount, nested
 * under year 0, to rise by one.
 */
package com.Dralato.docs;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Dralato.R;
import com.Dralato.Setter_Getter.MomDocuments;
import com.Dralato.TestBackend;
import com.Dralato.activity.MinMeetingMonth;
import com.Dralato.activity.MinMeeting_Details_Activity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** Issue 8, job 4: minutes of meeting — years, the months of one year, one month's document. */
@RunWith(RobolectricTestRunner.class)
public class MinutesTest extends DocsTestBase {

    @Test
    public void yearsOpenTheirMonthsAndAMonthOpensAndRecordsItsDocument() throws Exception {
        startHome(PRESIDENT, PRESIDENT_PW);
        drawer(R.id.ll_min_meet);
        ListView years = frag(R.id.list_years);
        // Waits until the years adapter exists and holds at least two years.
        TestBackend.pump(() -> years.getAdapter() != null && years.getAdapter().getCount() >= 2);
        JSONArray list = server("getminutesofmeeting").getJSONArray("MOMList");
        assertEquals(list.length(), years.getAdapter().getCount());
        // getItem returns the year as a String, so it equals the reply's Year text directly.
        assertEquals(list.getJSONObject(0).getString("Year"), years.getAdapter().getItem(0));

        // performItemClick needs a row view, so one is built from the adapter for position 0, with
        // id 0.
        years.performItemClick(years.getAdapter().getView(0, null, years), 0, 0);
        Intent intent = next(home);
        assertEquals(MinMeetingMonth.class.getName(), intent.getComponent().getClassName());
        JSONObject year = list.getJSONObject(0);
        assertEquals(year.getString("Year"), intent.getStringExtra("YEAR"));
        ArrayList<MomDocuments> extra = (ArrayList<MomDocuments>) intent.getSerializableExtra("arrayList");
        // The extra carries exactly one MomDocuments entry, the clicked year's.
        assertEquals(1, extra.size());

        MinMeetingMonth months = Robolectric.buildActivity(MinMeetingMonth.class, intent).setup().get();
        JSONArray detail = year.getJSONArray("MOMDetail");
        assertEquals(year.getString("Year"), ((TextView) months.findViewById(R.id.title)).getText().toString());
        RecyclerView rec = months.findViewById(R.id.rec_documents);
        assertEquals(detail.length(), count(rec));
        int png = 0;
        while (!detail.getJSONObject(png).getString("DocumentPath").endsWith(".png")) png++;
        JSONObject month = detail.getJSONObject(png);
        assertEquals(month.getString("Month"), ((TextView) row(rec, png).findViewById(R.id.month_adp)).getText().toString());

        row(rec, png).performClick();
        Intent open = next(months);
        assertEquals(MinMeeting_Details_Activity.class.getName(), open.getComponent().getClassName());
        assertEquals(month.getString("MOMId"), open.getStringExtra("MOMId"));
        MinMeeting_Details_Activity viewer = Robolectric.buildActivity(MinMeeting_Details_Activity.class, open).setup().get();
        // The viewer title joins the month name and the year with one space.
        assertEquals(month.getString("Month") + " " + year.getString("Year"),
                ((TextView) viewer.findViewById(R.id.txt_detail_doc)).getText().toString());
        // A .png month is shown in the image view.
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.img_show).getVisibility());
        // m is a final copy of png for the lambda below.
        int views = month.getInt("ViewCount"), m = png;
        // The path goes into year 0's MOMDetail array at the clicked month's index.
        until(() -> server("getminutesofmeeting").optJSONArray("MOMList").optJSONObject(0)
                .optJSONArray("MOMDetail").optJSONObject(m).optInt("ViewCount") == views + 1);
    }
}
