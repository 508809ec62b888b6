/*
 * A test harness that opens the same window as Kubomaki2Panel.main and finds the JFrame whose
 * first content component is the panel. It operates the game by calling the panel's own key and
 * mouse handlers on the event thread. Every edt call stops the play timer afterward, so game time
 * moves only through tick, one timer step at a time. The static waitFor and optionPane helpers let
 * tests deal with modal dialogs that open asynchronously.
 */
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.function.BooleanSupplier;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * テスト用：main()と同じウィンドウを開き、パネル自身のハンドラで操作します
 * プレイのタイマーは毎回止め、tick()で手動で進めます
 */
public class Kubomaki2Game {

	JFrame frame;
	Kubomaki2Panel panel;
	Kubomaki2Play play;

	public Kubomaki2Game() throws Exception {
		Kubomaki2Panel.main(null);
		// Frames disposed by earlier tests are no longer displayable, so only a live window
		// matches; if several match, the last one found wins.
		for(Frame f : Frame.getFrames()){
			if(f.isDisplayable() && f instanceof JFrame && ((JFrame)f).getContentPane().getComponentCount() > 0
					&& ((JFrame)f).getContentPane().getComponent(0) instanceof Kubomaki2Panel){
				frame = (JFrame)f;
				panel = (Kubomaki2Panel)frame.getContentPane().getComponent(0);
			}
		}
		play = panel.actPlay;
	}

	// イベントスレッドで実行し、プレイのタイマーを止める
	public void edt(Runnable r) throws Exception {
		// The timer is stopped after the action runs, so any start the action triggered is undone
		// and results stay repeatable.
		SwingUtilities.invokeAndWait(() -> { r.run(); play.timerPlay.stop(); });
	}

	public void press(int code) throws Exception {
		edt(() -> panel.keyPressed(new KeyEvent(panel, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED)));
	}

	public void release(int code) throws Exception {
		edt(() -> panel.keyReleased(new KeyEvent(panel, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED)));
	}

	public void key(int code) throws Exception {
		press(code);
		release(code);
	}

	public void move(int x, int y) throws Exception {
		edt(() -> panel.mouseMoved(new MouseEvent(panel, MouseEvent.MOUSE_MOVED, System.currentTimeMillis(), 0, x, y, 0, false)));
	}

	private MouseEvent clickEvent(int x, int y){
		// The event is a single left-button click.
		return new MouseEvent(panel, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, x, y, 1, false, MouseEvent.BUTTON1);
	}

	public void click(int x, int y) throws Exception {
		// The pointer moves first, because screens such as Kubomaki2Adv act on the select set in
		// mouseMoved, not on the click position.
		move(x, y);
		edt(() -> panel.mouseClicked(clickEvent(x, y)));
	}

	// メニュー項目をクリック
	public void click(Rectangle item) throws Exception {
		// Clicking 10 pixels in from the top-left corner lands inside the item's rectangle.
		click(item.x + 10, item.y + 10);
	}

	// ダイアログを開くクリックは待たずに送る
	public void clickLater(Rectangle item) throws Exception {
		move(item.x + 10, item.y + 10);
		// invokeLater is used because a click that opens a modal dialog would block invokeAndWait
		// until the dialog closed; this path also skips the timer stop in edt.
		SwingUtilities.invokeLater(() -> panel.mouseClicked(clickEvent(item.x + 10, item.y + 10)));
	}

	// タイマーの１回分
	public void tick(int n) throws Exception {
		for(int i = 0; i < n; i++){
			// Passing null to the timer's handler runs exactly one step of play.
			edt(() -> play.actionPerformed(null));
		}
	}

	// フェードが終わるまで進める
	public void fade() throws Exception {
		// There is no step limit; this loops until the play screen clears fade_flag.
		while(play.fade_flag){
			tick(1);
		}
	}

	public static void waitFor(BooleanSupplier condition) throws Exception {
		// It polls up to 200 times at 50 ms, about ten seconds, before failing.
		for(int i = 0; i < 200 && !condition.getAsBoolean(); i++){
			Thread.sleep(50);
		}
		if(!condition.getAsBoolean()) throw new AssertionError("待ちきれませんでした");
	}

	// 表示中のJOptionPaneを探す
	public static JOptionPane optionPane(){
		for(Window w : Window.getWindows()){
			// It returns the first showing dialog whose first content component is a JOptionPane,
			// or null if there is none.
			if(w.isShowing() && w instanceof JDialog && ((JDialog)w).getContentPane().getComponent(0) instanceof JOptionPane){
				return (JOptionPane)((JDialog)w).getContentPane().getComponent(0);
			}
		}
		return null;
	}

	public void close() throws Exception {
		edt(() -> frame.dispose());
	}
}
