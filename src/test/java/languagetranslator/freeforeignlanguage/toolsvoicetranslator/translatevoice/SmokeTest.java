package languagetranslator.freeforeignlanguage.toolsvoicetranslator.translatevoice;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import languagetranslator.freeforeignlanguage.toolsvoicetranslator.translatevoice.activity.F_MainActivity;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void starts() {
        F_MainActivity a = Robolectric.buildActivity(F_MainActivity.class).setup().get();
        assertNotNull(a.findViewById(R.id.drawer_layout));
    }
}
