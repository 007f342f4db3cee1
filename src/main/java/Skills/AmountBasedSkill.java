package Skills;

/**
 * Abstract base class of all special skills that have a numeric amount parameter,
 * e.g., damage-per-turn from a special item.
 *
 */
public abstract class AmountBasedSkill extends SkillBase {

    // the amount parameter
    private int amount;

    protected AmountBasedSkill(SkillType type, String name, int value, int amount) {
        super(type, name, value);
        this.amount = amount;
    }

    /**
     * Only comparable with another AmountBasedSkill; any other SkillBase causes
     * ClassCastException.
     */
    public boolean betterThan(SkillBase toCompare) {
        return getAmount() > ((AmountBasedSkill) toCompare).getAmount();
    }

    public int getAmount() {
        return amount;
    }
    
}
