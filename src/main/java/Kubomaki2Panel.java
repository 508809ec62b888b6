/*
 * Hosts a fixed-size Swing game window that shows one of four screens (title, play, adventure,
 * make) chosen by the int mode. Painting, mouse and key events are forwarded to the screen object
 * for the current mode. The go/back methods change the mode and, for make mode, add or remove the
 * make object's parameter panel. main builds the frame, and the panel then resizes it so the
 * panel's own area is 800x600.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class Kubomaki2Panel extends JPanel implements MouseListener, MouseMotionListener, KeyListener{
	//定数
	static final int F_WIDTH = 800;						//フレーム全体の幅（以下略）
	static final int F_HEIGHT = 600;
	static final int UNIT = 20;							//基本的な寸法の単位（以下略）
	
	public static void main(String[] args){
		JFrame frame = new JFrame("クボマキの冒険２～StardustCollection～");
		Kubomaki2Panel panel = new Kubomaki2Panel(frame);
		
		frame.getContentPane().add(panel);
		frame.setResizable(false);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setVisible(true);
		// Runs after setVisible because the panel has no real size until the frame is laid out;
		// before that getSize is 0x0 and the frame would grow by a full 800x600.
		panel.fitFrameSize(frame);
		frame.setLocationRelativeTo(null);
	}
	
	//フォントの大きさのセット（以下略）
	static final Font FONT_L = new Font(null, Font.BOLD | Font.ITALIC, UNIT*3);
	static final Font FONT_M = new Font(null, Font.PLAIN, UNIT*2);
	static final Font FONT_S = new Font(null, Font.BOLD, UNIT);
	
	//変数
	static final int M_TITLE = 0;		//モード値（以下略）
	static final int M_PLAY = 1;
	static final int M_ADV = 2;
	static final int M_MAKE = 3;
	
	JFrame frame;							//JFameへの参照
	Kubomaki2FileIO fileIO;
	Kubomaki2Data data;					//クボマキデータ
	Kubomaki2Sound sounds;
	Kubomaki2Play actPlay;			//プレイ
	Kubomaki2Title actTitle;		//タイトル
	Kubomaki2Make actMake;		//メーク
	Kubomaki2Adv actAdv;			//アドベンチャー
	
	int mode;								//モードを示す
	
	//コンストラクタ
	public Kubomaki2Panel(JFrame frame){
		this.frame = frame;
		// With no layout manager, children such as the make parameter panel keep whatever bounds
		// they already have.
		setLayout(null);						//レイアウトを使わない空に。
		
		mode = M_TITLE;

		fileIO = new Kubomaki2FileIO(frame, this);
		data = new Kubomaki2Data();
		sounds = new Kubomaki2Sound();
		// Play and make share one data object, so stage edits made in make mode are what play
		// formats.
		actPlay = new Kubomaki2Play(this, data, sounds);
		actTitle = new Kubomaki2Title(this);
		actMake = new Kubomaki2Make(this, fileIO, data);
		actAdv = new Kubomaki2Adv(this);
		
		addMouseListener(this);
		addMouseMotionListener(this);
		addKeyListener(this);
	}
	//フレームとパネルの大きさを合わせる
	public void fitFrameSize(JFrame frame){
		// The difference is added to the frame size, so borders are kept. For example, a 784-wide
		// panel inside an 800-wide frame gives w=16, and the frame becomes 816 wide.
		int w = F_WIDTH - this.getSize().width;
		int h = F_HEIGHT - this.getSize().height;
		frame.setSize(frame.getSize().width + w,frame.getSize().height + h);
		frame.setVisible(true);
	}
	//タイトルからプレイに来る
	public void goFromTitleToPlay(){
		// Loads the default stage first; going from make to play skips this and keeps the edited
		// data.
		data.setStageDef();
		actPlay.formatStage();
		mode = M_PLAY;
		repaint();
	}
	//プレイからタイトルへ戻る
	public void backFromPlayToTitle(){
		mode = M_TITLE;
		repaint();
	}
	
	//タイトルからメークに来る
	public void goFromTitleToMake(){
		// The parameter panel is added on each entry to make mode and removed on each exit, so it
		// never shows over other screens.
		add(actMake.paramPanel);
		frame.setVisible(true);
		mode = M_MAKE;
		repaint();
	}
	//メークからタイトルへ戻る
	public void backFromMakeToTitle(){
		remove(actMake.paramPanel);
		mode = M_TITLE;
		repaint();
	}
	//メークからプレイに来る
	public void goFromMakeToPlay(){
		remove(actMake.paramPanel);
		actPlay.formatStage();
		mode = M_PLAY;
		repaint();
	}
	//プレイからメークへ戻る
	public void backFromPlayToMake(){
		add(actMake.paramPanel);
		frame.setVisible(true);
		mode = M_MAKE;
		repaint();
	}

	//タイトルからアドに来る
	public void goFromTitleToAdv(int advNum){
		actAdv.formatScenario(advNum);
		mode = M_ADV;
	}
	//アドからタイトルに戻る
	public void backFromAdvToTitle(){
		mode = M_TITLE;
		repaint();
	}
	
	//描画
	public void paintComponent(Graphics g){
		//背景色を塗り潰し
		super.paintComponent(g);
		// An unknown mode paints only the background.
		switch(mode){
			case M_TITLE:
				actTitle.paint(g);
				break;
			case M_PLAY:
				actPlay.paint(g);
				break;
			case M_ADV:
				actAdv.paint(g);
				break;
			case M_MAKE:
				actMake.paint(g);
				break;
		}
	}

	//文字を縁取る
	public static void paintDoubleString(Graphics g,String str,int x,int y,Color mc, Color sc, int max){
		// The shadow is drawn first, offset by max on both axes, so the main text sits on top.
		// With max=2, the shadow lands at (x+2, y+2).
		g.setColor(sc);
		g.drawString(str, x + max, y + max);
		g.setColor(mc);
		g.drawString(str, x, y);
	}

    //----------------------------------------------

    //押された
    public void mousePressed(MouseEvent e){}
    //ドラッグされた
    public void mouseDragged(MouseEvent e){}
    //離された
    public void mouseReleased(MouseEvent e){}
    //マウスが入った
    public void mouseEntered(MouseEvent e){}
    //マウスが抜けた
    public void mouseExited(MouseEvent e){}
    //オーバーされた
	public void mouseMoved(MouseEvent e){
		switch(mode){
			case M_TITLE:
				actTitle.mouseMoved(e);
				break;
			case M_PLAY:
				break;
			case M_MAKE:
				actMake.mouseMoved(e);
				break;
			case M_ADV:
				actAdv.mouseMoved(e);
				break;
		}
	}
    //クリックされた
	public void mouseClicked(MouseEvent e){
		// Taking focus on a click lets this panel's key listener receive later key events.
		requestFocus();
		switch(mode){
			case M_TITLE:
				actTitle.mouseClicked(e);
				break;
			case M_PLAY:
				actPlay.mouseClicked(e);
				break;
			case M_MAKE:
				actMake.mouseClicked(e);
				break;
			case M_ADV:
				actAdv.mouseClicked(e);
				break;
		}
	}

    //タイプ
	public void keyTyped(KeyEvent e){}
	//プレス
	public void keyPressed(KeyEvent e){
		// Key presses reach only play and adventure; title and make react only to releases.
		switch(mode){
			case M_PLAY:
				actPlay.keyPressed(e);
				break;
			case M_ADV:
				actAdv.keyPressed(e);
				break;
		}
	}
	//離された
	public void keyReleased(KeyEvent e){
		switch(mode){
			case M_TITLE:
				actTitle.keyReleased(e);
				break;
			case M_PLAY:
				actPlay.keyReleased(e);
				break;
			case M_ADV:
				actAdv.keyReleased(e);
				break;
			case M_MAKE:
				actMake.keyReleased(e);
				break;
		}
	}
    
	//エラーメッセージを出す（ファイルIOなどこのフレームから）
	public void showErrorMessage(String message, String title){
		// The dialog is modal and centred on this panel.
		JOptionPane.showMessageDialog(this, message, title, JOptionPane.ERROR_MESSAGE);
	}
	
}
