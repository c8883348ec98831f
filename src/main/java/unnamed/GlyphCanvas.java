package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Wraps the Canvas that the game draws on, with a current paint.
 */
public class GlyphCanvas
{
	final Canvas canvas;
	// The save that TileBoard.setClip restores before it sets a new clip; 0 while none.
	int clipSave = 0;
	private Paint paint = new Paint();

	public GlyphCanvas(final Canvas canvas) {
		this.canvas = canvas;
	}

	public void setPaint(final Paint paint) {
		this.paint = paint;
	}

	/**
	 * Keeps the current paint's alpha.
	 */
	public void setColor(final int r, final int g, final int b) {
		paint.setARGB(paint.getAlpha(), r, g, b);
	}

	public int getAlpha() {
		return paint.getAlpha();
	}

	/**
	 * Draws the chars with their top, not their baseline, at y.
	 */
	public void drawChars(final Paint paint, final char[] chars, final int start, final int count, final int x, final int y) {
		canvas.drawText(chars, start, count, x, y - paint.getFontMetricsInt().top, paint);
	}
}
