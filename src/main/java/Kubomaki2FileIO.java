/*
 * Loads and saves text save files for a Kubomaki2Make through a Swing file chooser. Both load and
 * saveAs go through getTargetFile, which puts the approved choice in preFile. Only a successful
 * read or write copies preFile into saveFile, so saveFile holds the last file actually used and is
 * preselected next time. Read or write failures are shown through the panel's error message.
 */
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.ArrayList;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class Kubomaki2FileIO {

	JFrame frame;
	Kubomaki2Panel panel;
	JFileChooser chooser;
	File saveFile;
	/**
	 * The file picked in the last approved dialog; it can differ from saveFile when the later read
	 * or write failed.
	 */
	File preFile;

	public Kubomaki2FileIO(JFrame frame,Kubomaki2Panel panel){
		this.frame = frame;
		this.panel = panel;
		chooser = new JFileChooser(".");
		preFile = null;
		saveFile = null;
	}
	
	
	public void load(Kubomaki2Make make){
		// Passing false skips the .txt suffix and the overwrite prompt, so any existing file can
		// be opened.
		if(getTargetFile("セーブファイル(*.txt)を開く", "開く", saveFile, false) == false) return;
		String[] fileString = readTextFile(preFile);
		
		if(fileString == null){
			panel.showErrorMessage("ファイル読み込みに失敗しました。", "");
		}else{
			//ファイル読み込みに成功した場合、拡張子を抜いたファイル名をインスタンスに渡す。
			make.setLoadString(deleteExtension(preFile.getName()),fileString);
			saveFile = preFile;
		}
	}
	
	private static String deleteExtension(String s){
		// Only the last suffix is removed: "stage.v2.txt" gives "stage.v2", and a name without a
		// period is returned unchanged.
		int period = s.lastIndexOf(".");
		if(period != -1){
			return s.substring(0, period);
		}else{
			return s;
		}
	}
	
	public void saveAs(Kubomaki2Make make){
		if(getTargetFile("セーブファイル(*.txt)に保存", "保存", saveFile, true) == true){
			// getTargetFile has already added the suffix, so here addExtension returns the file
			// unchanged.
			preFile = addExtension(preFile,"txt");
			saveStageData(preFile,make);
		}
	}
	
	private void saveStageData(File file,Kubomaki2Make make){
		if(! writeTextFile(file, make.getSaveString()) ){
			panel.showErrorMessage("ファイル書き込みに失敗しました。", "");
		}else{
			saveFile = preFile;
		}
	}
	
	//ファイル選択ダイアログを表示し、選択されたファイルをpreFileにセット。
	//上書き確認で「いいえ」なら選び直し、「取消」なら中止。
	private boolean getTargetFile(String title, String button,File file, boolean overwrite){
		chooser.setSelectedFile(file);
		chooser.setDialogTitle(title);
        File tmpFile;
        
        for(;;){
	        if(chooser.showDialog(frame, button) != JFileChooser.APPROVE_OPTION){
	        	return false;
	        }
	        tmpFile = chooser.getSelectedFile();
	        // The suffix is added before the exists check, so typing "stage" checks "stage.txt",
	        // the file actually written.
	        if(overwrite == true) tmpFile = addExtension(tmpFile, "txt");
	        
	        if(overwrite == true && tmpFile.exists() == true){
	        	switch(JOptionPane.showConfirmDialog(frame, tmpFile.getName() + " は既に存在します。\n上書きしますか？", "確認", JOptionPane.YES_NO_CANCEL_OPTION)){
		        	case JOptionPane.NO_OPTION:
		        		// "No" reopens the dialog, while "Yes" falls out of the switch to the
		        		// break.
		        		continue;
		        	case JOptionPane.CANCEL_OPTION:
		        	case JOptionPane.CLOSED_OPTION:
		        		return false;
	        	}
	        	break;
	        }else{
	        	break;
	        }
        }
        preFile = tmpFile;
        return true;
	}
	
	private File addExtension(File file, String... extension ){
		int period = file.getPath().lastIndexOf(".");
		if(period != -1){
			for(int k=0;k<extension.length;k++){
				// The match is case-sensitive, so "a.TXT" becomes "a.TXT.txt".
				if(file.getPath().substring(period).equals("." + extension[k])){
					return file;
				}
			}
			return new File(file.getPath() +"."+extension[0]);
		}else{
			return new File(file.getPath() +"."+extension[0]);
		}
	}
	
	private static String[] readTextFile(File file){
		try{
			ArrayList<String> stringArray = new ArrayList<String>();
			BufferedReader br = new BufferedReader(new FileReader(file));
			String line;
			while ((line = br.readLine()) != null) {
			    stringArray.add(line);
			}
			br.close();
			String[] ret = new String[stringArray.size()];
			for(int i=0;i<stringArray.size();i++){
				ret[i] = stringArray.get(i);
			}
			return ret;
		}catch(Exception e){
			return null;
		}
	}

	public static boolean writeTextFile(File file, String data){
		try{
			PrintWriter pw = new PrintWriter(new BufferedWriter(new FileWriter(file)));
			pw.print(data);
			pw.close();
			// PrintWriter swallows IOExceptions, so checkError is the only way to see a failed
			// write.
			return !pw.checkError();
		}catch(Exception e){
			return false;
		}
	}
	
	
}
