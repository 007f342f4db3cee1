/*
 * A wooden barrel container that may hold one item, plays the wood crash sound when opened and
 * always shows the same two-line description.
 */
package Items;

import Sound.SoundEffectType;

/**
 * Barrel.
 *
 */
public class Barrel extends Container {

    public Barrel(Item item) {
        // Uses a default trap chance of 5, which Container compares against Game.randomRoll(100)
        // when the barrel is built.
        this(item, 5);
    }

    public Barrel(Item item, int trapChance) {
        super(item, GeneralItemType.Barrel, trapChance);
        setName("Wooden Barrel");
    }

    @Override
    public SoundEffectType getOpenSound() {
        return SoundEffectType.crash_wood;
    }

    @Override
    public String[] getDescription() {
        String descriptioStrings[] = new String[2];
        descriptioStrings[0] = "An old barrel.";
        descriptioStrings[1] = "You feel a sudden urge to bash it hard.";

        return descriptioStrings;
    }
}
