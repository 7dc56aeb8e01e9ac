// Stand-in for Play services vision's TextRecognizer (Play services, not served). No text
// recogniser can be had here, so it finds no text in a frame by itself and says it is not
// operational; text blocks found elsewhere go through Detector.receiveDetections to the processor,
// the same path a frame's blocks take.
package com.google.android.gms.vision.text;

import android.content.Context;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;

public class TextRecognizer extends Detector<TextBlock> {
    private TextRecognizer() {
    }

    @Override
    public SparseArray<TextBlock> detect(Frame frame) {
        return new SparseArray<>();
    }

    public boolean isOperational() {
        return false;
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public TextRecognizer build() {
            return new TextRecognizer();
        }
    }
}
