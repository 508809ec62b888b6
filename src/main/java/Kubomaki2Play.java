/*
 * A Swing panel that runs a game session as a set of modes: start, wait, play, rest, over and
 * clear. It paints the view, the dashboard or the result pages for whichever mode is current. A
 * single Swing timer drives two kinds of tick: play ticks in actionPerformed, which move self,
 * scroll the stars and ask balls for the area state, and fade ticks in checkFade. setFadeFlag
 * switches the timer's delay between the two. formatStage must copy stage settings from data
 * first, and a click on the start screen then calls formatData to build self and balls. Key and
 * mouse methods change modes, most of them through a fade, and set held-key flags that the next
 * play tick reads.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * Only ActionListener is implemented, for its own timer, so mouseClicked, keyPressed and
 * keyReleased are plain public methods that run only when called from elsewhere.
 */
public class Kubomaki2Play extends JPanel implements ActionListener	{
	//grobal final type value
	//play mode ---------------------------------------------------------------------
	static final int 
		MP_START = 0,
		MP_WAIT  = 1,
		MP_PLAY  = 2,
		MP_REST  = 3,
		MP_OVER  = 4,
		MP_CLEAR = 5;
	//color of balls ----------------------------------------------------------------
	static final byte 
		B_NONE  = 0,
		B_WHITE = 1,
		B_RED   = 2,
		B_GREEN = 3,
		B_BLUE  = 4,
		B_END   = 5;
	//fade mode ----------------------------------------------------------------------
	static final int
		F_IN = 0,
		F_OUT = 1,
		F_INOUT = 2,
		F_OUTIN = 3;
	//power mode ---------------------------------------------------------------------
	static final int
		P_HOME = 0,
		P_IN_AREA = 1,
		P_OUT_AREA = 2,
		P_LAND = 3;
	//fonts for paint ----------------------------------------------------------------
	static final int PU = 25;	//panel unit size
	/**
	 * The whole screen is laid out in PU units, 32 by 24 of them for an 800 by 600 area, and these
	 * fonts are sized from the same unit.
	 */
	static final Font
		FONT_M_P = new Font(null,Font.PLAIN,PU),
		FONT_M_B = new Font(null,Font.BOLD ,PU),
		FONT_L_B = new Font(null,Font.BOLD ,3*PU);
	//data and outsider of play panel
	Kubomaki2Panel    panel;
	Kubomaki2Data     data;
	Kubomaki2Sound    sounds;
	//maked data format
	Kubomaki2Self     self;
	/**
	 * self and balls are rebuilt by formatData at each game start, so they stay null until the
	 * first click on the start screen; paint reaches them only in the wait, play and rest modes,
	 * which come after that click.
	 */
	Kubomaki2Balls    balls;
	//value of builder setting
	int space_max;
	/**
	 * Scale from a ball's radius_ratio to its drawn radius in PU units.
	 */
	int view_radius;
	/**
	 * time_play and time_fade are timer delays in milliseconds, loaded by formatStage.
	 */
	int time_play;
	int time_fade;
	//value for fade panel
	boolean fade_flag;
	/**
	 * Gray level painted over the whole panel while fade_flag is set.
	 */
	Color fade_color;
	/**
	 * fade_now counts ticks between 0 and fade_max, moving by fade_step (+1 or -1); its ratio to
	 * fade_max sets the gray level.
	 */
	int fade_max,fade_now,fade_step;
	/**
	 * When true, a fade reverses once at its end instead of finishing.
	 */
	boolean fade_continue;
	//target number of balls / number of balls collected
	int ball_max;
	/**
	 * Balls delivered home this game; reaching ball_max switches to the clear mode.
	 */
	int ball_num;
	//number of helps
	int help_max,help;
	//timer time second
	int timer_minite;
	/**
	 * Remaining time in seconds, counted down by time_play each play tick; timer_minite and
	 * timer_limit are in minutes.
	 */
	double timer_second;
	int timer_limit;
	//flags of status gage timer , power , and area state
	boolean timer_flag;
	/**
	 * These flags, with timer_flag, latch so each alert sound plays once when its warning appears,
	 * not on every repaint.
	 */
	boolean power_flag;
	boolean area_flag;
	//value of background scroll -----------------------------------------------------
	int star_speed;
	/**
	 * star_speed scales the ship's speeds into pixel shifts per tick.
	 */
	int star_num;
	/**
	 * Two side strips where the stars live: star1_rect spans x 0 to 150 and star2_rect spans x 650
	 * to 800, both 500 high.
	 */
	Rectangle star1_rect,star2_rect;
	/**
	 * Each Dimension is used as a point, with width as x and height as y.
	 */
	Dimension[] star1,star2;
	//motion on control input --------------------------------------------------------
	boolean absorb;
	/**
	 * Held-key flags set in keyPressed and cleared in keyReleased, read each play tick by
	 * self.setSpeed.
	 */
	boolean go_up,go_down;
	boolean go_ahead,go_back;
	boolean turn_left,turn_right;
	//data of radius guide and self cube ---------------------------------------------
	int pox,poy1,poy2;
	/**
	 * Guide geometry: two large circles centered above and below the screen plus two trapezoids,
	 * together framing the view.
	 */
	int pr1,pr2;
	int[] px1,px2,py;
	//mode of this play panel
	int modePlay;
	/**
	 * One timer serves both game ticks and fade ticks.
	 */
	Timer timerPlay;

	//constructor
	public Kubomaki2Play(Kubomaki2Panel panelArg , Kubomaki2Data dataArg , Kubomaki2Sound soundArg)	{
		panel = panelArg;
		data = dataArg;
		sounds = soundArg;
		this.absorb   = false;		//flag of absorb
		this.go_up    = false;		//flag of going up
		this.go_down  = false;		//flag of going down
		this.go_ahead = false;		//flag of going ahead
		this.go_back  = false;		//flag of going back
		this.turn_left  = false;	//flag of turn to left
		this.turn_right = false;	//flag of turn to right
		this.fade_flag = false;		//fade panel is not active
		this.fade_color = Color.white;
		pox = 400;
		poy1 = -1500;
		poy2 = 1700;
		// pr1 = sqrt(400*400 + 1500*1500) = 1552, so the top circle reaches down to y = 52; pr2 =
		// sqrt(400*400 + 1200*1200) = 1264 around y = 1700, so the bottom circle's top edge sits
		// at y = 436.
		pr1 = (int)Math.sqrt(pox*pox+poy1*poy1);
		pr2 = (int)Math.sqrt(pox*pox+1200*1200);
		//initialize guide radius arrays
		px1 = new int[4];
		px2 = new int[4];
		py = new int[4];
		// The left trapezoid runs from x 25..75 at the top to 150..200 at y = 600; px2 mirrors
		// each x about x = 400, e.g. 775 = 800 - 25.
		px1[0] = 25;
		py[0]  =  0;
		px1[1] = 150;
		py[1]  = 600;
		px1[2] = 200;
		py[2]  = 600;
		px1[3] = 75;
		py[3]  = 0;
		px2[0] = 775;
		px2[1] = 650;
		px2[2] = 600;
		px2[3] = 725;
		//initialize stardust background
		star_speed = 1;
		star_num = 15;
		star1_rect = new Rectangle(0,0,2*PU*3,20*PU);	//L-width:150, L-hight:500
		star2_rect = new Rectangle(26*PU,0,6*PU,20*PU);	//L-width:150, L-hight:500
		this.star1 = new Dimension[star_num];
		this.star2 = new Dimension[star_num];
		// Random starting positions inside each strip; star2 is offset by its strip's x of 650.
		for(int i=0; i<this.star_num; i++)	{
			this.star1[i] = new Dimension(
				(int)(star1_rect.getSize().width*Math.random()),
				(int)(star1_rect.getSize().height*Math.random())
			);
			this.star2[i] = new Dimension(
				(int)(star2_rect.getSize().width*Math.random() + star2_rect.getLocation().x),
				(int)(star2_rect.getSize().height*Math.random())
			);
		}
		//initialize timer action
		timerPlay = new Timer(this.time_play,this);
		modePlay = MP_START;
	}
	
	//format all data of root of play panel
	private void formatData(){
		// Resets per-game counters and builds a new self and balls from data, relying on
		// formatStage having loaded space_max and timer_minite; e.g. 3 minutes gives timer_second
		// 180.0.
		ball_num = 0;
		help = 0;
		self = new Kubomaki2Self(data);
		balls = new Kubomaki2Balls(data,self,space_max);
		timer_second = timer_minite * 60;
		timer_flag = false;
		power_flag = false;
		area_flag  = false;
	}
	//format stage data of play panel
	public void formatStage()	{
		//data and panel formatting
		sounds.formatSound(this.data);
		// Copies stage settings out of data; setFade and formatData read these copies, so this
		// must run before a game starts.
		timer_minite = this.data.timeLimit;
		timer_limit = this.data.timeAlert;
		time_play = this.data.repaintIntervalPlay;
		time_fade = this.data.repaintIntervalFade;
		space_max = this.data.areaSize;
		view_radius = this.data.colorballPaintradius;
		ball_max = this.data.ballNumber;
		help_max = this.data.helpNumber;
		//mode and timer interval and bgm sound loop settings
		modePlay = MP_START;
		sounds.loopBGM(Kubomaki2Sound.BGM_OPEN);
	}
	
	//get time limit string from date time second
	private String getTimeString(){
		// Formats timer_second as mm:ss.hh with zero padding; e.g. 125.5 gives minutes 2, seconds
		// 5 and hundredths 50, so "02:05.50".
		StringBuilder ret = new StringBuilder();
		int t = (int)(this.timer_second/60.0);
		ret.append(t<10?"0":"").append(Integer.toString(t)).append(":");
		t = (int)(this.timer_second%60);
		ret.append(t<10?"0":"").append(Integer.toString(t)).append(".");
		t = (int)(this.timer_second*100%100);
		ret.append(t<10?"0":"").append(Integer.toString(t));
		return ret.toString();
	}
	
	//paint area
	public void paint(Graphics g){
		// While fading, the whole screen is one flat gray level and nothing else is drawn.
		if(fade_flag){
			g.setColor(this.fade_color);
			g.fillRect(0, 0, 32*PU, 24*PU);
		} else{
			if(modePlay==MP_PLAY || modePlay==MP_WAIT || modePlay==MP_REST ){
				//black back ground and scroll stardust
				{
					g.setColor(Color.black);
					g.fillRect(0,0,32*PU,24*PU);
					g.setColor(Color.white);
					for(int i=0; i<star_num; i++)	{
						g.fillOval(star1[i].width,star1[i].height,3,3);
						g.fillOval(star2[i].width,star2[i].height,3,3);
					}
				}
				//array of balls printing
				if(balls.nearColor() == B_NONE)	{
					//according to positions Draw color for big metal solid cube
					ArrayList<Kubomaki2Balldata> v = balls.area_data;
					for(int i=0; i<v.size(); i++)	{
						Kubomaki2Balldata b = v.get(i);
						//color draw guide radius set
						int r = (int)((b.radius_ratio*view_radius)*PU);
						if(b.radius_ratio == 0)	continue;
						// Adding balls.ball_max to each signed coordinate turns it into a
						// nonnegative array index.
						switch(balls.ball[balls.ball_max+b.posx][balls.ball_max+b.posy][balls.ball_max+b.posz])	{
							case B_WHITE:
								g.setColor(new Color((int)(255*b.radius_ratio),(int)(255*b.radius_ratio),(int)(255*b.radius_ratio)));
								break;
							case B_RED:
								g.setColor(new Color((int)(255*b.radius_ratio),0,0));
								break;
							case B_GREEN:
								g.setColor(new Color(0,(int)(255*b.radius_ratio),0));
								break;
							case B_BLUE:
								g.setColor(new Color(0,0,(int)(255*b.radius_ratio)));
						}
						g.fillOval((int)(b.xx_ratio*32*PU)-r,(int)(b.yy_ratio*20*PU)-r,2*r,2*r);
					}
				} else {
					// With a color near, the whole view is flooded in that pure color instead of
					// the ball list.
					switch(balls.nearColor())	{
						case B_WHITE:
							g.setColor(new Color(255,255,255));
							break;
						case B_RED:
							g.setColor(new Color(255,0,0));
							break;
						case B_GREEN:
							g.setColor(new Color(0,255,0));
							break;
						case B_BLUE:
							g.setColor(new Color(0,0,255));
							break;
					}
					g.fillRect(0,0,32*PU,24*PU);
				}
				//guide data drawing
				{
					// Guide shapes are painted after the balls, so they cover them at the screen's
					// edges.
					g.setColor(Color.lightGray);
					//radius
					g.fillOval(pox-pr1,poy1-pr1,2*pr1,2*pr1);
					g.fillOval(pox-pr2,poy2-pr2,2*pr2,2*pr2);
					g.fillPolygon(px1,py,4);
					g.fillPolygon(px2,py,4);
				}
				//status gage drawing
				{
					//power
					if(self.checkPower())	{
						g.setColor(Color.black);
						g.fillRoundRect(0, PU, 4*PU, 2*PU, PU, PU);
						g.setColor(Color.lightGray);
						g.drawRoundRect(0, PU, 4*PU, 2*PU, PU, PU);
						g.drawRoundRect(1, PU+1, 4*PU-2, 2*PU-2, PU, PU);
						power_flag = false;
					} else{
						g.setColor(Color.black);
						g.fillRoundRect(0, PU, 4*PU, 2*PU, PU, PU);
						g.setColor(Color.red);
						g.drawRoundRect(0, PU, 4*PU, 2*PU, PU, PU);
						g.drawRoundRect(1, PU+1, 4*PU-2, 2*PU-2, PU, PU);
						g.setFont(FONT_M_B);
						g.drawString(" Power", 0, 2*PU);
						g.drawString("  Empty", 0, 3*PU);
						if(!power_flag){
							power_flag = true;
							sounds.playSE(Kubomaki2Sound.SE_ALERT);
						}
					}
					//time limit
					if(timer_second > 60*timer_limit)	{
						g.setColor(Color.black);
						g.fillRoundRect(PU,4*PU,3*PU,2*PU,PU,PU);
						g.setColor(Color.lightGray);
						g.drawRoundRect(PU,4*PU,3*PU,2*PU,PU,PU);
						g.drawRoundRect(PU+1,4*PU+1,3*PU-2,2*PU-2,PU,PU);
					} else	{
						g.setColor(Color.black);
						g.fillRoundRect(PU,4*PU,3*PU,2*PU,PU, PU);
						g.setColor(Color.red);
						g.drawRoundRect(PU,4*PU,3*PU,2*PU,PU,PU);
						g.drawRoundRect(PU+1,4*PU+1,3*PU-2,2*PU-2,PU,PU);
						g.setFont(FONT_M_B);
						g.drawString(" Time", PU, 5*PU);
						g.drawString(" Limit", PU, 6*PU);
						if(!timer_flag){
							timer_flag = true;
							sounds.playSE(Kubomaki2Sound.SE_ALERT);
						}
					}
					//area state
					if(balls.area_pos != P_OUT_AREA)	{
						g.setColor(Color.black);
						g.fillRoundRect(2*PU,7*PU,3*PU,2*PU,PU,PU);	//50,175 to 125,225 : width=75, hight=50
						g.setColor(Color.lightGray);
						g.drawRoundRect(2*PU,7*PU,3*PU,2*PU,PU,PU);
						g.drawRoundRect(2*PU+1,7*PU+1,3*PU-2,2*PU-2,PU,PU);
						area_flag = false;
					} else	{
						g.setColor(Color.black);
						g.fillRoundRect(2*PU,7*PU,3*PU,2*PU,PU,PU);	//50,175 to 125,225 : width=75, hight=50
						g.setColor(Color.red);
						g.drawRoundRect(2*PU,7*PU,3*PU,2*PU,PU,PU);
						g.drawRoundRect(2*PU+1,7*PU+1,3*PU-2,2*PU-2,PU,PU);
						g.setFont(FONT_M_B);
						g.drawString(" Area", 2*PU, 8*PU);
						g.drawString("  Out", 2*PU, 9*PU);
						if(!area_flag)	{
							area_flag = true;
							sounds.playSE(Kubomaki2Sound.SE_ALERT);
						}
					}
					//outside of status gage
					{
						// Black backings for the dashboard dials, filled before their white
						// outlines and red and yellow readings are drawn on top.
						g.setColor(Color.black);
						g.fillOval(11*PU, 18*PU, 4*PU, 4*PU);
						g.fillRoundRect(16*PU, 22*PU, 15*PU, PU, PU, PU);
						g.fillRoundRect(9*PU, 19*PU, PU, 4*PU, PU, PU);
						g.fillArc(17*PU, 19*PU, 4*PU, 4*PU, 0, 180);
						g.fillArc(22*PU, 19*PU, 4*PU, 4*PU, 0, 180);
						g.fillRect(12*PU,0, 4*PU, PU);
						g.setFont(FONT_M_P);
						g.drawString("  in",18*PU,22*PU);
						g.drawString(" out",23*PU,22*PU);
						g.drawString("  E",16*PU,24*PU);
						g.drawString("  F",29*PU,24*PU);
						g.drawString(" high",8*PU,24*PU);
						g.drawString("  direct",11*PU,23*PU);
						g.setFont(FONT_M_B);
						g.drawString("Power",22*PU,24*PU);
						g.drawString("Position",11*PU,24*PU);
						g.drawString(" Store",PU,24*PU);
					}
					// time limit character
					g.setColor(Color.white);
					g.drawString(getTimeString(),12*PU,PU);
				}
				//modal window for wait mode and rest mode
				switch(modePlay)	{
					case MP_WAIT:
						g.setColor(Color.pink);
						g.setFont(FONT_L_B);
						g.drawString("\u5f85\u6a5f\u4e2d", 11*PU, 9*PU);
						g.setFont(FONT_M_B);
						g.drawString("  \u53ce\u96c6\u7389\u6570\uff1a"+ball_num+"/"+ball_max+" \u500b",11*PU, 11*PU);
						g.drawString("  \u6551\u52a9\u8981\u8acb\uff1a"+help+"/"+help_max+" \u56de",11*PU,12*PU);
						g.setColor(Color.gray);
						g.drawString("Enter\u30ad\u30fc\u3067\u51fa\u822a",12*PU,14*PU);
						break;
					case MP_REST:
						g.setColor(Color.orange);
						g.setFont(FONT_L_B);
						g.drawString("\u4f11\u61a9\u4e2d", 11*PU, 9*PU);
						g.setFont(FONT_M_B);
						g.drawString("  \u53ce\u96c6\u7389\u6570\uff1a"+ball_num+"/"+ball_max+" \u500b",11*PU, 11*PU);
						g.drawString("  \u6551\u52a9\u8981\u8acb\uff1a"+help+"/"+help_max+" \u56de",11*PU,12*PU);
						g.setColor(Color.lightGray);
						g.drawString("Space\u30ad\u30fc\u3067\u30b2\u30fc\u30e0\u518d\u958b",10*PU,14*PU);
				}
				//status self data drawing
				g.setColor( Color.white );
				g.drawOval(11*PU,18*PU,4*PU,4*PU);		//position drawing
				g.drawOval(12*PU,19*PU,2*PU,2*PU);
				g.drawLine(13*PU,18*PU,13*PU,22*PU);
				g.drawLine(11*PU,20*PU,15*PU,20*PU);
				g.drawRoundRect(16*PU,22*PU,15*PU,PU,PU,PU);
				g.drawRoundRect(9*PU,19*PU,PU,4*PU,PU,PU);	//angle and motion drawing
				g.drawLine(9*PU,21*PU,10*PU,21*PU);
				g.drawArc(17*PU,19*PU,4*PU,4*PU,0,180);
				g.drawArc(22*PU,19*PU,4*PU,4*PU,0,180);
				g.drawRect(12*PU,0, 4*PU, PU);
				g.setColor(Color.red);
				//angle of ahead back
				int h;
				// posz maps to a marker offset of at most 2*PU = 50 px either way, clamped beyond
				// space_max; e.g. space_max 100 and posz 50 give h = 25.
				if(Math.abs(self.posz) < space_max)	{
					h = (int)(2*PU*self.posz/space_max);
				} else if(self.posz > 0)	{
					h = 2*PU;
				} else	{
					h = -2*PU;
				}
				// Three adjacent lines make a marker three pixels thick.
				g.drawLine(9*PU,21*PU-h-1,10*PU,21*PU-h-1);
				g.drawLine(9*PU,21*PU-h,10*PU,21*PU-h);
				g.drawLine(9*PU,21*PU-h+1,10*PU,21*PU-h+1);
				//angle dot position 
				double rr = Math.sqrt(self.posx*self.posx+self.posy*self.posy);
				if(rr>space_max) rr=space_max;
				double rad;
				// acos gives the position's angle from the x axis, posy's sign picks its half, and
				// (270 - angle) rotates it by the ship's heading; rr = 0 uses rad 0 so nothing is
				// divided by zero.
				if(rr != 0)	{
					if(self.posy>0){
						rad = (270-self.angle)*Math.PI/180 + Math.acos(self.posx/rr);
					} else	{
						rad = (270-self.angle)*Math.PI/180 - Math.acos(self.posx/rr);
					}
				} else	rad = 0;
				g.setColor(Color.white);
				// The dot sits on the dial centered at (325, 500), at radius 2*PU scaled by
				// rr/space_max; y is subtracted because screen y grows downward.
				g.fillOval((int)(13*PU+2*PU*Math.cos(rad)*rr/space_max)-3, (int)(20*PU-2*PU*Math.sin(rad)*rr/space_max)-3, 6, 6);
				g.setColor(Color.red);
				g.fillOval(13*PU-3, 20*PU-3, 6, 6);
				//power
				g.setColor( Color.yellow );
				// The yellow bar's width is the power fraction of 15*PU, e.g. half power fills 187
				// px.
				g.fillRoundRect(16*PU,22*PU,(int)(15*PU*self.power/self.power_max),PU,PU,PU);
				//power particles
				{
					// Arcs start at the left (180 degrees) and negative sweeps run clockwise over
					// the top; power_in is scaled by 180 degrees and power_out by 30 degrees per
					// unit, so 6 units fill the half circle.
					g.fillArc(17*PU,19*PU,4*PU,4*PU,180,-(int)(180*self.power_in));
					g.fillArc(22*PU,19*PU,4*PU,4*PU,180,-30*self.power_out);
				}
				//spark lamp
				if(self.radius<=2*balls.ball_space)	{
					g.setColor(Color.orange);
				} else	{
					g.setColor(Color.gray);
				}
				g.fillOval(19*PU,0,PU,PU);
				g.setColor(Color.white);
				g.drawOval(19*PU,0,PU,PU);
				//color balls self-have
				if(self.ball_all > 0)	{
					g.setColor(Color.gray);
					g.fillRoundRect(4*PU,20*PU,3*PU,4*PU,PU,PU);
					g.setColor(Color.darkGray);
					g.fillRoundRect(4*PU,20*PU,3*PU,(4-self.ball_all)*PU,PU,PU);
				} else {
					g.setColor(Color.darkGray);
					g.fillRoundRect(4*PU,20*PU,3*PU,4*PU,PU,PU);
				}
				if(self.ball_red)	{
					g.setColor(Color.red);
					g.fillOval(4*PU,(23-self.ball_all)*PU,PU,PU);
				}
				if(self.ball_green)	{
					g.setColor(Color.green);
					g.fillOval(4*PU+PU,(23-self.ball_all)*PU,PU,PU);
				}
				if(self.ball_blue)	{
					g.setColor(Color.blue);
					g.fillOval(4*PU+2*PU,(23-self.ball_all)*PU,PU,PU);
				}
				g.setColor(Color.white);
				g.drawLine(4*PU+PU,20*PU,4*PU+PU,24*PU);
				g.drawLine(4*PU+2*PU,20*PU,4*PU+2*PU,24*PU);
			} else if(modePlay == MP_START)	{
				// The start screen returns early, so no dashboard is drawn under it.
				g.setColor(Color.darkGray);
				g.fillRect(0, 0, 32*PU, 24*PU);
				g.setFont(FONT_L_B);
				g.setColor(Color.orange);
				g.drawString("\u300c\u30af\u30dc\u30de\u30ad\u306e\u5192\u967a\uff12\u300d", PU, 8*PU);
				g.drawString("\uff5eStardustCollection\uff5e", 0, 12*PU);
				g.setFont(FONT_M_B);
				g.setColor(Color.gray);
				g.drawString("\u30af\u30ea\u30c3\u30af\u3067\u30b2\u30fc\u30e0\u958b\u59cb", 10*PU, 16*PU);
				if(data.checkMaked())	{
					g.drawString("Escape\u30ad\u30fc\u3067\u30b9\u30c6\u30fc\u30b8\u4f5c\u6210\u3078\u623b\u308b", 10*PU, 18*PU);
				} else	{
					g.drawString("Escape\u30ad\u30fc\u3067\u30bf\u30a4\u30c8\u30eb\u3078\u623b\u308b", 10*PU, 18*PU);
				}
				return;
			} else if(modePlay == MP_OVER)	{
				// Over and clear screens draw each text twice, first a shadow offset by 2 pixels
				// in a darker color, then the main text.
				g.setColor(Color.black);
				g.fillRect(0, 0, 32*PU, 24*PU);
				g.setColor(Color.gray);
				g.setFont(FONT_L_B);
				g.drawString("\u5931\u6557", 327, 202);
				g.setFont(FONT_M_B);
				g.drawString("\u53ce\u96c6\u7389\u6570\uff1a"+ball_num+"/"+ball_max+" \u500b",302,277);
				g.drawString("\u6b8b\u308a\u6642\u9593\uff1a"+getTimeString(),302,302);
				g.drawString("\u6551\u52a9\u8981\u8acb\uff1a"+help+"/"+help_max+" \u56de",302,327);
				g.setColor(Color.lightGray);
				g.setFont(FONT_L_B);
				g.drawString("\u5931\u6557", 325, 200);
				g.setFont(FONT_M_B);
				g.drawString("\u53ce\u96c6\u7389\u6570\uff1a"+ball_num+"/"+ball_max+" \u500b",300,275);
				g.drawString("\u6b8b\u308a\u6642\u9593\uff1a"+getTimeString(),300,300);
				g.drawString("\u6551\u52a9\u8981\u8acb\uff1a"+help+"/"+help_max+" \u56de",300,325);
				g.setColor(Color.gray);
				g.drawString("\u30af\u30ea\u30c3\u30af\u3067\u30b9\u30bf\u30fc\u30c8\u753b\u9762\u3078",275,525);
			} else if(modePlay == MP_CLEAR)	{
				g.setColor(Color.orange);
				g.fillRect(0, 0, 32*PU, 24*PU);
				g.setColor(Color.black);
				g.setFont(FONT_L_B);
				g.drawString("\u76ee\u6a19\u9054\u6210", 227, 202);
				g.setFont(FONT_M_B);
				g.drawString("\u53ce\u96c6\u7389\u6570\uff1a"+ball_num+"/"+ball_max+" \u500b",277,277);
				g.drawString("\u6b8b\u308a\u6642\u9593\uff1a"+getTimeString(),277,302);
				g.drawString("\u6551\u52a9\u8981\u8acb\uff1a"+help+"/"+help_max+" \u56de",277,327);
				g.setColor(Color.white);
				g.setFont(FONT_L_B);
				g.drawString("\u76ee\u6a19\u9054\u6210", 225, 200);
				g.setFont(FONT_M_B);
				g.drawString("\u53ce\u96c6\u7389\u6570\uff1a"+ball_num+"/"+ball_max+" \u500b",275,275);
				g.drawString("\u6b8b\u308a\u6642\u9593\uff1a"+getTimeString(),275,300);
				g.drawString("\u6551\u52a9\u8981\u8acb\uff1a"+help+"/"+help_max+" \u56de",275,325);
				g.setColor(Color.yellow);
				g.drawString("\u30af\u30ea\u30c3\u30af\u3067\u30b9\u30bf\u30fc\u30c8\u753b\u9762\u3078",250,525);
			}
		}
	}

	//set fade on
	public void setFade(int second,int type)	{
		// fade_max is the fade's length in ticks, second*1000/time_fade, e.g. 3 s at 50 ms gives
		// 60, and it must be positive for checkFade's division. Upward types start at 0 (black)
		// and climb toward white, downward types start at fade_max (white) and fall, and the
		// combined types set fade_continue so they reverse once.
		switch(type)	{
			case F_IN:
				this.setFadeFlag(true);
				fade_max = second*1000/time_fade;
				fade_now = 0;
				fade_step = +1;
				fade_continue = false;
				fade_color = Color.black;
				break;
			case F_OUT:
				this.setFadeFlag(true);
				fade_max = second*1000/time_fade;
				fade_now = fade_max;
				fade_step = -1;
				fade_continue = false;
				fade_color = Color.white;
				break;
			case F_INOUT:
				this.setFadeFlag(true);
				fade_max = second*1000/time_fade;
				fade_now = 0;
				fade_step = +1;
				fade_continue = true;
				fade_color = Color.black;
				break;
			case F_OUTIN:
				this.setFadeFlag(true);
				fade_max = second*1000/time_fade;
				fade_now = fade_max;
				fade_step = -1;
				fade_continue = true;
				fade_color = Color.white;
				break;
		}
	}

	//check fade state on
	public void checkFade()	{
		// Called on each fade tick: it steps fade_now and sets the gray level
		// 255*fade_now/fade_max; once fade_now passes either end, a continuing fade reverses and
		// any other fade finishes.
		if(fade_step > 0)	{
			if(fade_now > fade_max)	{
				if(fade_continue)	{
					fade_continue = false;
					fade_step = -fade_step;
					// Reversal pulls fade_now back from one past the end to one inside it, e.g.
					// with fade_max 60, 61 becomes 59, is painted, then becomes 58, which keeps c
					// within 0..255.
					fade_now += 2*fade_step;
					int c = 255*fade_now/fade_max;
					fade_color = new Color(c,c,c);
					fade_now += fade_step;
				} else	{
					// Finishing starts the new mode's music or sound, clears the fade and stops
					// the timer, so the wait and start modes stay idle until a click or key starts
					// it again.
					switch(modePlay)	{
						case MP_START: sounds.loopBGM(Kubomaki2Sound.BGM_OPEN); break;
						case MP_WAIT : sounds.loopBGM(Kubomaki2Sound.BGM_REST); break;
						case MP_OVER : sounds.playSE(Kubomaki2Sound.SE_OVER); break;
						case MP_CLEAR: sounds.playSE(Kubomaki2Sound.SE_CLEAR); break;
					}
					setFadeFlag(false);
					repaint();
					timerPlay.stop();
				}
			} else	{
				int c = 255*fade_now/fade_max;
				fade_color = new Color(c,c,c);
				fade_now += fade_step;
			}
		} else if(fade_now < 0)	{
			if(fade_continue)	{
				fade_continue = false;
				fade_step = -fade_step;
				fade_now += 2*fade_step;
				int c = 255*fade_now/fade_max;
				fade_color = new Color(c,c,c);
				fade_now += fade_step;
			} else	{
				switch(modePlay)	{
					case MP_START: sounds.loopBGM(Kubomaki2Sound.BGM_OPEN); break;
					case MP_WAIT : sounds.loopBGM(Kubomaki2Sound.BGM_REST); break;
					case MP_OVER : sounds.playSE(Kubomaki2Sound.SE_OVER); break;
					case MP_CLEAR: sounds.playSE(Kubomaki2Sound.SE_CLEAR); break;
				}
				setFadeFlag(false);
				repaint();
				timerPlay.stop();
			}
		} else	{
			int c = 255*fade_now/fade_max;
			fade_color = new Color(c,c,c);
			fade_now += fade_step;
		}
	}

	//set fade flag in play class and timer manager
	private void setFadeFlag(boolean flag)	{
		// Swapping the delay along with the flag lets the single timer tick at fade speed during
		// fades and at play speed otherwise.
		if(flag)	{
			this.fade_flag = true;
			this.timerPlay.setDelay(this.time_fade);
		} else	{
			this.fade_flag = false;
			this.timerPlay.setDelay(this.time_play);
		}
	}
	
	//mouse clicked on play panel
	public void mouseClicked(MouseEvent e)	{
		// Focus goes to this panel so key events reach it; clicks during a fade are ignored.
		this.requestFocus();
		if(fade_flag)	return;
		if(modePlay == MP_START)	{
			//start game
			this.formatData();
			sounds.stopBGM();
			modePlay = MP_WAIT;
			setFade(3, F_IN);
			timerPlay.start();
		} else if(modePlay == MP_OVER || modePlay == MP_CLEAR)	{
			// Over and clear go back to the start screen through an in-out fade.
			modePlay = MP_START;
			setFade(2, F_INOUT);
			timerPlay.start();
		}
	}
	
	//key motion press and space
	public void keyPressed(KeyEvent e)	{
		// Presses during a fade are ignored, motion keys included; releases are still handled, so
		// no held flag stays stuck.
		if(fade_flag)	return;
		switch(e.getKeyCode())	{
			// Escape in play, rest or wait returns to the start screen through an in-out fade;
			// rest has already stopped the timer and music.
			case KeyEvent.VK_ESCAPE:
				if(modePlay == MP_PLAY)	{		//Game End!
					timerPlay.stop();
					sounds.stopBGM();
					modePlay = MP_START;
					this.setFade(2,F_INOUT);
					timerPlay.start();
				} else if(modePlay == MP_REST)	{	//Rest and didn't want to play
					modePlay = MP_START;
					this.setFade(2,F_INOUT);
					timerPlay.start();
				} else if(modePlay == MP_WAIT)	{
					sounds.stopBGM();
					modePlay = MP_START;
					this.setFade(2,F_INOUT);
					timerPlay.start();
				} else if(modePlay == MP_START)	{
					sounds.stopBGM();
					if(data.checkMaked())	{
						panel.backFromPlayToMake();
					} else	{
						panel.backFromPlayToTitle();
					}
				}
				break;
			case KeyEvent.VK_ENTER:
				// Launch: self leaves home, checkArea primes the area state, and the timer then
				// runs game ticks at time_play.
				if(modePlay == MP_WAIT)	{
					//normal play start
					self.leave(balls);			//return value is setting to balls!
					balls.checkArea(self);
					modePlay = MP_PLAY;
					timerPlay.start();
					sounds.stopBGM();
					sounds.loopBGM(Kubomaki2Sound.BGM_PLAY);
				} else if(modePlay == MP_PLAY && self.radius <= 2*balls.ball_space)	{
					//return home with collected balls
					ball_num += self.ball_all;		//collected number up!
					// Same landing steps as the P_HOME case in actionPerformed: bank the held
					// balls, reset self and the area, then fade to wait or clear.
					self.returnHome();
					balls.formatArea(self);
					// The timer is stopped before setFade changes its delay and is started again
					// afterwards.
					timerPlay.stop();
					sounds.stopBGM();
					if(ball_num < ball_max)	{		//it is not clear condition
						modePlay = MP_WAIT;
						setFade(2,F_IN);
					} else	{
						modePlay = MP_CLEAR;
						setFade(3,F_IN);
					}
					timerPlay.start();
				}
				break;
			case KeyEvent.VK_SHIFT:
				absorb = true;		//absorb ball
				break;
			case KeyEvent.VK_DELETE:
				// Delete is a help request: it banks held balls like a return home but also counts
				// toward help_max; e.g. with help_max 3 the third request ends the game unless the
				// ball target is already met.
				if(modePlay == MP_PLAY)	{
					timerPlay.stop();
					help ++;				//help request on
					ball_num += self.ball_all;		//collected number up!
					self.returnHome();
					balls.formatArea(self);
					sounds.stopBGM();
					if(ball_num < ball_max)	{		//it is not clear condition
						if(help < help_max)	{		//it is yet over failed
							modePlay = MP_WAIT;
							setFade(1,F_OUTIN);
						} else	{
							modePlay = MP_OVER;
							setFade(3,F_OUT);
						}
					} else	{						//it is clear condition
						modePlay = MP_CLEAR;
						setFade(2,F_OUTIN);
					}
					timerPlay.start();
				}
				break;
			case KeyEvent.VK_SPACE:
				if(modePlay == MP_PLAY)	{
					timerPlay.stop();
					sounds.stopBGM();
					modePlay = MP_REST;			//rest mode on
					// Rest stops the timer, so the panel is repainted here once to show the rest
					// overlay.
					panel.repaint();
				} else if(modePlay == MP_REST)	{
					timerPlay.start();
					sounds.loopBGM(Kubomaki2Sound.BGM_PLAY);
					modePlay = MP_PLAY;			//rest mode off
				}
				break;
			case KeyEvent.VK_Z:
				go_up   = true;		//ahead space up
				break;
			case KeyEvent.VK_X:
				go_down = true;		//ahead space down
				break;
			case KeyEvent.VK_UP:
				go_ahead= true;		//Z-axis go ahead
				break;
			case KeyEvent.VK_DOWN:
				go_back = true;		//Z-axis go back
				break;
			case KeyEvent.VK_RIGHT:
				turn_right = true;	//angle turn to right
				break;
			case KeyEvent.VK_LEFT:
				turn_left  = true;	//angle turn to left
				break;
		}
	}
	
	//key motion release
	public void keyReleased(KeyEvent e)	{
		switch(e.getKeyCode())	{
			case KeyEvent.VK_SHIFT:
				absorb = false;
				break;
			case KeyEvent.VK_Z:
				go_up   = false;
				break;
			case KeyEvent.VK_X:
				go_down = false;
				break;
			case KeyEvent.VK_UP:
				go_ahead= false;
				break;
			case KeyEvent.VK_DOWN:
				go_back = false;
				break;
			case KeyEvent.VK_RIGHT:
				turn_right = false;
				break;
			case KeyEvent.VK_LEFT:
				turn_left  = false;
				break;
		}
	}
	
	//action timer
	public void actionPerformed(ActionEvent ae)	{
		// Each tick either advances play or a fade and then repaints; ticks in other modes with no
		// fade running do nothing.
		if(!fade_flag)	{
			//normal repaint mode. Play and Setting.
			if(modePlay == MP_PLAY)	{
				// Subtracts one tick of time_play milliseconds, e.g. 180.0 with 20 ms gives
				// 179.98.
				this.timer_second = (this.timer_second*1000-this.time_play)/1000.0;
				if(this.timer_second <= 0)	{
					sounds.stopBGM();
					modePlay = MP_OVER;
					// Clamped to 0 so the over screen shows 00:00.00; the return skips this tick's
					// repaint, since fade ticks take over.
					this.timer_second = 0;
					this.setFade(3, F_OUT);
					return;
				}
				// Update order matters: speeds from held keys, optional absorbing, movement,
				// power, then the area check on the new position.
				self.power_out = 0;		//reset output power
				self.setSpeed(this.turn_right,this.turn_left,this.go_ahead,this.go_back,this.go_up,this.go_down);
				if(absorb)	{			//absorb start when flag is true
					self.setStore(this.balls,this.sounds);
				}
				self.setPosition();
				self.setPower();
				// checkArea's result ends a sortie: P_HOME banks balls like Enter, and P_LAND
				// counts a help request like Delete; the timer keeps running and setFade switches
				// it to fade speed.
				switch(this.balls.checkArea(self)){		//check balls and area
					case P_HOME:
						ball_num += self.ball_all;		//collected number up!
						self.returnHome();
						this.balls.formatArea(self);
						sounds.stopBGM();
						if(ball_num < ball_max)	{		//it is not clear condition
							modePlay = MP_WAIT;
							this.setFade(2,F_IN);
						} else	{
							modePlay = MP_CLEAR;
							this.setFade(3,F_IN);
						}
						break;
					case P_LAND:
						help ++;				//help request on
						ball_num += self.ball_all;		//collected number up!
						self.returnHome();
						this.balls.formatArea(self);
						sounds.stopBGM();
						if(ball_num < ball_max)	{		//it is not clear condition
							if(help < help_max)	{		//it is yet over failed
								modePlay = MP_WAIT;
								this.setFade(1,F_OUTIN);
							} else	{
								modePlay = MP_OVER;
								this.setFade(3,F_OUT);
							}
						} else	{						//it is clear condition
							modePlay = MP_CLEAR;
							this.setFade(2,F_OUTIN);
						}
						break;
				}
				//stardust position changing
				for(int i=0; i<this.star_num; i++)	{
					// Sideways and vertical speeds shift all stars together.
					this.star1[i].width  += (int)(star_speed*self.left_right);
					this.star2[i].width  += (int)(star_speed*self.left_right);
					this.star1[i].height += (int)(star_speed*self.up_down);
					this.star2[i].height += (int)(star_speed*self.up_down);
					// Forward speed pushes left-strip stars left and right-strip stars right, and
					// moves both away from their strip's vertical middle, so they stream outward.
					int s = (int)(star_speed*self.ahead_back);
					this.star1[i].width  -= s;
					if(this.star1[i].height < this.star1_rect.getSize().height/2)	{
						this.star1[i].height -= s/2;
					} else	{
						this.star1[i].height += s/2;
					}
					this.star2[i].width  += s;
					if(this.star2[i].height < this.star2_rect.getSize().height/2)	{
						this.star2[i].height -= s/2;
					} else	{
						this.star2[i].height += s/2;
					}
					//Random replacement stars
					if(!this.star1_rect.contains(this.star1[i].width,this.star1[i].height))	{
						this.star1[i].width = (int)(this.star1_rect.getSize().width*Math.random());
						this.star1[i].height= (int)(this.star1_rect.getSize().height*Math.random());
					}
					if(!this.star2_rect.contains(this.star2[i].width,this.star2[i].height))	{
						this.star2[i].width = (int)(this.star2_rect.getSize().width*Math.random()) + this.star2_rect.getLocation().x;
						this.star2[i].height= (int)(this.star2_rect.getSize().height*Math.random());
					}
				}
			} else	{
				return;
			}
		} else	{
			//fade mode on table view
			checkFade();
		}
		panel.repaint();		//paint or repaint
	}
}
