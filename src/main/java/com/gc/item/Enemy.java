/*
 * A monster whose stats come from Global.enemyInfoMap by enemy index. A fight is settled in one
 * step inside event: getBattleType applies the reward and HP loss when the hero can win, then
 * starts the shared AttackDisplay. draw plays the attack, and when AttackDisplay ends it removes
 * the enemy and shows the victory text. Enemies with index 3 or less fill a 3x3 block whose
 * neighbour cells are walled while they live and cleared on death.
 */
package com.gc.item;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.gc.util.ConstUtil;
import com.gc.util.Global;
import com.gc.util.ImageLibrary;

import org.json.JSONObject;

public class Enemy extends BaseItem {
	private float size = 0;
	private int times = 0;
	private int index = 0;
	private int enemyIndex = 0;
	private int row ;
	private int column;
	private RectF rectF;
	private Bitmap[] image;
	public String name = "";
	public int hp;
	public int exp;
	public int gold;
	public int attack;
	public int defence;
	public String info1 = "攻击不够!";
	public String info2 = "打不过啊!";
	public boolean isAttack = false;
	
	public Enemy(float x, float y, float size, int enemyIndex, int row, int column) {
		this.size = size;
		this.row = row;
		this.column = column;
		this.enemyIndex = enemyIndex;
		this.image = ImageLibrary.getMoveEnemyBitmap(enemyIndex);
		this.initRectF(x, y, enemyIndex);
		// A parse failure stops reading at that field. Fields read before it keep their values,
		// and the rest keep their defaults (empty name, zero stats, built-in messages).
		try {
			JSONObject jsonObject = new JSONObject(Global.enemyInfoMap.get(""+enemyIndex));
			name = jsonObject.getString("name");
			hp = getInt(jsonObject.getString("hp"));
			exp = getInt(jsonObject.getString("exp"));
			gold = getInt(jsonObject.getString("gold"));
			attack = getInt(jsonObject.getString("attack"));
			defence = getInt(jsonObject.getString("defence"));
			info1 = jsonObject.getString("info1");
			info2 = jsonObject.getString("info2");
		} catch (Exception e) {
		}
		
	}
	
	/**
	 * Previews the fight without changing the hero. Each round costs the hero (enemy attack − hero
	 * defence), and the number of rounds is hp divided by the hero's net attack, rounded up. E.g.
	 * hp 50, net attack 15 and net hurt 8 give 4 rounds and 32 HP lost.
	 */
	private String getBattleInfo(){
		Hero hero = Hero.getHero();
		int heroHurt = attack - hero.defence;
		int heroAttack = hero.attack - defence;
		 String battleInfo;
		if(heroAttack <=0){
			battleInfo = "打不过";
		}else if(heroHurt <= 0){
			battleInfo = "无损失";
		}else if(hp==0){
			battleInfo = "无损失";
		}else{
			int rounds = hp%heroAttack==0 ? hp/heroAttack : hp/heroAttack+1;
			battleInfo = "损失生命值" + heroHurt*rounds;
		}
		return battleInfo;
	}
	
	/**
	 * Returns 0 when the hero can't hurt the enemy, 1 on a win, and 2 when the loss would reach
	 * the hero's HP. A win adds exp and gold and subtracts HP right here, before any animation.
	 */
	private int getBattleType() {
		Hero hero = Hero.getHero();
		int heroHurt = attack - hero.defence;
		int heroAttack = hero.attack - defence;
		int battleType;
		if (heroAttack <= 0) {
			battleType = 0;
		} else if (heroHurt <= 0||hp==0) {
			hero.exp += exp;
			hero.gold += gold;
			battleType = 1;
		}else{
			int rounds = hp%heroAttack==0 ? hp/heroAttack : hp/heroAttack+1;
			// A loss exactly equal to the current HP counts as defeat; the hero must end above
			// zero.
			if(heroHurt*rounds - hero.hp < 0){
				hero.exp += exp;
				hero.gold += gold;
				hero.hp = hero.hp - heroHurt*rounds;
				hero.realhp = hero.hp + 500;
				battleType = 1;
			}else{
				battleType = 2;
			}
		}
		return battleType;
	}
	
	@Override
	public void displayInfo() {
		String info = "";
		// Skipped while another dialog is active; otherwise this method sets the flag itself
		// before sending.
		if (!Global.isDialogEvent) {
			info = "怪物名称 ："+name + "\n";
			info += "生命值："+getFormatString(hp) + "\n";
			info += "攻击力："+getFormatString(attack) + " " +
					"防御力："+getFormatString(defence) + "\n";
			info += "金币数："+getFormatString(gold) + " " +
					"经验值："+getFormatString(exp) + "\n";
			info += "战斗信息 ："+getBattleInfo();
			Global.isDialogEvent = true;
			sendMessage(size, info, ConstUtil.ENEMYTYPE, enemyIndex, ConstUtil.NORMALDIALOG);
		}
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		times++;
		// Cycles the enemy frames one step every six draws, wrapping back to the first.
		if (times >= 6) {
			times = 0;
			index++;
			if (index == image.length)
				index = 0;
		}
		canvas.drawBitmap(image[index], null, rectF, paint);
		if(!AttackDisplay.isDead&&isAttack){
			AttackDisplay.draw(canvas, paint, rectF);
		}
		// isOver is raised inside the AttackDisplay.draw call just above, so the enemy removes
		// itself in the same draw in which the animation ends.
		if(AttackDisplay.isOver){
			this.die(row, column, false);
			// Large enemies also clear the surrounding cells that initRectF marked as wall.
			if(enemyIndex<4)
				this.setMap();
			AttackDisplay.isOver = false;
			sendMessage(size, getBattleString(), ConstUtil.ENEMYTYPE, enemyIndex, ConstUtil.NORMALDIALOG);
		}
		
	}

	@Override
	public void event() {
		String info = "";
		isAttack = false;
		int battleType = getBattleType();
		if(battleType==0){
			info = info1;
		}else if(battleType==1){
			AttackDisplay.isDead = false;
			isAttack = true;
		}else{
			info = info2;
		}
		Global.isDialogEvent = true;
		
		// A win sends nothing here; the victory text follows from draw once the animation ends.
		if(!isAttack)
			sendMessage(size, info, ConstUtil.ENEMYTYPE, enemyIndex, ConstUtil.NORMALDIALOG);
	}
	
	public String getBattleString(){
		System.out.println(enemyIndex);
		if(enemyIndex==55){
			Global.isBattleWin = true;
		}
		return " 战斗胜利\n 获得金币："+gold+"\n 获得经验："+exp;
	}
	
	/**
	 * Pads numbers for alignment: each digit short of five adds two spaces, e.g. 120 gets four
	 * trailing spaces.
	 */
	public String getFormatString(int st){
		String str = st+"";
		int n = str.length();
		for(int i=n;i<5;i++){
			 str = str + "  ";
		}
		return str;
	}
	
	/**
	 * index is the enemy index. Above 3 it gives a one-cell rect. Otherwise the rect is three
	 * cells wide and tall, spanning one cell left and right of x and two cells above y, and seven
	 * neighbouring cells are marked as wall.
	 */
	public void initRectF(float x, float y, int index){
		if(index>3){
			rectF = new RectF(x, y, size+x, size+y);
		}else{
			// large enemies cover a 3x3 area; block the surrounding cells
			rectF = new RectF(x - size, y - size*2, 2*size + x, size + y);
			int row = this.row;
			int column = this.column;
			Global.setWallMap(row, column-1);
			Global.setWallMap(row, column+1);
			Global.setWallMap(row-1, column-1);
			Global.setWallMap(row-1, column+1);
			Global.setWallMap(row-2, column);
			Global.setWallMap(row-2, column-1);
			Global.setWallMap(row-2, column+1);
		}
	}
	
	public void setMap(){
		int row = this.row;
		int column = this.column;
		Global.setMap(row, column-1);
		Global.setMap(row, column+1);
		Global.setMap(row-1, column-1);
		Global.setMap(row-1, column+1);
		Global.setMap(row-2, column);
		Global.setMap(row-2, column-1);
		Global.setMap(row-2, column+1);
	}
}
