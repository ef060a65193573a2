/*
 * Shares the single current player through a static field, which stays null until it is assigned.
 */
package lwf.farmdefence.lcmenu;

import lwf.farmdefence.Player;

/**
 * @description 当前玩家，由注册界面创建
 */
public class MainC {
	public static Player m_player;
}
