/*
 * Drives the scenario screen through Kubomaki2Game's simulated title clicks and keys. The tests
 * check the chapter number, the page and the screen mode as chapters open, turn pages and return.
 * Each test opens a fresh window and closes it afterward.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class Kubomaki2AdvTest {

	Kubomaki2Game game;
	Kubomaki2Adv adv;

	@BeforeEach
	void open() throws Exception {
		game = new Kubomaki2Game();
		adv = game.panel.actAdv;
	}

	@AfterEach
	void close() throws Exception {
		game.close();
	}

	// タイトルのメニュー項目をクリックして章を開く
	private void openChapter(int titleItem) throws Exception {
		game.click(game.panel.actTitle.menuRectTITLE[titleItem]);
	}

	@Test
	void everyChapterOpensOnItsFirstPage() throws Exception {
		// The title menu index sits at the position equal to the expected advNum: items 0, 1, 3
		// and 4 open scenarios 0 to 3.
		int[] titleItems = {0, 1, 3, 4};
		for(int advNum = 0; advNum < titleItems.length; advNum++){
			openChapter(titleItems[advNum]);
			assertEquals(Kubomaki2Panel.M_ADV, game.panel.mode);
			assertEquals(advNum, adv.advNum);
			assertEquals(0, adv.page);
			assertTrue(adv.pages.size() > 1, "adv" + advNum + ".txt");
			game.key(KeyEvent.VK_ESCAPE);
			assertEquals(Kubomaki2Panel.M_TITLE, game.panel.mode);
		}
	}

	@Test
	void nextAndSpaceTurnPagesAndThePastLastPageReturns() throws Exception {
		openChapter(0);
		// (530, 520) lies inside menuRectADV[0] (x 520 to 600, y 500 to 540), the "次へ" item; click
		// moves the pointer there first, so select becomes 0.
		game.click(530, 520);
		assertEquals(1, adv.page);
		game.key(KeyEvent.VK_SPACE);
		assertEquals(2, adv.page);
		// The loop stops on the last page, so the following click steps past the end and returns
		// to the title.
		while(adv.page < adv.pages.size() - 1){
			game.key(KeyEvent.VK_SPACE);
		}
		assertEquals(Kubomaki2Panel.M_ADV, game.panel.mode);
		game.click(530, 520);
		assertEquals(Kubomaki2Panel.M_TITLE, game.panel.mode);

		// 開き直すと最初のページから、キーで戻るを選んでEnter
		openChapter(0);
		assertEquals(0, adv.page);
		// Each key() press and release moves select on release, so two rights go from -1 to 0 to
		// 1, the "戻る" item.
		game.key(KeyEvent.VK_RIGHT);
		game.key(KeyEvent.VK_RIGHT);
		assertEquals(1, adv.select);
		game.key(KeyEvent.VK_ENTER);
		assertEquals(Kubomaki2Panel.M_TITLE, game.panel.mode);
	}
}
