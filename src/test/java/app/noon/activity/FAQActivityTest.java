/*
 * Checks that the FAQ screen gets its questions from the test server's getfaqs call, made once,
 * and lists three rows. Tapping a question's header row shows its answer, and tapping it again
 * hides the answer.
 */
package app.noon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.noon.AppTest;
import app.noon.vpn.R;

import org.junit.Test;

public class FAQActivityTest extends AppTest {

    /**
     * Reads the text of a child view of one list row.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void questionsComeFromTheServerAndTheirAnswersFold() throws Exception {
        LocationActivityTest.storeInit(app, BASE_URL, 1);
        FAQActivity faq = open(FAQActivity.class);
        RecyclerView list = faq.findViewById(R.id.rvFaqs);
        // The list fills after the request returns, so the test polls for all three rows before
        // reading them.
        assertTrue(runUntil(() -> list.getChildCount() == 3));
        assertEquals(1, server.recorded("getfaqs").size());
        assertEquals("Is the free plan limited?", text(list.getChildAt(0), R.id.tvQuestion));

        View row = list.getChildAt(1);
        View answer = row.findViewById(R.id.llAnsView);
        assertEquals("What does premium add?", text(row, R.id.tvQuestion));
        assertEquals(View.GONE, answer.getVisibility());
        // The header row is the tap target, and the answer view under it toggles between GONE and
        // VISIBLE.
        row.findViewById(R.id.rlQuestion).performClick();
        assertEquals(View.VISIBLE, answer.getVisibility());
        assertEquals("Premium servers, longer sessions and no ads.", text(row, R.id.tvAns));
        row.findViewById(R.id.rlQuestion).performClick();
        assertEquals(View.GONE, answer.getVisibility());
    }
}
