// Stand-in for the mobile vision text API: a piece of recognized text.
package com.google.android.gms.vision.text;

import java.util.List;

public interface Text {
    String getValue();

    List<? extends Text> getComponents();
}
