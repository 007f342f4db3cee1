/*
 * Shared base for every item, built on GameObject: it holds the display name, gold value, lock and
 * key state, an optional trap trigger, resistance numbers and an optional spell enchantment.
 * Subclasses supply pickup rules, usage text, descriptions and image indices, and override hooks
 * such as sound, equipment slot and stackability. The is* predicates classify an item by its
 * runtime class, so subclasses of Weapon, WornItem, Potion and the others count as well.
 * getStatusStrings puts getCost or getValue in front of getDescription. getValue adds the base
 * value and the enchantment's value to the GameObject value.
 */
package Items;

import Enchantments.Enchantment;

import GameObjects.GameObject;

import Inventory.EquipmentSlotType;

import Items.Scrolls.MagicScroll;
import Items.Weapons.Weapon;
import Items.WornItems.Shield;
import Items.WornItems.WornItem;

import Skills.Skill;
import Skills.SkillType;

import Sound.SoundEffectType;

import creatures.Creature;

import game.Game;
import game.GameUtils;

import java.util.Random;

public abstract class Item extends GameObject implements Comparable<Item>{
    
    /**
     * Static, so every item draws from one random sequence, used for detection rolls, key-ring
     * drops and light durations.
     */
    public static Random diceRoller = new Random();
    
    private int baseValue = 0;
    private boolean forSale = true;
    private String name = "";
    /**
     * Non-null means locked; tryUnlock compares keys by reference, so only this exact Key instance
     * opens the item.
     */
    private Key keyToUnlock = null;
    /**
     * Set from the constructor argument; isPortal relies on the General tag before it casts to
     * GeneralItem.
     */
    protected ItemSubClassType itemSubClasstype = ItemSubClassType.Undefined;
    /**
     * Set only by a successful tryDetect; the triedDetect flag below makes sure that roll happens
     * at most once per item.
     */
    private boolean triggerDetected = false;
    private boolean triedDetect = false;
    protected boolean invisible = false;
    /**
     * Returned by drawBackgroundOval; setInvisible clears it.
     */
    protected boolean paintOval = true;
    
    public int resistPoison = 0;
    public int resistDisease = 0;
    public int resistFire = 0;
    public int resistCold = 0;    
    public int immunities = 0;
            
    private Enchantment spellEnchantment = null; 
    /**
     * Stays at 50 until lockWithKey sets another difficulty.
     */
    int lockDifficulty = 50;
    Trigger trigger = null;    
    /**
     * Compared with equals in despawnedBy; null until setDespawnTriggerItem is called.
     */
    Item despawnTriggerItem = null;
    protected boolean magicItem = false;
    
    public Item(ItemSubClassType itemSubClasstype){
        this.itemSubClasstype = itemSubClasstype;
    }

    /**
     * Passes the creature to the life-drain attack's soulBind when getLifeDrainAttack returns
     * non-null; otherwise does nothing.
     */
    public void handleSoulbinding(Creature creature){
        if(getLifeDrainAttack() != null){
            getLifeDrainAttack().soulBind(creature);
        }
    }
    
    /**
     * Subclasses return false to make getStatusStrings skip the price or value line and show only
     * the description.
     */
    public boolean hasValueOrCost(){
        return true;
    }
    
    /**
     * Orders items by ascending getValue, e.g. an item worth 120 against one worth 50 gives 70, a
     * positive result, so it sorts after it.
     */
    public int compareTo(Item otherItem){
        return this.getValue() - otherItem.getValue();
    }
    
    public boolean isStackable(){        
        return false;
    }
    
    public SoundEffectType getOpenSound(){
        return SoundEffectType.none;
    }
    
    public SoundEffectType getDefaultSound(){        
        return SoundEffectType.general_equipment;
    }
    
    /**
     * Both items must report stackable and have exactly the same runtime class, so a subclass
     * instance never stacks with its parent class even if both are stackable.
     */
    public boolean isStackableWith(Item otherItem){
        return isStackable() && otherItem != null && otherItem.isStackable() && this.getClass() == otherItem.getClass();
    }
    
    public abstract boolean canPickUp();
    
    /**
     * Returns true only for the first call, and only when its roll succeeds; every later call
     * returns false, even after a success, so callers needing the state read isTriggerDetected.
     * The roll nextInt(100)+1 spans 1..100 and must be strictly below
     * Game.BASIC_DETECT_TRAPS_CHANCE; if that constant were 20, rolls 1..19 succeed, a 19% chance.
     */
    public boolean tryDetect(){
        
        if(!triedDetect){
            triedDetect = true;
            
            // Only one detection attempt, with a small chance of success
            if(Item.diceRoller.nextInt(100) + 1 < Game.BASIC_DETECT_TRAPS_CHANCE){
                this.triggerDetected = true;
                return true;
            }            
        }
        return false;
    }
    
    /**
     * Hidden only when the invisible flag is set and the observer is null or lacks the
     * SeeInvisible skill, so a null observer never sees invisible items.
     */
    public boolean isInvisible(Creature observingCreature){
        return this.invisible && (observingCreature == null || !observingCreature.hasSkill(SkillType.SeeInvisible));
    }
    
    public abstract String howToUseText();
    
    /**
     * Potions, OldBooks and MagicScrolls, including their subclasses, are used up when used.
     */
    public boolean isUseAndConsume(){
        return this.isPotion() || OldBook.class.isAssignableFrom(this.getClass()) || MagicScroll.class.isAssignableFrom(this.getClass());
    }
    
    /**
     * Weapons, worn items, light sources and keys count here; isWearable instead depends only on
     * getEquipmentSlotType.
     */
    public boolean isEquippable(){
        return this.isWeapon() || this.isArmor() || this.isLightSource() || Key.class.isAssignableFrom(this.getClass());
    }
    
    /**
     * The subclass tag is checked first, so a non-General item returns false before the
     * GeneralItem cast is reached.
     */
    public boolean isPortal(){
        return this.itemSubClasstype == ItemSubClassType.General && ((GeneralItem)this).type == GeneralItemType.MysteriousPortal;
    }
    
    public boolean isContainer(){
        return Container.class.isAssignableFrom(this.getClass());
    }
    
    public boolean isWeapon(){
        return Weapon.class.isAssignableFrom(this.getClass());
    }
    
    public boolean isShield(){
        return Shield.class.isAssignableFrom(this.getClass());
    }    
    
    /**
     * The cast to Weapon runs only after the class check succeeds.
     */
    public boolean isTwoHandedWeapon(){
        return Weapon.class.isAssignableFrom(this.getClass()) && ((Weapon)this).isTwoHanded();
    }
            
    public boolean isArmor(){
        return WornItem.class.isAssignableFrom(this.getClass());
    }
    
    public boolean isLightSource(){
        return LightSource.class.isAssignableFrom(this.getClass());
    }
    
    public boolean isTrap(){
        return Trap.class.isAssignableFrom(this.getClass());
    }
    
    /**
     * Only TrapFakedGold and its subclasses count, unlike isTrap, which checks for Trap.
     */
    public boolean isTrappedItem(){
        return TrapFakedGold.class.isAssignableFrom(this.getClass());
    }
    
    public boolean isPotion(){
        return Potion.class.isAssignableFrom(this.getClass());
    }
    
    public boolean isTreasure(){
        return Treasure.class.isAssignableFrom(this.getClass());
    }
    
    /**
     * Also turns off the background oval, so invisible items are drawn without it.
     */
    public void setInvisible(){
        this.invisible = true;
        this.paintOval = false;
    }
    
    public void setMagicItem(boolean isMagic){
        this.magicItem = isMagic;
    }
    
    public boolean hasInvisEffectOnWearer(){
        return false;
    }
    
    public boolean hasInvisOverlay(){
        return invisible;
    }
    
    /**
     * Items without a trigger are always visible; otherwise the trigger decides for this observer.
     * The invisible flag plays no part here; isInvisible checks it.
     */
    public boolean isVisible(Creature observingCreature){
        if(this.hasTrigger()){
            return trigger.isVisible(observingCreature);
        }else{
            return true;
        }
    }
            
    /**
     * Adds the four resistance fields; immunities is not included.
     */
    public int getTotalResistances(){
        return this.resistPoison + this.resistDisease + this.resistFire + this.resistCold;
    }
    
    public boolean canHaveFocus(Creature creature){
        return true;
    }
    
    public boolean isTriggerDetected(){
        return this.triggerDetected;
    }
    
    /**
     * equals is called on the argument, so it must be non-null; while no despawn item is set, the
     * result is false for any item that follows the equals contract.
     */
    public boolean despawnedBy(Item item){
        return item.equals(despawnTriggerItem);
    }
    
    public void setDespawnTriggerItem(Item item){
        despawnTriggerItem = item;
    }
        
    /**
     * True when the magic flag is set, by setMagicItem or by a skill added as a magic property, or
     * when an enchantment is attached.
     */
    public boolean isMagic(){
        return this.magicItem || this.hasSpellEnchantment();
    }
    
    public ItemSubClassType getItemSubClassType(){
        return itemSubClasstype;
    }
    
    public abstract int getSubTypeOrdinal();
    
    public EquipmentSlotType getEquipmentSlotType(){
        return EquipmentSlotType.None;
    }       
    
    /**
     * The base class returns None, so only subclasses that override getEquipmentSlotType are
     * wearable.
     */
    public boolean isWearable(){
        return this.getEquipmentSlotType() != EquipmentSlotType.None;
    }
    
    public boolean isBackpackItem(){
        return false;
    }
    
    public int getLockDifficulty(){
        return this.lockDifficulty;
    }
    
    /**
     * Also appends the key's name to the item's name, e.g. "Chest" locked with a "Rusty Key"
     * becomes "Chest (locked with a Rusty Key)"; removing the lock leaves that suffix in place.
     */
    public void lockWithKey(Key key, int lockDifficulty){
        this.lockDifficulty = lockDifficulty;
        keyToUnlock = key;
        this.setName(this.getName() + " (locked with a " + key.getName() + ")");
    }
    
    public boolean isLocked(){
        return keyToUnlock != null;
    }
    
    /**
     * Reference comparison: a different Key object with the same name fails. On an unlocked item,
     * only a null key matches, which returns true and changes nothing.
     */
    public boolean tryUnlock(Key key){
        if(keyToUnlock == key){
            removeLock();
            return true;
        }else{
            return false;
        }
    }
    
    public void removeLock(){
        keyToUnlock = null;
    }
    
    public Key getKey(){
        return keyToUnlock;
    }
    
    /**
     * Unlike tryUnlock, an unlocked item accepts any key, null included, and no state changes.
     */
    public boolean canUnlock(Key key){
    
        if(keyToUnlock == null){
            return true;
        }else{
            if(keyToUnlock == key){
                return true;
            }else{
                return false;
            }
        }
    }
    
    /**
     * Same as createTrigger(true). Each createTrigger overload replaces any existing trigger.
     */
    public void createTrigger(){
        trigger = new Trigger(true);       
    }
    
    public void createTrigger(boolean triggeredByMonster){
        trigger = new Trigger(triggeredByMonster);
    }
    
    public void createTrigger(Creature sourceCreature){
        trigger = new Trigger(sourceCreature);
    }
    
    public boolean hasTrigger(){
        return trigger != null;
    }
    
    public boolean hasTriggerOutline(){
        return hasTrigger();
    }
    
    public Trigger getTrigger(){
        return trigger;
    }
    
    /**
     * False when there is no trigger; otherwise the trigger decides whether this creature sets it
     * off.
     */
    public boolean checkTriggerItem(Creature targetCreature){
        return hasTrigger() && trigger.checkTriggeredBy(targetCreature);
    }
    
    public abstract int getItemSubclassImageIndex();
    
    public String getName(){
        return name;
    }
        
    public abstract String[] getDescription();
    
    /**
     * Returns null, not an empty array, when no enchantment is attached.
     */
    public String[] getEnchantmentStrings(){
        if(getSpellEnchantment() != null){
            return getSpellEnchantment().getDescription();
        }
        return null;
    }
    
    /**
     * Three layouts. If the item is for sale with a positive cost, it shows a price line, a blank
     * spacer, then the description. Otherwise it shows the value line, then the description. Items
     * whose hasValueOrCost is false show only the description. E.g. value 30 for sale gives "Shop
     * Price (gold): 30", " ", then the description; after setForSale(false) it gives "Value
     * (gold): 30", then the description.
     */
    public String[] getStatusStrings(){
        
        if(hasValueOrCost()){
            if(getCost() > 0){
                return GameUtils.concat(new String[]{"Shop Price (gold): " + Integer.toString(getCost()), " "}, getDescription());
            }else{
                return GameUtils.concat(new String[]{"Value (gold): " + Integer.toString(getValue())}, getDescription());
            }
        }else{
            return getDescription();
        }        
    }
    
    @Override
    public int getValue(){
        // Sum of the inherited value, baseValue and the enchantment's value (0 without one), e.g.
        // 10 + 60 + 25 = 95.
        return super.getValue() + baseValue + (spellEnchantment != null ? spellEnchantment.getValue() :0);
    }
    
    public void setBaseValue(int baseValue){
        this.baseValue = baseValue;
    }
    
    /**
     * Equals getValue while forSale is true and 0 otherwise; getStatusStrings shows the value line
     * whenever this is 0 or less.
     */
    public int getCost(){
        if(forSale){
            return getValue();
        }else{
            return 0;
        }        
    }
    
    public void setForSale(boolean forSale){
        this.forSale = forSale;
    }
    
    public boolean drawBackgroundOval(){
        return paintOval;
    }
    
    /**
     * The amount comes from Skill.getRandomChanceAmountBasedOnLevel, and the item is not marked
     * magic.
     */
    public void addItemSkill(SkillType skillType){
        addItemSkillWithValue(skillType, Skill.getRandomChanceAmountBasedOnLevel(skillType), false);
    }
    
    public void addItemSkill(SkillType skillType, boolean isMagicProperty){        
        addItemSkillWithValue(skillType, Skill.getRandomChanceAmountBasedOnLevel(skillType), isMagicProperty);
    }
    
    /**
     * Only a true flag touches magicItem, so passing false never clears an existing magic flag.
     */
    public void addItemSkillWithValue(SkillType skillType, int value, boolean isMagicProperty){
        super.addGeneralSkill(skillType, value);
        
        if(isMagicProperty){
            magicItem = isMagicProperty;
        }
    }
    
    /**
     * 0 when the item has no HpRegen skill.
     */
    public int getHpRegen(){
        if(this.hasSkill(SkillType.HpRegen)){
            return this.getSkill(SkillType.HpRegen).getAmount();
        }else{
            return 0;
        }        
    }
    
    /**
     * Final, so the Key constructor and lockWithKey always write this field directly, with no
     * subclass override in between.
     */
    public final void setName(String name){
        this.name = name;
    }
    
    public void setSpellEnchantment(Enchantment spellEnchantment){
        this.spellEnchantment = spellEnchantment;
    }
    
    public Enchantment getSpellEnchantment(){
        return spellEnchantment;
    }
    
    public boolean hasSpellEnchantment(){
        return getSpellEnchantment() != null;
    }
    
    public void removeSpellEnchantment(){
        spellEnchantment = null;
    }
}
