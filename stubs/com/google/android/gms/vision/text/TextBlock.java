// Stand-in for the mobile vision text API: a block of lines (value: lines joined by "\n").
package com.google.android.gms.vision.text;

import java.util.List;
import java.util.stream.Collectors;

public class TextBlock implements Text {
    private final List<Line> lines;

    TextBlock(List<Line> lines) {
        this.lines = lines;
    }

    @Override
    public String getValue() {
        return lines.stream().map(Text::getValue).collect(Collectors.joining("\n"));
    }

    @Override
    public List<Line> getComponents() {
        return lines;
    }
}
