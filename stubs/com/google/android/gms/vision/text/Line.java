// Stand-in for the mobile vision text API: a line of words (value: words joined by " ").
package com.google.android.gms.vision.text;

import java.util.List;
import java.util.stream.Collectors;

public class Line implements Text {
    private final List<Element> words;

    Line(List<Element> words) {
        this.words = words;
    }

    @Override
    public String getValue() {
        return words.stream().map(Text::getValue).collect(Collectors.joining(" "));
    }

    @Override
    public List<Element> getComponents() {
        return words;
    }
}
