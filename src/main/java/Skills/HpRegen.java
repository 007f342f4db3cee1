package Skills;

import game.Game;

/**
 * Special skill allowing the hero or a creature to regenerate (heal) a certain amount of
 * hitpoints per turn.
 *
 */
public class HpRegen extends AmountBasedSkill {

    public HpRegen(boolean isCreatureSkill) {
        // Creatures regenerate the dungeon level per turn; heroes 1 + level/3, e.g. level 7 gives
        // 3.
        this(isCreatureSkill ? Game.getInstance().getDungeonLevel() : 1 + Game.getInstance().getDungeonLevel() / 3);
    }

    public HpRegen(int amount) {
        // Value scales with amount (2 gives 600) so stronger regen wins slot competition.
        super(SkillType.HpRegen, "HP Regeneration", amount * 300, amount);
    }

    @Override
    public String[] getDescription() {
        String[] description = {getAmount() + " hitpoins is regenerated (healed) per turn."};
        return description;
    }
}
