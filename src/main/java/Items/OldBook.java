/*
 * Skill tome with a fixed base value of 500 that goes into the backpack; Item.isUseAndConsume
 * treats it as used up on use. Its name and two-line description come from the wrapped skill,
 * which getSkill returns.
 */
package Items;

import Skills.Skill;

import Sound.SoundEffectType;

public class OldBook extends GeneralItem{

    Skill skill = null;
    
    /**
     * The skill must be non-null, since its name is read for the item name.
     */
    public OldBook(Skill skill){        
        super(GeneralItemType.OldBook);        
        this.skill = skill;
        this.setName("Skill tome: '" + skill.getName() + "'");
        this.setBaseValue(500);
    }
    
    @Override
    public SoundEffectType getDefaultSound(){
        return SoundEffectType.book;
    }
    
    @Override
    public String howToUseText(){
        return "Right-Click to use.";
    }
    
    @Override
    public boolean canPickUp(){
        return true;
    }
    
    @Override
    public boolean isBackpackItem() {
        return true;
    }
    
    public Skill getSkill(){
        return skill;
    }
    
    @Override
    public String[] getDescription(){
                
        String[] descriptionStrings = new String[2];
        descriptionStrings[0] = "Read this book to learn the skill '" + skill.getName() + "'.";
        // Only the first line of the skill's description is shown.
        descriptionStrings[1] = skill.getDescription()[0];
        return descriptionStrings;
    }    
}
