// Stand-in for the mobile vision text API: a line of words (value: words joined by " ").
package com.google.android.gms.vision.text;

import java.util.List;

public class Line implements Text {
    private final String value;
    private final List<Element> words;

    Line(String value, List<Element> words) {
        this.value = value;
        this.words = words;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public List<Element> getComponents() {
        return words;
    }
}
