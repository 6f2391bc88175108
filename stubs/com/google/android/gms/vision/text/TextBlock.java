// Stand-in for the mobile vision text API: a block of lines (value: lines joined by "\n").
package com.google.android.gms.vision.text;

import java.util.List;

public class TextBlock implements Text {
    private final String value;
    private final List<Line> lines;

    TextBlock(String value, List<Line> lines) {
        this.value = value;
        this.lines = lines;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public List<Line> getComponents() {
        return lines;
    }
}
