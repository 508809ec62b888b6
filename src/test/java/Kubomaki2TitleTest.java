/*
 * Drives the title menu with keys and the mouse, checking that the game stage and the stage maker
 * open and that each returns to the title.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.KeyEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

public class Kubomaki2TitleTest {

	Kubomaki2Game game;

	@AfterEach
	void close() throws Exception {
		game.close();
	}

	@Test
	void keysAndMouseOpenTheStageAndTheMakerAndComeBack() throws Exception {
		game = new Kubomaki2Game();
		assertEquals(Kubomaki2Panel.M_TITLE, game.panel.mode);

		// 上キーは未選択から最後の項目へ回る
		game.key(KeyEvent.VK_UP);
		// Up from the unselected -1 wraps to item 5, the last of six, and down from 5 wraps back
		// to -1.
		assertEquals(5, game.panel.actTitle.select);
		game.key(KeyEvent.VK_DOWN);
		assertEquals(-1, game.panel.actTitle.select);

		// 矢印キーとEnterでゲームステージ、Escapeで戻る
		game.key(KeyEvent.VK_DOWN);
		game.key(KeyEvent.VK_DOWN);
		game.key(KeyEvent.VK_DOWN);
		game.key(KeyEvent.VK_ENTER);
		assertEquals(Kubomaki2Panel.M_PLAY, game.panel.mode);
		assertEquals(Kubomaki2Play.MP_START, game.play.modePlay);
		game.key(KeyEvent.VK_ESCAPE);
		assertEquals(Kubomaki2Panel.M_TITLE, game.panel.mode);

		// マウスのオーバーで選択、クリックでステージ作成、戻るで戻る
		game.move(450, 500);
		assertEquals(5, game.panel.actTitle.select);
		game.click(450, 500);
		assertEquals(Kubomaki2Panel.M_MAKE, game.panel.mode);
		assertEquals(game.panel, game.panel.actMake.paramPanel.getParent());
		// (700, 520) is the maker's back item; leaving the maker removes paramPanel from the
		// panel.
		game.click(700, 520);
		assertEquals(Kubomaki2Panel.M_TITLE, game.panel.mode);
		assertEquals(null, game.panel.actMake.paramPanel.getParent());
	}
}
