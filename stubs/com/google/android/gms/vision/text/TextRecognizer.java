// Stand-in for the mobile vision text recognizer: runs the tesseract OCR command
// on the frame's bitmap and groups its words into lines and blocks.
package com.google.android.gms.vision.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import com.google.android.gms.vision.Frame;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TextRecognizer {
    private final Context context;

    private TextRecognizer(Context context) {
        this.context = context;
    }

    /**
     * Runs tesseract --version and reports true only on exit code 0, unlike the library, whose
     * recognizer needs no external program.
     */
    public boolean isOperational() {
        try {
            Process p = new ProcessBuilder("tesseract", "--version")
                    .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            return p.waitFor() == 0;
        } catch (IOException e) {
            return false;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }

    // Returns the blocks keyed 0..n-1; empty when there is no text or tesseract fails.
    public SparseArray<TextBlock> detect(Frame frame) {
        SparseArray<TextBlock> blocks = new SparseArray<>();
        File png = null;
        try {
            png = File.createTempFile("ocr", ".png", context.getCacheDir());
            try (OutputStream os = new FileOutputStream(png)) {
                frame.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, os);
            }
            // Recognition comes from a tesseract process printing TSV. Only level 5 word rows that
            // have text are kept, grouped by block and then by paragraph and line number. The
            // library recognizes text on the device itself, with no external command.
            ProcessBuilder pb = new ProcessBuilder("tesseract", png.getPath(), "stdout", "tsv")
                    .redirectError(ProcessBuilder.Redirect.DISCARD);
            pb.environment().put("OMP_THREAD_LIMIT", "1");
            Process p = pb.start();
            // block_num -> "par line" -> words, in reading order
            Map<String, Map<String, List<Element>>> words = new LinkedHashMap<>();
            try (BufferedReader r = new BufferedReader(
                    new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
                r.readLine(); // header
                for (String row; (row = r.readLine()) != null; ) {
                    String[] c = row.split("\t", -1);
                    if (c.length < 12 || !c[0].equals("5") || c[11].trim().isEmpty()) {
                        continue;
                    }
                    words.computeIfAbsent(c[2], k -> new LinkedHashMap<>())
                            .computeIfAbsent(c[3] + " " + c[4], k -> new ArrayList<>())
                            .add(new Element(c[11].trim()));
                }
            }
            if (p.waitFor() != 0) {
                return blocks;
            }
            for (Map<String, List<Element>> block : words.values()) {
                List<Line> lines = new ArrayList<>();
                for (List<Element> line : block.values()) {
                    lines.add(new Line(line));
                }
                blocks.put(blocks.size(), new TextBlock(lines));
            }
        } catch (IOException e) {
            return new SparseArray<>();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return new SparseArray<>();
        } finally {
            if (png != null) {
                png.delete();
            }
        }
        return blocks;
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public TextRecognizer build() {
            return new TextRecognizer(context);
        }
    }
}
