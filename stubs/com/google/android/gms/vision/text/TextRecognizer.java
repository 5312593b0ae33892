// Stand-in for Google Mobile Vision's TextRecognizer (play-services-vision, not served): reads the
// frame's picture with Debian's tesseract (packages tesseract-ocr, tesseract-ocr-eng) and returns
// one TextBlock per paragraph it prints.
package com.google.android.gms.vision.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;

import com.google.android.gms.vision.Frame;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class TextRecognizer {
    private final File cacheDir;

    private TextRecognizer(Context context) {
        cacheDir = context.getCacheDir();
    }

    /**
     * Blocks until tesseract has read the picture, so it belongs on a worker thread. A failed run
     * gives no blocks.
     */
    public SparseArray<TextBlock> detect(Frame frame) {
        SparseArray<TextBlock> blocks = new SparseArray<>();
        File picture = null;
        try {
            picture = File.createTempFile("frame", ".png", cacheDir);
            try (FileOutputStream out = new FileOutputStream(picture)) {
                frame.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Process process = new ProcessBuilder("tesseract", picture.getAbsolutePath(), "stdout")
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            String text;
            try (InputStream in = process.getInputStream()) {
                text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            process.waitFor();
            // tesseract ends each paragraph with an empty line.
            for (String paragraph : text.split("\\n\\s*\\n")) {
                if (paragraph.trim().length() > 0) {
                    blocks.append(blocks.size(), new TextBlock(paragraph.trim()));
                }
            }
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
        } finally {
            if (picture != null) picture.delete();
        }
        return blocks;
    }

    public void release() {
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
