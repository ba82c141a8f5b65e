// Stand-in for the engine helper: only the role id the game's side sets once a role is in the game.
package org.cocos2dx.lib;

public class Cocos2dxHelper {
    public static String gameRoleId;
}
