/*
 * Draws and measures text with an Android Paint. Each constructor builds the Paint from an asset
 * font, a named family or the default family, then caches its integer font metrics as text height,
 * line height, baseline and middle offset. drawChars places the text in level coordinates, clips
 * it against the screen and the CLevel clip rectangle, and hands each visible region to
 * drawOutlined, which paints outline copies before the text. Width queries measure one character
 * at a time through the shared CLevel.charBuffer.
 */
package unnamed;

import android.graphics.Paint;
import android.graphics.Typeface;

import com.Doyodo.Piraten.CLevel;
import com.Doyodo.Piraten.Piraten;

class FontTextRenderer extends DbRecord
{
	Paint paint;
	private int textHeight = 0;
	private int lineHeight = 0;
	private int baseline = 0;
	
	/**
	 * Loads the lower-cased file name from the assets' fonts folder; style is applied only on the
	 * fallback path, taken when anything in the try block throws and the default family is used
	 * instead.
	 */
	FontTextRenderer(String name, String fontFile, int size, int style, boolean antiAliased) {
		try {
			String lowerName = fontFile.toLowerCase();
			Typeface font = Typeface.createFromAsset(Piraten.instance.getAssets(), "fonts/" + lowerName);
			paint = new Paint();
			paint.setTypeface(font);
			paint.setTextSize(size);
			paint.setAntiAlias(antiAliased);
			Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
			// ascent is negative, so textHeight runs from ascent to descent (ascent -20, descent 5
			// gives 25); lineHeight spans top to bottom, baseline is the distance from top to the
			// baseline, and middleOffset is half textHeight plus leading, 12 + leading here.
			textHeight = -metrics.ascent + metrics.descent;
			lineHeight = -metrics.top + metrics.bottom;
			baseline = -metrics.top;
			middleOffset = (textHeight >> 1) + metrics.leading;
			ready = true;
		}
		catch (Exception e) {
			paint = new Paint();
			paint.setTypeface(Typeface.create("Droid Sans", style));
			paint.setTextSize(size);
			paint.setAntiAlias(antiAliased);
			Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
			textHeight = -metrics.ascent + metrics.descent;
			lineHeight = -metrics.top + metrics.bottom;
			middleOffset = (textHeight >> 1) + metrics.leading;
			baseline = -metrics.top;
			ready = true;
		}
	}
	
	/**
	 * Same metric setup as the asset fallback, but with the given family name and style.
	 */
	FontTextRenderer(String family, int size, int style, boolean antiAliased) {
		paint = new Paint();
		paint.setTypeface(Typeface.create(family, style));
		paint.setTextSize(size);
		paint.setAntiAlias(antiAliased);
		Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
		textHeight = -metrics.ascent + metrics.descent;
		lineHeight = -metrics.top + metrics.bottom;
		middleOffset = (textHeight >> 1) + metrics.leading;
		baseline = -metrics.top;
		ready = true;
	}
	
	FontTextRenderer(int size, int style, boolean antiAliased) {
		paint = new Paint();
		paint.setTypeface(Typeface.create("Droid Sans", style));
		paint.setTextSize(size);
		paint.setAntiAlias(antiAliased);
		Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
		textHeight = -metrics.ascent + metrics.descent;
		lineHeight = -metrics.top + metrics.bottom;
		middleOffset = (textHeight >> 1) + metrics.leading;
		baseline = -metrics.top;
		ready = true;
	}
	
	// draws the outline copies first (one per offset selected by the outline flags), then the text itself
	private void drawOutlined(GlyphCanvas canvas, char[] chrs, int start, int count, int x, int y)
	{
		// Outline flag bits 0–3 select up, left, right and down. Every offset in the selected box
		// but the text's own position gets a copy: "down" alone gives a shadow below.
		if ((outlineFlags & 0xF) != 0) {
			int minY = (outlineFlags & 0x1) != 0 ? y - outlineWidth : y;
			int minX = (outlineFlags & 0x2) != 0 ? x - outlineWidth : x;
			int maxX = (outlineFlags & 0x4) != 0 ? x + outlineWidth : x;
			int maxY = (outlineFlags & 0x8) != 0 ? y + outlineWidth : y;
			// Both the canvas color and the Paint color are set; the Paint takes the canvas's
			// current alpha, so outline and text share one transparency.
			canvas.setColor((outlineColor >> 16) & 0xFF, (outlineColor >> 8) & 0xFF, outlineColor & 0xFF);
			paint.setARGB(canvas.getAlpha(), (outlineColor >> 16) & 0xFF, (outlineColor >> 8) & 0xFF, outlineColor & 0xFF);
			// With all four flags and outlineWidth 1 the box is x-1..x+1 by y-1..y+1, which gives
			// eight copies around the text.
			for (int x2 = minX; x2 <= maxX; ++x2) {
				for (int y2 = minY; y2 <= maxY; ++y2) {
					if (x2 != x || y2 != y) {
						canvas.drawChars(paint, chrs, start, count, x2, y2);
					}
				}
			}
		}
		canvas.setColor((textColor >> 16) & 0xFF, (textColor >> 8) & 0xFF, textColor & 0xFF);
		paint.setARGB(canvas.getAlpha(), (textColor >> 16) & 0xFF, (textColor >> 8) & 0xFF, textColor & 0xFF);
		canvas.drawChars(paint, chrs, start, count, x, y);
	}

	@Override
	public int getHeight() {
		// fixedHeight -1 means no fixed height; a zero textHeight falls back to bottom minus
		// ascent plus one, read from fresh metrics.
		if (fixedHeight != -1) {
			return fixedHeight;
		}
		if (textHeight != 0) {
			return textHeight;
		}
		return paint.getFontMetricsInt().bottom - paint.getFontMetricsInt().ascent + 1;
	}

	@Override
	public int drawChars(GlyphCanvas glyphCanvas, char[] array, int start, int count, int x, int y, boolean b) {
		// In drawMode 0 coordinates are relative to the level view, so the view offset is added
		// here and the box below is clamped to the screen minus the right and bottom margins.
		if (TileBoard.drawMode == 0) {
			x += CLevel.offsetX;
			y += CLevel.offsetY;
		}
		final short left = CLevel.clipLeft;
		final short right = CLevel.clipRight;
		final short top = CLevel.clipTop;
		final short bottom = CLevel.clipBottom;
		// The box gets one pixel of margin on each side, and its right edge clipX also adds the
		// outline width. Example: x 10, measured width 40.3, outlineWidth 1 gives clipX (int)41.3
		// + 10 + 1 = 52.
		int minX = x - 1;
		int minY = y - 1;
		int maxY = lineHeight != 0 ? y + 1 + lineHeight : y + 1 + getHeight();
		int clipX = (int)(1.0f + paint.measureText(array, start, count)) + x + outlineWidth;
		if (TileBoard.drawMode == 0) {
			if (minX < CLevel.offsetX) {
				minX = CLevel.offsetX;
			}
			if (minY < CLevel.offsetY) {
				minY = CLevel.offsetY;
			}
			if (clipX > CLevel.screenWidth - CLevel.marginRight) {
				clipX = CLevel.screenWidth - CLevel.marginRight;
			}
			if (maxY > CLevel.screenHeight - CLevel.marginBottom) {
				maxY = CLevel.screenHeight - CLevel.marginBottom;
			}
		}
		glyphCanvas.setPaint(paint);
		
		// when the text overlaps the clip rectangle, only the strips around it are drawn
		if (clipX > left && minX < right && minY < bottom && maxY > top) {
			// Strips are the full-width band above the clip top, the full-width band below its
			// bottom, and the full-height bands left of left and right of right; each is drawn
			// only when TileBoard.setClip returns true.
			if (maxY > top && minY < top && TileBoard.setClip(glyphCanvas, minX, minY, clipX - minX, top - minY)) {
				this.drawOutlined(glyphCanvas, array, start, count, x, y);
			}
			if (minY < bottom && maxY > bottom && TileBoard.setClip(glyphCanvas, minX, bottom, clipX - minX, maxY - bottom)) {
				this.drawOutlined(glyphCanvas, array, start, count, x, y);
			}
			if (clipX > left && minX < left && TileBoard.setClip(glyphCanvas, minX, minY, left - minX, maxY - minY)) {
				this.drawOutlined(glyphCanvas, array, start, count, x, y);
			}
			if (minX < right && clipX > right && TileBoard.setClip(glyphCanvas, right, minY, clipX - right, maxY - minY)) {
				this.drawOutlined(glyphCanvas, array, start, count, x, y);
			}
		}
		else if (TileBoard.setClip(glyphCanvas, minX, minY, clipX - minX, maxY - minY)) {
			this.drawOutlined(glyphCanvas, array, start, count, x, y);
		}
		// Returns the box's right edge minus one, 51 in the example above, or the clamped screen
		// limit minus one.
		return clipX - 1;
	}

	@Override
	public int charsWidth(char[] array, int start, int count) {
		int length;
		// A negative count measures to the end of the array; in both cases a NUL character ends
		// the run early.
		if (count < 0) {
			length = array.length;
		} else {
			length = count + start;
		}

		int width = 0;
		for (int idx = start; idx < length && array[idx] != 0; ++idx) {
			CLevel.charBuffer[0] = array[idx];
			// Each character is measured alone and truncated to whole pixels, so the sum can
			// differ from measuring the run at once: three characters of 7.6 give 21, not 22.
			width += (int)paint.measureText(CLevel.charBuffer, 0, 1);
		}
		return width;
	}

	@Override
	public void applySetting(int arg0) {
		// do nothing...
	}

	@Override
	public void applySettings(int arg0, int arg1) {
		// do nothing...
	}

	@Override
	public int getBaseline() {
		return baseline;
	}

	@Override
	public int mapChar(int ch) {
		return ch;
	}

	@Override
	public int charWidth(int ch) {
		// Same single-character, truncated measurement as charsWidth.
		CLevel.charBuffer[0] = (char)ch;
		return (int)paint.measureText(CLevel.charBuffer, 0, 1);
	}
}
