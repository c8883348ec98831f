/*
 * Draws the word Piraten with FontTextRenderer onto a screen-sized bitmap using Robolectric's
 * native graphics. It then counts exact-colour pixels to check outlines, widths, fixed height, the
 * CLevel clip box and drawMode 0 offsets. setUp resets the static fields each test changes.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;

import com.Doyodo.Piraten.CLevel;
import com.Doyodo.Piraten.Piraten;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FontTextRendererTest
{
	private static final int RED = 0xFF0000;
	private static final int BLUE = 0x0000FF;
	private Bitmap bitmap;
	private FontTextRenderer renderer;

	@Before
	public void setUp() {
		// Launching the activity fills CLevel.screenWidth and screenHeight, which size the bitmap.
		Robolectric.buildActivity(Piraten.class).setup();
		bitmap = Bitmap.createBitmap(CLevel.screenWidth, CLevel.screenHeight, Bitmap.Config.ARGB_8888);
		renderer = new FontTextRenderer(20, Typeface.NORMAL, false);
		renderer.textColor = RED;
		// Mode 1 keeps the draw coordinates free of the CLevel offsets.
		TileBoard.drawMode = 1;
		CLevel.offsetX = CLevel.offsetY = 0;
		CLevel.clipLeft = CLevel.clipRight = CLevel.clipTop = CLevel.clipBottom = 0;
	}

	private void draw(final int x, final int y) {
		renderer.drawChars(new GlyphCanvas(new Canvas(bitmap)), "Piraten".toCharArray(), 0, 7, x, y, false);
	}

	// Counts the pixels of one colour in the box from (left, top) to (right, bottom), exclusive.
	private int count(final int rgb, final int left, final int top, final int right, final int bottom) {
		int n = 0;
		for (int x = left; x < right; ++x) {
			for (int y = top; y < bottom; ++y) {
				// Pixels come back as ARGB, so the opaque alpha is added to the 0xRRGGBB colour.
				// Anti-aliased edge pixels do not match and are not counted.
				n += bitmap.getPixel(x, y) == (0xFF000000 | rgb) ? 1 : 0;
			}
		}
		return n;
	}

	@Test
	public void drawsTextOverItsDownOutline() {
		// 8 is bit 3, the down outline.
		renderer.outlineFlags = 8;
		renderer.outlineWidth = 1;
		renderer.outlineColor = BLUE;
		draw(10, 10);
		assertTrue(count(RED, 0, 0, 320, 100) > 0);
		assertTrue(count(BLUE, 0, 0, 320, 100) > 0);
	}

	@Test
	public void widthStopsAtZeroAndFixedHeightWins() {
		// A count of -1 measures up to the 0 char, so only a and b count.
		assertEquals(renderer.charWidth('a') + renderer.charWidth('b'), renderer.charsWidth(new char[] { 'a', 'b', 0, 'c' }, 0, -1));
		renderer.fixedHeight = 7;
		assertEquals(7, renderer.getHeight());
	}

	@Test
	public void clipBoxOverTheTextStaysUndrawn() {
		// The box spans x 10 to 40 and y 0 to 100. Text drawn at x 10 must stay red-free there but
		// show red to its right.
		CLevel.clipLeft = 10;
		CLevel.clipRight = 40;
		CLevel.clipBottom = 100;
		draw(10, 10);
		assertEquals(0, count(RED, 10, 0, 40, 100));
		assertTrue(count(RED, 40, 0, 320, 100) > 0);
	}

	@Test
	public void drawModeZeroMovesTextByTheLevelOffset() {
		// Offsets of 50 and 60 move a draw at 0,0 so that nothing lands left of x 50 or above y
		// 60.
		TileBoard.drawMode = 0;
		CLevel.offsetX = 50;
		CLevel.offsetY = 60;
		draw(0, 0);
		assertEquals(0, count(RED, 0, 0, 50, CLevel.screenHeight) + count(RED, 50, 0, CLevel.screenWidth, 60));
		assertTrue(count(RED, 50, 60, CLevel.screenWidth, CLevel.screenHeight) > 0);
	}
}
