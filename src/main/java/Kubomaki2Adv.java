/*
 * Shows one scenario as a series of pages, one text line per page. formatScenario reads the
 * class-path resource scenario/adv<n>.txt line by line into pages, resets page and select, and
 * repaints through the panel. paint draws the scenario title from NAME_ADV[advNum], the current
 * line, a "page / total" counter and the two menu items, highlighting the one at select. Key and
 * mouse handlers move select or turn the page. Stepping past the last page, choosing item 1 or
 * pressing Escape hands control back through panel.backFromAdvToTitle. formatScenario must run
 * before paint so that advNum (0 to 3) and pages are set.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * アドベンチャー画面です
 * シナリオを１行１ページで表示します
 */
public class Kubomaki2Adv {

	/**
	 * Index 0 turns the page and index 1 returns to the title, matching the cases in changeADV and
	 * the order of menuRectADV.
	 */
	final String[] MENU_ADV = {"次へ","戻る"};
	/**
	 * paint draws each label with its baseline at y + height, so the text sits along the bottom of
	 * its hit box.
	 */
	Rectangle[] menuRectADV = new Rectangle[MENU_ADV.length];

	// 各シナリオの題名（タイトルのメニューと同じ）
	final String[] NAME_ADV = {
		"プロローグ：嘆息の水辺１","嘆息の水辺２","エピローグ：青空に願いを１","青空に願いを２"
	};

	Kubomaki2Panel panel; int select;
	int advNum;					// シナリオ番号
	ArrayList<String> pages;		// 各ページの文字列
	int page;						// 表示中のページ

	public Kubomaki2Adv(Kubomaki2Panel kubomakiPanel){

		// 参照・初期選択
		panel = kubomakiPanel;
		// -1 means no item is highlighted, and changeADV ignores it.
		select = -1;
		pages = new ArrayList<String>();

		// 選択範囲
		menuRectADV[0] = new Rectangle(520,500,80,40);
		menuRectADV[1] = new Rectangle(680,500,80,40);
	}

	// シナリオ読込・最初のページへ
	public void formatScenario(int advNum){
		this.advNum = advNum;
		// A new list keeps an earlier scenario's lines from carrying over; if reading throws,
		// pages keeps only the lines read before the failure.
		pages = new ArrayList<String>();
		try{
			BufferedReader br = new BufferedReader(new InputStreamReader(
					getClass().getResourceAsStream("scenario/adv" + advNum + ".txt"), "UTF-8"));
			String line;
			while((line = br.readLine()) != null){
				pages.add(line);
			}
			br.close();
		}catch(Exception e){
			panel.showErrorMessage("シナリオの読み込みに失敗しました。", "");
		}
		// This also runs after a failed read, so an empty list gives page 0 and paint shows "1 /
		// 0" with no page text.
		page = 0;
		select = -1;
		panel.repaint();
	}

	// 画面描画
	public void paint(Graphics g){
		g.setColor(Color.BLACK);
		g.fillRect(0,0,Kubomaki2Panel.F_WIDTH,Kubomaki2Panel.F_HEIGHT);
		g.setFont(Kubomaki2Panel.FONT_M);
		Kubomaki2Panel.paintDoubleString(g, NAME_ADV[advNum], 40,100, Color.white, Color.DARK_GRAY, 2);
		// This guard is needed because pages can be empty, or page can equal its size after
		// stepping past the end.
		if(page < pages.size()){
			Kubomaki2Panel.paintDoubleString(g, pages.get(page), 40,300, Color.white, Color.DARK_GRAY, 1);
		}
		g.setFont(Kubomaki2Panel.FONT_S);
		// The counter is 1-based, so page 0 of 12 lines shows "1 / 12".
		Kubomaki2Panel.paintDoubleString(g, (page + 1) + " / " + pages.size(), 40,540, Color.white, Color.DARK_GRAY, 1);

		g.setFont(Kubomaki2Panel.FONT_M);
		for(int i=0; i<MENU_ADV.length; i++){
			if(select != i){
				Kubomaki2Panel.paintDoubleString(g, MENU_ADV[i], menuRectADV[i].x, menuRectADV[i].y + menuRectADV[i].height, Color.lightGray, Color.darkGray, 1);
			}else{
				Kubomaki2Panel.paintDoubleString(g, MENU_ADV[i], menuRectADV[i].x, menuRectADV[i].y + menuRectADV[i].height, Color.orange, Color.white, 1);
			}
		}
	}

	// ページ送り・最後のページの次はタイトルへ
	private void nextPage(){
		// The increment comes first, so from the last index (size - 1) page becomes size and the
		// screen returns to the title; formatScenario resets page on the next open.
		page++;
		if(page >= pages.size()){
			panel.backFromAdvToTitle();
		}else{
			panel.repaint();
		}
	}

	// 選択項目ごとの処理
	private void changeADV(){
		// When select is -1, for example after the mouse left both items, nothing happens.
		switch(select){
		case 0:
			nextPage();
			break;
		case 1:
			panel.backFromAdvToTitle();
			break;
		}
	}

	// ページ送り・中断
	public void keyPressed(KeyEvent e){
		switch(e.getKeyCode()){
		case KeyEvent.VK_SPACE:
			nextPage();
			break;
		case KeyEvent.VK_ESCAPE:
			panel.backFromAdvToTitle();
			break;
		}
	}

	// 移動・選択
	public void keyReleased(KeyEvent e){
		switch(e.getKeyCode()){
		case KeyEvent.VK_UP:
		case KeyEvent.VK_LEFT:
			select--;
			// Selection cycles through -1, 0, 1: up from -1 gives -2 and wraps to 1, and down from
			// 1 gives 2 and wraps to -1.
			if(select<-1)select=MENU_ADV.length-1;
			break;
		case KeyEvent.VK_DOWN:
		case KeyEvent.VK_RIGHT:
			select++;
			if(select>=MENU_ADV.length)select=-1;
			break;
		case KeyEvent.VK_ENTER:
			changeADV();
			// This returns without repainting, because changeADV has already repainted or left the
			// screen.
			return;
		}
		panel.repaint();
	}

	// 移動・選択
	public void mouseMoved(MouseEvent e){
		// select is cleared first, so a pointer outside both rectangles removes the highlight.
		select=-1;
		for(int i=0; i < MENU_ADV.length; i++){
			if(menuRectADV[i].contains(e.getX(), e.getY())){
				select = i;
				break;
			}
		}
		panel.repaint();
	}

	// 選択
	public void mouseClicked(MouseEvent e){
		// The click acts on the select set by the last mouseMoved, not on the click's own
		// coordinates.
		changeADV();
	}

}
