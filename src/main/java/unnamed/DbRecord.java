package unnamed;

/**
 * The game's font type: its metrics, outline and colours, and the text calls each font answers.
 */
abstract class DbRecord
{
	int middleOffset;
	boolean ready;
	// -1: no fixed height
	int fixedHeight = -1;
	// Bits 0–3 select up, left, right and down.
	int outlineFlags;
	int outlineWidth;
	// Both colours are 0xRRGGBB.
	int outlineColor;
	int textColor;

	public abstract int getHeight();

	public abstract int drawChars(GlyphCanvas glyphCanvas, char[] array, int start, int count, int x, int y, boolean b);

	public abstract int charsWidth(char[] array, int start, int count);

	public abstract void applySetting(int arg0);

	public abstract void applySettings(int arg0, int arg1);

	public abstract int getBaseline();

	public abstract int mapChar(int ch);

	public abstract int charWidth(int ch);
}
