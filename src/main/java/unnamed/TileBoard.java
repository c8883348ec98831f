package unnamed;

public class TileBoard
{
	// 0: coordinates are relative to CLevel.offsetX / offsetY and clamped to the screen less its
	// margins.
	public static int drawMode = 0;

	/**
	 * Replaces the canvas clip with the box; false when the box is empty, so nothing is drawn.
	 */
	public static boolean setClip(final GlyphCanvas glyphCanvas, final int x, final int y, final int w, final int h) {
		if (glyphCanvas.clipSave > 0) {
			glyphCanvas.canvas.restoreToCount(glyphCanvas.clipSave);
		}
		glyphCanvas.clipSave = glyphCanvas.canvas.save();
		return w > 0 && h > 0 && glyphCanvas.canvas.clipRect(x, y, x + w, y + h);
	}
}
