package ph.com.calmebex.mysmart.view.mytools.replacement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import org.junit.Test;

import ph.com.calmebex.mysmart.AppTest;
import ph.com.calmebex.mysmart.view.mytools.MyToolsFragmentTest;
import ph.com.calmebex.mysmart.view.overview.MainActivity;

public class SimReplacementActivityTest extends AppTest {

    /** T20: My Tools opens the SIM replacement screen, which as written shows no content. */
    @Test
    public void opensAsWritten() {
        RecyclerView tools = MyToolsFragmentTest.openMyTools("09170000001", "Prepaid123");
        MyToolsFragmentTest.row(tools, "SIM replacement").performClick();
        SimReplacementActivity screen = open(shadowOf((MainActivity) tools.getContext()).getNextStartedActivity());

        assertFalse(screen.isFinishing());
        assertEquals(0, ((ViewGroup) screen.findViewById(android.R.id.content)).getChildCount());
    }
}
