/*
 * Loads the game's sound effects and background music as AudioClips and plays them by index. The
 * constructor fills both arrays from classpath .au files under the audio folder. formatSound
 * reloads them: when the Kubomaki2Data reports checkMaked, it prefers external files on disk, and
 * otherwise it uses classpath files. playSE, loopBGM and stopBGM index into those arrays, each
 * guarded by its play flag.
 */
import java.applet.Applet;
import java.applet.AudioClip;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 音担当オブジェクトです
 */
public class Kubomaki2Sound {

	// 効果音番号
	final static int SE_ABSORB = 0;
	final static int SE_COMPOSE = 1;
	final static int SE_ALERT = 2;
	final static int SE_OVER = 3;
	final static int SE_CLEAR = 4;

	// 各種イベントSEの数
	final static int SE_ALL = 5;

	// BGM番号
	final static int BGM_OPEN = 0;
	final static int BGM_REST = 1;
	final static int BGM_PLAY = 2;

	// 各SEの呼称
	final static String[] SE_NAME =
		{"absorb","compose","alert","over","clear"};
	// 各BGMの呼称
	final static String[] BGM_NAME =
		{"bgm_open","bgm_rest","bgm_play"};

	// BGMの数
	final static int BGM_ALL = 3;

	// 音ファイルのフォルダ
	final static String FOLDER = "audio";

	// 効果音・音楽オブジェクト
	AudioClip[] bgm;
	AudioClip[] soundEffect;

	// 演奏状態
	boolean sePlayFlag = true;
	boolean bgmPlayFlag;

	// 音読込・演奏準備
	public Kubomaki2Sound(){

		// 各SE読み込み
		soundEffect = new AudioClip [SE_ALL];
		if(sePlayFlag){
			for (int s = 0; s < SE_ALL; s++){
				// The array index matches the SE_ constants, so SE_NAME order must stay aligned
				// with them; for example, SE_ALERT (2) loads audio/alert.au.
				soundEffect[s] = getInnerAudioClip(FOLDER+"/"+SE_NAME[s]+".au");
			}
		}

		// 各BGM読み込み
		bgmPlayFlag = true;
		bgm = new AudioClip [BGM_ALL];
		if(bgmPlayFlag){
			for (int s = 0; s < BGM_ALL; s++){
				bgm[s] = getInnerAudioClip(FOLDER+"/"+BGM_NAME[s]+".au");
			}
		}
	}

	// 音フォーマット変更
	public void formatSound(Kubomaki2Data data){

		// 各BGM読み込み
		if(bgmPlayFlag){
			if(data.checkMaked()){
				for (int s = 0; s < BGM_ALL; s++){
					// External BGM is looked up as the relative file audio/<name> with .au, .wav
					// or .mid; if none exists, the classpath audio/<name>.au is used.
					bgm[s] = getOuterAudioClip(FOLDER+"/"+BGM_NAME[s],FOLDER+"/"+BGM_NAME[s]+".au");
				}
			}else{
				for (int s = 0; s < BGM_ALL; s++){
					bgm[s] = getInnerAudioClip(FOLDER+"/"+BGM_NAME[s]+".au");
				}
			}
		}

		// 各SE読み込み
		if(sePlayFlag){
			if(data.checkMaked()){
				for (int s = 0; s < SE_ALL; s++){
					soundEffect[s] = getOuterAudioClip(
							FOLDER+"/"+SE_NAME[s],data.se+"/"+SE_NAME[s]+".au");
				}
			}else{
				for (int s = 0; s < SE_ALL; s++){
					soundEffect[s] = getInnerAudioClip(data.se+"/"+SE_NAME[s]+".au");
				}
			}
		}
	}

	private AudioClip getInnerAudioClip(String innerPathAll){

		// 内部音ファイル
		URL url = getClass().getResource(innerPathAll);
		return Applet.newAudioClip(url);
	}

	private AudioClip getOuterAudioClip(String outerPathNoEx,String innerPathAll){

		// 外部音ファイル
		File file = getAudioFile(outerPathNoEx);
		if(file!=null){
			try{
				return Applet.newAudioClip(file.toURI().toURL());
			}catch(MalformedURLException e1){
				// URL取得エラー
				return getInnerAudioClip(innerPathAll);
			}
		}
		// ファイルなしエラー
		return getInnerAudioClip(innerPathAll);
	}

	/**
	 * Returns the first existing file among .au, .wav and .mid, in that order, so an .au shadows a
	 * .wav of the same name; returns null if none exists.
	 */
	private File getAudioFile(String outerPathNoEx){

		// 拡張子-------.au
		File file = new File(outerPathNoEx+".au");
		if(file.exists()){
			return file;
		}

		// 拡張子-------.wav
		file = new File(outerPathNoEx+".wav");
		if(file.exists()){
			return file;
		}

		// 拡張子-------.mid
		file = new File(outerPathNoEx+".mid");
		if(file.exists()){
			return file;
		}
		return null;
	}

	// 各効果音起動
	synchronized public void playSE(int seNum){
		if(!sePlayFlag){
			return;
		}

		// Indexes of SE_ALL or more are ignored without error.
		if(seNum<SE_ALL){
			soundEffect[seNum].play();
		}
	}

	// BGM起動
	public void loopBGM(int bgmNum){
		if(!bgmPlayFlag){
			return;
		}

		if(bgmNum<BGM_ALL){
			// loop repeats until stopBGM; starting another track does not stop the one already
			// looping.
			bgm[bgmNum].loop();
		}
	}

	// BGM終了
	public void stopBGM(){
		if(!bgmPlayFlag){
			return;
		}

		// Stops every track, so it works whichever index loopBGM last started.
		for(int b=0;b<BGM_ALL;b++){
			bgm[b].stop();
		}
	}
}
