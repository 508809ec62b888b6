/*
 * Keeps a cube of colour balls centred on a white ball at the grid origin, with ball_num balls
 * each of RED, GREEN and BLUE scattered at random empty cells, and tracks which grid cell lies
 * nearest the self position. Grid offsets run from -ball_max to ball_max and are always indexed as
 * ball_max + offset. area_data holds the balls inside a view box around that near cell, kept
 * sorted by radius_ratio. checkArea is called as self moves, and it slides the box, recomputes the
 * detection state and re-sorts. nearColor and deleteNear then act on the current near cell.
 */
import java.util.ArrayList;

public class Kubomaki2Balls {
	// 各球の色のコード
	static final byte NONE = 0;
	static final byte WHITE = 1;
	static final byte RED = 2;
	static final byte GREEN = 3;
	static final byte BLUE = 4;
	static final byte END = 5;
	// 領域検知状態のコード
	static final int HOME = 0;
	static final int IN_AREA = 1;
	static final int OUT_AREA = 2;
	static final int LAND = 3;
	/**
	 * Extent in world units; for example space_max 100 and ball_space 10 give ball_max 10, so the
	 * grid is 21 cells per side.
	 */
	int space_max;
	// ball_numの色球がランダムに配置される
	int ball_num;
	// その配置される間隔
	int ball_space;
	// 実際のボールデータを格納する配列の最大数
	// 視野の長さ方向の最大数は ball_space * ball_max
	int ball_max;
	// ball_space単位で管理されるボールデータ
	byte ball[][][];
	// 視野の長さ、高さ
	int view_depth, view_height;
	// ball[][][]における現在の近傍の位置
	int near_x, near_y, near_z;
	// 現在の検知状態と、LAND判定に使うzの境界
	int area_pos, area_limit;
	// 現在の視野内に写る球たちを格納する配列
	ArrayList<Kubomaki2Balldata> area_data; 
	/**
	 * Scratch slot reused by sortAreaData for swaps.
	 */
	Kubomaki2Balldata tmp_balldata;

	public Kubomaki2Balls(Kubomaki2Data data, Kubomaki2Self self, int max) {
		ball_num = data.colorballEachNumber;
		ball_space = data.colorballInterdist;
		view_depth = data.colorballViewDepth;
		view_height = data.colorballViewHeight;
		space_max = max;
		ball_max = space_max / ball_space;
		// With ball_max 10 this is -15, so LAND needs the near cell to be below z = -15, outside
		// the grid.
		area_limit = -(int) (1.5 * ball_max);
		ball = new byte[2 * ball_max + 1][2 * ball_max + 1][2 * ball_max + 1];
		for (int x = 0; x < 2 * ball_max + 1; x++) {
			for (int y = 0; y < 2 * ball_max + 1; y++) {
				for (int z = 0; z < 2 * ball_max + 1; z++) {
					ball[x][y][z] = NONE;
				}
			}
		}
		// 親龍の頭は[ball_max][ball_max][ball_max]にあるものとして、白球を置く
		ball[ball_max][ball_max][ball_max] = WHITE;
		for (int i = 0; i < ball_num; i++) {
			for (byte j = RED; j < BLUE + 1; j++) {
				boolean bb;
				do {
					bb = true;
					// Picks a cell uniformly and retries until it finds an empty one, so no ball
					// overwrites another or the white ball.
					int xx = (int) ((2 * ball_max + 1) * Math.random());
					int yy = (int) ((2 * ball_max + 1) * Math.random());
					int zz = (int) ((2 * ball_max + 1) * Math.random());
					if (ball[xx][yy][zz] == NONE) {
						ball[xx][yy][zz] = j;
						bb = false;
					}
				} while (bb);
			}
		}
		// 親龍の頭の位置には球を置かずにスタートする
		ball[ball_max + 1][ball_max][ball_max] = NONE;
		formatArea(self);
	}

	public void formatArea(Kubomaki2Self self) {
		near_x = 0;
		near_y = 0;
		near_z = 0;
		area_pos = HOME;
		// The right side is integer arithmetic, so small worlds give 0; it only sizes the list's
		// initial capacity.
		double n =  3*ball_num*(view_depth*view_depth*view_height)/(ball_max*ball_max*ball_max);
		area_data = new ArrayList<Kubomaki2Balldata>((int) (n*3));
		tmp_balldata = new Kubomaki2Balldata(0, 0, 0);
		// Indexes ball_max + x directly, so view_depth and view_height must not exceed ball_max.
		for (int x = -view_depth; x <= view_depth; x++) {
			for (int y = -view_depth; y <= view_depth; y++) {
				for (int z = -view_height; z <= view_height; z++) {
					if (ball[ball_max + x][ball_max + y][ball_max + z] != NONE) {
						area_data.add(new Kubomaki2Balldata(x, y, z));
						area_data.get(area_data.size() - 1).setView(self, ball_space, view_depth, view_height);
					}
				}
			}
		}
		sortAreaData();
	}

	public void sortAreaData() {
		// シェルソート
		int j, n = area_data.size(), gap;
		// Knuth gap sequence 1, 4, 13, …; for n = 20 the loop stops at 13, so the passes use gaps
		// 13, 4 and 1.
		for (gap = 1; gap < n/3; gap = 3 * gap + 1) ;
		do {
			for (int i = gap; i<n; i++) {
				// Gapped insertion sort, ascending by radius_ratio.
				for (j = i - gap; j >= 0 && area_data.get(j).radius_ratio > area_data.get(j + gap).radius_ratio; j = j - gap ) {
					tmp_balldata = area_data.get(j);
					area_data.set(j, area_data.get(j+gap));
					area_data.set(j+gap, tmp_balldata);
				}
			}
			gap /= 3;
		} while (gap > 0);
	}

	public int checkArea(Kubomaki2Self self) {
		int n, sx, ex, sy, ey, sz, ez;
		// Cell shift along x. For example, posx 23, ball_space 10 and near_x 1 give n = 1. With
		// view_depth 2, plane x = -1 is dropped, near_x becomes 2 and plane x = 4 is added.
		n = (int) Math.round(self.posx / ball_space) - near_x;
		if (n != 0) {
			for (int i = 0; i < area_data.size(); i++) {
				if (area_data.get(i).posx == near_x - n * view_depth) {
					area_data.remove(i);
					i--;
				}
			}
			near_x = near_x + n;
			// Leading plane on the side of travel; it is skipped when it lies outside the grid.
			int x = near_x + n * view_depth;
			sy = Math.max(near_y - view_depth, -ball_max);
			ey = Math.min(near_y + view_depth, ball_max);
			sz = Math.max(near_z - view_height, -ball_max);
			ez = Math.min(near_z + view_height, ball_max);
			if (Math.abs(x) <= ball_max) {
				for (int y = sy; y <= ey; y++) {
					for (int z = sz; z <= ez; z++) {
						if (ball[ball_max + x][ball_max + y][ball_max + z] != NONE) {
							// New entries get no setView here; only the refresh below sets it.
							area_data.add(new Kubomaki2Balldata(x, y, z));
						}
					}
				}
			}
		}
		n = (int) Math.round(self.posy / ball_space) - near_y;
		if (n != 0) {
			for (int i = 0; i < area_data.size(); i++) {
				if (area_data.get(i).posy == near_y - n * view_depth) {
					area_data.remove(i);
					i--;
				}
			}
			near_y = near_y + n;
			sx = Math.max(near_x - view_depth, -ball_max);
			ex = Math.min(near_x + view_depth, ball_max);
			int y = near_y + n * view_depth;
			sz = Math.max(near_z - view_height, -ball_max);
			ez = Math.min(near_z + view_height, ball_max);
			if (Math.abs(y) <= ball_max) {
				for (int x = sx; x <= ex; x++) {
					for (int z = sz; z <= ez; z++) {
						if (ball[ball_max + x][ball_max + y][ball_max + z] != NONE) {
							area_data.add(new Kubomaki2Balldata(x, y, z));
						}
					}
				}
			}
		}
		n = (int) Math.round(self.posz / ball_space) - near_z;
		if (n != 0) {
			for (int i = 0; i < area_data.size(); i++) {
				if (area_data.get(i).posz == near_z - n * view_height) {
					area_data.remove(i);
					i--;
				}
			}
			near_z = near_z + n;
			sx = Math.max(near_x - view_depth, -ball_max);
			ex = Math.min(near_x + view_depth, ball_max);
			sy = Math.max(near_y - view_depth, -ball_max);
			ey = Math.min(near_y + view_depth, ball_max);
			int z = near_z + n * view_height;
			if (Math.abs(z) <= ball_max) {
				for (int x = sx; x <= ex; x++) {
					for (int y = sy; y <= ey; y++) {
						if (ball[ball_max + x][ball_max + y][ball_max + z] != NONE) {
							area_data.add(new Kubomaki2Balldata(x, y, z));
						}
					}
				}
			}
		}
		// 現在の検知状態の判定
		if (Math.abs(near_x) <= ball_max && Math.abs(near_y) <= ball_max
				&& Math.abs(near_z) <= ball_max) {
			if (near_x == 0 && near_y == 0 && near_z == 0) {
				area_pos = HOME;
			} else {
				area_pos = IN_AREA;
			}
		} else {
			// Outside the grid, the z coordinate alone separates OUT_AREA from LAND.
			if (near_z > area_limit) {
				area_pos = OUT_AREA;
			} else {
				area_pos = LAND;
			}
		}
		// The view is refreshed and re-sorted only when the near cell holds no ball.
		if (nearColor() == NONE) {
			// 近傍に球がなければ視野を更新する
			for (int i = 0; i < area_data.size(); i++) {
				area_data.get(i).setView(self, ball_space, view_depth, view_height);
			}
			sortAreaData();
		}
		return area_pos;
	}

	public int nearColor() {
		// Outside the grid there is no cell to read, so NONE is returned instead of indexing out
		// of range.
		if (area_pos == IN_AREA || area_pos == HOME) {
			return ball[ball_max + near_x][ball_max + near_y][ball_max + near_z];
		}
		return NONE;
	}

	public void deleteNear() {
		// Assumes the near cell is inside the grid.
		ball[ball_max + near_x][ball_max + near_y][ball_max + near_z] = NONE;
		// Searches from the end and removes only the first match found there.
		for (int i = area_data.size() - 1; i >= 0; i--) {
			if (area_data.get(i).posx == near_x && area_data.get(i).posy == near_y
					&& area_data.get(i).posz == near_z) {
				area_data.remove(i);
				break;
			}
		}
	}
}
