/*
 * A dusty box container that may hold one item, sounds like breaking wood when opened and shows a
 * fixed two-line description.
 */
package Items;

import Sound.SoundEffectType;

/**
 * Box.
 *
 */
public class Box extends Container {

    public Box(Item item) {
        // Uses a default trap chance of 5, which Container checks against a roll of 100.
        this(item, 5);
    }

    public Box(Item item, int trapChance) {
        super(item, GeneralItemType.Box, trapChance);
        setName("Dusty Old Box");
    }

    @Override
    public SoundEffectType getOpenSound() {
        return SoundEffectType.crash_wood;
    }

    @Override
    public String[] getDescription() {
        String descriptioStrings[] = new String[2];
        descriptioStrings[0] = "A dusty old box.";
        descriptioStrings[1] = "You wonder what's inside...";

        return descriptioStrings;
    }
}
