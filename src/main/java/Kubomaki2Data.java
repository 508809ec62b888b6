/*
 * Holds one stage's settings: 22 int values and a sound-set string. It copies them from the
 * editor's spinner models, writes them as "name(value)" text lines, and reads such lines back.
 * makeStage and getSaveString both read the Kubomaki2Make models directly. setLoadString goes the
 * other way: it resets to defaults, parses each line into the fields, then pushes every value into
 * the matching SpinnerNumberModel and clamps it there. The tmp fields are scratch state shared by
 * takeoutDataToString, changeStringToInt and setLoadString, so the parse steps must run in that
 * order on one thread.
 */
import javax.swing.SpinnerNumberModel;

public class Kubomaki2Data {

	
	
	//ファイル読み書き時に使う変数名
	static final String MARK_BL_NUM = "ball_number";
	static final String MARK_HP_NUM = "help_number";
	static final String MARK_TM_LM = "time_limit";
	static final String MARK_TM_AL = "time_alert";
	static final String MARK_SP_CH = "speed_change";
	static final String MARK_SP_LM= "speed_limit";
	static final String MARK_PW_MAX = "power_max";
	static final String MARK_PW_O_SP_CH ="power_out_speed_change";
	static final String MARK_PW_O_CB_AB = "power_out_colorball_absorb";
	static final String MARK_PW_I_MAX = "power_in_max";
	static final String MARK_PW_I_DIS = "power_in_dist";
	static final String MARK_PW_AL = "power_alert";
	static final String MARK_AIR_RES = "air_resist";
	static final String MARK_GRV = "gravity";
	static final String MARK_AR_SZ = "area_size";
	static final String MARK_CB_EC_NUM = "colorball_each_number";
	static final String MARK_CB_VW_DP = "colorball_view_depth";
	static final String MARK_CB_VW_HT = "colorball_view_height";
	static final String MARK_CB_ID = "colorball_interdist";
	static final String MARK_CB_PR = "colorball_paintradius";
	static final String MARK_RP_IV_PL = "repaint_interval_play";
	static final String MARK_RP_IV_FD = "repaint_interval_fade";
	static final String MARK_SE = "se";
	
	
	
	//設定フラグ
	boolean makeFlag;
	
	//デフォルト値
	static final int BASE_BALL_NUMBER = 7;
	static final int BASE_HELP_NUMBER = 3;
	static final int BASE_TIME_LIMIT = 15;
	static final int BASE_TIME_ALERT = 1;
	static final int BASE_SPEED_CHANGE = 1;
	static final int BASE_SPEED_LIMIT= 8;
	static final int BASE_POWER_MAX = 500;
	static final int BASE_POWER_OUT_SPEED_CHANGE = 4;
	static final int BASE_POWER_OUT_COLORBALL_ABSORB = 3;
	static final int BASE_POWER_IN_MAX = 2;
	static final int BASE_POWER_IN_DIST = 1000;
	static final int BASE_POWER_ALERT = 15;
	static final int BASE_AIR_RESIST = 1;
	static final int BASE_GRAVITY = 2;
	static final int BASE_AREA_SIZE = 3000;
	static final int BASE_COLORBALL_EACH_NUMBER = 150;
	static final int BASE_COLORBALL_VIEW_DEPTH = 10;
	static final int BASE_COLORBALL_VIEW_HEIGHT = 3;
	static final int BASE_COLORBALL_INTERDIST = 100;
	static final int BASE_COLORBALL_PAINTRADIUS = 18;
	static final int BASE_REPAINT_INTERVAL_PLAY = 200;
	static final int BASE_REPAINT_INTERVAL_FADE = 100;
	static final String BASE_SE = "audio";
	
	//ステージ設定変数
	int ballNumber;	
	int helpNumber;	
	int timeLimit;	
	int timeAlert;	
	int speedChange;	
	int speedLimit;	
	int powerMax;	
	int powerOutSpeedChange;
	int powerOutColorballAbsorb;	
	int powerInMax;	
	int powerInDist;	
	int powerAlert;	
	int airResist;	
	int gravity;
	int areaSize;	
	int colorballEachNumber;	
	int colorballViewDepth;	
	int colorballViewHeight;	
	int colorballInterdist;	
	int colorballPaintradius;	
	int repaintIntervalPlay;	
	int repaintIntervalFade;	
	String se;
	
	/**
	 * Only valid right after a successful takeoutDataToString or changeStringToInt. A failed call
	 * leaves the previous line's values in place, so the callers check the returned boolean before
	 * reading these.
	 */
	String tmpName;		//ブロック取り出しに使う変数
	String tmpValueString;
	int tmpValueInt;
	
	
	//ロード・セーブでステージ作成に成功したか
	public boolean checkMaked(){
		return makeFlag;
	}
	
	//SpinnerNumberModelからインスタンスに値をセット
	public void makeStage(Kubomaki2Make make){
		makeFlag = true; 
		ballNumber = make.spnBlNum.getNumber().intValue();
		helpNumber = make.spnHpNum.getNumber().intValue();
		timeLimit = make.spnTmLm.getNumber().intValue();
		timeAlert = make.spnTmAl.getNumber().intValue();
		speedChange = make.spnSpCh.getNumber().intValue();
		speedLimit = make.spnSpLm.getNumber().intValue();
		powerMax = make.spnPwMax.getNumber().intValue();
		powerOutSpeedChange = make.spnPwOSpCh.getNumber().intValue();
		powerOutColorballAbsorb = make.spnPwOCbAb.getNumber().intValue();
		powerInMax = make.spnPwIMax.getNumber().intValue();
		powerInDist = make.spnPwIDis.getNumber().intValue();
		powerAlert = make.spnPwAl.getNumber().intValue();
		airResist = make.spnAirRes.getNumber().intValue();
		gravity = make.spnGrv.getNumber().intValue();
		areaSize = make.spnArSz.getNumber().intValue();
		colorballEachNumber = make.spnCbEcNum.getNumber().intValue();
		colorballViewDepth = make.spnCbVwDp.getNumber().intValue();
		colorballViewHeight = make.spnCbVwHt.getNumber().intValue();
		colorballInterdist = make.spnCbId.getNumber().intValue();
		colorballPaintradius = make.spnCbPr.getNumber().intValue();
		repaintIntervalPlay = make.spnRpIvPl.getNumber().intValue();
		repaintIntervalFade = make.spnRpIvFd.getNumber().intValue();
		se = make.cmbSE.getSelectedItem().toString();
	}
	
	//ステージ設定
	public String getSaveString(Kubomaki2Make make){
		// Uses the platform separator, so the caller that splits loaded text into lines must
		// handle whichever separator was written.
		String br = System.getProperty("line.separator");
		StringBuilder ret = new StringBuilder();
		ret.append(MARK_BL_NUM).append("(").append(make.spnBlNum.getNumber().intValue()).append(")").append(br);
		ret.append(MARK_HP_NUM).append("(").append(make.spnHpNum.getNumber().intValue()).append(")").append(br);
		ret.append(br);
		ret.append(MARK_TM_LM).append("(").append(make.spnTmLm.getNumber().intValue()).append(")").append(br);
		ret.append(MARK_TM_AL).append("(").append(make.spnTmAl.getNumber().intValue()).append(")").append(br);
		ret.append(br);
		ret.append(MARK_SP_CH).append("(").append(make.spnSpCh.getNumber().intValue()).append(")").append(br);
		ret.append(MARK_SP_LM).append("(").append(make.spnSpLm.getNumber().intValue()).append(")").append(br);
		ret.append(br);
		ret.append(MARK_PW_MAX).append("(").append(make.spnPwMax.getNumber().intValue()).append(")").append(br);
		ret.append(MARK_PW_O_SP_CH).append("(").append(make.spnPwOSpCh.getNumber().intValue()).append(")").append(br);
		ret.append(MARK_PW_O_CB_AB).append("(").append(make.spnPwOCbAb.getNumber().intValue()).append(")").append(br);
		ret.append(MARK_PW_I_MAX).append("(").append(make.spnPwIMax.getNumber().intValue()).append(")").append(br);
		ret.append(MARK_PW_I_DIS).append("(").append(make.spnPwIDis.getNumber().intValue()).append(")").append(br);
		ret.append(MARK_PW_AL).append("(").append(make.spnPwAl.getNumber().intValue()).append(")").append(br);
		ret.append(br);
		ret.append(MARK_AIR_RES).append("(").append(make.spnAirRes.getNumber().intValue()).append(")").append(br);
		ret.append(MARK_GRV).append("(").append(make.spnGrv.getNumber().intValue()).append(")").append(br);
		ret.append(br);
		ret.append(MARK_AR_SZ).append("(").append(make.spnArSz.getNumber().intValue()).append(")").append(br);
		ret.append(br);
		ret.append(MARK_CB_EC_NUM).append("(").append(make.spnCbEcNum.getNumber().intValue()).append(")").append(br);
		ret.append(MARK_CB_VW_DP).append("(").append(make.spnCbVwDp.getNumber().intValue()).append(")").append(br);
		ret.append(MARK_CB_VW_HT).append("(").append(make.spnCbVwHt.getNumber().intValue()).append(")").append(br);
		ret.append(MARK_CB_ID).append("(").append(make.spnCbId.getNumber().intValue()).append(")").append(br);
		ret.append(MARK_CB_PR).append("(").append(make.spnCbPr.getNumber().intValue()).append(")").append(br);
		ret.append(br);
		ret.append(MARK_RP_IV_PL).append("(").append(make.spnRpIvPl.getNumber().intValue()).append(")").append(br);
		ret.append(MARK_RP_IV_FD).append("(").append(make.spnRpIvFd.getNumber().intValue()).append(")").append(br);
		ret.append(br);
		// The sound name is written unescaped. If it contained ")", loading would keep only the
		// part before that character.
		ret.append(MARK_SE).append("(").append(make.cmbSE.getSelectedItem().toString()).append(")").append(br);
		
		return ret.toString();
	}
	
	//文字列の配列からインスタンスに値をセット
	public void setLoadString(String[] lines,Kubomaki2Make make){
		// Resetting first is what lets missing keys keep defaults and stops values from an earlier
		// load leaking into this one.
		setStageDef();
		if(lines.length > 0){
			for(int i=0; i<lines.length; i++){
				// Blank or malformed lines fail here and are skipped without any error.
				if(takeoutDataToString(lines[i])){
					if(tmpName.equals(MARK_BL_NUM)){
						if(changeStringToInt(tmpValueString)) ballNumber = tmpValueInt;
					}else if(tmpName.equals(MARK_HP_NUM)){
						if(changeStringToInt(tmpValueString)) helpNumber = tmpValueInt;
					}else if(tmpName.equals(MARK_TM_LM)){
						if(changeStringToInt(tmpValueString)) timeLimit = tmpValueInt;
					}else if(tmpName.equals(MARK_TM_AL)){
						if(changeStringToInt(tmpValueString)) timeAlert = tmpValueInt;
					}else if(tmpName.equals(MARK_SP_CH)){
						if(changeStringToInt(tmpValueString)) speedChange = tmpValueInt;
					}else if(tmpName.equals(MARK_SP_LM)){
						if(changeStringToInt(tmpValueString)) speedLimit = tmpValueInt;
					}else if(tmpName.equals(MARK_PW_MAX)){
						if(changeStringToInt(tmpValueString)) powerMax = tmpValueInt;
					}else if(tmpName.equals(MARK_PW_O_SP_CH)){
						if(changeStringToInt(tmpValueString)) powerOutSpeedChange = tmpValueInt;
					}else if(tmpName.equals(MARK_PW_O_CB_AB)){
						if(changeStringToInt(tmpValueString)) powerOutColorballAbsorb = tmpValueInt;
					}else if(tmpName.equals(MARK_PW_I_MAX)){
						if(changeStringToInt(tmpValueString)) powerInMax = tmpValueInt;
					}else if(tmpName.equals(MARK_PW_I_DIS)){
						if(changeStringToInt(tmpValueString)) powerInDist = tmpValueInt;
					}else if(tmpName.equals(MARK_PW_AL)){
						if(changeStringToInt(tmpValueString)) powerAlert = tmpValueInt;
					}else if(tmpName.equals(MARK_AIR_RES)){
						if(changeStringToInt(tmpValueString)) airResist = tmpValueInt;
					}else if(tmpName.equals(MARK_GRV)){
						if(changeStringToInt(tmpValueString)) gravity = tmpValueInt;
					}else if(tmpName.equals(MARK_AR_SZ)){
						if(changeStringToInt(tmpValueString)) areaSize = tmpValueInt;
					}else if(tmpName.equals(MARK_CB_EC_NUM)){
						if(changeStringToInt(tmpValueString)) colorballEachNumber = tmpValueInt;
					}else if(tmpName.equals(MARK_CB_VW_DP)){
						if(changeStringToInt(tmpValueString)) colorballViewDepth = tmpValueInt;
					}else if(tmpName.equals(MARK_CB_VW_HT)){
						if(changeStringToInt(tmpValueString)) colorballViewHeight = tmpValueInt;
					}else if(tmpName.equals(MARK_CB_ID)){
						if(changeStringToInt(tmpValueString)) colorballInterdist = tmpValueInt;
					}else if(tmpName.equals(MARK_CB_PR)){
						if(changeStringToInt(tmpValueString)) colorballPaintradius = tmpValueInt;
					}else if(tmpName.equals(MARK_RP_IV_PL)){
						if(changeStringToInt(tmpValueString)) repaintIntervalPlay = tmpValueInt;
					}else if(tmpName.equals(MARK_RP_IV_FD)){
						if(changeStringToInt(tmpValueString)) repaintIntervalFade = tmpValueInt;
					}else if(tmpName.equals(MARK_SE)){
						// The sound value is stored as raw text with no check; whether it matches
						// an available choice is only settled when it is selected below.
						se = tmpValueString;
					}
				}
			}
		}
		
		//限界チェック→セット
		//編集モードで使うGUIのSpinnerにそのままセットし、範囲外ならSpinnerの値を読み戻す。
		if(checkLimit(make.spnBlNum,ballNumber)) ballNumber = make.spnBlNum.getNumber().intValue();
		if(checkLimit(make.spnHpNum,helpNumber)) helpNumber = make.spnHpNum.getNumber().intValue();
		if(checkLimit(make.spnTmLm,timeLimit)) timeLimit = make.spnTmLm.getNumber().intValue();
		if(checkLimit(make.spnTmAl,timeAlert)) timeAlert = make.spnTmAl.getNumber().intValue();
		if(checkLimit(make.spnSpCh,speedChange)) speedChange = make.spnSpCh.getNumber().intValue();
		if(checkLimit(make.spnSpLm,speedLimit)) speedLimit = make.spnSpLm.getNumber().intValue();
		if(checkLimit(make.spnPwMax,powerMax)) powerMax = make.spnPwMax.getNumber().intValue();
		if(checkLimit(make.spnPwOSpCh,powerOutSpeedChange)) powerOutSpeedChange = make.spnPwOSpCh.getNumber().intValue();
		if(checkLimit(make.spnPwOCbAb,powerOutColorballAbsorb)) powerOutColorballAbsorb = make.spnPwOCbAb.getNumber().intValue();
		if(checkLimit(make.spnPwIMax,powerInMax)) powerInMax = make.spnPwIMax.getNumber().intValue();
		if(checkLimit(make.spnPwIDis,powerInDist)) powerInDist = make.spnPwIDis.getNumber().intValue();
		if(checkLimit(make.spnPwAl,powerAlert)) powerAlert = make.spnPwAl.getNumber().intValue();
		if(checkLimit(make.spnAirRes,airResist)) airResist = make.spnAirRes.getNumber().intValue();
		if(checkLimit(make.spnGrv,gravity)) gravity = make.spnGrv.getNumber().intValue();
		if(checkLimit(make.spnArSz,areaSize)) areaSize = make.spnArSz.getNumber().intValue();
		if(checkLimit(make.spnCbEcNum,colorballEachNumber)) colorballEachNumber = make.spnCbEcNum.getNumber().intValue();
		if(checkLimit(make.spnCbVwDp,colorballViewDepth)) colorballViewDepth = make.spnCbVwDp.getNumber().intValue();
		if(checkLimit(make.spnCbVwHt,colorballViewHeight)) colorballViewHeight = make.spnCbVwHt.getNumber().intValue();
		if(checkLimit(make.spnCbId,colorballInterdist)) colorballInterdist = make.spnCbId.getNumber().intValue();
		if(checkLimit(make.spnCbPr,colorballPaintradius)) colorballPaintradius = make.spnCbPr.getNumber().intValue();
		if(checkLimit(make.spnRpIvPl,repaintIntervalPlay)) repaintIntervalPlay = make.spnRpIvPl.getNumber().intValue();
		if(checkLimit(make.spnRpIvFd,repaintIntervalFade)) repaintIntervalFade = make.spnRpIvFd.getNumber().intValue();
		// Selects the loaded sound name in the editor. Unlike the numbers, it is not read back, so
		// the field keeps the loaded text even if the editor does not list it.
		make.cmbSE.setSelectedItem(se);
		
	}
	
	//SpinnerNumberModelに設定値を設定しつつ、
	//設定範囲外の値だったかを真偽値で返す
	private boolean checkLimit(SpinnerNumberModel model,int value){
		if(value > ((Integer)model.getMaximum()).intValue()){
			model.setValue(model.getMaximum());
			return true;
		}else if(value < ((Integer)model.getMinimum()).intValue()){
			model.setValue(model.getMinimum());
			return true;
		}else{
			model.setValue(value);
			return false;
		}
	}
	
	//デフォルトのステージ設定
	public void setStageDef(){
		makeFlag =  false;
		ballNumber = BASE_BALL_NUMBER;
		helpNumber = BASE_HELP_NUMBER;
		timeLimit = BASE_TIME_LIMIT;
		timeAlert = BASE_TIME_ALERT;
		speedChange = BASE_SPEED_CHANGE;
		speedLimit = BASE_SPEED_LIMIT;
		powerMax = BASE_POWER_MAX;
		powerOutSpeedChange = BASE_POWER_OUT_SPEED_CHANGE;
		powerOutColorballAbsorb = BASE_POWER_OUT_COLORBALL_ABSORB;
		powerInMax = BASE_POWER_IN_MAX;
		powerInDist = BASE_POWER_IN_DIST;
		powerAlert = BASE_POWER_ALERT;
		airResist = BASE_AIR_RESIST;
		gravity = BASE_GRAVITY;
		areaSize = BASE_AREA_SIZE;
		colorballEachNumber = BASE_COLORBALL_EACH_NUMBER;
		colorballViewDepth = BASE_COLORBALL_VIEW_DEPTH;
		colorballViewHeight = BASE_COLORBALL_VIEW_HEIGHT;
		colorballInterdist = BASE_COLORBALL_INTERDIST;
		colorballPaintradius = BASE_COLORBALL_PAINTRADIUS;
		repaintIntervalPlay = BASE_REPAINT_INTERVAL_PLAY;
		repaintIntervalFade = BASE_REPAINT_INTERVAL_FADE;
		se = BASE_SE;
	}
	
	//文字列を整数変換。成功したかを真偽値でかえす
	private boolean changeStringToInt(String data){
		try{
			tmpValueInt = Integer.parseInt(data);
			return true;
		}catch(NumberFormatException e){
			return false;
		}
	}
	
	//文字列の取り出し。()内の文字列も2つの変数に分けて取り出す。成功したかを真偽値でかえす
	private boolean takeoutDataToString(String data){
		int index1 = data.indexOf('(');
		if(index1 == -1 || index1 == 0) return false;
		// Searching from index1 finds the first ")" after the "(", so a ")" earlier in the line
		// cannot end the value.
		int index2 = data.indexOf(')',index1);
		if(index2 == -1 ||index2 == index1+1) return false;
		
		tmpName = data.substring(0, index1);
		tmpValueString = data.substring(index1+1, index2);
		
		return true;
	}
	



}
