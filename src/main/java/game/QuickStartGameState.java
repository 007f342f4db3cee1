package game;

import creatures.Hero;

import java.io.Serializable;

// a stripped down GameState for just the essentials
// hero (including any followers)
// game settings

public class QuickStartGameState implements Serializable {
    
    Hero hero;
    PlaySettings globalSettings;

    public QuickStartGameState(Hero hero, PlaySettings globalSettings) {
        this.hero = hero;
        this.globalSettings = globalSettings;
    }

}
