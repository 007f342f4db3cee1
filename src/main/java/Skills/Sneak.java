package Skills;

import game.Game;

/**
 * Special skill giving the hero or a creature a chance to remain undetected
 * within enemy detection range.
 * 
 * Attacking while undetected or invisible results in a critical hit (2x damage). 
 * 
 */
public class Sneak extends ChanceBasedSkill {

    /**
     * Default chance used by the no-argument constructor; its value becomes 750.
     */
    private static final int SNEAK_CHANCE = 75;

    public Sneak(int chance) {
        // Value is ten times the chance, so higher chance wins slot competition.
        super(SkillType.Sneak, "Sneak", chance * 10, chance);
    }

    public Sneak() {
        this(SNEAK_CHANCE);
    }

    public Sneak(boolean isCreatureSkill) {
        // Creatures: 15 plus 5 times a roll in 0..(3 + level/3), e.g. level 6 gives 15–40; heroes
        // 40 plus 5 times Game.randomRoll(level).
        this(isCreatureSkill
                        ? 15 + 5 * Game.getDiceRoller().nextInt(4 + Game.getInstance().getDungeonLevel() / 3)
                        : 40 + 5 * Game.randomRoll(Game.getInstance().getDungeonLevel()));
    }

    @Override
    public String[] getDescription() {
        String[] description = {
            Integer.toString(getChance()) + "% chance to remain undetected within enemy detection range. ",
            "Attacking in undetected or invisible state results in a critical hit: 2x Damage.",
            "When detected, there is a cooldown of 10 turns before you can sneak again.",
            "The skill 'See Invisible' has no effect on Sneak."
        };

        return description;
    }
}
