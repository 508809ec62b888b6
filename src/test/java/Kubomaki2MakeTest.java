/*
 * Tests the stage maker: that spinner and sound values are carried into play, that a one-unit time
 * limit runs out into failure, and that reset restores the defaults. Setup clicks (450, 500) on
 * the title and asserts that the maker is showing.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class Kubomaki2MakeTest {

	Kubomaki2Game game;
	Kubomaki2Make make;
	Kubomaki2Play play;

	// タイトルからステージ作成へ
	@BeforeEach
	void open() throws Exception {
		game = new Kubomaki2Game();
		make = game.panel.actMake;
		play = game.play;
		game.click(450, 500);
		assertEquals(Kubomaki2Panel.M_MAKE, game.panel.mode);
	}

	@AfterEach
	void close() throws Exception {
		game.close();
	}

	@Test
	void theSpinnersAreTheStagePlayedAndEscapeComesBack() throws Exception {
		game.edt(() -> {
			make.spnBlNum.setValue(2);
			make.spnHpNum.setValue(5);
			make.spnGrv.setValue(50);
			make.spnArSz.setValue(2000);
			make.cmbSE.setSelectedItem("audio_m");
		});
		// Menu item 3 starts play with the maker's values, which marks the panel data as made.
		game.click(make.menuRectMAKE[3]);
		assertEquals(Kubomaki2Panel.M_PLAY, game.panel.mode);
		assertTrue(game.panel.data.checkMaked());
		assertEquals("audio_m", game.panel.data.se);
		assertEquals(2, play.ball_max);
		assertEquals(5, play.help_max);

		game.click(300, 300);
		game.fade();
		// Both spinners scale by 100: gravity 50 becomes 0.5, and area size 2000 becomes a
		// ball_max of 20.
		assertEquals(0.5, play.self.gravity);
		assertEquals(20, play.balls.ball_max);

		// The first Escape fades back to the start screen and the second returns to the maker,
		// which shows paramPanel on the panel again with its values kept.
		game.key(KeyEvent.VK_ESCAPE);
		game.fade();
		game.key(KeyEvent.VK_ESCAPE);
		assertEquals(Kubomaki2Panel.M_MAKE, game.panel.mode);
		assertEquals(game.panel, make.paramPanel.getParent());
		assertEquals(2, make.spnBlNum.getNumber().intValue());
	}

	@Test
	void madeStageTimeRunsOutIntoFailure() throws Exception {
		// The expected tick count is 60 * 1000 / time_play, within one, so a limit of 1 lasts
		// sixty seconds of ticks of time_play milliseconds each.
		game.edt(() -> make.spnTmLm.setValue(1));
		game.click(make.menuRectMAKE[3]);
		game.click(300, 300);
		game.fade();
		// Enter launches from the waiting state; the timer then runs only through tick.
		game.key(KeyEvent.VK_ENTER);
		int ticks = 0;
		while(play.modePlay == Kubomaki2Play.MP_PLAY){
			game.tick(1);
			ticks++;
		}
		assertEquals(Kubomaki2Play.MP_OVER, play.modePlay);
		assertEquals(60 * 1000 / play.time_play, ticks, 1);
		assertEquals(0, play.timer_second);
	}

	@Test
	void resetPutsBackTheDefaults() throws Exception {
		game.edt(() -> {
			make.spnBlNum.setValue(50);
			make.spnRpIvFd.setValue(300);
			make.cmbSE.setSelectedIndex(2);
		});
		// Menu item 0 is reset.
		game.click(make.menuRectMAKE[0]);
		assertEquals(Kubomaki2Data.BASE_BALL_NUMBER, make.spnBlNum.getNumber().intValue());
		assertEquals(Kubomaki2Data.BASE_REPAINT_INTERVAL_FADE, make.spnRpIvFd.getNumber().intValue());
		assertEquals(Kubomaki2Data.BASE_SE, make.cmbSE.getSelectedItem());
	}
}
