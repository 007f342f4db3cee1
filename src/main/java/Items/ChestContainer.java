/*
 * A chest container that may hold one item and plays the chest-opening sound; its description's
 * second line changes depending on whether anything is inside.
 */
package Items;

import Sound.SoundEffectType;

/**
 * Chest.
 *
 */
public class ChestContainer extends Container {

    public ChestContainer(Item item) {
        // Uses a default trap chance of 5, as Barrel and Box do.
        this(item, 5);
    }

    @Override
    public SoundEffectType getOpenSound() {
        return SoundEffectType.open_chest;
    }

    public ChestContainer(Item item, int trapChance) {
        super(item, GeneralItemType.ChestContainer, trapChance);
        setName("Big Wooden Chest");
    }

    @Override
    public String[] getDescription() {
        String descriptioStrings[] = new String[2];
        descriptioStrings[0] = "It must contain something valuable.";
        // An empty chest (null item) invites bashing; otherwise it invites a look.
        if (isEmpty()) {
            descriptioStrings[1] = "It is empty. Ignore... or bash it!";

        } else {
            {
                descriptioStrings[1] = "Shall we have a look?";
            }
        }

        return descriptioStrings;

    }
}
