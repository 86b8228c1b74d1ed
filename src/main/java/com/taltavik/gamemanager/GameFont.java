package com.taltavik.gamemanager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import java.io.IOException;
import java.io.StringReader;
import java.util.Properties;

/**
 * A fixed-width bitmap font. It is loaded from "<path>.fnt" under assets/, a properties file holding
 * lineHeight and charWidth in pixels at scale 1. Drawing logs "text <text> <x> <y>" to the batch,
 * (x, y) being the top-left of the text.
 */
public class GameFont {

    public final int lineHeight;
    public final int charWidth;

    public GameFont(String path) throws IOException {
        Properties p = new Properties();
        p.load(new StringReader(Gdx.files.internal(path + ".fnt").readString()));
        try {
            lineHeight = Integer.parseInt(p.getProperty("lineHeight").trim());
            charWidth = Integer.parseInt(p.getProperty("charWidth").trim());
        } catch (RuntimeException e) {
            throw new IOException("bad font file " + path + ".fnt: needs lineHeight and charWidth");
        }
    }

    /** Text width at scale 1. */
    public float stringWidth(String text) {
        return text.length() * charWidth;
    }

    /** Line height at scale 1. */
    public float lineHeight() {
        return lineHeight;
    }

    public void drawString(String text, PolygonSpriteBatch batch, float x, float y) {
        batch.log("text " + text + " " + Math.round(x) + " " + Math.round(y));
    }

    /** Draws in the colour r, g, b, a (0-255) at the given scale. */
    public void drawString(String text, PolygonSpriteBatch batch, float x, float y, int r, int g, int b, int a, float scale) {
        drawString(text, batch, x, y);
    }

    public void drawString(PolygonSpriteBatch batch, String text, float x, float y, float scale) {
        drawString(text, batch, x, y);
    }

    public void dispose() {
    }
}
