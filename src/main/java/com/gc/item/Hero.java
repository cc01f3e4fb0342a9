/*
 * Holds the player's stats and keys in one shared instance and walks its sprite over a 10-row by
 * 11-column tile grid drawn against the right edge of the screen. Each frame the caller passes a
 * direction to logic, which locks it for a four-step walk and calls move. move turns the pixel
 * position into a grid cell, checks the screen edge, then hands off to one of the four eventXxx
 * methods. Each either stops at a blocking neighbour and fires that cell's BaseItem event, or
 * advances a quarter tile and fires a trap's event once the sprite sits exactly on it.
 */
package com.gc.item;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.gc.util.ConstUtil;
import com.gc.util.Global;
import com.gc.util.ImageLibrary;
import com.gc.util.SwitchUtil;

public class Hero {
	/**
	 * Shared instance; the no-argument getHero returns null until getHero(width, height) has run
	 * once.
	 */
	private static Hero hero;
	/**
	 * draw picks image[(direction-1)*4+index], so the image array must hold four frames per
	 * direction in this 1–4 order.
	 */
	private final int UP = 1;
	private final int DOWN = 2;
	private final int LEFT = 3;
	private final int RIGHT = 4;
	
	public int maxLevel = 1;
	public int currentLevel = 1;
	public int hp = 1000;
	/**
	 * Kept as hp + 500; addHp, reset and Trap.event recompute it after changing hp, so any other
	 * write to hp must do the same.
	 */
	public int realhp = hp + 500;
	public int attack = 10;
	public int defence = 10;
	public int exp = 0;
	public int gold = 0;
	public int yellowKey = 0;
	public int blueKey = 0;
	public int redKey = 0;
	
	private int width;
	private int height;
	private float size;
	private float speed;
	/**
	 * Example: width 800 and height 480 give size 48 and spaceLeft 800-528 = 272, so the map
	 * starts at x = 272.
	 */
	private float spaceLeft;//左右两边空出来给数值
	
	public float left;
	public float top;
	public int direction;//方向
	
	/**
	 * Doubles as the step count of the current walk (0–4); a nonzero value means a walk is under
	 * way.
	 */
	private int index;//index图片索引
	public int currentDirection;//记录当前方向，如果移动还没到位置，不更新这个值，只更新direction
	
	public Bitmap[] image;
	
	public static Hero getHero() {
		return hero;
	} 
	public static Hero getHero(int width,int height){
		if(hero == null){
			hero = new Hero(width,height);
		}
		return hero;
	}
	
	public Hero(int width,int height) {
		this.width = width;
		this.height = height;
		// height / 10 is integer division before widening, so a height of 485 still gives a size
		// of 48.
		this.size = height / 10;//因为场景的上下格子是10个
		// A quarter tile, so four move calls cover exactly one cell, matching the index == 4 stop
		// in logic.
		speed = size / 4;
		spaceLeft = width - size * 11;//因为左右格子是11个
		left = spaceLeft;
		top = 0;
		direction = UP;
		image = ImageLibrary.getMoveHeroBitmap();
	}

	public void addHp(int num){
		hp += num;
		realhp = hp + 500;
	}
	
	/**
	 * 画出hero
	 * @param canvas
	 * @param paint
	 */
	public void draw(Canvas canvas, Paint paint) {
		canvas.drawBitmap(image[(direction-1)*4+index], null, new RectF(
				left, top, left + size, top + size), paint);
	}

	/**
	 * 触发事件
	 * @param baseItem
	 */
	public void event(BaseItem baseItem) {
		//如果弹出对话框，则不能操作方向键,否则NPC，Store这样的对话框的位移乱掉
		if(baseItem != null && !Global.isDialogEvent ){
			baseItem.event();
		}
	}
	
	//碰撞监测
	
	/**
	 * 向下移动的事件碰撞检测
	 * 
	 * @param row
	 * @param col
	 */
	public void eventDown(int row, int col) {
		// Blocks when the neighbour below exists, is neither a trap nor MAPTYPE image 5 (both
		// walked onto), and the point one step below the sprite's bottom-left corner lies in that
		// cell's rect.
		if (row < PlayMapUtil.rectF.length - 1 && //未到达最下边，然后下一格不是地板
				(PlayMapUtil.currentMap[row + 1][col] / 100 != ConstUtil.TRAPTYPE) &&
				!(PlayMapUtil.currentMap[row + 1][col] / 100 == ConstUtil.MAPTYPE&&PlayMapUtil.currentMap[row + 1][col] %100 == 5) && 
						PlayMapUtil.rectF[row + 1][col].contains(left, top + speed + size)) {
			//处理事件
			currentDirection = 0;
			// Items are keyed by row and column joined as decimal text, e.g. row 3, col 10 gives
			// "310".
			BaseItem baseItem = BaseItem.baseItemMap.get(""+(row+1)+col);
			event(baseItem);
		} else {
			top += speed;
			index ++;
			//精灵移动到地板砖上，但需要触发事件
			if( PlayMapUtil.currentMap[row + 1][col] / 100 == ConstUtil.TRAPTYPE && PlayMapUtil.rectF[row + 1][col].top == top 
					&& PlayMapUtil.rectF[row + 1][col].left == left){
				BaseItem baseItem = BaseItem.baseItemMap.get(""+(row+1)+col);
				event(baseItem);
			}
		}
	}

	/**
	 * 向左移动的事件碰撞检测
	 * 
	 * @param row
	 * @param col
	 */
	public void eventLeft(int row, int col) {
		if (col > 0 && PlayMapUtil.currentMap[row][col - 1] / 100 != ConstUtil.TRAPTYPE&&  //未到达最左边，然后下一格不是地板
				!(PlayMapUtil.currentMap[row][col - 1] / 100 == ConstUtil.MAPTYPE&&PlayMapUtil.currentMap[row][col - 1] %100 == 5) && 
						PlayMapUtil.rectF[row][col - 1].contains(left - speed, top)) {
			//处理事件
			currentDirection = 0;
			BaseItem baseItem = BaseItem.baseItemMap.get(""+(row)+(col-1));
			event(baseItem);
		} else {
			left -= speed;
			index ++;
			//精灵移动到地板砖上，但需要触发事件
			if( PlayMapUtil.currentMap[row][col] / 100 == ConstUtil.TRAPTYPE && PlayMapUtil.rectF[row][col].top == top 
					&& PlayMapUtil.rectF[row][col].left == left){
				BaseItem baseItem = BaseItem.baseItemMap.get(""+(row)+(col));
				event(baseItem);
			}
		}
	}
	
	/**
	 * 向右移动的事件碰撞检测
	 * 
	 * @param row
	 * @param col
	 */
	public void eventRight(int row, int col) {
		// The probe point is one step past the sprite's right edge.
		if (col < PlayMapUtil.rectF[0].length - 1 && 
				PlayMapUtil.currentMap[row][col + 1] / 100 != ConstUtil.TRAPTYPE &&
				!(PlayMapUtil.currentMap[row][col + 1] / 100 == ConstUtil.MAPTYPE&&PlayMapUtil.currentMap[row][col + 1] %100 == 5) &&
					PlayMapUtil.rectF[row][col + 1].contains(left + size + speed, top)) {
			//处理事件
			currentDirection = 0;
			BaseItem baseItem = BaseItem.baseItemMap.get(""+(row)+(col+1));
			event(baseItem);
		} else {
			left += speed;
			index ++;
			//精灵移动到地板砖上，但需要触发事件
			if( PlayMapUtil.currentMap[row][col + 1] / 100 == ConstUtil.TRAPTYPE && PlayMapUtil.rectF[row][col + 1].top == top 
					&& PlayMapUtil.rectF[row][col + 1].left == left){
				BaseItem baseItem = BaseItem.baseItemMap.get(""+(row)+(col+1));
				event(baseItem);
			}
		}
	}

	/**
	 * 向上移动的事件碰撞检测
	 * 
	 * @param row
	 * @param col
	 */
	public void eventUp(int row, int col) {
		if (row > 0 && PlayMapUtil.currentMap[row - 1][col] / 100 != ConstUtil.TRAPTYPE &&
				!(PlayMapUtil.currentMap[row - 1][col] / 100 == ConstUtil.MAPTYPE&&PlayMapUtil.currentMap[row - 1][col] %100 == 5)
				&& PlayMapUtil.rectF[row - 1][col].contains(left, top - speed)) {
			//处理事件
			currentDirection = 0;
			BaseItem baseItem = BaseItem.baseItemMap.get(""+(row-1)+col);
			event(baseItem);
		} else {
			top -= speed;
			index ++;
			//精灵移动到地板砖上，但需要触发事件
			if( PlayMapUtil.currentMap[row][col] / 100 == ConstUtil.TRAPTYPE && PlayMapUtil.rectF[row][col].top == top 
					&& PlayMapUtil.rectF[row][col].left == left){
				BaseItem baseItem = BaseItem.baseItemMap.get(""+(row)+(col));
				event(baseItem);
			}
		}
	}

	/**
	 * 1-based, as setPositionAndDirection expects; e.g. left = spaceLeft + 2*size gives column 3.
	 * move uses the 0-based form.
	 */
	public int getCol() {
		return (int) ((left - (width - size * 11)) / size) + 1;
	}

	public int getRow() {
		return (int) (top / size) + 1;
	}

	public void logic(int tempDirection,boolean run) {
		//没有按方向键且不在移动中时不处理
		if(!run && index==0){
			return;
		}
			
		// The direction only changes between walks, so a key pressed mid-walk does not bend the
		// path.
		if(currentDirection == 0 ){
			currentDirection = tempDirection;
		}
		direction = currentDirection;//因为不会移动另一方向的时候，j不会更新tempDirection，导致人物图片不会更新
		move();
		//英雄走四步后结束本次移动
		if(index == 4)
		{
			index = 0;
			currentDirection = 0;
		}
	}
	
	public void move() {
		// 0-based cell of the sprite's top-left corner.
		int col = (int) ((left - (width - size * 11)) / size);
		int row = (int) (top / size);
		if (currentDirection == UP && top - speed >= 0)// UP
		{
			eventUp(row,col);
		} 
		else if (currentDirection== DOWN && top + size + speed <= height)// DOWN
		{
			eventDown(row,col);
		} 
		else if (currentDirection == LEFT && left - speed >= spaceLeft)// LEFT
		{
			eventLeft(row,col);
		}
		else if (currentDirection== RIGHT && left + speed + size <= width)// RIGHT
		{
			eventRight(row,col);
		}
		else {
			index = 0;// 图片停止滚动
			currentDirection = 0;
		}
	}
	/**
	 * 游戏结束，重置英雄属性与道具
	 */
	public void reset() {
		// Position, direction and the level fields are left as they are.
		hp = 1000;
		realhp = hp + 500;
		attack = 10;
		defence = 10;
		exp = 0;
		gold = 0;
		yellowKey = 0;
		blueKey = 0;
		redKey = 0;
		//道具
		SwitchUtil.isFly = false;
		SwitchUtil.isSearch = false;
		SwitchUtil.isFoot = false;
		SwitchUtil.isOpenWall = false;
		SwitchUtil.isOpenIce = false;
	}
	
	public void setPositionAndDirection(int row,int col,int direction){
		// row and col are 1-based; row 1, col 1 puts the sprite at top 0, left spaceLeft.
		top = (row-1)*size;
		left = spaceLeft + (col-1)*size;
		this.direction = direction;
	}

}
