/*
 * A healing potion that restores a percentage of max hitpoints. Its value and displayed name both
 * come from that percentage.
 */
package Items;

/**
 * HealingPotion.
 */
public class HealingPotion extends Potion {

    /**
     * Percentage of max hitpoints restored; initPotion sets it.
     */
    public int extraHealth;

    public HealingPotion(int healValue) {
        super(GeneralItemType.HealingPotion);
        setName("Healing Potion");
        // initPotion overwrites the name that was just set with one that includes the percentage.
        initPotion(healValue);
    }

    public HealingPotion() {
        // Picks 25, 50, 75 or 100 percent.
        this(25 * (diceRoller.nextInt(4) + 1));
    }

    /**
     * Final, so the constructor's call cannot be redirected by a subclass.
     */
    public final void initPotion(int healValue) {
        extraHealth = healValue;
        // Value is four times the percentage; for example, 50 percent gives a base value of 200.
        setBaseValue(extraHealth * 4);
        setName("Health Potion (" + extraHealth + "%)");
    }

    protected void assignName() {
        setName("Healing Potion");
    }

    protected void assignType() {
        type = GeneralItemType.HealingPotion;
    }

    @Override
    public String[] getStatusStrings() {
        return super.getStatusStrings();
    }

    @Override
    public String[] getDescription() {
        String descriptioStrings[] = new String[1];
        descriptioStrings[0] = "Healing " + Integer.toString(extraHealth) + "% of max hitpoints.";
        return descriptioStrings;
    }

}
