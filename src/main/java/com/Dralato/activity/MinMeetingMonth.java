/*
 * Lists the meeting-minutes documents of one year. The year label and a serialized list of groups
 * come from the intent. Each document of the group at position is copied into a fresh list of
 * MinDocuments. That list and the original groups go to Month_Meeting_Adapter in a vertical
 * RecyclerView. The list container and the empty-state view are switched right away and again five
 * seconds later, and the soft keyboard is hidden on start, on restart and two seconds after each
 * resume.
 */
package com.Dralato.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Dralato.R;
import com.Dralato.Setter_Getter.MinDocuments;
import com.Dralato.Setter_Getter.MomDocuments;
import com.Dralato.adapter.Month_Meeting_Adapter;
import com.Dralato.base.BaseActivity;
import com.Dralato.common.Shaved_shared_preferences;
import com.Dralato.utils.Utils;

import java.util.ArrayList;

public class MinMeetingMonth extends BaseActivity {
    String TAG = MinMeetingMonth.class.getSimpleName();
    LinearLayoutManager layoutManager;

    ImageView menu_back;
    Shaved_shared_preferences shaved_shared_preferences;

    RecyclerView rec_documents;
    /**
     * Built in intilize from the selected group's documents; this is the list the adapter
     * displays.
     */
    ArrayList<MinDocuments> minDocumentsArrayList;
    ArrayList<MomDocuments> momDocumentsArrayList;
    LinearLayout ln_empty_doc, ln_recv;
    Month_Meeting_Adapter minutes_meeting_adapter;
    TextView title;
    String EncryptedSessionToken = "", EncryptedUserId = "", YEAR = "";
    /**
     * Group index into momDocumentsArrayList; nothing here reassigns it, so the first group is the
     * one shown.
     */
    int position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_min_meeting_month);
        new Utils().setStatusBarGradiant(this);

        shaved_shared_preferences = new Shaved_shared_preferences(getApplicationContext());
        EncryptedSessionToken = shaved_shared_preferences.get_EncryptedSessionToken();
        EncryptedUserId = shaved_shared_preferences.get_EncryptedUserId();
        intilize();
    }

    private void intilize() {
        minDocumentsArrayList = new ArrayList<>();
        minDocumentsArrayList.clear();

        momDocumentsArrayList = new ArrayList<>();
        momDocumentsArrayList.clear();

        ln_empty_doc = findViewById(R.id.ln_empty_doc);
        ln_recv = findViewById(R.id.ln_recv);
        rec_documents = findViewById(R.id.rec_documents);
        layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rec_documents.setLayoutManager(layoutManager);

        title = findViewById(R.id.title);

        menu_back = findViewById(R.id.menu_back);
        menu_back.setOnClickListener(this);

        Intent intent = getIntent();
        YEAR = intent.getStringExtra("YEAR");
        // The "arrayList" extra must be non-null and hold at least one group, or get(position)
        // below throws.
        momDocumentsArrayList = (ArrayList<MomDocuments>) intent.getSerializableExtra("arrayList");

        // The document count of the selected group drives both the copy loop and the immediate
        // visibility switch.
        int DocSize = momDocumentsArrayList.get(position).getMinDocumentsArrayList().size();
        Log.e("DATA_DET_min", "-" + YEAR);
        Log.e("DATA_DET_min_pos", "-" + position);
        Log.e("DATA_DET_min_size", "-" + DocSize);
        title.setText(YEAR + "");

        // With zero documents neither view is touched here; the delayed check further down then
        // shows the empty view.
        if (DocSize > 0) {
            for (int i = 0; i < DocSize; i++) {
                String MomId = momDocumentsArrayList.get(position).getMinDocumentsArrayList().get(i).getMOMId();
                String Month = momDocumentsArrayList.get(position).getMinDocumentsArrayList().get(i).getMonth();
                String DocumentPath = momDocumentsArrayList.get(position).getMinDocumentsArrayList().get(i).getDocumentPath();
                String ThumbnailPath = momDocumentsArrayList.get(position).getMinDocumentsArrayList().get(i).getThumbnailPath();

                Log.e("DATA_MIN_DATA_", "-" + MomId);
                Log.e("DATA_MIN_DATA_", "-" + Month);
                Log.e("DATA_MIN_DATA_", "-" + DocumentPath);
                Log.e("DATA_MIN_DATA_", "-" + ThumbnailPath);

                // Each document becomes a new MinDocuments with the same id, month, document path
                // and thumbnail path, so the adapter gets copies alongside the original groups.
                minDocumentsArrayList.add(new MinDocuments(MomId, Month, DocumentPath, ThumbnailPath));
            }

            // After the loop the list holds DocSize entries, e.g. a group with 3 documents gives
            // size 3 and the list view is shown.
            if (minDocumentsArrayList.size() > 0) {
                ln_empty_doc.setVisibility(View.GONE);
                ln_recv.setVisibility(View.VISIBLE);
                minutes_meeting_adapter = new Month_Meeting_Adapter(MinMeetingMonth.this, minDocumentsArrayList, momDocumentsArrayList);
                rec_documents.setAdapter(minutes_meeting_adapter);

            } else {
                ln_empty_doc.setVisibility(View.VISIBLE);
                ln_recv.setVisibility(View.GONE);
            }
        }

        // Re-check the list later and switch between the list and the empty view
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs five seconds after intilize on the main thread; nothing else here changes
                // the list, so this repeats the earlier result or covers the zero-document case.
                if (minDocumentsArrayList.size() > 0) {
                    ln_empty_doc.setVisibility(View.GONE);
                    ln_recv.setVisibility(View.VISIBLE);
                } else {
                    ln_recv.setVisibility(View.GONE);
                    ln_empty_doc.setVisibility(View.VISIBLE);
                }
            }
        }, 5000);
    }

    /**
     * menu_back is the only view registered with this listener, so it is the only case.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_back:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onStart() {
        // The inherited hideSoftKeyboard runs before super.onStart each time the activity starts,
        // and again in onRestart.
        hideSoftKeyboard();
        Log.e("zzzzzzzzzzzz", "-onStart-");
        super.onStart();
    }

    @Override
    protected void onPostResume() {
        Log.e("zzzzzzzzzzzz", "-onPostResume-");
        super.onPostResume();
    }

    @Override
    protected void onRestart() {
        hideSoftKeyboard();
        Log.e("zzzzzzzzzzzz", "-onRestart-");
        super.onRestart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Two seconds after each resume the keyboard is hidden, using menu_back only for its
        // window token.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideSoftKeyBoardOnTabClicked(menu_back);
            }
        }, 2000);
    }

    /**
     * Skips a null view; otherwise hides the keyboard for v's window unless it was shown with
     * SHOW_FORCED.
     */
    private void hideSoftKeyBoardOnTabClicked(View v) {
        Log.e("keyboard_news", "-close-view-" + v);
        if (v != null && getApplicationContext() != null) {
            InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
