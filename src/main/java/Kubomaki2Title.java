/*
 * Draws the title screen and turns keyboard and mouse input into a highlighted menu entry, then
 * asks the panel to change mode. The field select is shared by paint, the input handlers and
 * changeTITLE, and -1 means that nothing is highlighted. The menu labels and the hit rectangles
 * are parallel arrays indexed by the same entry number.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/**
 * タイトル画面です
 */
public class Kubomaki2Title {

	/**
	 * The order here must match both the rectangles and the index mapping in changeTITLE.
	 */
	final String[] MENU_TITLE = {
		"プロローグ：嘆息の水辺１","嘆息の水辺２","ゲームステージ","エピローグ：青空に願いを１","青空に願いを２","ステージ作成"
	};
	Rectangle[] menuRectTITLE = new Rectangle[MENU_TITLE.length];
	Kubomaki2Panel panel; int select;

	public Kubomaki2Title(Kubomaki2Panel kubomakiPanel){

		// 参照・初期選択
		panel = kubomakiPanel;
		select = -1;

		// 選択範囲
		menuRectTITLE[0] = new Rectangle(80,160,480,40);
		menuRectTITLE[1] = new Rectangle(320,200,240,40);
		menuRectTITLE[2] = new Rectangle(240,280,280,40);
		menuRectTITLE[3] = new Rectangle(80,360,520,40);
		menuRectTITLE[4] = new Rectangle(320,400,280,40);
		menuRectTITLE[5] = new Rectangle(400,480,240,40);
	}

	// 画面描画
	public void paint(Graphics g){
		g.setColor(Color.BLACK);
		g.fillRect(0,0,Kubomaki2Panel.F_WIDTH,Kubomaki2Panel.F_HEIGHT);
		g.setFont(new Font(null, Font.BOLD | Font.ITALIC, 80));
		Kubomaki2Panel.paintDoubleString(g, "クボマキの冒険２", 40,100, Color.white, Color.DARK_GRAY, 4);
		g.setFont(Kubomaki2Panel.FONT_S);
		Kubomaki2Panel.paintDoubleString(g, "ｖｅｒｓｉｏｎ １.３", 520,140, Color.white, Color.DARK_GRAY, 2);
		Kubomaki2Panel.paintDoubleString(g, "製作：ほしぞら舎", 600,580, Color.white, Color.DARK_GRAY, 1);

		g.setFont(Kubomaki2Panel.FONT_M);
		for(int i=0; i<MENU_TITLE.length; i++){
			if(select != i){
				Kubomaki2Panel.paintDoubleString(g, MENU_TITLE[i], menuRectTITLE[i].x, menuRectTITLE[i].y + menuRectTITLE[i].height, Color.lightGray, Color.darkGray, 1);
			}else{
				Kubomaki2Panel.paintDoubleString(g, MENU_TITLE[i], menuRectTITLE[i].x, menuRectTITLE[i].y + menuRectTITLE[i].height, Color.orange, Color.white, 1);
			}
		}
	}

	// モード変更
	private void changeTITLE(){
		// Entries 0, 1, 3 and 4 map to adventure scenes 0 to 3, entry 2 starts play and entry 5
		// opens the stage maker. A select of -1 matches no case, so the call does nothing.
		switch(select){
		case 0:
			panel.goFromTitleToAdv(0);
			break;
		case 1:
			panel.goFromTitleToAdv(1);
			break;
		case 2:
			panel.goFromTitleToPlay();
			break;
		case 3:
			panel.goFromTitleToAdv(2);
			break;
		case 4:
			panel.goFromTitleToAdv(3);
			break;
		case 5:
			panel.goFromTitleToMake();
			break;
		}
	}

	// 移動・選択
	public void keyReleased(KeyEvent e){
		switch(e.getKeyCode()){
		case KeyEvent.VK_UP:
		case KeyEvent.VK_LEFT:
			// The cycle includes -1: pressing up from 0 reaches -1, and pressing up again wraps to
			// the last entry.
			select--;
			if(select<-1)select=MENU_TITLE.length-1;
			break;
		case KeyEvent.VK_DOWN:
		case KeyEvent.VK_RIGHT:
			select++;
			if(select>=MENU_TITLE.length)select=-1;
			break;
		case KeyEvent.VK_ENTER:
			changeTITLE();
			// Returns without repainting because the panel has just switched mode.
			return;
		}
		panel.repaint();
	}

	// 移動・選択
	public void mouseMoved(MouseEvent e){
		// Resetting first clears the highlight when the pointer leaves every rectangle; the first
		// rectangle containing the pointer wins.
		select=-1;
		for(int i=0; i < MENU_TITLE.length; i++){
			if(menuRectTITLE[i].contains(e.getX(), e.getY())){
				select = i;
				break;
			}
		}
		panel.repaint();
	}

	// 選択
	public void mouseClicked(MouseEvent e){
		// Acts on whatever select holds from the last mouse move or key press, so a click outside
		// every entry does nothing.
		changeTITLE();
	}

}
