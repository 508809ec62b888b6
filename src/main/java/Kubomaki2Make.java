/*
 * Stage editor screen: the spinner models and the sound combo box hold the stage parameters, shown
 * in a Swing panel, while paint draws a title and a row of five text menu items. select tracks the
 * highlighted item and is moved by arrow keys or mouse hover. Enter or a click runs that item
 * through changeMAKE: reset the inputs to Kubomaki2Data's base values, save or load through
 * Kubomaki2FileIO, build a stage and switch to play, or return to the title. Save, load and stage
 * building all hand this object to Kubomaki2Data, so the editor's inputs are state shared with it.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

//クボマキのステージ作成
//作成したステージの値をメンバーとして保持
//ステージ作成の各種パラメータのパネルを持つ
public class Kubomaki2Make{
	/**
	 * The index of each label is the value of select that highlights it, its slot in menuRectMAKE
	 * and its case in changeMAKE, so reordering this array changes which action a label runs.
	 */
	final String[] MENU_MAKE = {"初期化","セーブ","ロード","プレイ","戻る"};				//メーク画面のメニュー文字列配列（以下略）
	/**
	 * Hit areas for mouse hover; paint also uses each rectangle's bottom edge as the text
	 * baseline.
	 */
	Rectangle[] menuRectMAKE = new Rectangle[MENU_MAKE.length];

	Kubomaki2Panel panel;		//Kubomaki2Panelへの参照
	Kubomaki2FileIO fileIO;	//Kubomaki2FileIOへの参照
	Kubomaki2Data data;		//Kubomaki2Dataへの参照
		
	/**
	 * Built once by makeParamPanel in the constructor; this class never adds it to a container
	 * itself.
	 */
	JPanel paramPanel;		//パラメータを入力するパネル
		//パラメータを入力するスピナー
		SpinnerNumberModel spnBlNum = new SpinnerNumberModel(7,1,100,1);
		/**
		 * Each model is (initial, minimum, maximum, step); the JSpinner made in
		 * makeSpinnerUnitPanel shares the model, so the user's edits end up in these fields.
		 */
		SpinnerNumberModel spnHpNum = new SpinnerNumberModel(3,0,100,1);
		SpinnerNumberModel spnTmLm = new SpinnerNumberModel(15, 1, 99, 1);
		SpinnerNumberModel spnTmAl = new SpinnerNumberModel(1, 0, 99, 1);
		SpinnerNumberModel spnSpCh = new SpinnerNumberModel(1, 1, 10, 1);
		SpinnerNumberModel spnSpLm = new SpinnerNumberModel(8, 1, 100, 1);
		SpinnerNumberModel spnPwMax = new SpinnerNumberModel(500, 1, 5000, 1);
		SpinnerNumberModel spnPwOSpCh = new SpinnerNumberModel(4, 1, 100, 1);
		SpinnerNumberModel spnPwOCbAb = new SpinnerNumberModel(3, 1, 10, 1);
		SpinnerNumberModel spnPwIMax = new SpinnerNumberModel(2, 1, 100, 1);
		SpinnerNumberModel spnPwIDis = new SpinnerNumberModel(1000, 1, 10000, 1);
		SpinnerNumberModel spnPwAl = new SpinnerNumberModel(15, 0, 100, 1);
		SpinnerNumberModel spnAirRes = new SpinnerNumberModel(1, 0, 100, 1);
		SpinnerNumberModel spnGrv = new SpinnerNumberModel(2, 0, 100, 1);
		SpinnerNumberModel spnArSz = new SpinnerNumberModel(3000, 10, 10000, 1);
		SpinnerNumberModel spnCbEcNum = new SpinnerNumberModel(150, 1, 1000, 1);
		SpinnerNumberModel spnCbVwDp = new SpinnerNumberModel(10, 1, 50, 1);
		SpinnerNumberModel spnCbVwHt = new SpinnerNumberModel(3, 1, 15, 1);
		SpinnerNumberModel spnCbId = new SpinnerNumberModel(100, 10, 500, 1);
		SpinnerNumberModel spnCbPr = new SpinnerNumberModel(18,1, 50, 1);
		SpinnerNumberModel spnRpIvPl = new SpinnerNumberModel(200,10,500,1);
		SpinnerNumberModel spnRpIvFd = new SpinnerNumberModel(100,10,500,1);
		//コンボボックス
		JComboBox<String> cmbSE = new JComboBox<String>(new String[]{"audio","audio_f", "audio_m"});

	
	/**
	 * Ranges from -1 to 4, where -1 means nothing is highlighted and makes Enter or a click do
	 * nothing.
	 */
	int select;						//選択しているメニュー項目

	public Kubomaki2Make(Kubomaki2Panel panel, Kubomaki2FileIO fileIO, Kubomaki2Data data){
		this.panel = panel;
		this.fileIO = fileIO;
		this.data = data;
		
		select = -1;
		// The items sit 160 pixels apart at y 500; the last is only 80 wide, so it ends at 760,
		// the same right edge as paramPanel (40 + 720).
		menuRectMAKE[0] = new Rectangle(40, 500, 120, 40);
		menuRectMAKE[1] = new Rectangle(200, 500, 120, 40);
		menuRectMAKE[2] = new Rectangle(360, 500, 120, 40);
		menuRectMAKE[3] = new Rectangle(520, 500, 120, 40);
		menuRectMAKE[4] = new Rectangle(680, 500, 80, 40);
		
		makeParamPanel();
	}
	
	//パラメータ入力パネルを作成
	private void makeParamPanel(){
		paramPanel = new JPanel();
		paramPanel.setBackground(Color.BLACK);
		// The panel spans y 120 to 480, between the title baseline at 100 and the menu row at 500.
		paramPanel.setBounds(40, 120, 720, 360);
		// Eleven groups are added; with three fixed rows the grid gets ceil(11 / 3) = 4 columns,
		// filled row by row, so the last cell stays empty.
		paramPanel.setLayout(new GridLayout(3,4));
		paramPanel.add(makeSpinnerComplexPanel("全体", 
				new String[]{"クリアに必要な合成玉の数：", "救助信号を出せる回数："}, 
				new SpinnerNumberModel[]{spnBlNum, spnHpNum}));
		paramPanel.add(makeSpinnerComplexPanel("パワー（貯蓄）", 
				new String[]{"ためられる最大値：", "警告を発する残り％："}, 
				new SpinnerNumberModel[]{spnPwMax, spnPwAl}));
		paramPanel.add(makeSpinnerComplexPanel("色玉（配置）", 
				new String[]{"配置される領域の広さ：", "各色それぞれの個数："}, 
				new SpinnerNumberModel[]{spnArSz, spnCbEcNum}));
		paramPanel.add(makeSpinnerComplexPanel("スピード（加速）",
				new String[]{"1回の変化量：", "最大値："},
				new SpinnerNumberModel[]{spnSpCh, spnSpLm}));
		paramPanel.add(makeSpinnerComplexPanel("時間", 
				new String[]{"クリアまでの制限時間：", "警告を発する残り時間："}, 
				new SpinnerNumberModel[]{spnTmLm, spnTmAl}));
		paramPanel.add(makeSpinnerComplexPanel("パワー（消費）",
				new String[]{"加速の消費：", "玉吸収の消費が加速の何倍か："},
				new SpinnerNumberModel[]{spnPwOSpCh, spnPwOCbAb}));
		paramPanel.add(makeSpinnerComplexPanel("色玉（見える範囲）",
				new String[]{"見える奥行：", "見える上下幅："},
				new SpinnerNumberModel[]{spnCbVwDp, spnCbVwHt}));
		paramPanel.add(makeSpinnerComplexPanel("スピード（減速）", 
				new String[]{"空気抵抗の大きさ：", "重力の大きさ："}, 
				new SpinnerNumberModel[]{spnAirRes, spnGrv}));
		paramPanel.add(makeSpinnerComplexPanel("再描画の間隔",
				new String[]{"探索中：","フェード："},
				new SpinnerNumberModel[]{spnRpIvPl, spnRpIvFd}));
		paramPanel.add(makeSpinnerComplexPanel("パワー（供給）",
				new String[]{"供給の最大量：", "供給される最大距離："},
				new SpinnerNumberModel[]{spnPwIMax, spnPwIDis}));
		paramPanel.add(makeSpinnerComplexPanel("色玉（その他）",
				new String[]{"配置点間の間隔：", "画面上の描画サイズ："},
				new SpinnerNumberModel[]{spnCbId, spnCbPr}));
		paramPanel.add(makeSoundPanel());
	}
	
	//パートに小ラベル付きスピナーをまとめる
	private JPanel makeSpinnerComplexPanel(String groupName, String[] labelNames, SpinnerNumberModel[] spinners){
		JPanel panel = new JPanel();
		panel.setBackground(Color.BLACK);
		panel.setForeground(Color.WHITE);
		// One grid row per label, so each spinner unit gets an equal share of the group's height.
		panel.setLayout(new GridLayout(labelNames.length, 1));
		panel.setBorder(new TitledBorder(new LineBorder(Color.WHITE,1,false),
							groupName,TitledBorder.LEFT, TitledBorder.TOP, null, Color.WHITE));
		for(int i = 0;i < labelNames.length;i++){
			panel.add(makeSpinnerUnitPanel(labelNames[i], spinners[i]));
		}
		
		return panel;
	}
	
	//小ラベルとスピナーを一塊の単位にする
	private JPanel makeSpinnerUnitPanel(String labelName, SpinnerNumberModel spinner){
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.setBackground(Color.BLACK);
		panel.setForeground(Color.WHITE);
		// The label sits on top and the spinner at the right edge of the row.
		panel.add(new Label(labelName),BorderLayout.NORTH);
		panel.add(new JSpinner(spinner),BorderLayout.EAST);
		
		return panel;
	}
	
	//サウンドパネル作成
	private JPanel makeSoundPanel(){
		JPanel panel = new JPanel();
		panel.setBackground(Color.BLACK);
		// Two rows but only one child, so the combo unit takes the top half and the bottom half
		// stays blank.
		panel.setLayout(new GridLayout(2,1));
		panel.setBorder(new TitledBorder(new LineBorder(Color.WHITE,1,false),
				"サウンド",TitledBorder.LEFT, TitledBorder.TOP, null, Color.WHITE));
		panel.add(makeComboUnitPanel("効果音：", cmbSE));
		
		return panel;
	}
	
	//コンボボックスの小ラベルと併せる
	private JPanel makeComboUnitPanel(String labelName, JComboBox<String> combo){
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.setBackground(Color.BLACK);
		panel.setForeground(Color.WHITE);
		panel.add(new Label(labelName), BorderLayout.NORTH);
		panel.add(combo,BorderLayout.EAST);
		
		return panel;
	}
	
	//パラメータパネルを初期化
	private void formatParamPanel(){
		// setValue notifies the model's listeners, so the visible spinners show the reset values
		// without rebuilding the panel.
		spnBlNum.setValue(Kubomaki2Data.BASE_BALL_NUMBER);
		spnHpNum.setValue(Kubomaki2Data.BASE_HELP_NUMBER);
		spnTmLm.setValue(Kubomaki2Data.BASE_TIME_LIMIT);
		spnTmAl.setValue(Kubomaki2Data.BASE_TIME_ALERT);
		spnSpCh.setValue(Kubomaki2Data.BASE_SPEED_CHANGE);
		spnSpLm.setValue(Kubomaki2Data.BASE_SPEED_LIMIT);
		spnPwMax.setValue(Kubomaki2Data.BASE_POWER_MAX);
		spnPwOSpCh.setValue(Kubomaki2Data.BASE_POWER_OUT_SPEED_CHANGE);
		spnPwOCbAb.setValue(Kubomaki2Data.BASE_POWER_OUT_COLORBALL_ABSORB);
		spnPwIMax.setValue(Kubomaki2Data.BASE_POWER_IN_MAX);
		spnPwIDis.setValue(Kubomaki2Data.BASE_POWER_IN_DIST);
		spnPwAl.setValue(Kubomaki2Data.BASE_POWER_ALERT);
		spnAirRes.setValue(Kubomaki2Data.BASE_AIR_RESIST);
		spnGrv.setValue(Kubomaki2Data.BASE_GRAVITY);
		spnArSz.setValue(Kubomaki2Data.BASE_AREA_SIZE);
		spnCbEcNum.setValue(Kubomaki2Data.BASE_COLORBALL_EACH_NUMBER);
		spnCbVwDp.setValue(Kubomaki2Data.BASE_COLORBALL_VIEW_DEPTH);
		spnCbVwHt.setValue(Kubomaki2Data.BASE_COLORBALL_VIEW_HEIGHT);
		spnCbId.setValue(Kubomaki2Data.BASE_COLORBALL_INTERDIST);
		spnCbPr.setValue(Kubomaki2Data.BASE_COLORBALL_PAINTRADIUS);
		spnRpIvPl.setValue(Kubomaki2Data.BASE_REPAINT_INTERVAL_PLAY);
		spnRpIvFd.setValue(Kubomaki2Data.BASE_REPAINT_INTERVAL_FADE);
		//コンボボックス
		cmbSE.setSelectedIndex(0);
	}
	//ステージをロードするためにKubomaki2Dataに移譲
	public void setLoadString(String stageName, String[] contentArray){
		// Passes this editor along so Kubomaki2Data works against the same spinner models and
		// combo box.
		data.setLoadString(contentArray, this);
	}
	//ステージをセーブするためにKubomaki2Dataに移譲
	public String getSaveString(){
		return data.getSaveString(this);
	}

	//描画
	public void paint(Graphics g){
		g.setColor(Color.BLACK);
		// Clears the whole frame each time, since nothing else repaints the background here.
		g.fillRect(0, 0, Kubomaki2Panel.F_WIDTH, Kubomaki2Panel.F_HEIGHT);
		
		g.setFont(Kubomaki2Panel.FONT_L);
		Kubomaki2Panel.paintDoubleString(g, "ステージ作成", 40, 100, Color.white, Color.DARK_GRAY,2);
		g.setFont(Kubomaki2Panel.FONT_M);
		for(int i = 0;i < MENU_MAKE.length;i++){
			// The text baseline is the rectangle's bottom, e.g. y 500 + height 40 = 540; the
			// selected item is drawn in orange on white instead of light gray on dark gray.
			if(select != i)Kubomaki2Panel.paintDoubleString(g, MENU_MAKE[i], menuRectMAKE[i].x, menuRectMAKE[i].y + menuRectMAKE[i].height, Color.lightGray, Color.darkGray, 1);
			else Kubomaki2Panel.paintDoubleString(g, MENU_MAKE[i], menuRectMAKE[i].x, menuRectMAKE[i].y + menuRectMAKE[i].height, Color.orange, Color.white, 1);
		}
	}
	
	//メーク画面の選択項目ごとの処理
	private void changeMAKE(){
		// There is no default branch, so when select is -1 nothing happens.
		switch(select){
			//無理やりパネルの値を初期化
			case 0:
				formatParamPanel();
				break;
			//セーブ
			case 1:
				fileIO.saveAs(this);
				break;
			//ロード
			case 2:
				fileIO.load(this);
				break;
			//入力されたパラメータからステージを作り、プレイに移行
			case 3:
				// The stage is built before switching screens, so play begins with the current
				// parameters.
				data.makeStage(this);
				panel.goFromMakeToPlay();
				break;
			//パネルを隠しつつ、タイトルメニューに戻る
			case 4:
				panel.backFromMakeToTitle();
				break;
		}
	}
	
	//キーが離れた（キーで項目を選択・変更するため）
	public void keyReleased(KeyEvent e){
		switch(e.getKeyCode()){
			//エンターで項目の処理へ
			case KeyEvent.VK_ENTER:
				changeMAKE();
				// Returns early, so Enter skips the repaint at the end; any screen change is left
				// to the called action.
				return;
			//カーソルを左か上に一つ移動
			case KeyEvent.VK_LEFT:
			case KeyEvent.VK_UP:
				select--;
				// Moving back from 0 gives -1 (no highlight), and from -1 gives -2, which wraps to
				// 4, so the cycle is 4, 3, 2, 1, 0, -1.
				if(select < -1)select = MENU_MAKE.length - 1;
				break;
			//カーソルを右か下に一つ移動
			case KeyEvent.VK_RIGHT:
			case KeyEvent.VK_DOWN:
				select++;
				// Moving forward from 4 gives 5, which wraps to -1, the same six-step cycle as
				// going back.
				if(select >= MENU_MAKE.length)select = -1;
				break;
		}
		panel.repaint();
	}
	//マウスがオーバーした
	public void mouseMoved(MouseEvent e){
		// Resets first so that a pointer outside every rectangle clears the highlight; the first
		// rectangle that contains the point wins.
		select = -1;
		for(int i = 0;i < MENU_MAKE.length;i++){
			if(menuRectMAKE[i].contains(e.getX(), e.getY())){
				select = i;
				break;
			}
		}
		panel.repaint();
	}
	//マウスがクリックされた
	public void mouseClicked(MouseEvent e){
		// The click position is not checked: the action uses whatever select holds, so after
		// keyboard navigation a click anywhere runs the highlighted item.
		changeMAKE();
	}
}
