/*
 * Exercises saving and loading stage files from the stage maker through the real file chooser and
 * option dialogs. Each test first clicks (450, 500) on the title to reach the maker. choose clicks
 * a maker menu item without waiting, waits until the chooser shows, then selects and approves a
 * file on the event thread. answer waits for a JOptionPane, sets its value and returns its
 * message. Menu item 1 saves and item 2 loads. All files go in a JUnit temporary directory.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class Kubomaki2FileIOTest {

	@TempDir
	Path dir;

	Kubomaki2Game game;
	Kubomaki2Make make;

	// タイトルからステージ作成へ
	@BeforeEach
	void open() throws Exception {
		game = new Kubomaki2Game();
		make = game.panel.actMake;
		game.click(450, 500);
	}

	@AfterEach
	void close() throws Exception {
		game.close();
	}

	// メニュー項目をクリックし、開いたファイル選択でファイルを選ぶ
	private void choose(int item, File file) throws Exception {
		// The click is queued rather than awaited because the chooser is modal, and the test
		// thread must stay free to approve it.
		game.clickLater(make.menuRectMAKE[item]);
		Kubomaki2Game.waitFor(() -> game.panel.fileIO.chooser.isShowing());
		SwingUtilities.invokeAndWait(() -> {
			game.panel.fileIO.chooser.setSelectedFile(file);
			game.panel.fileIO.chooser.approveSelection();
		});
	}

	// 確認・エラーのダイアログに答える
	private String answer(int option) throws Exception {
		Kubomaki2Game.waitFor(() -> Kubomaki2Game.optionPane() != null);
		JOptionPane pane = Kubomaki2Game.optionPane();
		// Setting the value answers the dialog, and the message is returned so callers can check
		// its text.
		SwingUtilities.invokeAndWait(() -> pane.setValue(option));
		return pane.getMessage().toString();
	}

	private String read(Path file){
		try{
			// Any failure yields "", so waitFor keeps polling until the file exists instead of
			// throwing.
			return new String(Files.readAllBytes(file), Charset.defaultCharset());
		}catch(Exception e){
			return "";
		}
	}

	@Test
	void savedStageLoadsBackEveryValue() throws Exception {
		game.edt(() -> {
			make.spnBlNum.setValue(9);
			make.spnPwIDis.setValue(4321);
			make.spnRpIvFd.setValue(123);
			make.cmbSE.setSelectedItem("audio_f");
		});
		String saved = make.getSaveString();
		// The name has no extension, yet the file is expected at stage.txt, so saving adds .txt.
		choose(1, dir.resolve("stage").toFile());
		Path file = dir.resolve("stage.txt");
		// Polling is needed because the write happens on the event thread after the chooser is
		// approved.
		Kubomaki2Game.waitFor(() -> saved.equals(read(file)));

		// 拡張子なしでも上書きは確認してから、確認を閉じたら上書きしない
		game.edt(() -> make.spnBlNum.setValue(10));
		choose(1, dir.resolve("stage").toFile());
		// The overwrite prompt names stage.txt even though "stage" was chosen; closing it with
		// CLOSED_OPTION must leave the file as it was.
		assertTrue(answer(JOptionPane.CLOSED_OPTION).contains("stage.txt"));
		choose(1, file.toFile());
		// This check runs while the second overwrite prompt is still open, so the file must still
		// hold the first save.
		assertEquals(saved, read(file));
		answer(JOptionPane.YES_OPTION);
		Kubomaki2Game.waitFor(() -> read(file).contains("ball_number(10)"));

		// Item 0 resets the maker first, so the value 10 seen afterward can only come from the
		// file.
		game.click(make.menuRectMAKE[0]);
		choose(2, file.toFile());
		Kubomaki2Game.waitFor(() -> make.spnBlNum.getNumber().intValue() == 10);
		// Putting 9 back makes the save string equal the first one only if every other value
		// survived the round trip.
		game.edt(() -> make.spnBlNum.setValue(9));
		assertEquals(saved, make.getSaveString());
	}

	@Test
	void outOfRangeIsClampedAndANonNumberIsSkipped() throws Exception {
		Path file = dir.resolve("odd.txt");
		// 500 is out of range and -3 is below it, "abc" is not a number, and unknown is not a
		// known key.
		Files.write(file, ("ball_number(500)\nhelp_number(-3)\ntime_limit(abc)\nunknown(5)\n"
				+ "power_max(4000)\nse(audio_m)\n").getBytes());
		game.edt(() -> make.spnTmLm.setValue(30));
		choose(2, file.toFile());
		// The wait uses a value the load must change, and the remaining fields are checked after
		// it.
		Kubomaki2Game.waitFor(() -> make.spnPwMax.getNumber().intValue() == 4000);
		assertEquals(100, make.spnBlNum.getNumber().intValue());
		assertEquals(0, make.spnHpNum.getNumber().intValue());
		// The time limit ends at the default rather than the 30 set before loading, even though
		// its line was skipped.
		assertEquals(Kubomaki2Data.BASE_TIME_LIMIT, make.spnTmLm.getNumber().intValue());
		assertEquals("audio_m", make.cmbSE.getSelectedItem());
	}

	@Test
	void aFailedReadOrWriteShowsAnError() throws Exception {
		// A missing file shows the read error, and the mode stays on the maker.
		choose(2, dir.resolve("missing.txt").toFile());
		assertEquals("ファイル読み込みに失敗しました。", answer(JOptionPane.OK_OPTION));
		assertEquals(Kubomaki2Panel.M_MAKE, game.panel.mode);

		// 満杯のディスク（/dev/full）への保存は成功にしない
		Path full = Files.createSymbolicLink(dir.resolve("full.txt"), Path.of("/dev/full"));
		choose(1, full.toFile());
		// The link already exists, so the overwrite prompt comes first and the error dialog
		// follows.
		answer(JOptionPane.YES_OPTION);
		assertEquals("ファイル書き込みに失敗しました。", answer(JOptionPane.OK_OPTION));
		Files.delete(full);
	}
}
