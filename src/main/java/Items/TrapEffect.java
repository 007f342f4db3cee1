/*
 * Serializable trap harm, decided once when it is constructed: either spiked damage as a
 * percentage of max HP or a random DoT effect, never both.
 */
package Items;

import Effects.DoT;

import creatures.Creature;

import game.GameUtils;

import java.io.Serializable;

public class TrapEffect implements Serializable {

    private int dmgPercentOfMaxHP = 0;
    private DoT effect = null;    
    
    public TrapEffect(){
        
        // Rolls 1..33 out of 100 (a 33% chance) give 10, 20 or 30% spiked damage; any other roll
        // leaves the damage at 0 and takes an effect from GameUtils.getRandomTrapEffect(null).
        if(Creature.diceRoller.nextInt(100) + 1 <= 33){
            dmgPercentOfMaxHP = Trap.getSpikedTrapBalancedDamage();            
        }
        else{
            effect = GameUtils.getRandomTrapEffect(null);
        }
    }
    
    public int getDamage(Creature targetCreature){
        return targetCreature.getMaxHP() * dmgPercentOfMaxHP/100;
    }
    
    public DoT getEffect(){
        return effect;
    }    
    
    public boolean isSpikedTrap(){
        return dmgPercentOfMaxHP > 0;
    }    
}
