/*
 * An empty public class with a no-argument constructor and no state or behavior.
 */
package com.talvator.sideproject.ui.game;

public class GameStub{
    public GameStub(){
        
    }

}
