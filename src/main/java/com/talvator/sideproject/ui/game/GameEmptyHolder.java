/*
 * Holds nothing; its package-private constructor limits creation to this package.
 */
package com.talvator.sideproject.ui.game;

public class GameEmptyHolder {
	GameEmptyHolder() {
	}
}
