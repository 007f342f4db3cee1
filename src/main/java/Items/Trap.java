/*
 * Abstract trap that cannot be picked up. Every constructor builds its trigger, either from a
 * source creature or from a flag saying whether monsters set it off. Harm comes as damage equal to
 * a percentage of max HP (a spiked trap) or as a DoT effect. Triggering and visibility both go
 * through the trigger.
 */
package Items;

import Effects.DoT;

import Sound.SoundEffectType;

import creatures.Creature;

import game.Game;

public abstract class Trap extends GeneralItem {
            
    /**
     * 0 means the trap is not spiked; the constructors store this value without the 95 cap that
     * the setter applies.
     */
    private int dmgPercentOfMaxHP = 0;
    private DoT effect = null;
    
    public Trap(Creature source, GeneralItemType type){
        super(type);
        trigger = new Trigger(source);
    }
    
    public Trap(Creature source, GeneralItemType type, int dmgPercentOfMaxHP){
        super(type);
        trigger = new Trigger(source);
        this.dmgPercentOfMaxHP = dmgPercentOfMaxHP;
    }    
    
    public Trap(Creature source, GeneralItemType type, DoT effect){
        super(type);
        trigger = new Trigger(source);
        this.effect = effect;
    }
    
    public Trap(boolean triggeredByMonster, GeneralItemType type){
        super(type);        
        trigger = new Trigger(triggeredByMonster);        
    }
    
    @Override
    public SoundEffectType getDefaultSound(){
        
        // The hit sound plays only for traps that carry damage or an effect; all other traps are
        // silent.
        if(effect != null || dmgPercentOfMaxHP > 0){
            return SoundEffectType.hero_getting_hit_3;
        }
        else{
            return SoundEffectType.none;
        }        
    }
    
    /**
     * Returns 10, 20 or 30 with equal chance.
     */
    public static int getSpikedTrapBalancedDamage(){
        return 10 + 10*Game.diceRoller.nextInt(3);
    }
    
    public boolean isDamageTrap(){
        return getEffect() != null || isSpikedTrap();
    }
    
    @Override
    public boolean canPickUp(){
        return false;
    }
    
    @Override
    public String howToUseText(){
        return " ";
    }
    
    /**
     * Calls the trigger without a null check, unlike Item.checkTriggerItem; every constructor sets
     * one.
     */
    public boolean checkTrigger(Creature targetCreature){
        return trigger.checkTriggeredBy(targetCreature);
    }
    
    @Override
    public boolean isVisible(Creature creature){
        return trigger.isVisible(creature);
    }
    
    /**
     * Integer math, e.g. 250 max HP at 20% gives 50; a trap that is not spiked deals 0.
     */
    public int getDamage(Creature targetCreature){
        return targetCreature.getMaxHP() * getDmgPercentOfMaxHP()/100;
    }
    
    public DoT getEffect(){
        return effect;
    }
    
    public void setEffect(DoT effect){
        this.effect = effect;
    }
    
    public int getDmgPercentOfMaxHP(){
        return dmgPercentOfMaxHP;
    }
    
    public boolean isSpikedTrap(){
        return dmgPercentOfMaxHP > 0;
    }
    
    /**
     * Caps the percentage at 95, so one hit stays below full max HP, e.g. 120 is stored as 95.
     */
    public void setDmgPercentOfMaxHP(int dmgPercentOfMaxHP){
        if(dmgPercentOfMaxHP > 95){
            dmgPercentOfMaxHP = 95;
        }
        this.dmgPercentOfMaxHP = dmgPercentOfMaxHP;
    }
    
    @Override
    public String[] getDescription(){
                
        String[] descriptionStrings = new String[1];
        descriptionStrings[0] = "";        
        return descriptionStrings;
    }
    
}
