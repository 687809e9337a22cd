import static org.junit.Assert.*;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;

import processing.core.PApplet;
import processing.core.PConstants;
import processing.event.MouseEvent;

public class PintOfWordsTest {

	PintOfWords s;

	// starts the sketch as main() does, in a window of its own
	void start() {
		s = new PintOfWords();
		PApplet.runSketch(new String[] { "PintOfWords" }, s);
		waitFor(() -> s.frameCount >= 5);
	}

	static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	static void waitFor(BooleanSupplier done) {
		// Polls every 10 ms and fails the test after 20 seconds instead of hanging.
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			sleep(10);
		}//end while
	}

	// pauses the sketch and waits until no frame is being drawn
	void halt() {
		s.stop();
		// stop() only pauses the loop, so a frame already begun may still run; the sketch counts
		// as halted once frameCount holds still for 150 ms.
		waitFor(() -> {
			int f = s.frameCount;
			sleep(150);
			return f == s.frameCount;
		});
	}

	// a mouse press queued as the window queues it, handled before the next draw()
	void click() {
		s.postEvent(new MouseEvent(null, System.currentTimeMillis(), MouseEvent.PRESS, 0, 160, 240, PConstants.LEFT, 1));
	}

	// how many letters are in place, and how many are still moving
	int[] arrived(float[][] percentage) {
		int[] count = new int[2];
		for (int i = 0; i < s.righe.length; i++) {
			for (int j = 0; j < s.righe[i].length(); j++) {
				// Index 0 counts letters with percentage at or past 1, index 1 those below it.
				count[percentage[i][j] < 1 ? 1 : 0]++;
			}//end for j
		}//end for i
		return count;
	}

	// a click while some letters are in place and others still move is refused
	void clickMidWay(float[][] percentage) {
		waitFor(() -> arrived(percentage)[0] > 0);
		halt();
		// Checked while halted, so both groups are seen in the same frame.
		assertTrue(arrived(percentage)[1] > 0);
		boolean in = s.testoIn;
		s.start();
		int f = s.frameCount;
		click();
		// Two further frames make sure the queued press has been handled by draw().
		waitFor(() -> s.frameCount > f + 2);
		assertEquals(in, s.testoIn);
		assertEquals(!in, s.testoOut);
	}

	@After
	public void end() {
		s.stop();
		s.frame.dispose();
	}

	@Test
	public void startFillsTheGlass() {
		start();
		halt();
		assertEquals(50, s.balls.size());
		for (Object o : s.balls) {
			int words = ((PintOfWords.Ball) o).words;
			assertTrue(words >= 0 && words <= 7);
		}//end for
		assertTrue(s.level < s.height);
		String[] lines = PApplet.loadStrings(getClass().getResourceAsStream("/data/testo3.txt"));
		assertArrayEquals(lines, s.righe);
		for (int i = 0; i < lines.length; i++) {
			for (int j = 0; j < lines[i].length(); j++) {
				assertEquals(lines[i].substring(j, j + 1), s.caratteri[i][j]);
			}//end for j
		}//end for i
	}

	@Test
	public void clicksGatherTheTextThenSendItBack() {
		start();
		click();
		clickMidWay(s.percentage);

		waitFor(() -> arrived(s.percentage)[1] == 0);
		halt();
		assertFalse(s.stopAcc);
		// x and y hold where the last letter of the last line was drawn
		int i = s.righe.length - 1;
		assertEquals(s.kerning * (s.righe[i].length() - 1) + 20, s.x, 0.01);
		assertEquals(s.interlinea * i + 120, s.y, 0.01);

		s.start();
		click();
		waitFor(() -> s.testoOut);
		assertFalse(s.testoIn);
		clickMidWay(s.percentage1);
	}

	@Test
	public void ballsBounceOffEachOtherTheLeftWallAndTheFoam() {
		start();
		halt();
		// once the oldest ball has gone, the first two still collide
		PintOfWords.Ball a = (PintOfWords.Ball) s.balls.get(0);
		PintOfWords.Ball b = (PintOfWords.Ball) s.balls.get(1);
		// 5 px apart, the balls overlap, so b is pushed to the right.
		b.x = a.x + 5;
		b.y = a.y;
		b.vx = 0;
		a.collide();
		assertTrue(b.vx > 0);

		PintOfWords.Ball left = s.new Ball(-5, 300, 15, 0, s.balls, 0);
		left.vx = -2;
		left.move();
		// Pushed back to 7.5, half the size of 15, with vx -2 turned into 0.2.
		assertEquals(7.5, left.x, 1e-6);
		assertEquals(0.2, left.vx, 1e-6);

		PintOfWords.Ball top = s.new Ball(160, 0, 15, 0, s.balls, 0);
		top.vy = -1;
		top.move();
		float line = (s.level - 10) + (s.foam / s.step * s.spessore);
		assertEquals(line + 7.5, top.y, 1e-4);
		// Gravity is added to vy first, then the result is reversed and scaled by 0.05.
		assertEquals((-1 + s.gravity) * -0.05f, top.vy, 1e-6);
	}
}
