// Stand-in for the mobile vision text API: a single word; it has no components.
package com.google.android.gms.vision.text;

import java.util.Collections;
import java.util.List;

public class Element implements Text {
    private final String value;

    Element(String value) {
        this.value = value;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public List<Element> getComponents() {
        return Collections.emptyList();
    }
}
