/*
 * Holds the current player's name and gold. getInstance returns whatever MainC.m_player holds, so
 * it is null until something assigns that field.
 */
package lwf.farmdefence;

import lwf.farmdefence.lcmenu.MainC;

/**
 * @description 玩家：注册界面创建后，由 getInstance() 交给商店与排行榜
 */
public class Player {

	public String m_name;
	public int money;

	public Player(String name, String pass, int difficulty, int health,
			int money, int timeBetweenLevels) {
		this.m_name = name;
		this.money = money;
	}

	public static Player getInstance() {
		return MainC.m_player;
	}
}
