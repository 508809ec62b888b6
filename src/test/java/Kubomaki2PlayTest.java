/*
 * Tests the play rules by writing colour balls straight into the balls array and stepping the
 * timer by hand. Setup clicks (300, 300) on the title to reach the start screen. launch clicks
 * past the start screen when needed, finishes the fade into MP_WAIT, and presses Enter for
 * MP_PLAY. absorb puts a colour in the cell ahead and holds Shift for one tick. collectOne gathers
 * red, green and blue into one composed ball and presses Enter to go home.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class Kubomaki2PlayTest {

	Kubomaki2Game game;
	Kubomaki2Play play;

	// タイトルからゲームステージへ
	@BeforeEach
	void open() throws Exception {
		game = new Kubomaki2Game();
		play = game.play;
		game.click(300, 300);
		assertEquals(Kubomaki2Panel.M_PLAY, game.panel.mode);
	}

	@AfterEach
	void close() throws Exception {
		game.close();
	}

	// クリックで待機、Enterで出航
	private void launch() throws Exception {
		// After returning home the mode is already MP_WAIT, so the click is needed only on the
		// start screen; this lets launch serve both the first and later rounds.
		if(play.modePlay == Kubomaki2Play.MP_START){
			game.click(300, 300);
		}
		game.fade();
		assertEquals(Kubomaki2Play.MP_WAIT, play.modePlay);
		game.key(KeyEvent.VK_ENTER);
		assertEquals(Kubomaki2Play.MP_PLAY, play.modePlay);
	}

	// 正面（近傍）に色玉を置き、Shiftを押したまま１回進める
	private void absorb(byte color) throws Exception {
		Kubomaki2Balls balls = play.balls;
		// Array indices are offset by ball_max, so coordinates -ball_max to ball_max map to 0 to
		// 2*ball_max; the near offsets are added on that basis.
		balls.ball[balls.ball_max + balls.near_x][balls.ball_max + balls.near_y][balls.ball_max + balls.near_z] = color;
		game.press(KeyEvent.VK_SHIFT);
		game.tick(1);
		// Shift is released after the tick so it cannot absorb again on later ticks.
		game.release(KeyEvent.VK_SHIFT);
	}

	// 三色を集めて恒星の近くでEnter
	private void collectOne() throws Exception {
		launch();
		absorb(Kubomaki2Play.B_RED);
		absorb(Kubomaki2Play.B_GREEN);
		absorb(Kubomaki2Play.B_BLUE);
		assertEquals(1, play.self.ball_all);
		game.key(KeyEvent.VK_ENTER);
	}

	@Test
	void launchFlyRestAndGoBack() throws Exception {
		launch();
		// 色玉は領域の端から端（-ball_max～ball_max）まで置かれる
		Kubomaki2Balls balls = play.balls;
		// top is the last index, coordinate +ball_max; the loops check the three faces at that
		// coordinate for any ball above B_WHITE.
		int top = 2 * balls.ball_max;
		boolean edge = false;
		for(int i = 0; i <= top; i++){
			for(int j = 0; j <= top; j++){
				edge |= balls.ball[top][i][j] > Kubomaki2Play.B_WHITE || balls.ball[i][top][j] > Kubomaki2Play.B_WHITE || balls.ball[i][j][top] > Kubomaki2Play.B_WHITE;
			}
		}
		assertTrue(edge);
		double time = play.timer_second;
		double x = play.self.posx;
		game.press(KeyEvent.VK_LEFT);
		game.press(KeyEvent.VK_Z);
		game.tick(1);
		assertTrue(play.self.posx > x);
		assertTrue(play.self.angle > 0);
		assertTrue(play.self.up_down > 0);
		// One tick takes 0.2 off the remaining time.
		assertEquals(time - 0.2, play.timer_second, 1e-9);
		game.release(KeyEvent.VK_LEFT);
		game.release(KeyEvent.VK_Z);

		// Spaceで休憩・再開
		game.key(KeyEvent.VK_SPACE);
		assertEquals(Kubomaki2Play.MP_REST, play.modePlay);
		game.key(KeyEvent.VK_SPACE);
		assertEquals(Kubomaki2Play.MP_PLAY, play.modePlay);

		// Escapeでスタート画面、もう一度でタイトル
		game.key(KeyEvent.VK_ESCAPE);
		game.fade();
		assertEquals(Kubomaki2Play.MP_START, play.modePlay);
		game.key(KeyEvent.VK_ESCAPE);
		assertEquals(Kubomaki2Panel.M_TITLE, game.panel.mode);
	}

	@Test
	void noKeyHeldShipSinksAndSlows() throws Exception {
		launch();
		double speed = play.self.ahead_back;
		game.tick(1);
		// With no key held, one tick lowers posz below 0 and reduces the forward speed.
		assertTrue(play.self.posz < 0);
		assertTrue(play.self.ahead_back < speed);
	}

	@Test
	void absorbOneOfEachColourAndComposeThem() throws Exception {
		launch();
		Kubomaki2Balls balls = play.balls;
		absorb(Kubomaki2Play.B_RED);
		assertTrue(play.self.ball_red);
		// At launch the cell ahead is coordinate (1, 0, 0), which is index ball_max + 1 along the
		// first axis.
		assertEquals(Kubomaki2Play.B_NONE, balls.ball[balls.ball_max + 1][balls.ball_max][balls.ball_max]);

		// 持っている色はもう取れない
		absorb(Kubomaki2Play.B_RED);
		// Red is already held, so the second red stays in the cell ahead.
		assertEquals(Kubomaki2Play.B_RED, balls.nearColor());

		absorb(Kubomaki2Play.B_GREEN);
		// Two colours are not enough; the third composes them into ball_all = 1 and clears all
		// three colour flags.
		assertEquals(0, play.self.ball_all);
		absorb(Kubomaki2Play.B_BLUE);
		assertEquals(1, play.self.ball_all);
		assertFalse(play.self.ball_red || play.self.ball_green || play.self.ball_blue);
	}

	@Test
	void homeAddsTheComposedBallsAndTheTargetIsReached() throws Exception {
		collectOne();
		assertEquals(1, play.ball_num);
		assertEquals(Kubomaki2Play.MP_WAIT, play.modePlay);
		// Starting from 1, the loop brings ball_num up to ball_max, which the test expects to
		// change the mode to MP_CLEAR.
		for(int i = 1; i < play.ball_max; i++){
			collectOne();
		}
		assertEquals(Kubomaki2Play.MP_CLEAR, play.modePlay);
		game.fade();
		game.click(300, 300);
		game.fade();
		assertEquals(Kubomaki2Play.MP_START, play.modePlay);
	}

	@Test
	void enterFarFromTheStarDoesNotGoHome() throws Exception {
		launch();
		game.press(KeyEvent.VK_UP);
		// Up is held until radius exceeds twice ball_space, and Enter at that distance must leave
		// the ship in play.
		while(play.self.radius <= 2 * play.balls.ball_space){
			game.tick(1);
		}
		game.key(KeyEvent.VK_ENTER);
		assertEquals(Kubomaki2Play.MP_PLAY, play.modePlay);
	}

	@Test
	void rescueSignalsRunOutIntoFailure() throws Exception {
		// Each of the first help_max - 1 Delete presses uses a rescue that counts up help and
		// returns to MP_WAIT at radius 0; the next one ends in MP_OVER.
		for(int help = 1; help < play.help_max; help++){
			launch();
			game.key(KeyEvent.VK_DELETE);
			assertEquals(help, play.help);
			assertEquals(Kubomaki2Play.MP_WAIT, play.modePlay);
			assertEquals(0, play.self.radius);
		}
		launch();
		game.key(KeyEvent.VK_DELETE);
		assertEquals(Kubomaki2Play.MP_OVER, play.modePlay);
	}

	@Test
	void timeUpInTheTickOfReachingTheStarIsStillAFailure() throws Exception {
		launch();
		// 0.2 seconds is one tick's worth and posx 0 is set before the tick, and time running out
		// in that same tick must still count as failure.
		play.timer_second = 0.2;
		play.self.posx = 0;
		game.tick(1);
		assertEquals(Kubomaki2Play.MP_OVER, play.modePlay);
	}

	@Test
	void fallingFarBelowLandsAsARescue() throws Exception {
		launch();
		game.press(KeyEvent.VK_X);
		// X is held for at most 5000 ticks; a long fall is expected to end as a rescue with help
		// at 1 and posz set back to 0.
		for(int i = 0; i < 5000 && play.modePlay == Kubomaki2Play.MP_PLAY; i++){
			game.tick(1);
		}
		assertEquals(Kubomaki2Play.MP_WAIT, play.modePlay);
		assertEquals(1, play.help);
		assertEquals(0, play.self.posz);
	}
}
