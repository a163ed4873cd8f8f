package jp.co.selnovex.satbox.the_SkewerofArtisan.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import jp.co.selnovex.satbox.the_SkewerofArtisan.Global;
import jp.co.selnovex.satbox.the_SkewerofArtisan.R;
import jp.co.selnovex.satbox.the_SkewerofArtisan.manager.TextureManager;
import standin.gl.StandInGL;

// GraphicUtil's placement rules and Fade, on the stand-in GL
public class GraphicUtilTest {
	private static final float E = 1e-6f;
	private final StandInGL gl = new StandInGL();

	@Test
	public void drawTexturePlacesTheTopLeftCornerAndTheTextureRegion() {
		GraphicUtil.drawTexture(gl.gl, -2.0f, 1.5f, 4.0f, 3.0f, 7, 0.25f, 0.5f, 0.5f, 0.25f, 1, 1, 1, 1, true);
		StandInGL.Draw draw = gl.draws().get(0);
		assertEquals(7, draw.texture);
		assertArrayEquals(new float[] { -2, 1.5f, 2, 1.5f, -2, -1.5f, 2, -1.5f }, draw.vertices, E);
		assertArrayEquals(new float[] { 0.25f, 0.5f, 0.75f, 0.5f, 0.25f, 0.75f, 0.75f, 0.75f }, draw.coords, E);
	}

	@Test
	public void drawTextureCenterCentresAndUnboundDrawsKeepTheLastTexture() {
		GraphicUtil.drawTextureCenter(gl.gl, 1.0f, 0.0f, 2.0f, 1.0f, 3, 0, 0, 1, 1, 1, 1, 1, 1, true);
		GraphicUtil.drawTextureCenter(gl.gl, 0.0f, 0.0f, 1.0f, 1.0f, 9, 0, 0, 1, 1, 1, 1, 1, 1, false);
		List<StandInGL.Draw> draws = gl.draws();
		assertArrayEquals(new float[] { 0, 0.5f, 2, 0.5f, 0, -0.5f, 2, -0.5f }, draws.get(0).vertices, E);
		assertEquals(3, draws.get(1).texture);
	}

	@Test
	public void drawNumbersDrawsEachDigitsCellAStepApart() {
		GraphicUtil.drawNumbers(gl.gl, 0.0f, 0.0f, 0.2f, 0.4f, 5, 507, 3, 1, 1, 1, 1, false, 4, 2, false);
		List<StandInGL.Draw> draws = gl.draws();
		assertEquals(3, draws.size());
		float[] lefts = { 0.0f, 0.1f, 0.2f };
		float[][] cells = { { 0.25f, 0.125f }, { 0.0f, 0.0f }, { 0.75f, 0.125f } };
		for (int i = 0; i < 3; i++) {
			assertEquals(5, draws.get(i).texture);
			assertEquals(lefts[i], draws.get(i).vertices[0], E);
			assertEquals(0.0f, draws.get(i).vertices[1], E);
			assertEquals(0.4f, draws.get(i).vertices[1] - draws.get(i).vertices[5], E);
			assertEquals(cells[i][0], draws.get(i).coords[0], E);
			assertEquals(cells[i][1], draws.get(i).coords[1], E);
		}
	}

	@Test
	public void drawNumbersLeavesLeadingZerosOutUnlessFilledAndCentres() {
		GraphicUtil.drawNumbers(gl.gl, 0.0f, 0.0f, 0.2f, 0.2f, 5, 7, 3, 1, 1, 1, 1, false, 1, 1, false);
		assertEquals(1, gl.draws().size());
		assertEquals(0.4f, gl.draws().get(0).vertices[0], E);
		gl.clear();
		GraphicUtil.drawNumbers(gl.gl, 0.0f, 0.0f, 0.2f, 0.2f, 5, 0, 1, 1, 1, 1, 1, false, 1, 1, false);
		assertEquals("a lone zero is drawn", 1, gl.draws().size());
		gl.clear();
		GraphicUtil.drawNumbers(gl.gl, 0.0f, 0.0f, 0.2f, 0.2f, 5, 7, 3, 1, 1, 1, 1, true, 1, 1, true);
		assertEquals(3, gl.draws().size());
		assertEquals(-0.3f, gl.draws().get(0).vertices[0], E);
	}

	@Test
	public void fadeDarkensForItsFramesThenEnds() {
		Global.gl = gl.gl;
		TextureManager.addTexture(R.drawable.fade, 4);
		Fade fade = new Fade(null);
		assertFalse(fade.isDraw());
		fade.setIn();
		for (int i = 1; i < Fade.FADE_FRAME; i++) {
			fade.update();
			assertTrue(fade.isDraw());
		}
		fade.draw();
		assertEquals(4, gl.draws().get(0).texture);
		fade.update();
		assertFalse(fade.isDraw());
	}
}
