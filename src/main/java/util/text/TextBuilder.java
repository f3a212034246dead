/*
 * Returns a new StringBuilder that already holds the given text, ready for callers to append to.
 */
package util.text;

/**
 * Starts a StringBuilder with the given text.
 */
public class TextBuilder {

    public static StringBuilder appendText(String text) {
        return new StringBuilder(text);
    }
}
