package Skills;

import game.Game;

/**
 * Abstract base class of all normal skills that need no special parameters.
 * 
 */
public abstract class NormalSkill extends SkillBase {

    public NormalSkill(SkillType type, String name, int value) {
        super(type, name, value);
    }
    
    /**
     * difficulty is a percentage: 1..100 roll, so 0 always fails and 100 or more always succeeds.
     */
    public boolean checkSuccessfulSkillUse(int difficulty) {
        return Game.getDiceRoller().nextInt(100) + 1 <= difficulty;
    }    
    
}
