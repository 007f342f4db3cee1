/*
 * Keeps a player's running totals: turns, kills, gold, exploration, the biggest hit and the
 * artifacts found. Other code updates the int counters by writing them directly, since they are
 * public. The constructor calls reset, so a new instance starts with every counter at zero and an
 * empty artifact list. checkAddArtifact is the only method in the class that adds to that list. It
 * enforces a cap and skips repeats. Being Serializable lets a Stats object be written out with the
 * objects that refer to it.
 */
package game;

import Items.Item;

import java.io.Serializable;
import java.util.ArrayList;

public class Stats implements Serializable {
    
    public int turnsPlayed;
    public int monstersKilled;
    public int goldCollected;
    public int instaKills;
    public int crits;
    public int dragonKills;
    public int locksPicked;
    public int itemsStolen;
    public int lifeDrained;
    public int invokedEnchantments;  // activated weapon, worn or ring spells
    public int squaresExploredOnLevel;   // reset to 0 per level
    public int totalSquaresExplored;
    public int percentOfWorldExplored;
    public int portalAreasExplored;
    public int destroyedArmorPieces;  // on hero
    public int biggestHit;  // damage on monster
    public int highestProtection;  // on hero
    public boolean completedGame;

    /**
     * Holds distinct Item references, capped at Achievements.ARTIFACT_LIMIT; it is only added to
     * through checkAddArtifact and replaced by reset.
     */
    ArrayList<Item> artifacts;

    public Stats() {
        reset();
    }

    /**
     * Marked final because the constructor calls it, so a subclass cannot change what runs while
     * the object is still being built.
     */
    public final void reset() {
        turnsPlayed = 0;
        monstersKilled = 0;
        goldCollected = 0;
        instaKills = 0;
        crits = 0;
        dragonKills = 0;
        locksPicked = 0;
        itemsStolen = 0;
        lifeDrained = 0;
        invokedEnchantments = 0;
        squaresExploredOnLevel = 0;
        totalSquaresExplored = 0;
        percentOfWorldExplored = 0;
        portalAreasExplored = 0;
        destroyedArmorPieces = 0;
        biggestHit = 0;
        highestProtection = 0;
        completedGame = false;
        // A new list replaces the old one rather than clearing it, so anything still holding the
        // old list keeps its earlier contents.
        artifacts = new ArrayList<Item>();
    }

    /**
     * Returns true only when the item was actually stored. The limit is checked before the
     * duplicate check. For example, if the limit were 3 and two items were stored, a new item is
     * added and true is returned. Any later call, even with an item already in the list, returns
     * false at the size check.
     */
    public boolean checkAddArtifact(Item newArtifact) {
        if (artifacts.size() >= Achievements.ARTIFACT_LIMIT) {
            return false;
        }
        // already added?
        for (int i = 0; i < artifacts.size(); i++) {
            // The check compares references with ==, so two separate Item objects count as two
            // artifacts even if they look alike. Only passing the same object again is treated as
            // a repeat.
            if (artifacts.get(i) == newArtifact) {
                return false;
            }
        }
        artifacts.add(newArtifact);
        return true;
    }

    /**
     * Debug output to standard out. It prints a subset of the counters, plus the size of the
     * artifact list rather than its contents.
     */
    public void printAll() {
        System.out.printf("turnsPlayed %d, monstersKilled %d, goldCollected %d, instaKills %d, crits %d\n",
                turnsPlayed, monstersKilled, goldCollected, instaKills, crits);
        System.out.printf("dragonKills %d, locksPicked %d, itemsStolen %d, lifeDrained %d, percentOfWorldExplored %d\n",
                dragonKills, locksPicked, itemsStolen, lifeDrained, percentOfWorldExplored);
        System.out.printf("portalAreasExplored %d, destroyedArmorPieces %d, biggestHit %d, highestProtection %d, artifactsFound %d\n",
                portalAreasExplored, destroyedArmorPieces, biggestHit, highestProtection, artifacts.size());
    }
}
