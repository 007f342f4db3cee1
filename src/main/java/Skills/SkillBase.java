package Skills;

import game.Game;

/**
 * Abstract base class of the Skill System. Each special skill has a base 
 * value to determine which subclass of special skill is stronger.
 * 
 */
public abstract class SkillBase {

    public final static int USE_DEFAULT_VALUE = -1;
    
    // this is a value filled in by the subclass. It is important if two skills of the same 
    // SkillType compete for one slot, e.g., if the hero gains two different DoubleStrike stones. 
    // The one with higher value will win.
    private int value; 
    // the name of a the skill, eg "Double Strike"
    private String name;
    // the type of the skill, from enum SkillType
    private SkillType type;

    protected SkillBase(SkillType type, String name, int value) {
        this.type = type;
        this.name = name;
        this.value = value;
    }

    public SkillType getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }

    // if skill depends on random %
    public boolean isChanceBased() {
        // True for this class and any subclass of ChanceBasedSkill, not just direct children.
        return ChanceBasedSkill.class.isAssignableFrom(this.getClass());
    }

    // if skill is a permanent amount-based effect, eg. 10% poison or 2 hp/turn healing
    public boolean isAmountBased() {
        return AmountBasedSkill.class.isAssignableFrom(this.getClass());
    }

    // return a human readable description of the skill    
    public abstract String[] getDescription();

    /**
     * Includes Crush and Flying, which isLevelUpReward excludes, and leaves out ShieldBash and
     * later types.
     */
    public static SkillType getRandomSkillForOldBook() {
        SkillType[] allowedSkillTypes = {
                SkillType.BowMaster,
                SkillType.AxeMaster,
                SkillType.SwordMaster,
                SkillType.StaffMaster,
                SkillType.StingingPoison,
                SkillType.Charge,
                SkillType.PickLock,
                SkillType.DetectTraps,
                SkillType.LightningReflexes,
                SkillType.Agile,
                SkillType.Sneak,
                SkillType.Steal,
                SkillType.Scout,
                SkillType.Tracker,
                SkillType.Alertness,
                SkillType.TreasureHunter,
                SkillType.SeeInvisible,
                SkillType.ImprovedInvis,
                SkillType.GhostVision,
                SkillType.StrongSoul,
                SkillType.HolyWrath,
                SkillType.GiantsHealth,
                SkillType.HeavyHits,
                SkillType.StoneSkin,
                SkillType.Survivor,
                SkillType.ArmorSpecialist,
                SkillType.Alchemist,
                SkillType.ElementalResistance,
                SkillType.Crush,
                SkillType.Flying,};

        // Game.randomRoll must return an index in 0..length-1 for this lookup to stay in bounds.
        return allowedSkillTypes[Game.randomRoll(allowedSkillTypes.length)];
    }

    // we allow a subset of SkillTypes to be rewards for a level up
    public static boolean isLevelUpReward(SkillType type) {
        // Any type not listed here, including all later monster and weapon types, is never a
        // level-up reward.
        switch (type) {
            case BowMaster:
            case AxeMaster:
            case SwordMaster:
            case StaffMaster:
            case StingingPoison:
            case Charge:
            case PickLock:
            case DetectTraps:
            case LightningReflexes:
            case Agile:
            case Sneak:
            case Steal:
            case Scout:
            case Tracker:
            case Alertness:
            case TreasureHunter:
            case SeeInvisible:
            case ImprovedInvis:
            case GhostVision:
            case StrongSoul:
            case HolyWrath:
            case GiantsHealth:
            case StoneSkin:
            case HeavyHits:
            case Survivor:
            case ArmorSpecialist:
            case Alchemist:
            case ElementalResistance:
                return true;
            default:
                return false;
        }
    }

    // Create a skill, usually a monster skill, with initializer value
    public static SkillBase createNewSkill(SkillType type, int initializer) {
        // Explicit initializer; isCreatureSkill is only used when the default is requested, so
        // false is harmless here.
        return createNewSkill(type, initializer, false);
    }

    // Create a skill with its default initializer value
    public static SkillBase createNewSkill(SkillType type, boolean isCreatureSkill) {
        // USE_DEFAULT_VALUE makes the skill compute its own level-based default.
        return createNewSkill(type, USE_DEFAULT_VALUE, isCreatureSkill);
    }

    // Don't call this directly, use one of the more specific methods above!
    public static SkillBase createNewSkill(SkillType type, int initializer, boolean isCreatureSkill) {
        // Only Sneak, Tracker and HpRegen are constructible; every other SkillType reaches the
        // default branch.
        switch (type) {
            case Sneak:
                // An explicit initializer of -1 cannot be requested, since it equals
                // USE_DEFAULT_VALUE.
                return initializer == USE_DEFAULT_VALUE
                        ? new Sneak(isCreatureSkill)
                        : new Sneak(initializer);
            case Tracker:
                // Tracker has no parameter, so initializer and isCreatureSkill are ignored.
                return new Tracker();
            case HpRegen:
                return initializer == USE_DEFAULT_VALUE
                        ? new HpRegen(isCreatureSkill)
                        : new HpRegen(initializer);
            default:
                System.out.printf("SkillBase/createNewSkill: Error, uncovered SkillType enum: %s\n", type.toString());
                // deliberately crash on an unsupported skill type
                int kaboom = 1 / 0;
                return null;
        }
    }
}
