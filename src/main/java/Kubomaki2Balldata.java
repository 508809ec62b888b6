/**
 * Projects a ball's grid cell into the viewer's frame: setView scales the cell by ball_space,
 * rotates it by the viewer's negated angle so depth runs along x, then stores screen ratios, with
 * radius_ratio 0 marking an unseen ball.
 */
public class Kubomaki2Balldata {
	// 球の管理位置
	int posx, posy, posz;
	// 視野の0,0からのｘｙ比率と半径比率
	double xx_ratio, yy_ratio, radius_ratio;

	/**
	 * Ratios start at 0, so the ball counts as hidden until setView runs.
	 */
	public Kubomaki2Balldata(int x, int y, int z) {
		posx = x;
		posy = y;
		posz = z;
		xx_ratio = 0;
		yy_ratio = 0;
		radius_ratio = 0;
	}

	public void setView(Kubomaki2Self self, int ball_space, int view_depth, int view_height) {
		double tmpx, tmpy, viewx, viewy, viewz;
		tmpx = ball_space * posx - self.posx;
		tmpy = ball_space * posy - self.posy;
		viewx = (tmpx * Math.cos(-self.angle * Math.PI / 180)
				- tmpy * Math.sin(-self.angle * Math.PI / 180));
		if (viewx < 0 || viewx > ball_space * view_depth) {
			// 視野の奥行き外の球
			radius_ratio = 0;
		} else {
			viewy = (tmpx * Math.sin(-self.angle * Math.PI / 180) + tmpy
					* Math.cos(-self.angle * Math.PI / 180));
			viewz = ball_space * posz - self.posz;
			xx_ratio = (1 - (view_depth * viewy) / (view_height * viewx)) / 2;
			yy_ratio = (1 - (view_depth * viewz) / (view_height * viewx * 1.6)) / 2;
			// Size falls linearly with distance, e.g. half the full depth gives 0.5.
			radius_ratio = (1 - Math.sqrt((viewx * viewx + viewy * viewy + viewz * viewz))
					/ (view_depth * ball_space));
			if (radius_ratio < 0)
				radius_ratio = 0;
		}
	}
}
