/*
 * Models one skill as a type plus a display name, a percentage chance and an amount, and holds the
 * static rules for rolling, pricing and listing skills. Construction runs in a fixed order. The
 * name comes from the type, then setBasicProperties resets chance and amount to per-type defaults,
 * with a few types rolling theirs from Game's current dungeon level. Only after that may a
 * caller's value replace the chance or the amount. Static helpers sort types into three level-up
 * style pools and into chance-based and amount-based sets, which decide what a constructor value
 * overrides and which level-scaled formula applies. Roll checks compare nextInt(100) + 1 from the
 * game's dice roller against the chance, doubled for masters, and the string helpers turn arrays
 * of skills, where null slots count as empty, into display lines.
 */
package Skills;

import game.Game;
import game.GameUtils;

import java.io.Serializable;

public class Skill implements Serializable {
    /**
     * Sentinel that means "keep the per-type default". Because the constructor compares against
     * it, a chance or amount of exactly -1 can never be requested through the constructor.
     */
    public final static int USE_DEFAULT_VALUE = -1;
    /**
     * setBasicProperties assigns these two before its switch, so any type without a case there
     * ends with chance 100 and amount 0. getSkillsStrings treats a chance of 100 as nothing to
     * show.
     */
    private final static int DEFAULT_CHANCE = 100;
    private final static int DEFAULT_AMOUNT = 0;

    /**
     * Percentages out of 100. setBasicProperties uses them as defaults, and
     * getRandomChanceAmountBasedOnLevel uses them as fixed results or as base terms. Some level
     * formulas subtract from them; Sneak, for example, starts from 75 - 35 = 40.
     */
    private final static int LIGHTNING_REFLEXES_AVOIDANCE_CHANCE = 25;
    private final static int SNEAK_CHANCE = 75;
    private final static int STEAL_CHANCE = 50;
    private final static int CRUSH_CHANCE = 25;
    private final static int SHIELD_BASH_CHANCE = 30;
    private final static int LAY_TRAPS_CHANCE = 4;
    private final static int SURVIVOR_CHANCE = 50;
    private final static int HOLY_WRATH_CHANCE = 25;
    private final static int STINGING_POISON_CHANCE = 20;
    private final static int STRONG_SOUL_RESIST_CHANCE = 40;
    private final static int ELEMENTAL_RESISTANCE = 25;
    private final static int BOW_MASTER_INCREASED_CHANCE = 50;

    /**
     * Amount defaults for amount-based skills. Most are shown as percentages in the descriptions,
     * while Scout's is shown as "+N View Distance".
     */
    private final static int GIANTS_HEALTH_INCREASE = 25;
    private final static int STONE_SKIN_PROTECTION_INCREASE = 33;
    private final static int HEAVY_HITS_ARMOR_REDUCTION = 50;
    private final static int TREASURE_HUNTER_GOLD_INCREASE = 30;
    private final static int SCOUT_EXTRA_VIEW = 2;
    /**
     * Despite sitting among the amounts, the DualWield and DoubleStrike values are stored in
     * chance, not amount.
     */
    private final static int DUAL_WIELD_CHANCE = 35;
    private final static int DOUBLE_STRIKE_CHANCE = 25;
    /**
     * Public and also read by both description methods for the Agile text.
     */
    public final static int AGILE_CHANCE_TO_BREAK_FREE = 35;
    public final static int SNEAK_COOL_DOWN = 15;

    /**
     * Public and writable. Name, chance and amount are derived from it only in the constructor, so
     * assigning a new type later leaves them describing the old one.
     */
    public SkillType type;
    public String name;
    /**
     * setBasicProperties assigns this again in every constructor call, so the initializer only
     * holds until that call.
     */
    private int chance = DEFAULT_CHANCE;
    /**
     * A value of 0 means the skill has no amount. Both getSkillsStrings and betterThan rely on
     * that when choosing between amount and chance.
     */
    protected int amount;

    /**
     * Three pools of ten types each for the offensive, rogue and defensive level-up styles. The
     * pools share no type, and many types, such as DualWield, KnockBack and Cleave, are in none of
     * them. They are public and non-final, so replacing an array changes what the matching
     * isXStyle check returns.
     */
    public static SkillType[] offensiveStyleLevelUpSkills = {SkillType.BowMaster, SkillType.AxeMaster, SkillType.SwordMaster, SkillType.StaffMaster, SkillType.StingingPoison, SkillType.ShieldBash, SkillType.DoubleStrike, SkillType.HeavyHits, SkillType.Charge, SkillType.HolyWrath};
    public static SkillType[] rogueStyleLevelUpSkills = {SkillType.PickLock, SkillType.DetectTraps, SkillType.Agile, SkillType.Sneak, SkillType.Steal, SkillType.Scout, SkillType.Tracker, SkillType.Alertness, SkillType.Alchemist, SkillType.TreasureHunter};
    public static SkillType[] defensiveStyleLevelUpSkills = {SkillType.SeeInvisible, SkillType.ImprovedInvis, SkillType.GhostVision, SkillType.StrongSoul, SkillType.GiantsHealth, SkillType.StoneSkin, SkillType.LightningReflexes, SkillType.Survivor, SkillType.ArmorSpecialist, SkillType.ElementalResistance};

    /**
     * Shorthand that keeps every per-type default.
     */
    public Skill(SkillType type) {
        this(type, USE_DEFAULT_VALUE);
    }

    /**
     * value replaces chance for chance-based types and amount for amount-based ones. No type is in
     * both sets, so at most one field changes, and for any other type value is ignored. The
     * override must come after setBasicProperties, which resets both fields. Example: new
     * Skill(SkillType.Sneak, 60) ends with chance 60 instead of 75.
     */
    public Skill(SkillType type, int value) {
        this.type = type;
        setName();
        // For KnockBack, DoubleAttack and CounterAttack this reads Game.getInstance(), so creating
        // those needs a running game even when a value is given. setName needs only type, so it
        // can safely run first.
        setBasicProperties();
        if(isChanceBased(type) && value != USE_DEFAULT_VALUE) {
            chance = value;
        }
        if(isAmountBased(type) && value != USE_DEFAULT_VALUE) {
            amount = value;
        }
    }

    /**
     * A linear scan of ten entries that returns false for any type not listed. A null type simply
     * matches nothing. The other two style checks work the same way on their own pools.
     */
    public static boolean isOffensiveStyle(SkillType type) {
        for(int i = 0; i < offensiveStyleLevelUpSkills.length; i++) {
            if(offensiveStyleLevelUpSkills[i] == type) {
                return true;
            }
        }
        return false;
    }

    public static boolean isDefensiveStyle(SkillType type) {
        for(int i = 0; i < defensiveStyleLevelUpSkills.length; i++) {
            if(defensiveStyleLevelUpSkills[i] == type) {
                return true;
            }
        }
        return false;
    }

    public static boolean isRogueStyle(SkillType type) {
        for(int i = 0; i < rogueStyleLevelUpSkills.length; i++) {
            if(rogueStyleLevelUpSkills[i] == type) {
                return true;
            }
        }
        return false;
    }

    /**
     * The set of types whose constructor value replaces chance. It is also the first gate in
     * getRandomChanceAmountBasedOnLevel. A null type throws NullPointerException, as any switch on
     * a null enum does.
     */
    public static boolean isChanceBased(SkillType type) {
        switch(type) {
            case ShieldBash:
            case BowMaster:
            case StingingPoison:
            case LightningReflexes:
            case Sneak:
            case Steal:
            case StrongSoul:
            case HolyWrath:
            case Survivor:
            case ElementalResistance:
            case KnockBack:
            case DualWield:
            case DoubleAttack:
            case DoubleStrike:
            case CounterAttack:
            case Crush:
            case LayTraps:
            case Thief:
            case MightySwing:
            case Cleave:
                return true;
            default:
                return false;
        }
    }

    /**
     * The set of types whose constructor value replaces amount. It shares no type with
     * isChanceBased, so each type is chance-based, amount-based or neither.
     */
    public static boolean isAmountBased(SkillType type) {
        switch(type) {
            case Scout:
            case TreasureHunter:
            case GiantsHealth:
            case HeavyHits:
            case StoneSkin:
            case HpRegen:
            case ReapersBlade:
                return true;
            default:
                return false;
        }
    }

    /**
     * Only KnockBack and Thief get a racial chance; every other type returns 0. Worked example: at
     * dungeon level 5, with randomRoll(6) returning 3, KnockBack gives 40 + (3 + 5/2)*5 = 40 + (3
     * + 2)*5 = 65. Integer division drops the half.
     */
    public static int getRacialSkillRandomChanceBasedOnLevel(SkillType t) {
        int racialSkillChance = 0;
        switch (t) {
            case KnockBack:
                racialSkillChance = 40 + (Game.randomRoll(6) + Game.getInstance().getDungeonLevel()/2)*5;
                break;
            case Thief:
                // Thief moves in steps of 5. At level 6, nextInt receives 4 + 6/3 = 6. If the
                // roller follows java.util.Random, that yields 0 to 5, giving a chance from 15 to
                // 40.
                racialSkillChance = (15 + (5*Game.getDiceRoller().nextInt(4 + (Game.getInstance().getDungeonLevel()/3))));
                break;
            default:
                racialSkillChance = 0;
                break;
        }
        return racialSkillChance;
    }

    /**
     * Re-rolls the field that matches the type: chance for the first group, amount for the second.
     * Being private, it is called only from setBasicProperties, and only for KnockBack,
     * DoubleAttack and CounterAttack.
     */
    private void setRandomChanceAmountBasedOnLevel() {
        switch(type) {
            case BowMaster:
            case StingingPoison:
            case LightningReflexes:
            case Sneak:
            case Steal:
            case StrongSoul:
            case HolyWrath:
            case Survivor:
            case ElementalResistance:
            case KnockBack:
            case DualWield:
            case DoubleAttack:
            case CounterAttack:
            case Crush:
            case LayTraps:
            case Thief:
                chance = getRandomChanceAmountBasedOnLevel(type);
                break;

            case Scout:
            case TreasureHunter:
            case GiantsHealth:
            case HeavyHits:
            case StoneSkin:
                amount = getRandomChanceAmountBasedOnLevel(type);
                break;

            // Every type without a case above lands here and keeps what setBasicProperties gave
            // it. That includes ShieldBash, DoubleStrike, MightySwing, Cleave, HpRegen,
            // ReapersBlade and all misc types.
            default:
                break;
        }
    }

    /**
     * Returns 0 for types outside both sets. Otherwise it returns either a constant or a base plus
     * steps of 5 driven by Game.randomRoll on the dungeon level. Division is integer division. For
     * StingingPoison, a roll of 7 gives 20 + 5*(7/3) = 20 + 5*2 = 30, and rolls of 6, 7 and 8 all
     * give that same 30.
     */
    public static int getRandomChanceAmountBasedOnLevel(SkillType type) {
        // This early return keeps misc skills such as PickLock from reaching the failing default
        // branch below.
        if(!isChanceBased(type) && !isAmountBased(type)) {
            return 0;
        }
        switch(type) {
            case ShieldBash:
                return SHIELD_BASH_CHANCE; //No added randomness
            case BowMaster:
                return BOW_MASTER_INCREASED_CHANCE; //50% increased chance to hit
            case StingingPoison:
            {
                return STINGING_POISON_CHANCE + 5*(Game.randomRoll(Game.getInstance().getDungeonLevel())/3);
            }
            case LightningReflexes:
                // LightningReflexes uses the same step of 5 per three roll points on a base of 25.
                // A roll of 9 gives 25 + 5*3 = 40, and ElementalResistance behaves identically.
                return LIGHTNING_REFLEXES_AVOIDANCE_CHANCE + 5*(Game.randomRoll(Game.getInstance().getDungeonLevel())/3);
            case Sneak:
                // Sneak and Steal add a full 5 per roll point with no division, so they climb
                // faster than the /3 and /2 formulas. A roll of 4 gives Sneak 40 + 20 = 60 and
                // Steal 30 + 20 = 50.
                return (SNEAK_CHANCE-35) + 5*Game.randomRoll(Game.getInstance().getDungeonLevel());
            case Steal:
                return (STEAL_CHANCE-20) + 5* Game.randomRoll(Game.getInstance().getDungeonLevel());
            case StrongSoul:
                // The dungeon level enters twice, once in the base and once in the roll bound. At
                // level 4 this is 5*(4+1) = 25 plus 5 times randomRoll(5). TreasureHunter and
                // GiantsHealth below use the same formula.
                return 5*(Game.getInstance().getDungeonLevel()+1) + 5* Game.randomRoll(Game.getInstance().getDungeonLevel() + 1);
            case HolyWrath:
                // HolyWrath and Survivor step every two roll points. A roll of 5 gives HolyWrath
                // 25 + 5*2 = 35 and Survivor 50 + 10 = 60.
                return (HOLY_WRATH_CHANCE) + 5*(Game.randomRoll(Game.getInstance().getDungeonLevel())/2);
            case Survivor:
                return (SURVIVOR_CHANCE) + 5*(Game.randomRoll(Game.getInstance().getDungeonLevel())/2);
            case ElementalResistance:
                return ELEMENTAL_RESISTANCE + 5*(Game.randomRoll(Game.getInstance().getDungeonLevel()) /3);
            case KnockBack:
                // KnockBack, DoubleAttack and CounterAttack differ only in the base offset (3, 2
                // and 1) and in the roll bound. At level 2, KnockBack is 5*(2+3) = 25 plus 5 times
                // randomRoll(4).
                return 5*(Game.getInstance().getDungeonLevel()+3) + 5* Game.randomRoll(Game.getInstance().getDungeonLevel() + 2);
            case DualWield:
                return DUAL_WIELD_CHANCE;
            case DoubleAttack:
                return 5*(Game.getInstance().getDungeonLevel()+2) + 5* Game.randomRoll(Game.getInstance().getDungeonLevel() + 2);
            case CounterAttack:
                return 5*(Game.getInstance().getDungeonLevel()+1) + 5* Game.randomRoll(Game.getInstance().getDungeonLevel() + 2);
            case Crush:
                return CRUSH_CHANCE;
            case LayTraps:
                return LAY_TRAPS_CHANCE;
            case Thief:
                // Thief's level formula is separate from its construction default. It starts at 50
                // - 30 = 20 and adds 5 per two roll points, so a roll of 4 gives 30.
                return (STEAL_CHANCE-30) + 5*(Game.randomRoll(Game.getInstance().getDungeonLevel())/2);
            case MightySwing:
                // MightySwing's base of 40 is written inline. A roll of 3 gives 40 + 5*(3/2) = 45.
                return 40 + 5*(Game.randomRoll(Game.getInstance().getDungeonLevel())/2);
            case Scout:
                // Scout's amount is not multiplied by 5. A roll of 7 gives 2 + 7/3 = 4.
                return (SCOUT_EXTRA_VIEW) + Game.randomRoll(Game.getInstance().getDungeonLevel())/3;
            case TreasureHunter:
                return 5*(Game.getInstance().getDungeonLevel()+1) + 5* Game.randomRoll(Game.getInstance().getDungeonLevel() + 1);
            case GiantsHealth:
                return 5*(Game.getInstance().getDungeonLevel()+1) + 5* Game.randomRoll(Game.getInstance().getDungeonLevel() + 1);
            case HeavyHits:
                return HEAVY_HITS_ARMOR_REDUCTION;
            case StoneSkin:
                return STONE_SKIN_PROTECTION_INCREASE;
            case HpRegen:
                // HpRegen has no random part. Level 7 gives 1 + 7/3 = 3, and levels 0 to 2 give 1.
                return 1 + Game.getInstance().getDungeonLevel()/3;
            default:
                // Reached only by a type that passes the gate at the top but has no case in this
                // switch.
                System.out.printf("Skill/getRandomChanceAmountBasedOnLevel: Error, uncovered SkillType enum: %s\n", type.toString());
                // Deliberately fails on an unhandled type
                int zero = 0;
                // Dividing by the zero local throws ArithmeticException, so this return never
                // completes and the caller gets the exception instead of a value.
                return 1/zero;
        }
    }

    /**
     * Resetting both fields first means a case that sets only one of them leaves the other at its
     * default. Types without a case, including HpRegen and ReapersBlade, keep amount 0 unless the
     * constructor's value replaces it.
     */
    private void setBasicProperties() {
        amount = DEFAULT_AMOUNT;
        chance = DEFAULT_CHANCE;

        switch(type) {
            //Chance-based skills
            case ShieldBash:
                chance = SHIELD_BASH_CHANCE;
                break;
            case BowMaster:
                chance = BOW_MASTER_INCREASED_CHANCE;
                break;
            case StingingPoison:
                chance = STINGING_POISON_CHANCE;
                break;
            case LightningReflexes:
                chance = LIGHTNING_REFLEXES_AVOIDANCE_CHANCE;
                break;
            case Sneak:
                chance = SNEAK_CHANCE;
                break;
            case Steal:
                chance = STEAL_CHANCE;
                break;
            case StrongSoul:
                chance = STRONG_SOUL_RESIST_CHANCE;
                break;
            case HolyWrath:
                chance = HOLY_WRATH_CHANCE;
                break;
            case Survivor:
                chance = SURVIVOR_CHANCE;
                break;
            case ElementalResistance:
                chance = ELEMENTAL_RESISTANCE;
                break;
            case KnockBack:
                // KnockBack, DoubleAttack and CounterAttack have no fixed default. Their chance
                // comes from the level roll, taken at construction time.
                setRandomChanceAmountBasedOnLevel();
                break;
            case DualWield:
                chance = DUAL_WIELD_CHANCE;
                break;
            case DoubleAttack:
                setRandomChanceAmountBasedOnLevel();
                break;
            case DoubleStrike:
                chance = DOUBLE_STRIKE_CHANCE;
                break;
            case CounterAttack:
                setRandomChanceAmountBasedOnLevel();
                break;
            case Crush:
                chance = CRUSH_CHANCE;
                break;
            case LayTraps:
                chance = LAY_TRAPS_CHANCE;
                break;
            case Thief:
                // Thief's default is a flat roll that ignores the level: nextInt(16) + 15, which
                // is 15 to 30 if the roller follows java.util.Random.
                chance = Game.getDiceRoller().nextInt(16) + 15;
                break;
            case MightySwing:
            case Cleave:
                // Both area attacks share a fixed 75 that has no named constant.
                chance = 75;
                break;

                //Amount-based skills
            case Scout:
                amount = SCOUT_EXTRA_VIEW;
                break;
            case TreasureHunter:
                amount = TREASURE_HUNTER_GOLD_INCREASE;
                break;
            case GiantsHealth:
                amount = GIANTS_HEALTH_INCREASE;
                break;
            case HeavyHits:
                amount = HEAVY_HITS_ARMOR_REDUCTION;
                break;
            case StoneSkin:
                amount = STONE_SKIN_PROTECTION_INCREASE;
                break;
        }
    }

    /**
     * Three times Game.squareSize, in whatever units squareSize uses. The Charge help text speaks
     * of about 3 squares.
     */
    public static int getMinimumChargeDistance() {
        return Game.squareSize*3;
    }

    public SkillType getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public int getAmount() {
        return amount;
    }

    /**
     * Returns a new one-element array holding a single summary line. Most chance-based lines print
     * this instance's chance. BowMaster, DualWield and LayTraps print their class constants
     * instead, so a constructor override does not show for them.
     */
    public String[] getDescription() {
        String[] descriptionStrings = new String[1];
        switch (getType()) {
            //Chance based skills
            case ShieldBash:
                descriptionStrings[0] = chance + "% to stun an enemy during 1 turn with a shield bash.";
                break;
            case BowMaster:
                descriptionStrings[0] = Integer.toString(BOW_MASTER_INCREASED_CHANCE) + "% increased hit chance and +" + 15 + " arrows / bow.";
                break;
            case StingingPoison:
                descriptionStrings[0] = "Piercing attacks has a 15% to poison the target (1-15 turns).";
                break;
            case LightningReflexes:
                descriptionStrings[0] = Integer.toString(chance) + "% to avoid attacks and triggered traps.";
                break;
            case Sneak:
                descriptionStrings[0] = Integer.toString(chance) + "% to remain undetected within enemy detection range.";
                break;
            case Steal:
                descriptionStrings[0] = Integer.toString(chance) + "% to steal target item from enemy while undetected.";
                break;
            case StrongSoul:
                descriptionStrings[0] = Integer.toString(chance) + "% to resist a Fear/LifeDrain attack.";
                break;
            case HolyWrath:
                descriptionStrings[0] = "All attacks has " + Integer.toString(chance) + "% chance to fear Undeads (1-10 turns).";
                break;
            case Survivor:
                descriptionStrings[0] = Integer.toString(chance) + "% to avoid a deathblow, including effect damage.";
                break;
            case ElementalResistance:
                descriptionStrings[0] = "+" + Integer.toString(chance) + "% to Poison/Disease/Cold/Fire";
                break;
            case KnockBack:
                descriptionStrings[0] = Integer.toString(getChance()) + "% chance to knock back enemy 1 square.";
                break;
            case DualWield:
                descriptionStrings[0] = "Equip two swords for " + Integer.toString(DUAL_WIELD_CHANCE) + "% Double Strike chance.";
                break;
            case DoubleAttack:
                descriptionStrings[0] = Integer.toString(getChance()) + "% to attack twice (different targets allowed).";
                break;
            case DoubleStrike:
                descriptionStrings[0] = Integer.toString(getChance()) + "% to attack twice on the same target.";
                break;
            case CounterAttack:
                descriptionStrings[0] = Integer.toString(getChance()) + "% for immediate counter attack.";
                break;
            case Crush:
                descriptionStrings[0] = Integer.toString(getChance()) + "% to destroy random enemy armor piece when attacking";
                break;
            case LayTraps:
                descriptionStrings[0] = Integer.toString(LAY_TRAPS_CHANCE) + "% to place a trap on the ground.";
                break;
            case Thief:
                descriptionStrings[0] = Integer.toString(getChance()) + "% to snatch random item from an enemy during combat.";
                break;
            case MightySwing:
                descriptionStrings[0] = Integer.toString(getChance()) + "% to strike all surrounding enemies.";
                break;
            case Cleave:
                descriptionStrings[0] = Integer.toString(getChance()) + "% to strike all adjacent enemies.";
                break;

            //Amount based skills
            case Scout:
                descriptionStrings[0] = "+" + Integer.toString(amount) + " View Distance.";
                break;
            case TreasureHunter:
                descriptionStrings[0] = Integer.toString(amount) + "% more gold is found in each gold stash.";
                break;
            case GiantsHealth:
                descriptionStrings[0] = Integer.toString(amount) + "% increased Maximum Hitpoints.";
                break;
            case HeavyHits:
                descriptionStrings[0] = "Enemy protection is " + Integer.toString(amount) + "% less effective";
                break;
            case StoneSkin:
                descriptionStrings[0] = Integer.toString(amount) + "% increased Protection";
                break;
            case HpRegen:
                descriptionStrings[0] = Integer.toString(amount) + " hitpoins is regenerated per turn.";
                break;
            case ReapersBlade:
                descriptionStrings[0] = Integer.toString(amount) + "% Life Steal per hit.";
                break;

            //Misc skills
            case PickLock:
                descriptionStrings[0] = "A chance to pick any locked item.";
                break;
            case SeeInvisible:
                descriptionStrings[0] = "Detect invisible creatures, spider webs and hidden items.";
                break;
            case ImprovedInvis:
                descriptionStrings[0] = "Neutralizes other creatures' 'See Invisible' skill.";
                break;
            case ArmorSpecialist:
                descriptionStrings[0] = "Your Detection Modifier is never higher than 0.";
                break;
            case Alchemist:
                descriptionStrings[0] = "Convert an item to half its value in gold.";
                break;
            case DetectTraps:
                descriptionStrings[0] = "Detects trapped items and disarms damage traps.";
                break;
            case FirstStrike:
                descriptionStrings[0] = "First Strike if turn ends adjacent to enemy square.";
                break;
            case ArmorPiercing:
                descriptionStrings[0] = "Ignores all the target's protection when attacking.";
                break;
            case Reach:
                descriptionStrings[0] = "Long reach melee attack. 1 extra square distance.";
                break;
            case Flying:
                descriptionStrings[0] = "Can fly over obstacles (lakes, stones, logs, tables..), excluding walls.";
                break;
            case AxeMaster:
                descriptionStrings[0] = "Doubles chance for multiple hit.";
                break;
            case SwordMaster:
                descriptionStrings[0] = "Doubles chance for successful Dual Wield chance.";
                break;
            case StaffMaster:
                descriptionStrings[0] = "Doubles chance for counter attack.";
                break;
            case Charge:
                descriptionStrings[0] = "Charge to a distant enemy and do an immediate attack.";
                break;
            case GhostVision:
                descriptionStrings[0] = "Can see through closed doors.";
                break;
            case Agile:
                descriptionStrings[0] = "Equipping/switching items will not end turn. " + Integer.toString(AGILE_CHANCE_TO_BREAK_FREE) + "% to get rid of Web.";
                break;
            case Tracker:
                descriptionStrings[0] = "Detect fresh tracks of the nearest enemy.";
                break;
            case Alertness:
                descriptionStrings[0] = "Always on the watch, it is very hard to sneak on you.";
                break;

            // Types without a case still get a line built from the enum's toString, so the entry
            // is never null.
            default: descriptionStrings[0] = "The skill " + getType().toString() + " has no description.";
                break;
        }
        return descriptionStrings;
    }

    /**
     * Longer, multi-line help text for the types that have a case here; every other type falls
     * back to getDescription's single line. StingingPoison reads Game.getInstance() at call time,
     * so its text follows the current dungeon level, not the level at construction.
     */
    public String[] getDocDescriptionString() {
        switch (getType()) {
            case ShieldBash: {
                String[] description = {chance + "% to stun an enemy during 1 turn with a shield bash.",
                        "Skill is active during melee combat when shield is equipped."};
                return description;
            }
            case BowMaster: {
                String[] description = {Integer.toString(BOW_MASTER_INCREASED_CHANCE) + "% increased chance to hit.",
                        "Better precision and hit rate from long dinstances.",
                        "You are able to craft +15 extra arrows per bow."};
                return description;
            }
            case StingingPoison: {
                String[] description = {chance + "% for piercing attacks to poison target X(" + Game.getInstance().getDungeonLevel() + ") damage/turn (1-15 turns).",
                        "X is the current dungeon level. Piercing weapons include Daggers, Spears and Bows."};
                return description;
            }
            case Sneak: {
                String[] description = {Integer.toString(chance) + "% to remain undetected while in enemy detection range.",
                        "Attacking undetected/invisible causes a critical hit: 2x Damage.",
                        "When detected, you must wait 15 turns before you can sneak again.",
                        "You cannot start sneaking when an enemy is following you.",
                        "The skill 'See Invisible' has no effect on Sneak."};
                return description;
            }
            case Steal: {
                String[] description = {Integer.toString(chance) + "% to steal an item from adjacent enemy while undetected.",
                        Integer.toString(chance/2) + "% for Perfect Steal. You get target item and remain undetected.",
                        Integer.toString(chance/2) + "% for Thievery. Caught in the act, but snatched a random item.",
                        "Failure will always break Sneak/Invisibility.",
                        "Note: 1 free Backpack slot is needed to use this skill."};
                return description;
            }
            case ElementalResistance: {
                String[] description = {"+" + Integer.toString(chance) + "% to Poison/Disease/Cold/Fire.",
                        "After a successful enemy effect attack (Poison/Disease/Cold/Fire),",
                        "you have a resistance chance (max 90%) to completely avoid the effect."};
                return description;
            }
            case KnockBack: {
                String[] description = {chance + "% to knock back enemy 1 square."};
                return description;
            }
            case DoubleAttack: {
                String[] description = {chance + "% to attack twice (different targets allowed)."};
                return description;
            }
            case DoubleStrike: {
                String[] description = {chance + "% to attack twice (on the same target)."};
                return description;
            }
            case CounterAttack: {
                String[] description = {chance + "% for immediate counter attack during an enemy's turn.",
                        "Counter attacks are done in an enemy's turn. ",
                        "Multiple enemy attacks yields multiple counter attacks."};
                return description;
            }
            case Crush: {
                String[] description = {chance + "% chance to destroy random armor piece on attack.",
                        "Remember though, if you want a chance to loot the enemy's armor, crushing it may be a bad idea."};
                return description;
            }
            case LayTraps: {
                String[] description = {"X% chance to place a trap on the ground.",
                        "This gives the creature an ability to put trapped gold sacks on the ground."};
                return description;
            }
            case Thief: {
                String[] description = {chance + "% to snatch an item from an enemy during combat.",
                        "Steals a random item from an enemy DURING combat, both equipped and backpack items."};
                return description;
            }
            case MightySwing: {
                String[] description = {chance + "% to strike enemies on all surrounding squares.",
                        "Surrounding squares include the 8 squares around the center square.",
                        "Only applicable for melee attacks."};
                return description;
            }
            case Cleave: {
                String[] description = {chance + "% to strike all enemies on adjacent squares.",
                        "Adjacent squares are the 4 squares to the north, east, south and west.",
                        "Only applicable for melee attacks."};
                return description;
            }
            case HeavyHits: {
                String[] description = {"Enemy protection is " + Integer.toString(amount) + "% less effective.",
                        "Not cumulative if same skill exists from multiple sources. ",
                        "The skill source with best value is applied."};
                return description;
            }
            case HpRegen: {
                String[] description = {"X hitpoins is regenerated (healed) per turn."};
                return description;
            }
            case ReapersBlade: {
                String[] description = {"X% Life Steal per hit.",
                        "When performing an attack that causes damage, Reapers Blade adds X% of that damage to your hitpoints.",
                        "Undeads are not affected by Reaper's Blade or other Life Draining attacks."};
                return description;
            }
            case PickLock: {
                String[] description = {"A chance to pick any locked item in the game.",
                        "Some locks are harder to pick than others. Patience is the Key..."};
                return description;
            }
            case ImprovedInvis: {
                String[] description = {"Neutralizes other creatures' ability: 'See Invisible'",
                        "Creatures with 'See Invisible' can no longer see through your Invisibility."};
                return description;
            }
            case ArmorSpecialist: {
                String[] description = {"Total Detection Modifier cannot be higher than zero.",
                        "You have learned to move more silently with heavy armor."};
                return description;
            }
            case DetectTraps: {
                String[] description = {"Detects trapped items and disarms damage traps.",
                        "Dangerous damage traps are disarmed by walking over them.",
                        "Other types of trap triggers cannot be disarmed,",
                        "but the trigger is detected and can be avoided."};
                return description;
            }
            case ArmorPiercing: {
                String[] description = {"Ignores the target's protection value, including armor, shield and racial protection.",
                        "This skill is not applicable on Effect Resistances, such as Resistance to Fire, etc."};
                return description;
            }
            case AxeMaster: {
                String[] description = {"Doubles chance for multiple hit.",
                        "This skill works on both One-Handed Axe and the two handed Battle Axe."};
                return description;
            }
            case SwordMaster: {
                // Derived at call time rather than stored: 2 * 35 shows as 70%.
                String[] description = {Integer.toString(2 * DUAL_WIELD_CHANCE) + "% to Double Strike while dual wielding two Swords",
                        "To benefit from this skill, you need one sword in Weapon-hand in one in Shield-hand."};
                return description;
            }
            case StaffMaster: {
                String[] description = {"Doubles a staff's chance for immediate counter attack.",
                        "A counter attack takes place during the enemy's turn."};
                return description;
            }
            case Charge: {
                String[] description = {"Charge to a distant enemy and do an immediate attack.",
                        "You need a minimum distance of ~3 squares to charge an enemy."};
                return description;
            }
            case Agile: {
                String[] description = {"Equipping/switching inventory items will not end your turn.",
                        "When caught in Spider Web, your minimum chance is " + Integer.toString(AGILE_CHANCE_TO_BREAK_FREE)
                                + "% to break free."};
                return description;
            }
            case Tracker: {
                String[] description = {"Detect fresh tracks of the nearest enemy.",
                        "Effective on all enemies, including Sneaking/Invisible ones."};
                return description;
            }
            case Alertness: {
                String[] description = {"Always on the watch, it is very hard to sneak on you.",
                        "An enemy's detection modifier can never be negative."};
                return description;
            }
            default: {
                return getDescription();
            }
        }
    }

    /**
     * Runs from the constructor before setBasicProperties and depends only on type. A type without
     * a case falls back to getType().toString().
     */
    private void setName() {
        switch (getType()) {
            case ShieldBash: name = "Shield Bash";
                break;
            case BowMaster: name = "Bow Master";
                break;
            case StingingPoison: name = "Stinging Poison";
                break;
            case LightningReflexes: name = "Lightning Reflexes";
                break;
            case Sneak: name = "Sneak";
                break;
            case Steal: name = "Steal";
                break;
            case StrongSoul: name = "Strong Soul";
                break;
            case HolyWrath: name = "Holy Wrath";
                break;
            case Survivor: name = "Survivor";
                break;
            case ElementalResistance: name = "Elemental Resistance";
                break;
            case KnockBack: name = "Knock-Back";
                break;
            case DualWield: name = "Dual Wield";
                break;
            case DoubleAttack: name = "Double Attack";
                break;
            case DoubleStrike: name = "Double Strike";
                break;
            case CounterAttack: name = "Counter Attack";
                break;
            case Crush: name = "Crush";
                break;
            case LayTraps: name = "Lay Traps";
                break;
            case Thief: name = "Thief";
                break;
            case MightySwing: name = "Mighty Swing";
                break;
            case Cleave: name = "Cleave";
                break;

            case Scout: name = "Scout";
                break;
            case TreasureHunter: name = "Treasure Hunter";
                break;
            case GiantsHealth: name = "Giant's Health";
                break;
            case HeavyHits: name = "Heavy Hits";
                break;
            case StoneSkin: name = "Stone Skin";
                break;
            case HpRegen: name = "HP Regen";
                break;
            case ReapersBlade: name = "Reaper's Blade";
                break;

            case PickLock: name = "Pick Lock";
                break;
            case SeeInvisible: name = "See Invisible";
                break;
            case ImprovedInvis: name = "Improved Invisibility";
                break;
            case ArmorSpecialist: name = "Armor Specialist";
                break;
            case Alchemist: name = "Alchemist";
                break;
            case DetectTraps: name = "Detect Traps";
                break;
            case FirstStrike: name = "First Strike";
                break;
            case ArmorPiercing: name = "Armor Piercing";
                break;
            case Reach: name = "Reach";
                break;
            case Flying: name = "Flying";
                break;
            case AxeMaster: name = "Axe Master";
                break;
            case SwordMaster: name = "Sword Master";
                break;
            case StaffMaster: name = "Staff Master";
                break;
            case Charge: name = "Charge";
                break;
            case GhostVision: name = "Ghost Vision";
                break;
            case Agile: name = "Agile";
                break;
            case Tracker: name = "Tracker";
                break;
            case Alertness: name = "Alertness";
                break;
            default: name = getType().toString();
                break;
        }
    }

    /**
     * Draws one type from a fixed list of 31 that leaves out, among others, KnockBack, Thief,
     * HpRegen and ReapersBlade. Game.randomRoll's result is used directly as the index, so here it
     * must lie between 0 and length - 1, or the access throws ArrayIndexOutOfBoundsException.
     */
    public static SkillType getRandomSkillForOldBook() {
        SkillType[] allowedSkillTypes = {SkillType.BowMaster, SkillType.AxeMaster, SkillType.SwordMaster, SkillType.StaffMaster,
                SkillType.ShieldBash, SkillType.StingingPoison, SkillType.Charge,
                SkillType.PickLock, SkillType.DetectTraps, SkillType.LightningReflexes, SkillType.Agile,
                SkillType.Sneak, SkillType.Steal, SkillType.Scout, SkillType.Tracker, SkillType.Alertness, SkillType.TreasureHunter,
                SkillType.SeeInvisible, SkillType.ImprovedInvis, SkillType.GhostVision,
                SkillType.StrongSoul, SkillType.HolyWrath, SkillType.GiantsHealth, SkillType.HeavyHits, SkillType.StoneSkin,
                SkillType.Survivor, SkillType.ArmorSpecialist,
                SkillType.Alchemist, SkillType.ElementalResistance, SkillType.Crush, SkillType.Flying,
        };
        // The trailing comma in the initializer is legal Java and adds no element, so length is
        // 31.
        return allowedSkillTypes[Game.randomRoll(allowedSkillTypes.length)];
    }

    /**
     * Passes when nextInt(100) + 1 is at most the chance, doubled for a master. With chance 30, a
     * master passes on rolls up to 60. With java.util.Random's 0 to 99 range, a chance above 50
     * doubles past 100 and always passes, while a chance of 0 never does.
     */
    public boolean checkSuccessfulSkillUse(boolean master) {
        int proc = chance;
        if(master) {
            proc *= 2;
        }
        return Game.getDiceRoller().nextInt(100) + 1 <= proc;
    }

    /**
     * Ignores this skill's chance and rolls against the caller's difficulty instead. Java picks
     * this overload for an int argument and the one above for a boolean.
     */
    public boolean checkSuccessfulSkillUse(int difficulty) {
        return Game.getDiceRoller().nextInt(100) + 1 <= difficulty;
    }

    /**
     * A plain roll against this skill's chance, with no master doubling.
     */
    public boolean checkSuccessfulSkillUse() {
        return checkSuccessfulSkillUse(false);
    }

    public int getChance() {
        return chance;
    }

    /**
     * A per-type worth figure: a fixed sum for most misc skills, or scaled by chance or amount.
     * Examples: Sneak at chance 75 is 750, GiantsHealth at amount 25 is 250 + 250 = 500, HeavyHits
     * at 50 is 200, and Scout at 2 is 500.
     */
    public int getValue() {
        int value = 0;
        switch(type) {
            case ShieldBash: value = 500; break;
            case BowMaster: value = 500; break;
            case StingingPoison: value = 400 + 10*chance; break;
            case LightningReflexes: value = 250 + chance*10; break;
            case Sneak: value = chance*10; break;
            case Steal: value = 500; break;
            case StrongSoul: value = 10*chance; break;
            case HolyWrath: value = 10*chance; break;
            case Survivor: value = 500; break;
            case ElementalResistance: value = 500; break;
            case KnockBack: value = chance*20; break;
            case DualWield: value = chance*10; break;
            case DoubleAttack: value = chance*25; break;
            case DoubleStrike: value = 400; break;
            case CounterAttack: value = chance*25; break;
            case Crush: value = 7*chance; break;
            case LayTraps: value = 500; break;
            case Thief: value = chance*20; break;
            case MightySwing: value = chance*1; break;
            case Cleave: value = chance*1; break;
            case Scout: value = 250*amount; break;
            case TreasureHunter: value = 500; break;
            case GiantsHealth: value = 250 + 10*amount; break;
            case HeavyHits: value = 4*amount; break;
            case StoneSkin: value = 250 + 10*amount; break;
            case HpRegen: value = amount*300; break;
            case ReapersBlade: value = amount*25; break;
            case PickLock: value = 500; break;
            case SeeInvisible: value = 500; break;
            case ImprovedInvis: value = 500; break;
            case ArmorSpecialist: value = 500; break;
            case Alchemist: value = 500; break;
            case DetectTraps: value = 500; break;
            case FirstStrike: value = 100; break;
            case ArmorPiercing: value = 100; break;
            case Reach: value = 200; break;
            case Flying: value = 750; break;
            case AxeMaster: value = 500; break;
            case SwordMaster: value = 500; break;
            case StaffMaster: value = 500; break;
            case Charge: value = 500; break;
            case GhostVision: value = 500; break;
            case Agile: value = 500; break;
            case Tracker: value = 500; break;
            case Alertness: value = 500; break;
            default: {
                System.out.printf("Skill/getValue: Error, uncovered SkillType enum: %s\n", type.toString());
                // value is still 0 at this point, so 1/value throws ArithmeticException after the
                // message is printed.
                value = 1/value;
                break;
            }
        }
        // Any formula that yields 0 also throws here, for example Sneak or Crush with a chance of
        // 0. MightySwing and Cleave at their default of 75 are worth only 75.
        if(value == 0) {
            System.out.printf("Skill/getValue: Error, value is 0 for skill: %s\n", type.toString());
            value = 1/value;
        }
        return value;
    }

    /**
     * The same roll as the master overload, but with the chance supplied by the caller. Doubling
     * changes only the local parameter, so 40 with master becomes 80 for this roll alone.
     */
    public static boolean checkProcExternalCaller(int procChanceFromExternalCaller, boolean master) {
        if(master) {
            procChanceFromExternalCaller *= 2;
        }
        return Game.getDiceRoller().nextInt(100) + 1 <= procChanceFromExternalCaller;
    }

    /**
     * Joins the names of non-null slots, each followed by a space, so the result ends in a space.
     * An array with no non-null slot gives "-". A null array throws NullPointerException in the
     * for-each.
     */
    public static String getSkillsString(Skill[] skills) {
        String skillsString = "";
        for(Skill skill : skills) {
            if(skill != null) {
                skillsString += skill.getName() + " ";
            }
        }
        if(skillsString.length() == 0) {
            skillsString = "-";
        }
        return skillsString;
    }

    /**
     * getSkillsStrings uses this total both to size its result and to tell which label is the last
     * one.
     */
    public static int getNumActiveSkills(Skill[] skills) {
        int numActive = 0;
        for(Skill skill : skills) {
            if(skill != null) numActive++;
        }
        return numActive;
    }

    /**
     * Packs skill labels into rows of maxSkillsPerString. Each label shows its chance in percent
     * unless the chance is 0 or 100, otherwise its amount if nonzero. The array has at least 10
     * rows, and one more than the filled rows need; maxSkillsPerString must be >= 1, or the
     * division throws. Entries after the last used row are left null as the end marker the caller
     * can stop on.
     */
    public static String[] getSkillsStrings(Skill[] skills, int maxSkillsPerString) {
        int maxSkills = Skill.getNumActiveSkills(skills);
        // Worked size: 25 skills at 4 per row gives 25/4 + 2 = 8, which the minimum raises to 10.
        // The +2 leaves room for a partial last row plus the null marker after it.
        String[] skillsStrings = new String[Math.max(10, maxSkills / maxSkillsPerString + 2)];
        int row = 0;
        int numStringsOnRow = 0;
        int numSkills = 0;
        // Row 0 starts as "" and is only ever appended to, so it is never null; the check at the
        // end relies on that. Row 1 marks the end even when no skill is printed.
        skillsStrings[row] = "";
        skillsStrings[row+1] = null;
        for(Skill skill : skills) {
            if(skill != null) {
                // A row reached by the wrap below was cleared to null as the end marker. Its first
                // label starts from "" because += on a null String would begin the text with
                // "null".
                if(skillsStrings[row] == null) {
                    skillsStrings[row] = "";
                }
                skillsStrings[row] += skill.getName();
                // Shows the chance when it is neither 0 nor 100, otherwise a nonzero amount. Scout
                // (chance 100, amount 2) prints "Scout(2)", Sneak prints "Sneak(75%)", and
                // PickLock prints only its name.
                if(skill.chance != 0 && skill.chance != 100) {
                    skillsStrings[row] += "(" + Integer.toString(skill.chance) +"%)";
                }
                else if(skill.amount != 0) {
                    skillsStrings[row] += "(" + Integer.toString(skill.amount) +")";
                }
                // The separator follows every label except the last counted skill, so with 3
                // skills only the first two get ", ". Row breaks do not affect this, so a full row
                // ends in ", " whenever more skills follow.
                if(++numSkills < maxSkills) skillsStrings[row] += ", ";
                numStringsOnRow++;
                // After maxSkillsPerString labels the counter resets and the next row becomes
                // current. The row after it is cleared, keeping the null marker one past the row
                // being filled. With 4 per row and 8 skills, rows 0 and 1 are full and row 2 stays
                // null.
                if(numStringsOnRow%maxSkillsPerString == 0) {
                    numStringsOnRow = 0;
                    row++;
                    skillsStrings[row+1] = null;
                }
            }
        }
        // Only row 0 can be empty here, which happens when no non-null skill exists. It becomes
        // "-" so the caller still gets one line.
        if(skillsStrings[0].length() == 0) {
            skillsStrings[0] = "-";
        }
        return skillsStrings;
    }

    /**
     * Returns null, not an empty array, when every slot is null.
     */
    public static String[] getSkillsWithDescriptionsStrings(Skill[] skills) {
        // skillLine is one reused holder whose single entry is overwritten on each pass before
        // being handed to GameUtils.concat. skillLines starts as null and is replaced by each
        // concat result. Each line is the name, ": ", and the first line of getDescription.
        boolean validContent = false;
        String[] skillLines = null;
        String[] skillLine = new String[1];
        for(int i = 0; i < skills.length; i++) {
            if(skills[i] != null) {
                validContent = true;
                skillLine[0] = skills[i].getName() + ": " + skills[i].getDescription()[0];
                skillLines = GameUtils.concat(skillLines, skillLine);
            }
        }
        // validContent is set only where a line is added. It is therefore false exactly when every
        // slot is null, which also covers an empty array.
        if(!validContent) {
            return null;
        }
        return skillLines;
    }

    /**
     * Compares amounts when this skill has a nonzero amount, otherwise chances; the choice depends
     * on this skill alone, not on toCompare. Ties return false. StoneSkin at 40 against 33 is
     * true, and Sneak at 60 against 75 is false. A null toCompare throws NullPointerException.
     */
    public boolean betterThan(Skill toCompare) {
        if(amount != 0) {
            return amount > toCompare.amount;
        }
        else {
            return chance > toCompare.chance;
        }
    }
}
