/*
 * Defines the scythe, a two-handed slashing weapon whose ReapersBlade life-steal percentage grows
 * with dungeon depth.
 */
package Items.Weapons;

import Skills.SkillType;

import game.Game;

public class Scythe extends WeaponSlashing {

    public Scythe(boolean allowMagicWeapon) {
        super(WeaponType.Scythe);

        this.setNameAndDamageWithLevelAdjustment("Scythe", 1, 12);
        this.setBaseValue(175);

        // At dungeon level 4 the bound passed to randomRoll is 7. A roll of r gives 5 + (r + 1) *
        // 5, so a roll of 0 gives 10.
        int percentLifeStealAmount = 5 + (Game.randomRoll(Game.getInstance().getDungeonLevel() / 2 + 5) + 1) * 5;
        addItemSkillWithValue(SkillType.ReapersBlade, percentLifeStealAmount, false);

        twoHanded = true;
    }

    @Override
    public int getDamage() {
        return super.getDamage();
    }

    @Override
    public String[] getDescription() {
        return super.getDescription();
    }

}
